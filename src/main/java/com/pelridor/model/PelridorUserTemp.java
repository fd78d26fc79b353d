/*
 * Mirrors the full user record field for field, with identical JSON key names, defaults and
 * accessors, except for the one key it lacks. Parsing the same JSON into it gives the same values
 * for every shared key. It has no code that copies from or to the full user class, so the two must
 * be kept in step by hand: a key added to only one of them is lost whenever JSON written from one
 * is parsed into the other. Several boolean fields have two accessor pairs that share a single
 * field.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Same JSON shape as PelridorUser minus isOldUser. Gson skips unknown keys, so an isOldUser value in
 * the input is dropped here and is never written back out from this class.
 */
public class PelridorUserTemp extends CommonVo implements Serializable {

    @SerializedName("userId")
    private String userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("mobile")
    private String mobile;

    /**
     * Primitive flags stay false when their key is missing or null, so absence and an explicit
     * false look the same after parsing.
     */
    @SerializedName("isDriver")
    private boolean isDriver;

    @SerializedName("isOwner")
    private boolean isOwner;

    @SerializedName("isUserVerify")
    private boolean isUserVerify;

    @SerializedName("sessionToken")
    private String sessionToken;

    @SerializedName("email")
    private String email;

    @SerializedName("countryCode")
    private String countryCode;

    /**
     * Primitive longs default to 0 when the key is missing or null; values are kept exactly as
     * received.
     */
    @SerializedName("updatedAt")
    private long updatedAt;

    @SerializedName("createdAt")
    private long createdAt;

    @SerializedName("profileImage")
    private String profileImage;

    /**
     * latitude and longitude default to 0.0 when absent, which is also a real coordinate, so a
     * missing position reads as 0,0.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * Held as a raw int with no range check and a default of 0 when the key is missing.
     */
    @SerializedName("otherConversationMemberFlag")
    private int otherConversationMemberFlag;

    @SerializedName("isFirstLogin")
    private boolean isFirstLogin;

    /**
     * Nested object parsed with DemoGraphics's own mapping and left null when the key is missing;
     * under Java serialization a non-null value must itself be serializable.
     */
    @SerializedName("demoGraphics")
    private DemoGraphics demoGraphics;

    /**
     * An absent key reads as 0, the same as a sent 0.
     */
    @SerializedName("statusId")
    private int statusId;

    @SerializedName("activeConversationId")
    private String activeConversationId;

    @SerializedName("isVisible")
    private boolean isVisible;

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("inviteAccepted")
    private boolean inviteAccepted;

    /**
     * isFirstLogin and setFirstLogin share their field with isIsFirstLogin and setIsFirstLogin
     * below, so either pair sees the other's writes.
     */
    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * isUserVerify, isOwner and isDriver each also have an isIs... getter and a setIs... setter
     * further down that touch the same field.
     */
    public boolean isUserVerify() {
        return isUserVerify;
    }

    public void setUserVerify(boolean userVerify) {
        isUserVerify = userVerify;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public boolean isDriver() {
        return isDriver;
    }

    public void setDriver(boolean driver) {
        isDriver = driver;
    }

    public boolean isInviteAccepted() {
        return inviteAccepted;
    }

    public void setInviteAccepted(boolean inviteAccepted) {
        this.inviteAccepted = inviteAccepted;
    }

    public void setOtherConversationMemberFlag(int otherConversationMemberFlag) {
        this.otherConversationMemberFlag = otherConversationMemberFlag;
    }

    public int getOtherConversationMemberFlag() {
        return otherConversationMemberFlag;
    }

    /**
     * Same field as setFirstLogin and isFirstLogin above.
     */
    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public boolean isIsFirstLogin() {
        return isFirstLogin;
    }

    public void setDemoGraphics(DemoGraphics demoGraphics) {
        this.demoGraphics = demoGraphics;
    }

    public DemoGraphics getDemoGraphics() {
        return demoGraphics;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public String getActiveConversationId() {
        return activeConversationId;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Same field as setUserVerify and isUserVerify above.
     */
    public void setIsUserVerify(boolean isUserVerify) {
        this.isUserVerify = isUserVerify;
    }

    public boolean isIsUserVerify() {
        return isUserVerify;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * Same field as setOwner and isOwner above.
     */
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public boolean isIsOwner() {
        return isOwner;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Same field as setDriver and isDriver above.
     */
    public void setIsDriver(boolean isDriver) {
        this.isDriver = isDriver;
    }

    public boolean isIsDriver() {
        return isDriver;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

}
