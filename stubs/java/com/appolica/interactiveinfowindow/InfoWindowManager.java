/*
 * Stand-in for the interactive-info-window library's InfoWindowManager (not served here). It
 * adds a container view on top of the map's parent, shows an InfoWindow by putting its fragment
 * into that container through the FragmentManager, keeps the container over the window's map
 * position as the camera moves, and hides it on a map tap (and on a fling if asked). Windows
 * open and close without animation. Not the real library.
 */
package com.appolica.interactiveinfowindow;

import android.graphics.Point;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.google.android.gms.maps.GoogleMap;

public class InfoWindowManager {
    private static final String FRAGMENT_TAG_INFO = "InfoWindow";

    private final FragmentManager mFragmentManager;
    private FrameLayout mContainer;
    private GoogleMap mGoogleMap;
    private InfoWindow mCurrentWindow;
    private boolean mHideOnFling;

    public InfoWindowManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Call once the parent of the map is inflated. A window fragment restored from a saved state
     * has no container any more, so it is removed.
     */
    public void onParentViewCreated(TouchInterceptFrameLayout parent, Bundle savedInstanceState) {
        mContainer = new FrameLayout(parent.getContext());
        mContainer.setId(View.generateViewId());
        mContainer.setVisibility(View.INVISIBLE);
        mContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> centerWindow());
        parent.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        parent.setDetector(new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mHideOnFling && isOpen()) {
                    hide(mCurrentWindow);
                }
                return false;
            }
        }));
        Fragment oldFragment = mFragmentManager.findFragmentByTag(FRAGMENT_TAG_INFO);
        if (oldFragment != null) {
            mFragmentManager.beginTransaction().remove(oldFragment).commitNow();
        }
    }

    public void setHideOnFling(boolean hideOnFling) {
        mHideOnFling = hideOnFling;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
    }

    /**
     * Takes the map's click listener (a tap closes the open window) and camera-move listener
     * (the window follows its position). Listeners the app sets afterwards replace them.
     */
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        googleMap.setOnMapClickListener(latLng -> {
            if (isOpen()) {
                hide(mCurrentWindow);
            }
        });
        googleMap.setOnCameraMoveListener(this::centerWindow);
    }

    public boolean isOpen() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    /** Shows the window, replacing any open one. */
    public void show(InfoWindow infoWindow, boolean animated) {
        mCurrentWindow = infoWindow;
        mFragmentManager.beginTransaction().replace(mContainer.getId(), infoWindow.getWindowFragment(), FRAGMENT_TAG_INFO).commitNow();
        mContainer.setVisibility(View.VISIBLE);
        centerWindow();
    }

    public void hide(InfoWindow infoWindow) {
        hide(infoWindow, true);
    }

    /** Closes the open window and removes the given window's fragment. */
    public void hide(InfoWindow infoWindow, boolean animated) {
        mContainer.setVisibility(View.INVISIBLE);
        mFragmentManager.beginTransaction().remove(infoWindow.getWindowFragment()).commitNow();
    }

    public void toggle(InfoWindow infoWindow) {
        toggle(infoWindow, true);
    }

    /** Closes the window if it is the open one, else shows it. */
    public void toggle(InfoWindow infoWindow, boolean animated) {
        if (isOpen() && infoWindow.equals(mCurrentWindow)) {
            hide(infoWindow, animated);
        } else {
            show(infoWindow, animated);
        }
    }

    /** Puts the container's bottom centre offsetY above the window's point on the map. */
    private void centerWindow() {
        if (!isOpen() || mGoogleMap == null) {
            return;
        }
        Point point = mGoogleMap.getProjection().toScreenLocation(mCurrentWindow.getPosition());
        mContainer.setX(point.x - mContainer.getWidth() / 2f);
        mContainer.setY(point.y - mContainer.getHeight() - mCurrentWindow.getMarkerSpec().mOffsetY);
    }
}
