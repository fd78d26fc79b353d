/*
 * Request body for a conversation update, written by Gson. It carries the message text and type, a
 * position with a locationAdded flag, a broadcast flag and an optional smart address id.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UpdateConversationRequestVo {

    @SerializedName("conversationId")
    private String conversationId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("message")
    private String message;

    /**
     * An int, sent as 0 when never set.
     */
    @SerializedName("type")
    private int type;

    /**
     * Primitives, so unless set they are sent as 0.0 and never omitted, even when locationAdded is
     * false.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("locationAdded")
    private boolean locationAdded;

    @SerializedName("broadcast")
    private boolean broadcast;

    /**
     * A string id left null is dropped from the JSON by Gson's default output, unlike the
     * primitive fields, which are always written.
     */
    @SerializedName("smartAddressId")
    private String smartAddressId;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocationAdded(boolean locationAdded) {
        this.locationAdded = locationAdded;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setSmartAddressId(String smartAddressId) {
        this.smartAddressId = smartAddressId;
    }
}
