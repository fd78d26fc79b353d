/*
 * Stand-in for the Google Maps SDK's GoogleMap (the real one needs the Play services app, which
 * no host here has). It keeps the markers, the camera (moved at once: it does not animate), the
 * info window adapter and the listeners, and projects like the real map. Its view draws nothing
 * (no map, lines, icons or windows); a tap on it goes where the real map sends it (the open info
 * window, else the topmost marker's icon, else the map); tests take the same paths through
 * performMarkerClick, performInfoWindowClick and performMapClick. Not the real library.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float MIN_ZOOM = 2;
    private static final float MAX_ZOOM = 21;

    final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mTarget = new LatLng(0, 0);
    private float mZoom = MIN_ZOOM;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoWindowMarker;
    private View mInfoWindow;
    private OnCameraIdleListener mOnCameraIdleListener;
    private OnCameraMoveListener mOnCameraMoveListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMapLoadedCallback mOnMapLoadedCallback;

    GoogleMap(Context context) {
        mView = new MapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    /** The line is not drawn. */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline();
    }

    public void clear() {
        mMarkers.clear();
        showInfoWindow(null);
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public Projection getProjection() {
        return new Projection(mTarget, mZoom, width(), height(), density());
    }

    /**
     * Moves the camera at once, then reports the move and, from the message queue, the idle
     * camera, as the real map does when an animation ends.
     */
    public void animateCamera(CameraUpdate update) {
        if (update.bounds != null) {
            LatLng southwest = update.bounds.southwest;
            LatLng northeast = update.bounds.northeast;
            double west = Projection.worldX(southwest.longitude);
            double spanX = Projection.worldX(northeast.longitude) - west;
            if (spanX < 0) { // crosses the 180th meridian
                spanX += 1;
            }
            double north = Projection.worldY(northeast.latitude);
            double spanY = Projection.worldY(southwest.latitude) - north;
            double tile = 256 * density();
            mTarget = Projection.fromWorld(west + spanX / 2, north + spanY / 2);
            mZoom = (float) (Math.log(Math.min(Math.max(1, width() - 2 * update.padding) / (spanX * tile),
                    Math.max(1, height() - 2 * update.padding) / (spanY * tile))) / Math.log(2));
        } else {
            mTarget = update.target;
            if (!Float.isNaN(update.zoom)) {
                mZoom = update.zoom;
            }
        }
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mZoom));
        if (mOnCameraMoveListener != null) {
            mOnCameraMoveListener.onCameraMove();
        }
        mHandler.post(() -> {
            if (mOnCameraIdleListener != null) {
                mOnCameraIdleListener.onCameraIdle();
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mOnCameraMoveListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /**
     * The callback runs once, after the map's view is attached and laid out.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mOnMapLoadedCallback = callback;
        mView.post(() -> {
            OnMapLoadedCallback loaded = mOnMapLoadedCallback;
            mOnMapLoadedCallback = null;
            if (loaded != null) {
                loaded.onMapLoaded();
            }
        });
    }

    /**
     * Stand-in's way in for a user's tap on a marker. As on the real map, the listener goes
     * first; unless it returns true, the camera centres on the marker and its info window opens.
     */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            animateCamera(new CameraUpdate(marker.getPosition(), Float.NaN, null, 0));
            marker.showInfoWindow();
        }
    }

    /**
     * Stand-in's way in for a user's tap on a marker's open info window.
     */
    public void performInfoWindowClick(Marker marker) {
        if (marker.isInfoWindowShown() && mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Stand-in's way in for a user's tap on the map away from the markers: the open info window
     * closes, then the listener gets the tapped point.
     */
    public void performMapClick(LatLng latLng) {
        showInfoWindow(null);
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(latLng);
        }
    }

    // Stand-in plumbing for Marker (another package); not part of the real GoogleMap.

    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        if (marker == mInfoWindowMarker) {
            showInfoWindow(null);
        }
    }

    public Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    /**
     * Opens the marker's info window with the adapter's view (none without an adapter); null
     * closes it. One window is open at a time; its view is not drawn, only its place is tapped.
     */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (marker != null && mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        mInfoWindow = window;
        mInfoWindowMarker = window == null ? null : marker;
    }

    private int width() {
        // Before layout the view has no size, so the screen's is used.
        return mView.getWidth() > 0 ? mView.getWidth() : metrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : metrics().heightPixels;
    }

    private float density() {
        return metrics().density;
    }

    private DisplayMetrics metrics() {
        return mView.getResources().getDisplayMetrics();
    }

    /** The icon's place on the view, anchored at the middle of its bottom edge. */
    private Rect iconRect(Marker marker, Projection projection) {
        Point point = projection.toScreenLocation(marker.getPosition());
        BitmapDescriptor icon = marker.getIcon();
        int size = (int) (24 * density());
        int w = icon != null && icon.getBitmap() != null ? icon.getBitmap().getWidth() : size;
        int h = icon != null && icon.getBitmap() != null ? icon.getBitmap().getHeight() : size;
        return new Rect(point.x - w / 2, point.y - h, point.x - w / 2 + w, point.y);
    }

    /** The open info window's place on the view, above its marker's icon. */
    private Rect windowRect(Projection projection) {
        Rect icon = iconRect(mInfoWindowMarker, projection);
        mInfoWindow.measure(View.MeasureSpec.makeMeasureSpec(width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = mInfoWindow.getMeasuredWidth();
        int h = mInfoWindow.getMeasuredHeight();
        mInfoWindow.layout(0, 0, w, h);
        return new Rect(icon.centerX() - w / 2, icon.top - h, icon.centerX() - w / 2 + w, icon.top);
    }

    private void tap(int x, int y) {
        Projection projection = getProjection();
        if (mInfoWindow != null && windowRect(projection).contains(x, y)) {
            performInfoWindowClick(mInfoWindowMarker);
            return;
        }
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            if (iconRect(mMarkers.get(i), projection).contains(x, y)) {
                performMarkerClick(mMarkers.get(i));
                return;
            }
        }
        performMapClick(projection.fromScreenLocation(new Point(x, y)));
    }

    /** The map's view: it draws nothing and hands taps on. */
    private class MapView extends View {
        MapView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                tap((int) event.getX(), (int) event.getY());
            }
            return true;
        }
    }
}
