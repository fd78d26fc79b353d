/*
 * Body that accepts or declines a friend request from the user in userId; Gson sends both fields
 * under the shown keys.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class AcceptFriendRequestVo {

    @SerializedName("accepted")
    private boolean accepted;

    @SerializedName("userId")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
