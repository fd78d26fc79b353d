/*
 * Request body with one latitude and longitude pair. Both are doubles, so an unset coordinate is
 * sent as 0.0 instead of being left out.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class UpdateLocationRequest {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
