/*
 * Body naming the user to block, sent as a single "userId" key.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class BlockUserRequest {

    @SerializedName("userId")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
