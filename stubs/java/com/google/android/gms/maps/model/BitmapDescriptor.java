/*
 * Stand-in for the Google Maps SDK's BitmapDescriptor: keeps the bitmap a marker icon was made
 * from, whose size is the marker's tap area on the stand-in map. Not the real library.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Stand-in only (the real descriptor is opaque): the bitmap it was made from. */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
