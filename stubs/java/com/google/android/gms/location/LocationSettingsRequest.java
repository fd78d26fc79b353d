/*
 * Stand-in for Play services' LocationSettingsRequest: what SettingsClient checks. The stand-in
 * check only needs a provider to be on, so it keeps nothing. Not the real library.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
