/*
 * Stand-in for the interactive-info-window library's InfoWindow (not served here): a fragment to
 * show over the map at a marker's position, raised by the marker specification's offsets. Two
 * windows are equal, as in the library, when they share the position, the y offset and the
 * fragment instance. Not the real library.
 */
package com.appolica.interactiveinfowindow;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class InfoWindow {
    private final LatLng mPosition;
    private final MarkerSpecification mMarkerSpec;
    private final Fragment mWindowFragment;

    public InfoWindow(Marker marker, MarkerSpecification markerSpec, Fragment fragment) {
        mPosition = marker.getPosition();
        mMarkerSpec = markerSpec;
        mWindowFragment = fragment;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public MarkerSpecification getMarkerSpec() {
        return mMarkerSpec;
    }

    public Fragment getWindowFragment() {
        return mWindowFragment;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InfoWindow)) {
            return false;
        }
        InfoWindow other = (InfoWindow) o;
        return other.mPosition.equals(mPosition) && other.mMarkerSpec.mOffsetY == mMarkerSpec.mOffsetY
                && other.mWindowFragment == mWindowFragment;
    }

    @Override
    public int hashCode() {
        return mPosition.hashCode();
    }

    /**
     * Offsets in pixels from the marker's point. As in the library by default, the window is
     * centred on the point horizontally, so offsetX is not applied; its bottom edge sits offsetY
     * above the point.
     */
    public static class MarkerSpecification {
        final int mOffsetY;

        public MarkerSpecification(int offsetX, int offsetY) {
            mOffsetY = offsetY;
        }
    }
}
