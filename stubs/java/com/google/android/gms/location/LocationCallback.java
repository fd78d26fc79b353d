/*
 * Stand-in for Play services' LocationCallback: receives the stand-in client's location
 * updates. Not the real library.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
