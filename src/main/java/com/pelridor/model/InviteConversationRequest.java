/*
 * Sends the friend ids under the JSON key "friendIds" as one String rather than an array; this
 * class neither splits nor checks that string.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class InviteConversationRequest{

	@SerializedName("friendIds")
	private String listOfUsers;

	public String getListOfUsers() {
		return listOfUsers;
	}

	public void setListOfUsers(String listOfUsers) {
		this.listOfUsers = listOfUsers;
	}
}
