/*
 * Response body that Gson fills with the new user's id and session token; either getter returns
 * null when its key is missing.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class SignUpResponse {

    @SerializedName("userId")
    private String userId;

    @SerializedName("sessionToken")
    private String sessionToken;

    public String getUserId() {
        return userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
