package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class AcceptFriendRequestVo {

    @SerializedName("accepted")
    private boolean accepted;

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
}
