/*
 * Stand-in for Play services' LocationServices (the real fused location provider needs the Play
 * services app): hands out the stand-in clients, which are backed by the platform
 * LocationManager. Not the real library.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
