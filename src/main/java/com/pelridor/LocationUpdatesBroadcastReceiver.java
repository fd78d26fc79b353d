/*
 * Handles location-update broadcasts. It takes the LocationResult out of the intent and passes the
 * first non-null location to LocationResultHelper. The helper sends it to the server, moves the
 * map when a location was already saved, and then saves the new one.
 */
package com.pelridor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {
    /**
     * Broadcasts whose action differs from this string are ignored.
     */
    public static final String ACTION_PROCESS_UPDATES =
            "com.pelridor.maptalk.PROCESS_UPDATES";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            final String action = intent.getAction();

            if (ACTION_PROCESS_UPDATES.equals(action)) {

                // Returns null when the intent carries no location result, so such broadcasts do
                // nothing.
                LocationResult result = LocationResult.extractResult(intent);

                if (result != null) {

                    List<Location> locations = result.getLocations();

                    // A new helper is made per broadcast, since the last location lives in shared
                    // preferences rather than in this receiver.
                    LocationResultHelper locationResultHelper = new LocationResultHelper(context);

                    // Only the first non-null location is handled
                    for (Location location1 : locations) {
                        if (location1 != null) {
                            locationResultHelper.checkLocationUpdation(location1, context);
                            break;
                        }
                    }
                }
            }
        }
    }
}
