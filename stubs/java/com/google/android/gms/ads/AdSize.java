/*
 * Stand-in for the Google Mobile Ads SDK's AdSize. The stand-in AdView shows nothing, so a size
 * is only a name. Not the real library.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
