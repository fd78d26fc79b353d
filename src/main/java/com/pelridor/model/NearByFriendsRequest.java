/*
 * Search request carrying a position and a text filter, written by Gson. Latitude and longitude
 * are primitives, so an unset one is sent as 0.0 instead of being left out.
 */
package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

public class NearByFriendsRequest {

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("searchText")
    private String searchText;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
