/*
 * Body that starts a conversation: the sender's position, a group name, the first message, the
 * friends, a type code and two flags. Gson writes all of them under the shown keys.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class CreateConversationRequestVo {

    /**
     * Primitives default to 0 and false, so unset coordinates go out as 0.0 rather than being left
     * out.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("message")
    private String message;

    /**
     * A single string, not a list, so the caller must join several friends in the form the server
     * expects.
     */
    @SerializedName("friends")
    private String friends;

    @SerializedName("type")
    private int type;

    @SerializedName("locationAdded")
    private boolean locationAdded;

    @SerializedName("broadcast")
    private boolean broadcast;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFriends(String friends) {
        this.friends = friends;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocationAdded(boolean locationAdded) {
        this.locationAdded = locationAdded;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }
}
