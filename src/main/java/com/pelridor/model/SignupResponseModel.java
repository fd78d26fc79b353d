/*
 * Receives a user account record from a JSON response through Gson, adding account fields to those
 * inherited from CommonVo. Each public field is mapped to its JSON key, and a plain getter and
 * setter sit beside it. Verification, activity, first-login and driver flags are kept as strings,
 * and this class never converts them to booleans.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class SignupResponseModel extends CommonVo{
    /**
     * Gson's String handling also accepts a JSON boolean or number and stores its text, so JSON
     * true arrives here as "true".
     */
    @SerializedName("is_user_verify")
    public String is_user_verify;

    @SerializedName("otherConversationMemberFlag")
    public String otherConversationMemberFlag;

    /**
     * latitude and longitude are primitive doubles. A missing key leaves 0.0, which looks the same
     * as a real zero coordinate.
     */
    @SerializedName("latitude")
    public double latitude;

    @SerializedName("countrycode")
    public String countrycode;

    @SerializedName("mobile")
    public String mobile;

    /**
     * created_at and updated_at are kept as the raw text from the JSON, and nothing here parses
     * them.
     */
    @SerializedName("created_at")
    public String created_at;

    @SerializedName("userid")
    public String userid;

    @SerializedName("is_user_active")
    public String is_user_active;

    @SerializedName("profileimage")
    public String profileimage;

    @SerializedName("session_token")
    public String session_token;

    @SerializedName("is_first_login")
    public String is_first_login;

    @SerializedName("updated_at")
    public String updated_at;

    /**
     * statusid is a primitive int, so a missing key leaves 0. This class gives the value no
     * meaning.
     */
    @SerializedName("statusid")
    public int statusid;

    @SerializedName("is_driver")
    public String is_driver;

    @SerializedName("email")
    public String email;

    @SerializedName("username")
    public String username;

    @SerializedName("longitude")
    public double longitude;

    /**
     * A JSON null or a missing key leaves this field null, so callers must check before use.
     */
    @SerializedName("demographics")
    public Demographics demographics;

    /**
     * Declares no fields, so Gson builds an empty instance and drops every member of the
     * demographics JSON object.
     */
    public static class Demographics{

    }

    public String getIs_user_verify() {
        return is_user_verify;
    }

    public void setIs_user_verify(String is_user_verify) {
        this.is_user_verify = is_user_verify;
    }

    public String getOtherConversationMemberFlag() {
        return otherConversationMemberFlag;
    }

    public void setOtherConversationMemberFlag(String otherConversationMemberFlag) {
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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIs_user_active() {
        return is_user_active;
    }

    public void setIs_user_active(String is_user_active) {
        this.is_user_active = is_user_active;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public void setProfileimage(String profileimage) {
        this.profileimage = profileimage;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(String is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getStatusid() {
        return statusid;
    }

    public void setStatusid(int statusid) {
        this.statusid = statusid;
    }

    public String getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(String is_driver) {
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
}
