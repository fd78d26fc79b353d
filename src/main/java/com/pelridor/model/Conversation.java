/*
 * Gson model for one conversation as the server sends it. It holds the conversation and owner ids,
 * a latitude and longitude pair with an isLocationAdded flag, a smart address id, two timestamps,
 * an expiry flag, a preformatted display time and the active member list. Each accessor stores or
 * returns its field unchanged.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conversation {

	/**
	 * The coordinates are primitives, so a missing key leaves 0.0, and a zero position cannot be
	 * told apart from an absent one.
	 */
	@SerializedName("longitude")
	private double longitude;

	@SerializedName("createdAt")
	private long createdAt;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("smartAddressId")
	private String smartAddressId;

	@SerializedName("isLocationAdded")
	private boolean isLocationAdded;

	@SerializedName("conversationId")
	private String conversationId;

	/**
	 * Members are parsed as PelridorUser, not as ActiveUsersItem or ConversationMembersItem.
	 */
	@SerializedName("activeUsers")
	private List<PelridorUser> activeUsers;

	/**
	 * Timestamps are longs, so a missing key leaves 0.
	 */
	@SerializedName("updatedAt")
	private long updatedAt;

	@SerializedName("conversationOwnerId")
	private String conversationOwnerId;

	/**
	 * For isExpired and isLocationAdded the setters drop the "is" prefix, giving setExpired and
	 * setLocationAdded.
	 */
	public boolean isExpired() {
		return isExpired;
	}

	public void setExpired(boolean expired) {
		isExpired = expired;
	}

	/**
	 * This field is declared after its accessors, but Gson binds by field and SerializedName, so
	 * its place in the class has no effect.
	 */
	@SerializedName("isExpired")
	private boolean isExpired;

	/**
	 * The server's string is kept as is; nothing here parses or formats it.
	 */
	@SerializedName("displayTime")
	private String displayTime;

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getConversationOwnerId() {
		return conversationOwnerId;
	}

	public void setConversationOwnerId(String conversationOwnerId) {
		this.conversationOwnerId = conversationOwnerId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public double getLatitude(){
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public long getCreatedAt(){
		return createdAt;
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public List<PelridorUser> getActiveUsers() {
		return activeUsers;
	}

	public void setActiveUsers(List<PelridorUser> activeUsers) {
		this.activeUsers = activeUsers;
	}

	public String getSmartAddressId() {
		return smartAddressId;
	}

	public void setSmartAddressId(String smartAddressId) {
		this.smartAddressId = smartAddressId;
	}

	public boolean isLocationAdded() {
		return isLocationAdded;
	}

	public void setLocationAdded(boolean locationAdded) {
		isLocationAdded = locationAdded;
	}

	public double getLongitude(){
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

}
