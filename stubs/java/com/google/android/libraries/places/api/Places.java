/*
 * Stand-in for the Places SDK's Places (the Places service is not reachable here): there is no
 * client to set up, so it only records that initialize was called. Not the real library.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import java.util.Locale;

public final class Places {
    private static boolean sInitialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initialize(Context context, String apiKey, Locale locale) {
        sInitialized = true;
    }
}
