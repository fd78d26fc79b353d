/*
 * Gson target for a login reply: each field is filled from the JSON key named in its
 * SerializedName annotation, and keys the reply lacks leave Java defaults (null, false, 0 or 0.0).
 * Most fields are public and also have a getter and setter pair, while isNumberVerified and
 * inviteAccepted are private and reached only through their accessors. It implements Serializable,
 * and so does the nested Demographics type, so every field type declared here is serializable.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResponseModel extends CommonVo implements Serializable {

    @SerializedName("userid")
    public String userid;
    @SerializedName("countrycode")
    public String countrycode;
    @SerializedName("mobile")
    public String mobile;
    /**
     * Timestamps are kept as the raw strings from the JSON, and nothing in this class parses them
     * into dates.
     */
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("is_user_active")
    public boolean is_user_active;

    /**
     * The key "is_user_visible" maps to a field named isUserVisible, so the Java name differs from
     * the JSON key. The field can be renamed only while the annotation keeps the key.
     */
    @SerializedName("is_user_visible")
    public boolean isUserVisible;
    @SerializedName("profileimage")
    public String profileimage;
    @SerializedName("session_token")
    public String session_token;
    @SerializedName("is_first_login")
    public boolean is_first_login;
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * A missing statusid reads as 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("statusid")
    public int statusid;

    @SerializedName("is_driver")
    public boolean is_driver;

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    /**
     * This is parsed into the empty Demographics class, so any keys inside the JSON object are
     * dropped. The field is non-null only when the reply holds an object under this key.
     */
    @SerializedName("demographics")
    public Demographics demographics;

    /**
     * Both coordinates are primitive doubles, so a reply without a location yields 0.0 and 0.0
     * rather than null.
     */
    @SerializedName("longitude")
    public double longitude;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("is_user_verify")
    public boolean is_user_verify;

    /**
     * This method shares its name with the field, which Java allows because methods and fields
     * live in separate namespaces.
     */
    public boolean isUserVisible() {
        return isUserVisible;
    }

    public void setUserVisible(boolean userVisible) {
        isUserVisible = userVisible;
    }

    @SerializedName("active_conversation_id")
    public String activeConversationId;

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public String getActiveConversationId() {
        return activeConversationId;
    }

    /**
     * This is held as a String rather than a boolean, so callers must compare text instead of
     * testing a flag. It is null when the key is absent.
     */
    @SerializedName("isNumberVerified")
    private String isNumberVerified;

    /**
     * Despite the is prefix, this returns the raw String and not a boolean.
     */
    public String isNumberVerified() {
        return isNumberVerified;
    }

    public void setNumberVerified(String numberVerified) {
        isNumberVerified = numberVerified;
    }

    @SerializedName("inviteAccepted")
    private boolean inviteAccepted;

    public boolean isInviteAccepted() {
        return inviteAccepted;
    }

    public void setInviteAccepted(boolean inviteAccepted) {
        this.inviteAccepted = inviteAccepted;
    }

    /**
     * Boolean getters in this class use a get prefix, not is, except isUserVisible and
     * isInviteAccepted.
     */
    public boolean getIsUserVerify() {
        return is_user_verify;
    }

    public void setIsUserVerify(boolean is_user_verify) {
        this.is_user_verify = is_user_verify;
    }

    /**
     * This is a plain int copied from the reply, and an absent key reads as 0.
     */
    @SerializedName("otherConversationMemberFlag")
    public int otherConversationMemberFlag;

    public int getOtherConversationMemberFlag() {
        return otherConversationMemberFlag;
    }

    public void setOtherConversationMemberFlag(int otherConversationMemberFlag) {
        this.otherConversationMemberFlag = otherConversationMemberFlag;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCreatedAt() {
        return created_at;
    }

    public void setCreatedAt(String created_at) {
        this.created_at = created_at;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean getIsUserActive() {
        return is_user_active;
    }

    public void setIsUserActive(boolean is_user_active) {
        this.is_user_active = is_user_active;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getSessionToken() {
        return session_token;
    }

    public void setSessionToken(String session_token) {
        this.session_token = session_token;
    }

    public boolean getIsFirstLogin() {
        return is_first_login;
    }

    public void setIsFirstLogin(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getUpdatedAt() {
        return updated_at;
    }

    public void setUpdatedAt(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public boolean getIsDriver() {
        return is_driver;
    }

    public void setIsDriver(boolean is_driver) {
        this.is_driver = is_driver;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Demographics getDemographics() {
        return demographics;
    }

    public void setDemographics(Demographics demographics) {
        this.demographics = demographics;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * This type declares no fields, so Gson discards everything inside the demographics object.
     * Because the class is static, instances hold no reference to the enclosing model.
     */
    public static class Demographics implements Serializable {
    }


}
