/*
 * Request body with a message text and a friends value. friends is a single String, so the caller
 * must pack several friends into one string before calling setFriends.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class QuickConvRequest {

    @SerializedName("message")
    private String message;

    @SerializedName("friends")
    private String friends;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }
}
