package com.pelridor.common;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.wg.framework.log.CustomLogHandler;
import com.pelridor.LocationUpdatesBroadcastReceiver;
import com.pelridor.activities.BaseActivity;

/**
 * Fetches the device location from the fused location provider for the screens of one activity.
 * Once the location settings are satisfied and a location permission is granted, updates go to
 * this fetcher, which keeps the latest one for getLatitude/getLongitude and hands it to the
 * listener, and to LocationUpdatesBroadcastReceiver, which sends each one to the server, also
 * while the app is in the background.
 */
public class LocationFetcherFused {
    /**
     * Request code of the location settings dialog. BaseActivity.onActivityResult tests the same
     * value (101).
     */
    private static final int REQUEST_CHECK_SETTINGS = 101;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * Set through setListener, usually as a lambda that loads the map once and removes itself.
     */
    public interface LocationFetchListener {
        void onLocationFetched(Location location);
    }

    private final BaseActivity mActivity;
    private final FusedLocationProviderClient mFusedLocationClient;
    private final LocationRequest mLocationRequest;
    private final LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private LocationFetchListener mListener;
    private boolean isLocationSettingsSuccess;
    private boolean isRequestingLocationUpdates;

    public LocationFetcherFused(BaseActivity activity) {
        mActivity = activity;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        mLocationRequest = LocationRequest.create().setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    mFusedLocationClient.removeLocationUpdates(this);
                    return;
                }
                loadMap(locationResult.getLastLocation());
            }
        };
        startLocationUpdates();
    }

    /**
     * 0 until the first location arrives.
     */
    public double getLatitude() {
        return mCurrentLocation != null ? mCurrentLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mCurrentLocation != null ? mCurrentLocation.getLongitude() : 0;
    }

    /**
     * Keeps the location as the current one and hands it to the listener, if one is set. Screens
     * whose map is not loaded yet pass the locations they receive here.
     */
    public void loadMap(Location location) {
        mCurrentLocation = location;
        if (mListener != null) {
            mListener.onLocationFetched(location);
        }
    }

    /**
     * The listener gets the last known location as soon as updates can run, then every update
     * until removeListener.
     */
    public void setListener(LocationFetchListener listener) {
        mListener = listener;
        onResume();
    }

    public void removeListener() {
        mListener = null;
    }

    public void setLocationSettingsSuccess() {
        isLocationSettingsSuccess = true;
    }

    /**
     * Checks the location settings. When they are off, the dialog that turns them on is shown,
     * and its result comes back to BaseActivity.onActivityResult as REQUEST_CHECK_SETTINGS.
     */
    public void startLocationUpdates() {
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).build();
        LocationServices.getSettingsClient(mActivity).checkLocationSettings(settingsRequest)
                .addOnSuccessListener(response -> {
                    setLocationSettingsSuccess();
                    onResume();
                })
                .addOnFailureListener(e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(mActivity, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {
                            CustomLogHandler.printErrorlog(sendEx);
                        }
                    }
                });
    }

    /**
     * Requests the updates once, when the settings are satisfied and a location permission is
     * granted, and hands on the last known location. Without either it does nothing.
     */
    public void onResume() {
        if (!isLocationSettingsSuccess || (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        if (!isRequestingLocationUpdates) {
            isRequestingLocationUpdates = true;
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, getPendingIntent());
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
            if (location != null) {
                loadMap(location);
            }
        });
    }

    /**
     * Mutable, so that each update's location result can be filled in.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(mActivity, LocationUpdatesBroadcastReceiver.class);
        intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
        return PendingIntent.getBroadcast(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
