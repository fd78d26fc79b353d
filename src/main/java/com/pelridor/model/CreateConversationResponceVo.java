/*
 * Holds a conversation record parsed by Gson: its ids, owner, timestamps, expiry and location
 * fields, plus one client-side flag. Because it is Serializable, the whole object can be written
 * with Java serialization.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateConversationResponceVo implements Serializable {


    @SerializedName("conversationId")
    private String conversationId;

    @SerializedName("smartAddressId")
    private String smartAddressId;

    @SerializedName("conversationOwnerId")
    private String conversationOwnerId;

    /**
     * The timestamps are Strings here. Gson accepts either a JSON string or a JSON number for
     * these keys and stores its text, and nothing in this class parses that text into a date.
     */
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * Both flags stay false when their key is absent, so a response without them reads as no
     * location added and not expired.
     */
    @SerializedName("isLocationAdded")
    private boolean isLocationAdded;

    @SerializedName("isExpired")
    private boolean isExpired;

    /**
     * Unlike the other fields, this one is public and unannotated. Gson still binds it to the key
     * "isAddedAfterJoin", and it starts false on each new instance.
     */
    public boolean isAddedAfterJoin =false;

    /**
     * Missing coordinates read as 0.0, which looks the same as a real point at 0,0.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getConversationOwnerId() {
        return conversationOwnerId;
    }

    public void setConversationOwnerId(String conversationOwnerId) {
        this.conversationOwnerId = conversationOwnerId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getSmartAddressId() {
        return smartAddressId;
    }

    public void setSmartAddressId(String smartAddressId) {
        this.smartAddressId = smartAddressId;
    }

    public boolean isLocationAdded() {
        return isLocationAdded;
    }

    public void setLocationAdded(boolean isLocationAdded) {
        this.isLocationAdded = isLocationAdded;
    }

    public boolean isAddedAfterJoin() {
        return isAddedAfterJoin;
    }

    public void setAddedAfterJoin(boolean addedAfterJoin) {
        isAddedAfterJoin = addedAfterJoin;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
