/*
 * Groups one conversation's details, a single ConversationMessage and its list of UsersItem, which
 * Gson fills from the nested JSON under conversationsDetails, message and users.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConversationsItem{

	@SerializedName("conversationsDetails")
	private ConversationsDetails conversationsDetails;

	@SerializedName("message")
	private ConversationMessage message;

	/**
	 * users stays null rather than empty when the key is absent.
	 */
	@SerializedName("users")
	private List<UsersItem> users;

	public void setMessage(ConversationMessage message){
		this.message = message;
	}

	public ConversationMessage getMessage(){
		return message;
	}

	public void setConversationsDetails(ConversationsDetails conversationsDetails){
		this.conversationsDetails = conversationsDetails;
	}

	public ConversationsDetails getConversationsDetails(){
		return conversationsDetails;
	}

	public void setUsers(List<UsersItem> users){
		this.users = users;
	}

	public List<UsersItem> getUsers(){
		return users;
	}
}
