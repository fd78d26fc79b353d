/*
 * Shows two pins and the route between them on a map. onCreateView reads the target point from the
 * arguments and asks the host activity for location permission. The activity then calls
 * updateLocation, which waits for the map and then the first location fix. With both in hand,
 * loadMap places the pins, frames them and calls getRoute. getRoute sends both points to the API
 * as "lat,lng" text and draws the first route's polyline and its first leg's distance and
 * duration. The location listener is removed on that first fix and again in onDestroyView.
 */
package com.pelridor.fragments;

import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.wg.framework.log.CustomLogHandler;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.model.MapVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map with the user's pin, the pin of the "marker_latlng" argument and the route between them.
 */
public class ShowRouteFragment extends BaseFragment {

    private SupportMapFragment mMapFragment;
    private LocationFetcherFused mLocationFetcher;
    private LatLng mMarkerLatLng;
    private TextView mTvRouteInfo;

    public static ShowRouteFragment newInstance() {
        return new ShowRouteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.show_route_fragment, container, false);
        // Precondition: the arguments must exist and hold a LatLng under this key, because loadMap
        // uses mMarkerLatLng without a null check.
        mMarkerLatLng = getArguments().getParcelable("marker_latlng");
        mTvRouteInfo = root.findViewById(R.id.srTvRouteInfo);
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mLocationFetcher = ((BaseActivity) getActivity()).getLocationFetcher();
        // Once location access is there, BaseActivity calls updateLocation.
        ((BaseActivity) getActivity()).checkLocationPermission();
        return root;
    }

    /**
     * Draws the map from the first location fix.
     */
    public void updateLocation() {
        if (mMapFragment != null) {
            // Two waits are nested: the map must be ready first, then the fetcher's listener fires
            // for each location update. The captured googleMap is used once a fix arrives.
            mMapFragment.getMapAsync(googleMap -> mLocationFetcher.setListener(location -> {
                // A fix can arrive after the fragment is detached, when getResources and the
                // dialogs would fail, so it is dropped.
                if (getActivity() == null || !isAdded()) return;
                // Removed before drawing, so only the first fix is used and later updates neither
                // redraw nor send more route requests.
                mLocationFetcher.removeListener();
                loadMap(googleMap, location);
            }));
        }
    }

    private void loadMap(GoogleMap map, Location location) {
        LatLng myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Clearing first means a repeated call replaces the pins and polyline instead of stacking
        // them.
        map.clear();
        map.addMarker(new MarkerOptions().position(myLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin_user))));
        map.addMarker(new MarkerOptions().position(mMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin))));
        // The bounds include both points so both pins are in view; 150 is the padding in pixels
        // around them.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(myLatLng).include(mMarkerLatLng).build(), 150));
        getRoute(map, myLatLng);
    }

    /**
     * Asks for directions and draws the first route with its distance and duration.
     */
    private void getRoute(final GoogleMap map, LatLng origin) {
        if (!Utility.isNetConnected()) {
            ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            return;
        }
        // Coordinates go as text, so an origin at 12.9, 77.6 is sent as "12.9,77.6". The user's
        // position is the first argument and the marker the second.
        ApiClient.getInstance().getClient().create(ApiInterface.class).getInfo(origin.latitude + "," + origin.longitude,
                mMarkerLatLng.latitude + "," + mMarkerLatLng.longitude).enqueue(new Callback<MapVo>() {
            @Override
            public void onResponse(Call<MapVo> call, Response<MapVo> response) {
                // With no activity, an error status, an empty body or no routes, the map keeps its
                // pins and no route is drawn or described.
                if (getActivity() == null || !response.isSuccessful() || response.body() == null || response.body().getRoutes().isEmpty())
                    return;
                MapVo.Route route = response.body().getRoutes().get(0);
                // The overview polyline arrives encoded; PolyUtil.decode turns it into the LatLng
                // list drawn here, 8 pixels wide in the primary colour.
                map.addPolyline(new PolylineOptions().addAll(PolyUtil.decode(route.getOverviewPolyline().getPoints()))
                        .width(8).color(ContextCompat.getColor(getActivity(), R.color.colorPrimary)));
                // Reads only the first leg and joins the server's ready-made texts with a comma,
                // so "5 km" and "12 mins" show as "5 km, 12 mins".
                mTvRouteInfo.setText(route.getLegs().get(0).getDistance().getText() + ", " + route.getLegs().get(0).getDuration().getText());
            }

            @Override
            public void onFailure(Call<MapVo> call, Throwable t) {
                // Failures are only logged; the map keeps its pins and the route text stays
                // unchanged.
                CustomLogHandler.printErrorlog(t);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops a pending listener from firing into a destroyed view. The null check covers a view
        // that was never created.
        if (mLocationFetcher != null) {
            mLocationFetcher.removeListener();
        }
        super.onDestroyView();
    }
}
