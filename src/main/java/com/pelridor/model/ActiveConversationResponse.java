/*
 * Gson response wrapper holding the list read from the activeConversations key. The list stays
 * null, not empty, when that key is absent.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActiveConversationResponse {

	@SerializedName("activeConversations")
	private List<Conversation> activeConversations;

	public List<Conversation> getActiveConversations(){
		return activeConversations;
	}

	public void setActiveConversations(List<Conversation> activeConversations) {
		this.activeConversations = activeConversations;
	}
}
