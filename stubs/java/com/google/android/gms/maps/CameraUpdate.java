/*
 * Stand-in for the Google Maps SDK's CameraUpdate: a camera move the stand-in GoogleMap applies,
 * either to a target (and zoom, unless NaN) or to fit bounds inside a padding. Not the real
 * library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
