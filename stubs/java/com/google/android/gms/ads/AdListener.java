/*
 * Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, each a no-op unless
 * overridden. Not the real library.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
