/*
 * Receives the user record returned after a visibility update, parsed by Gson into private fields
 * mapped to JSON keys and exposed through getters and setters. Unlike SignupResponseModel, the
 * flags here are booleans, the timestamps are longs and otherConversationMemberFlag is an int.
 * toString prints every field under its JSON key.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UpdateUserVisibleStatusResponseVo{

	/**
	 * The boolean fields are primitives, so a key missing from the JSON leaves false, the same
	 * value as an explicit false.
	 */
	@SerializedName("is_user_verify")
	private boolean isUserVerify;

	@SerializedName("otherConversationMemberFlag")
	private int otherConversationMemberFlag;

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("countrycode")
	private String countrycode;

	@SerializedName("mobile")
	private String mobile;

	/**
	 * created_at and updated_at are read as JSON numbers into longs, whereas SignupResponseModel
	 * keeps them as strings.
	 */
	@SerializedName("created_at")
	private long createdAt;

	@SerializedName("userid")
	private String userid;

	@SerializedName("is_user_active")
	private boolean isUserActive;

	/**
	 * Typed as Object, so Gson stores whatever the JSON holds: a String for text, a Double for a
	 * number, a map for an object, and null for null. Callers must check the runtime type.
	 */
	@SerializedName("profileimage")
	private Object profileimage;

	@SerializedName("is_first_login")
	private boolean isFirstLogin;

	/**
	 * Uses the same Object mapping as profileimage, so an id sent as the number 12 arrives as the
	 * Double 12.0.
	 */
	@SerializedName("active_conversation_id")
	private Object activeConversationId;

	@SerializedName("is_user_visible")
	private boolean isUserVisible;

	@SerializedName("updated_at")
	private long updatedAt;

	@SerializedName("statusid")
	private int statusid;

	@SerializedName("is_driver")
	private boolean isDriver;

	@SerializedName("email")
	private String email;

	@SerializedName("username")
	private String username;

	@SerializedName("demographics")
	private DemoGraphics demographics;

	@SerializedName("longitude")
	private double longitude;

	public void setIsUserVerify(boolean isUserVerify){
		this.isUserVerify = isUserVerify;
	}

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

	public void setProfileimage(Object profileimage){
		this.profileimage = profileimage;
	}

	public Object getProfileimage(){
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

	public void setIsUserVisible(boolean isUserVisible){
		this.isUserVisible = isUserVisible;
	}

	public boolean isIsUserVisible(){
		return isUserVisible;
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

	public void setIsDriver(boolean isDriver){
		this.isDriver = isDriver;
	}

	public boolean isIsDriver(){
		return isDriver;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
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
	 * Labels each value with its JSON key rather than its field name and wraps every value in
	 * single quotes. A null therefore prints as 'null' and a zero latitude as '0.0'. The Object
	 * and demographics fields print through their own toString.
	 */
	@Override
 	public String toString(){
		return 
			"UpdateUserVisibleStatusResponseVo{" + 
			"is_user_verify = '" + isUserVerify + '\'' + 
			",otherConversationMemberFlag = '" + otherConversationMemberFlag + '\'' + 
			",latitude = '" + latitude + '\'' + 
			",countrycode = '" + countrycode + '\'' + 
			",mobile = '" + mobile + '\'' + 
			",created_at = '" + createdAt + '\'' + 
			",userid = '" + userid + '\'' + 
			",is_user_active = '" + isUserActive + '\'' + 
			",profileimage = '" + profileimage + '\'' + 
			",is_first_login = '" + isFirstLogin + '\'' + 
			",active_conversation_id = '" + activeConversationId + '\'' + 
			",is_user_visible = '" + isUserVisible + '\'' + 
			",updated_at = '" + updatedAt + '\'' + 
			",statusid = '" + statusid + '\'' + 
			",is_driver = '" + isDriver + '\'' + 
			",email = '" + email + '\'' + 
			",username = '" + username + '\'' + 
			",demographics = '" + demographics + '\'' + 
			",longitude = '" + longitude + '\'' + 
			"}";
		}
}
