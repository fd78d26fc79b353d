/*
 * Stand-in for the Google Maps SDK's UiSettings. The stand-in map draws no toolbar, so there is
 * nothing to switch. Not the real library.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
