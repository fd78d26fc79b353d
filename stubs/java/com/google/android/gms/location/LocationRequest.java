/*
 * Stand-in for Play services' LocationRequest: the update interval the stand-in client asks the
 * platform providers for. Not the real library.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    long mInterval = 60 * 60 * 1000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }
}
