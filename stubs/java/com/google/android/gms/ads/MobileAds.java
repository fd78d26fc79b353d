/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds (an ad service, not reachable here): there
 * is no SDK to start, so initialize does nothing. Not the real library.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
