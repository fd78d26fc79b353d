/*
 * Stand-in for the old Google Maps add-on's GeoPoint (not served): a point in microdegrees,
 * latitude clamped to [-80, 80] degrees and longitude normalized to (-180, 180] as the real one
 * does. Not the real library.
 */
package com.google.android.maps;

public class GeoPoint {
    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = Math.max(-80000000, Math.min(80000000, latitudeE6));
        int longitude = longitudeE6 % 360000000;
        mLongitudeE6 = longitude > 180000000 ? longitude - 360000000 : longitude <= -180000000 ? longitude + 360000000 : longitude;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }
}
