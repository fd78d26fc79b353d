/*
 * Stand-in for the Google Maps SDK's OnMapReadyCallback: what SupportMapFragment.getMapAsync
 * calls with the stand-in GoogleMap. Not the real library.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
