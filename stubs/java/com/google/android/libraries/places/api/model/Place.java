/*
 * Stand-in for the Places SDK's Place: the name, address and position of a place the stand-in
 * autocomplete screen found. Not the real library.
 */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

public class Place {
    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS
    }

    private final String mName;
    private final String mAddress;
    private final LatLng mLatLng;

    public Place(String name, String address, LatLng latLng) {
        mName = name;
        mAddress = address;
        mLatLng = latLng;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    /** The geocoder the stand-in uses gives no attributions. */
    public List<String> getAttributions() {
        return Collections.emptyList();
    }
}
