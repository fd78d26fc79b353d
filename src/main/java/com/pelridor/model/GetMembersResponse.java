/*
 * Wraps the conversationMembers array as a list of PelridorUser, and the list is null rather than
 * empty when the key is missing.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMembersResponse{

	@SerializedName("conversationMembers")
	private List<PelridorUser> conversationMembers;

	public List<PelridorUser> getConversationMembers(){
		return conversationMembers;
	}

	public void setConversationMembers(List<PelridorUser> conversationMembers){
		this.conversationMembers = conversationMembers;
	}
}
