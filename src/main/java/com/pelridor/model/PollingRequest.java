/*
 * Request body carrying the device position, a distance and the id of the active conversation, all
 * written by Gson.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class PollingRequest {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    /**
     * A primitive, so a distance that is never set goes out as 0.0 instead of being left out.
     */
    @SerializedName("distance")
    private double distance;

    /**
     * Left null when no conversation is set, and Gson's default output then omits the key.
     */
    @SerializedName("activeConversationId")
    private String activeConversationId;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }
}
