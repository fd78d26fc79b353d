/*
 * Stand-in for Play services' LocationResult: the locations of one update, oldest first. The
 * stand-in client puts them into the Intent it sends to a PendingIntent, where extractResult
 * finds them. Not the real library.
 */
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    private final List<Location> mLocations;

    LocationResult(List<Location> locations) {
        mLocations = locations;
    }

    public List<Location> getLocations() {
        return mLocations;
    }

    /** The newest location, or null. */
    public Location getLastLocation() {
        return mLocations.isEmpty() ? null : mLocations.get(mLocations.size() - 1);
    }

    /** The result an update Intent carries, or null if it carries none. */
    public static LocationResult extractResult(Intent intent) {
        ArrayList<Location> locations = intent.getParcelableArrayListExtra(EXTRA_LOCATION_RESULT);
        return locations == null ? null : new LocationResult(locations);
    }
}
