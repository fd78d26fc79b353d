/*
 * Draws each address as a marker on a Google Map and centers the camera on the home address. Data
 * can arrive through updateData before or after the map is ready; both paths end in loadLocation,
 * which redraws from mSmartAddressesList once mMap is set. generateLocationList turns the list
 * into positions in the same order, so marker i belongs to address i. Each marker is tagged with
 * its address id, and a marker tap passes that id on to open the annotation list.
 */
package com.pelridor.fragments;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wg.framework.log.CustomLogHandler;
import com.pelridor.R;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.utils.FragmentController;

import java.util.ArrayList;
import java.util.List;

public class MyAddressMapFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener {

    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    private List<MyAddressResponceVo.SmartAddresses> mSmartAddressesList;
    private ArrayList<LatLng> mLocationList;
    private View mRoot;
    /**
     * Index of the address the camera centers on; recomputed by each generateLocationList call.
     */
    private int mCenterPos = 0;
    public static final String TAG_MY_ADDRESS_MAP = "myAddressMap";

    public MyAddressMapFragment() {
    }

    public static MyAddressMapFragment newInstance() {
        return new MyAddressMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle savedInstanceState) {
        if (mRoot != null) {
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null)
                parent.removeView(mRoot);
        }
        try {
            // The root is inflated again on every call and the list is reset to empty, so the data
            // must be supplied again through updateData.
            mSmartAddressesList = new ArrayList<>();

            mRoot = inflater.inflate(R.layout.home_fragment, container, false);
            initViews(mRoot);
            screenTrackingWithFirebase(getString(R.string.smart_address_map_screen));
        } catch (InflateException e) {
            /* map is already there, just return view as it is */
        }
        return mRoot;
    }

    /**
     * If the map is not ready yet, the list is only stored; loadMap draws it once the map arrives.
     */
    public void updateData(List<MyAddressResponceVo.SmartAddresses> mSmartAddressesList) {
        this.mSmartAddressesList = mSmartAddressesList;
        if (mMap != null)
            loadLocation(mMap);
        else {
            CustomLogHandler.printInfolog("", "Error - Map was null!!");
        }
    }

    private void initViews(View view) {
        // An empty Maps key string stops view creation with an exception rather than showing a
        // blank map.
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_api_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }
        mMapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mMapFragment != null) {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    loadMap(googleMap);
                }
            });
        } else {
            CustomLogHandler.printInfolog("", "Error - Map Fragment was null!!");
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mMap makes a later updateData only log instead of drawing on a discarded map.
        mMap = null;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected void loadMap(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        if (mMap != null) {
            loadLocation(mMap);
        } else {
            CustomLogHandler.printInfolog("", "Error - Map was null!!");
        }
    }

    private void loadLocation(GoogleMap googleMap) {
        // clear() removes the markers from the previous call, so each redraw starts from an empty
        // map.
        googleMap.clear();
        mLocationList = generateLocationList();
        for (int i = 0; i < mLocationList.size(); i++) {
            LatLng latLng = new LatLng(mLocationList.get(i).latitude, mLocationList.get(i).longitude);
            MarkerOptions option = new MarkerOptions().position(latLng);

            // The marker icon bitmap is decoded from resources once per marker.
            option.icon(BitmapDescriptorFactory.fromBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.blue_location)));
            Marker addMarker = googleMap.addMarker(option);
            // Index i is valid in both lists because generateLocationList adds exactly one
            // position per address, in order.
            addMarker.setTag(mSmartAddressesList.get(i).getId());
        }

        if (mLocationList.size() > 0) {
            // Zooms to level 15 around the chosen center; with no addresses, the camera is left
            // where it is.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLocationList.get(mCenterPos), 15f));
        }
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTag() != null) {
                    String markerTag = marker.getTag().toString();
                    if (markerTag != null) {
                        FragmentController.addAnnotationListFragment(getActivity(), markerTag);
                    }

                }
                // Returning false keeps the map's default marker behavior (centering and info
                // window) in addition to opening the annotation list.
                return false;
            }
        });
    }

    private ArrayList<LatLng> generateLocationList() {
        mLocationList = new ArrayList<LatLng>();
        mCenterPos = 0;
        for (int i = 0; i < mSmartAddressesList.size(); i++) {
            MyAddressResponceVo.SmartAddresses smartAddresses = mSmartAddressesList.get(i);
            // mCenterPos ends as the last address flagged as home. For example, with home flags
            // false, true, true it is 2; with none it stays 0, the first address.
            if (mSmartAddressesList.get(i).isHomeLocation()) {
                mCenterPos = i;
            }
            double latitude = smartAddresses.getZoomCode().getLat();
            double longitude = smartAddresses.getZoomCode().getLng();
            LatLng item = new LatLng(latitude, longitude);
            mLocationList.add(item);
        }

        return mLocationList;
    }
}
