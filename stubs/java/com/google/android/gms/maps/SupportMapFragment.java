/*
 * Stand-in for the Google Maps SDK's SupportMapFragment: a Fragment whose view is the stand-in
 * GoogleMap's view, and whose getMapAsync hands that map to the callback from the main thread's
 * message queue once the view exists. Not the real library.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // As with the real fragment, the map and its markers belong to the fragment: a view made
        // again (back from another screen) shows the same map.
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext());
        } else if (mMap.mView.getParent() != null) {
            ((ViewGroup) mMap.mView.getParent()).removeView(mMap.mView);
        }
        deliverMap();
        return mMap.mView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mPendingCallbacks.add(callback);
        if (mMap != null) {
            deliverMap();
        }
    }

    private void deliverMap() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (!mPendingCallbacks.isEmpty()) {
                mPendingCallbacks.remove(0).onMapReady(mMap);
            }
        });
    }
}
