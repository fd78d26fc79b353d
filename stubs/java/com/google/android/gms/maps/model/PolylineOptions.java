/*
 * Stand-in for the Google Maps SDK's PolylineOptions: the points, width (px) and colour of a
 * line to add to the stand-in map. Not the real library.
 */
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10;
    int color = Color.BLACK;

    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    public PolylineOptions width(float px) {
        width = px;
        return this;
    }

    public PolylineOptions color(int argb) {
        color = argb;
        return this;
    }
}
