/*
 * Receives a replacement token under the camelCase key sessionToken, unlike the session_token key
 * that LoginResponseModel reads.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ResetTokenResponseVo {
    @SerializedName("sessionToken")
    public String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
}
