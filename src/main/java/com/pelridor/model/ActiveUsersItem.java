/*
 * Gson model for one user entry. SerializedName maps its snake_case and camelCase JSON keys onto
 * fields, and each field has a getter and setter that store and return the value unchanged. A key
 * missing from the JSON leaves an object field null and a primitive at its Java default.
 * ConversationMembersItem reads the same keys, except that it types active_conversation_id as
 * String and also reads is_user_visible.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ActiveUsersItem {

	/**
	 * The booleans are primitives, so an absent or JSON-null key leaves false, and callers cannot
	 * tell a missing value from false.
	 */
	@SerializedName("is_user_verify")
	private boolean isUserVerify;

	@SerializedName("otherConversationMemberFlag")
	private int otherConversationMemberFlag;

	/**
	 * Coordinates default to 0.0 when absent, which cannot be told apart from a real position at
	 * zero.
	 */
	@SerializedName("latitude")
	private double latitude;

	@SerializedName("countrycode")
	private String countrycode;

	@SerializedName("mobile")
	private String mobile;

	/**
	 * Timestamps are read as long, so a JSON value that is not a whole number makes Gson fail the
	 * parse.
	 */
	@SerializedName("updated_at")
	private long updatedAt;

	@SerializedName("created_at")
	private long createdAt;

	@SerializedName("userid")
	private String userid;

	@SerializedName("is_user_active")
	private boolean isUserActive;

	@SerializedName("profileimage")
	private String profileimage;

	@SerializedName("is_first_login")
	private boolean isFirstLogin;

	/**
	 * Declared as Object, so Gson keeps the raw JSON type: a string arrives as String, a number as
	 * Double, and an object as a map. Callers must check the type before casting.
	 */
	@SerializedName("active_conversation_id")
	private Object activeConversationId;

	@SerializedName("statusid")
	private int statusid;

	@SerializedName("isOwner")
	private boolean isOwner;

	@SerializedName("is_driver")
	private boolean isDriver;

	/**
	 * Also typed Object, with the same raw JSON typing as activeConversationId.
	 */
	@SerializedName("email")
	private Object email;

	@SerializedName("username")
	private String username;

	/**
	 * The nested JSON object is parsed into DemoGraphics and stays null when the key is absent.
	 */
	@SerializedName("demographics")
	private DemoGraphics demographics;

	@SerializedName("longitude")
	private double longitude;

	@SerializedName("inviteAccepted")
	private boolean inviteAccepted;

	public void setIsUserVerify(boolean isUserVerify){
		this.isUserVerify = isUserVerify;
	}

	/**
	 * The boolean getters add "is" to field names that already start with "is", so they read
	 * isIsUserVerify, isIsUserActive and so on.
	 */
	public boolean isIsUserVerify(){
		return isUserVerify;
	}

	public void setOtherConversationMemberFlag(int otherConversationMemberFlag){
		this.otherConversationMemberFlag = otherConversationMemberFlag;
	}

	public int getOtherConversationMemberFlag(){
		return otherConversationMemberFlag;
	}

	public void setLatitude(double latitude){
		this.latitude = latitude;
	}

	public double getLatitude(){
		return latitude;
	}

	public void setCountrycode(String countrycode){
		this.countrycode = countrycode;
	}

	public String getCountrycode(){
		return countrycode;
	}

	public void setMobile(String mobile){
		this.mobile = mobile;
	}

	public String getMobile(){
		return mobile;
	}

	public void setCreatedAt(long createdAt){
		this.createdAt = createdAt;
	}

	public long getCreatedAt(){
		return createdAt;
	}

	public void setUserid(String userid){
		this.userid = userid;
	}

	public String getUserid(){
		return userid;
	}

	public void setIsUserActive(boolean isUserActive){
		this.isUserActive = isUserActive;
	}

	public boolean isIsUserActive(){
		return isUserActive;
	}

	public void setProfileimage(String profileimage){
		this.profileimage = profileimage;
	}

	public String getProfileimage(){
		return profileimage;
	}

	public void setIsFirstLogin(boolean isFirstLogin){
		this.isFirstLogin = isFirstLogin;
	}

	public boolean isIsFirstLogin(){
		return isFirstLogin;
	}

	public void setActiveConversationId(Object activeConversationId){
		this.activeConversationId = activeConversationId;
	}

	public Object getActiveConversationId(){
		return activeConversationId;
	}

	public void setUpdatedAt(long updatedAt){
		this.updatedAt = updatedAt;
	}

	public long getUpdatedAt(){
		return updatedAt;
	}

	public void setStatusid(int statusid){
		this.statusid = statusid;
	}

	public int getStatusid(){
		return statusid;
	}

	public void setIsOwner(boolean isOwner){
		this.isOwner = isOwner;
	}

	public boolean isIsOwner(){
		return isOwner;
	}

	public void setIsDriver(boolean isDriver){
		this.isDriver = isDriver;
	}

	public boolean isIsDriver(){
		return isDriver;
	}

	public void setEmail(Object email){
		this.email = email;
	}

	public Object getEmail(){
		return email;
	}

	public void setUsername(String username){
		this.username = username;
	}

	public String getUsername(){
		return username;
	}

	public void setDemographics(DemoGraphics demographics){
		this.demographics = demographics;
	}

	public DemoGraphics getDemographics(){
		return demographics;
	}

	public void setLongitude(double longitude){
		this.longitude = longitude;
	}

	public double getLongitude(){
		return longitude;
	}

	/**
	 * inviteAccepted is the only boolean here whose getter has a single "is" prefix.
	 */
	public boolean isInviteAccepted() {
		return inviteAccepted;
	}

	public void setInviteAccepted(boolean inviteAccepted) {
		this.inviteAccepted = inviteAccepted;
	}
}
