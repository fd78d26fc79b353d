/*
 * Stand-in for Play services' FusedLocationProviderClient (the real one needs the Play services
 * app). It is backed by the platform LocationManager's GPS and network providers, so a device,
 * an emulator or Robolectric's ShadowLocationManager feeds it. Each location reaches a
 * LocationCallback on the given looper, or a PendingIntent as an Intent that
 * LocationResult.extractResult reads, as with the real client. A new request with the same
 * callback or PendingIntent replaces the old one. Not the real library.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    /** Platform listeners by callback or PendingIntent, shared by all clients as in the real service. */
    private static final Map<Object, LocationListener> sListeners = new HashMap<>();

    private final Context mContext;
    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of the providers, or null. */
    public Task<Location> getLastLocation() {
        Location last = null;
        for (String provider : providers()) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return Tasks.forResult(last);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return request(request, callback, location -> callback.onLocationResult(new LocationResult(Collections.singletonList(location))), looper);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent pendingIntent) {
        return request(request, pendingIntent, location -> {
            Intent result = new Intent().putParcelableArrayListExtra(LocationResult.EXTRA_LOCATION_RESULT, new ArrayList<>(Collections.singletonList(location)));
            try {
                pendingIntent.send(mContext, 0, result);
            } catch (PendingIntent.CanceledException e) {
                // Its owner cancelled it: no more updates go there.
                mLocationManager.removeUpdates(sListeners.remove(pendingIntent));
            }
        }, Looper.getMainLooper());
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = sListeners.remove(callback);
        if (listener != null) {
            mLocationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private Task<Void> request(LocationRequest request, Object key, LocationListener listener, Looper looper) {
        LocationListener old = sListeners.put(key, listener);
        if (old != null) {
            mLocationManager.removeUpdates(old);
        }
        for (String provider : providers()) {
            mLocationManager.requestLocationUpdates(provider, request.mInterval, 0, listener, looper);
        }
        return Tasks.forResult(null);
    }

    /** The GPS and network providers this device has. */
    private List<String> providers() {
        List<String> providers = new ArrayList<>(mLocationManager.getAllProviders());
        providers.retainAll(Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER));
        return providers;
    }
}
