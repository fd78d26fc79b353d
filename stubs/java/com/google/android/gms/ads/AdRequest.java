/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, with the error code the stand-in AdView
 * reports. Not the real library.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
