/*
 * Login request body holding mobile, password and country code. Gson writes them under their keys
 * and, by default, drops any left null, so the server sees a missing key instead of a null value.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UserLoginRequest {

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("password")
    private String password;

    @SerializedName("countryCode")
    private String countryCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
