/*
 * Response holding the blockedId string read from the JSON. It stays null if that key is absent.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class BlockUserResponse {

    @SerializedName("blockedId")
    public String blockedId;

    public String getBlockedId() {
        return blockedId;
    }

    public void setBlockedId(String blockedId) {
        this.blockedId = blockedId;
    }
}
