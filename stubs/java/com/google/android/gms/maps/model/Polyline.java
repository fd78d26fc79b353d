/*
 * Stand-in for the Google Maps SDK's Polyline: the stand-in map draws no lines, so it holds
 * nothing. Not the real library.
 */
package com.google.android.gms.maps.model;

public final class Polyline {
    /** Stand-in only: polylines are made by GoogleMap.addPolyline. */
    public Polyline() {
    }
}
