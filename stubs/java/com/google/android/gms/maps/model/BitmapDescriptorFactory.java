/*
 * Stand-in for the Google Maps SDK's BitmapDescriptorFactory: descriptors that keep the bitmap
 * they were made from. Not the real library.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
