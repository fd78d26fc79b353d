/*
 * Stand-in for the Google Maps SDK's Polyline: a line the stand-in map draws through its points.
 * Not the real library.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final PolylineOptions mOptions;

    /** Stand-in only: polylines are made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.points;
    }

    public float getWidth() {
        return mOptions.width;
    }

    public int getColor() {
        return mOptions.color;
    }
}
