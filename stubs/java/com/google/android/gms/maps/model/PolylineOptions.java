/*
 * Stand-in for the Google Maps SDK's PolylineOptions: the stand-in map draws no lines, so the
 * options keep nothing. Not the real library.
 */
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        return this;
    }

    public PolylineOptions width(float px) {
        return this;
    }

    public PolylineOptions color(int argb) {
        return this;
    }
}
