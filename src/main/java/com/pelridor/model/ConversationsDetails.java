/*
 * Carries the metadata of one conversation as Gson parses it, keyed by the JSON names in the
 * @SerializedName annotations, with no logic beyond plain field access.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ConversationsDetails{

	@SerializedName("createdAt")
	private long createdAt;

	@SerializedName("groupName")
	private String groupName;

	@SerializedName("conversationId")
	private String conversationId;

	/**
	 * unreadCount is stored exactly as received and nothing here clamps it, so a negative value
	 * passes through unchanged.
	 */
	@SerializedName("unreadCount")
	private int unreadCount;

	@SerializedName("conversationOwnerId")
	private String conversationOwnerId;

	/**
	 * Code reads the flag through isIsGroup and writes it through setIsGroup, but Gson ignores
	 * both and binds the isGroup JSON key straight to the field, which stays false when the key is
	 * absent.
	 */
	@SerializedName("isGroup")
	private boolean isGroup;

	@SerializedName("updatedAt")
	private long updatedAt;

	public void setCreatedAt(long createdAt){
		this.createdAt = createdAt;
	}

	public long getCreatedAt(){
		return createdAt;
	}

	public void setGroupName(String groupName){
		this.groupName = groupName;
	}

	public String getGroupName(){
		return groupName;
	}

	public void setConversationId(String conversationId){
		this.conversationId = conversationId;
	}

	public String getConversationId(){
		return conversationId;
	}

	public void setUnreadCount(int unreadCount){
		this.unreadCount = unreadCount;
	}

	public int getUnreadCount(){
		return unreadCount;
	}

	public void setConversationOwnerId(String conversationOwnerId){
		this.conversationOwnerId = conversationOwnerId;
	}

	public String getConversationOwnerId(){
		return conversationOwnerId;
	}

	public void setIsGroup(boolean isGroup){
		this.isGroup = isGroup;
	}

	public boolean isIsGroup(){
		return isGroup;
	}

	public void setUpdatedAt(long updatedAt){
		this.updatedAt = updatedAt;
	}

	public long getUpdatedAt(){
		return updatedAt;
	}
}
