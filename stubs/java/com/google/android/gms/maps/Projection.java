/*
 * Stand-in for the Google Maps SDK's Projection: converts between points on the map view and
 * LatLng with the Web Mercator projection the real map uses (a world 256 dp wide at zoom 0,
 * doubling with each zoom level), for the camera and view size it was taken at. Not the real
 * library.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private static final double MAX_LATITUDE = 85.05112878;

    private final double mWorldSize;
    private final double mCenterX;
    private final double mCenterY;
    private final int mWidth;
    private final int mHeight;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        mWorldSize = 256 * density * Math.pow(2, zoom);
        mCenterX = worldX(target.longitude) * mWorldSize;
        mCenterY = worldY(target.latitude) * mWorldSize;
        mWidth = width;
        mHeight = height;
    }

    /** x of a longitude as a fraction of the world width, 0 at 180 degrees west. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** y of a latitude as a fraction of the world height, 0 at the top. */
    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) * mWorldSize - mCenterX;
        // The shorter way round the world.
        if (dx > mWorldSize / 2) {
            dx -= mWorldSize;
        } else if (dx < -mWorldSize / 2) {
            dx += mWorldSize;
        }
        double dy = worldY(location.latitude) * mWorldSize - mCenterY;
        return new Point((int) Math.round(mWidth / 2.0 + dx), (int) Math.round(mHeight / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        return fromWorld((mCenterX + point.x - mWidth / 2.0) / mWorldSize, (mCenterY + point.y - mHeight / 2.0) / mWorldSize);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, mHeight));
        LatLng nearRight = fromScreenLocation(new Point(mWidth, mHeight));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(mWidth, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}
