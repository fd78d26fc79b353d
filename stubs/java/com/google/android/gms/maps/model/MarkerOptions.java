/*
 * Stand-in for the Google Maps SDK's MarkerOptions: the position and icon a marker is added with
 * (the title opens no window on the stand-in map, so it is not kept). Not the real library.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        icon = descriptor;
        return this;
    }

    public MarkerOptions title(String text) {
        return this;
    }
}
