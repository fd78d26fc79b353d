/*
 * Request body pairing a device token with an int deviceOs code, each under a key of the same
 * name; by Gson default an unset token is left out and an unset deviceOs is sent as 0.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class DeviceTokenRequest {

    @SerializedName("deviceToken")
    private String deviceToken;

    @SerializedName("deviceOs")
    private int deviceOs;

    public void setDeviceOs(int deviceOs) {
        this.deviceOs = deviceOs;
    }

    public int getDeviceOs() {
        return deviceOs;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
