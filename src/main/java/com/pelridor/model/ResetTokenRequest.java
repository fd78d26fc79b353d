/*
 * Request body that carries the previous token under the key oldToken; Gson leaves the key out
 * when the token is null.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class ResetTokenRequest {
    @SerializedName("oldToken")
    public String oldToken;

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
