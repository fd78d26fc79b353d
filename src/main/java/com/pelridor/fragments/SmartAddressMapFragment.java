/*
 * Shows one smart address on a Google map and lets the user open a popup for it from the pin.
 * onCreate reads the "SEND_MESSAGE_VO" and "FROM_WHERE" arguments. onCreateView inflates the
 * layout, attaches an InfoWindowManager to its TouchInterceptFrameLayout root, and calls
 * initViews, which fetches the smart address by id through Retrofit. When the response arrives it
 * is stored in smartAddresses. If fromWhere is 2, loadMap centres the map on the address
 * coordinates; otherwise updateLocation's one-shot location listener loads it at the device
 * position. loadMap draws a single current pin rendered through a cached IconGenerator, and marker
 * clicks toggle cached InfoWindow popups.
 */
package com.pelridor.fragments;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.ui.IconGenerator;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.constants.Constants;
import com.pelridor.model.CreateConversationResponceVo;
import com.pelridor.model.Friend;
import com.pelridor.model.InfoWindowData;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.SendMessageVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmartAddressMapFragment extends BaseFragment {


    /**
     * Zoom used by both camera moves in loadMap.
     */
    public static final int MAP_ZOOM_LEVEL = 14;
    /**
     * Device coordinates, written only by loadMap's device-location branch; they stay 0.0 when the
     * map is centred on the smart address.
     */
    double mCurrentLatitude = 0.0;
    double mCurrentLongitue = 0.0;
    /**
     * The one pin drawn by addCurrentPinMarkerWithMedia: created on the first call and moved and
     * re-tagged on later calls; click handling re-shows its Google info window.
     */
    Marker mCurrentMarker;
    Marker mClickedMarker;
    MapFriendConversationFragment mapBigPinConversationFragment;
    String mUserId;
    /**
     * These three flags are copied into the InfoWindowData tag each time the current pin is drawn.
     */
    private boolean isMeVisible = true;
    private boolean isStartVisible = false;
    private boolean isInConversation = true;
    private SupportMapFragment mMapFragment;
    private View root;
    private LocationFetcherFused mLocationFetcher;
    private GoogleMap mMap;
    /**
     * Read from the "FROM_WHERE" argument and 0 when there are no arguments; 2 selects the
     * address-centred map and 8 turns off custom handling of plain marker clicks.
     */
    private int fromWhere;
    private SendMessageVo sendMessageVo;
    /**
     * Created lazily in viewProfileBigPin, so each marker builds its popup fragment and InfoWindow
     * only once and later clicks reuse it.
     */
    private Map<Marker, InfoWindow> markerFirendsWindow;
    /**
     * Null until getSmartAddressDetail gets a successful response; loadMap's address branch runs
     * only once it is set.
     */
    MyAddressResponceVo.SmartAddresses smartAddresses;
    private List<Friend> friendList;
    private IconGenerator mIconGenerator;
    private InfoWindowManager infoWindowManager;
    private InfoWindow mConversationInfoWindow;
    private InfoWindow smartPinInfoWindow;
    private InfoWindow friendInfoWindow;
    /**
     * The InfoWindow toggled most recently; it is compared with the smart-pin and friend windows
     * to decide between hiding and showing.
     */
    private InfoWindow currentInfoWindow;
    private InfoWindow placeInfoWindow;
    private LatLng mPlaceLatLng;
    String mConversationId;
    boolean mConversationLocationAdded;
    HashMap<String, Marker> hashMapMarker = new HashMap<>();
    String mJoinConversationID = "";


    /**
     * Returns a fragment with no arguments, so the caller must supply "SEND_MESSAGE_VO" and
     * "FROM_WHERE" through setArguments before it is attached; initViews reads the smart address
     * id from that SendMessageVo.
     */
    public static SmartAddressMapFragment newInstance() {
        SmartAddressMapFragment fragment = new SmartAddressMapFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that sendMessageVo and fromWhere are set before onCreateView
        // runs initViews.
        extractArguments();
    }

    /**
     * Maps a marker whose snippet is "POPUP_WINDOW_MARKER" to its InfoWindow; performMarkerClick
     * reads it.
     */
    private Map<Marker, InfoWindow> markerMap;
    private String userName;
    private String userImageUrl;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root kept from an earlier view is detached from its old parent before a new root is
        // inflated and returned.
        if (root != null) {
            CustomLogHandler.printDebuglog("TAG NEARBY FRIENDS", "ROOT====> not null");

            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            CustomLogHandler.printDebuglog("TAG NEARBY FRIENDS", "ROOT====> after remove view ");
        }
        try {
            CustomLogHandler.printDebuglog("TAG NEARBY FRIENDS", "ROOT====>" + root);


            // The layout root is cast to TouchInterceptFrameLayout below, so the layout must use
            // that view as its root.
            root = inflater.inflate(R.layout.smart_address_map_fragment, container, false);
            // The host must be a MainActivity; its location fetcher is shared, and this fragment
            // registers and removes a listener on it.
            mLocationFetcher = ((MainActivity) getActivity()).getLocationFetcher();


            // Create the manager.
            infoWindowManager = new InfoWindowManager(getChildFragmentManager());

            // Parent view created.
            infoWindowManager.onParentViewCreated((TouchInterceptFrameLayout) root, savedInstanceState);

            // The conversation id and flag are read from shared preferences, with "" and false
            // when absent.
            mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");
            mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
            mConversationLocationAdded = AppSetting.getBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", false);

            // Runs after infoWindowManager exists, because initViews calls setHideOnFling on it
            // and starts the address request.
            initViews(root);
            screenTrackingWithFirebase(getString(R.string.map_screen));


        } catch (InflateException e) {

        }

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    // region Map marker load method
    private void setMarkerClickListener() {
        // Sets both map listeners again on every pin redraw; each call replaces the listener set
        // before it.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                performMarkerClick(marker);

            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // With fromWhere 8 a marker tap gets only default handling. Returning false lets
                // the map run its default behaviour after this code.
                if (fromWhere != 8) {
                    performMarkerClick(marker);
                }
                return false;
            }
        });

    }

    /**
     * Tagged markers (the current pin, whose tag is InfoWindowData) open the smart address popup.
     * Untagged markers with snippet "POPUP_WINDOW_MARKER" toggle their window from markerMap. Both
     * paths then hide the tapped marker's Google info window and re-show the current pin's.
     */
    private void performMarkerClick(Marker marker) {


        if (marker.getTag() != null) {

                InfoWindowData data = (InfoWindowData) marker.getTag();
                if (mCurrentMarker != null) {
                    mCurrentMarker.showInfoWindow();
                }


                // Closes any open custom window before viewProfileBigPin decides to show or hide
                // the popup.
                hideInfoWindow();
                viewProfileBigPin(marker, data);
            }


        else if (marker.getSnippet().equals("POPUP_WINDOW_MARKER")) {
            // check if user click custom info window again close it after.

            if (smartPinInfoWindow != null && currentInfoWindow != null) {

                // The smart-pin window is hidden first when it is the current one and is open;
                // after that the clicked marker's window is looked up and toggled.
                if (currentInfoWindow.equals(smartPinInfoWindow)) {
                    if (infoWindowManager.isOpen()) {
                        infoWindowManager.hide(smartPinInfoWindow);
                    }
                }

            }
            smartPinInfoWindow = markerMap.get(marker);
            currentInfoWindow = smartPinInfoWindow;

            infoWindowManager.toggle(smartPinInfoWindow, true);
        }
        marker.hideInfoWindow();
        // The Handler posts to the thread that handles the click. The 50 ms delay re-shows the
        // current pin's info window after the hide just above and the click handling have
        // finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentMarker != null) {
                    mCurrentMarker.showInfoWindow();
                }
            }
        }, 50);
    }



    /**
     * If the friend popup is the current window and is open, it is hidden. Otherwise the marker's
     * window is built on first use as a MapPopupSmartAddressFragment for smartAddresses and
     * toggled. The popup is built from smartAddresses, not from the marker's data.
     */
    private void viewProfileBigPin(Marker marker, InfoWindowData data) {
        if (markerFirendsWindow == null) {
            markerFirendsWindow = new HashMap<>();
        }
        if (currentInfoWindow != null && currentInfoWindow.equals(friendInfoWindow) && infoWindowManager.isOpen()) {
            infoWindowManager.hide(friendInfoWindow, true);
        } else {
            if (markerFirendsWindow.containsKey(marker) == false) {

                data.getFriendUsers();
                MapPopupSmartAddressFragment mapBigPinFragment = MapPopupSmartAddressFragment.newInstance(smartAddresses);
                // getDimension converts the dimen resources to pixels, and the cast drops any
                // fraction, for example 12.75 becomes 12.
                int offsetX = (int) getResources().getDimension(R.dimen.marker_offset_x);// offset in pixels
                int offsetY = (int) getResources().getDimension(R.dimen.marker_offset_y_title);
                InfoWindow.MarkerSpecification markerSpec = new InfoWindow.MarkerSpecification(offsetX, offsetY);
                InfoWindow infoWindow = new InfoWindow(marker, markerSpec, mapBigPinFragment);

                // add to map
                markerFirendsWindow.put(marker, infoWindow);
            }
            friendInfoWindow = markerFirendsWindow.get(marker);
            currentInfoWindow = friendInfoWindow;
            infoWindowManager.toggle(friendInfoWindow, true);
        }
    }

    /**
     * Toggling an open window closes it, so this only closes. The current pin's Google info window
     * is then shown again.
     */
    public void hideInfoWindow() {

        if (currentInfoWindow != null) {
            if (infoWindowManager.isOpen()) {
                infoWindowManager.toggle(currentInfoWindow);
            }
        }
        if (mCurrentMarker != null) {
            mCurrentMarker.showInfoWindow();
        }
    }
    //endregion

    // region init component

    private void extractArguments() {

        // With no bundle, sendMessageVo stays null and fromWhere stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            sendMessageVo = bundle.getParcelable("SEND_MESSAGE_VO");
            fromWhere = getArguments().getInt("FROM_WHERE");


        }
    }

    private void initViews(View view) {

        // Fails fast when the Maps API key resource is empty.
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_api_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }
        ButterKnife.bind(this, view);


        // The map must be declared in the layout as a child fragment with id map; a null result
        // makes updateLocation log an error and skip the map.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        // Windows stay open while the user flings the map.
        infoWindowManager.setHideOnFling(false);


        // check permission of location
        ((BaseActivity) getActivity()).checkLocationPermission();
        userName = AppSetting.getStringSharedPref(getActivity(), "username", "");
        mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        userImageUrl = AppSetting.getStringSharedPref(getActivity(), "userImage", "");
        userImageUrl = Utility.imageFullUrl(userImageUrl);
        // The request uses the address id from the SEND_MESSAGE_VO argument; the map is filled
        // only when that request succeeds.
        getSmartAddressDetail(sendMessageVo.getSmartAddress().getAddressId());


    }


    // region update location method

    public void updateLocation() {

        // Asks MainActivity to add auto-start only while "KEY_AUTO_START_PERMISSION" is false in
        // shared preferences.
        if (getActivity() != null) {
            Boolean isActive = AppSetting.getBooleanSharedPref(getActivity(), "KEY_AUTO_START_PERMISSION", false);
            if (!isActive) {
                ((MainActivity) getActivity()).addAutoStartup();
            }
        }

        if (mMapFragment != null) {
            // Once the map is ready, the info window manager is bound to it and a location
            // listener is registered. The first fix loads the map only if mMap is still null, and
            // the listener is removed after that first callback in either case.
            mMapFragment.getMapAsync(googleMap -> {
                infoWindowManager.setGoogleMap(googleMap);
                infoWindowManager.onMapReady(googleMap);
                if (mCurrentMarker != null) {
                    mCurrentMarker.hideInfoWindow();
                }

                mLocationFetcher.setListener(location -> {
                    if (getActivity() == null || !isAdded()) return;
                    if (mMap == null) { // Only called upon first loading...
                        loadMap(googleMap, location);

                    }

                    mLocationFetcher.removeListener(); // Once we have the current location, no further updates are needed
                });
            });
        } else {
            CustomLogHandler.printInfolog("", "Error - Map Fragment was null!!");
        }
    }

    // endregion

    // region load map

    public float getRadiusVisibleOnMap(GoogleMap map) {

        // Uses the four corners of the visible area. Width is the distance between the midpoints
        // of the right and left edges; height is the distance between the midpoints of the far and
        // near edges. Both distances are in metres.
        VisibleRegion vr = map.getProjection().getVisibleRegion();

        LatLng farRight = vr.farRight;
        LatLng farLeft = vr.farLeft;
        LatLng nearRight = vr.nearRight;
        LatLng nearLeft = vr.nearLeft;

        float[] distanceWidth = new float[1];
        Location.distanceBetween(
                (farRight.latitude + nearRight.latitude) / 2,
                (farRight.longitude + nearRight.longitude) / 2,
                (farLeft.latitude + nearLeft.latitude) / 2,
                (farLeft.longitude + nearLeft.longitude) / 2,
                distanceWidth
        );

        float[] distanceHeight = new float[1];
        Location.distanceBetween(
                (farRight.latitude + farLeft.latitude) / 2,
                (farRight.longitude + farLeft.longitude) / 2,
                (nearRight.latitude + nearLeft.latitude) / 2,
                (nearRight.longitude + nearLeft.longitude) / 2,
                distanceHeight
        );

        // Returns the larger span; for a 3000 m wide and 5000 m tall view the result is 5000.
        if (distanceWidth[0] > distanceHeight[0]) {
            return distanceWidth[0];
        } else {
            return distanceHeight[0];
        }

    }

    double mPlaceLatitude = 0.0;
    double mPlaceLongitue = 0.0;
    /**
     * Visible span in miles, updated on each camera idle; 5000 m times 0.00062137 gives about
     * 3.107 miles.
     */
    double milesRegion;

    /**
     * Both branches assign mMap first. That makes loadCurrentPin draw the pin and makes
     * updateLocation's listener skip later fixes. The address branch needs fromWhere 2 and a
     * loaded smartAddresses; every other case uses the device location and only logs when it is
     * null.
     */
    protected void loadMap(GoogleMap googleMap, Location location) {

        if (fromWhere == 2 && smartAddresses != null) {
            mMap = googleMap;
            mMap.getUiSettings().setMapToolbarEnabled(false);

            if (mMap != null && smartAddresses != null) {
                CustomLogHandler.printDebuglog("message", "Load Current pin from --- > load map");
                // loadMap is reached from getSmartAddressDetail with a null location, so this
                // branch reads coordinates only from the address's geoLocation.
                loadCurrentPin(smartAddresses.geoLocation.lat, smartAddresses.geoLocation.lng, 0);

                LatLng myCoordinates = new LatLng(smartAddresses.geoLocation.lat, smartAddresses.geoLocation.lng);
                CameraUpdate myLocation = CameraUpdateFactory.newLatLngZoom(myCoordinates, MAP_ZOOM_LEVEL);
                mMap.animateCamera(myLocation);

            } else {
                CustomLogHandler.printInfolog("", "Error - Map was null!!");
            }
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    float radius = getRadiusVisibleOnMap(mMap);
                    // Converts metres to miles: 1609 m times 0.00062137 is about 1.0.
                    milesRegion = radius * 0.00062137;
                }
            });

        } else {

            mMap = googleMap;
            mMap.getUiSettings().setMapToolbarEnabled(false);

            if (mMap != null && location != null) {
                mCurrentLatitude = location.getLatitude();
                mCurrentLongitue = location.getLongitude();

                CustomLogHandler.printDebuglog("message", "Load Current pin from --- > load map");
                loadCurrentPin(mCurrentLatitude, mCurrentLongitue, 0);

                LatLng myCoordinates = new LatLng(mCurrentLatitude, mCurrentLongitue);
                CameraUpdate myLocation = CameraUpdateFactory.newLatLngZoom(myCoordinates, MAP_ZOOM_LEVEL);
                mMap.animateCamera(myLocation);

            } else {
                CustomLogHandler.printInfolog("", "Error - Map was null!!");
            }
            mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    float radius = getRadiusVisibleOnMap(mMap);
                    milesRegion = radius * 0.00062137;
                }
            });
        }

    }

    /**
     * Before the map is loaded, the coordinates are wrapped in a Location and passed to the
     * location fetcher's loadMap. Once mMap is set, the pin is added or moved instead. The
     * rotation argument is not read.
     */
    public void loadCurrentPin(double lat, double lng, float rotation) {
        if (mMap == null) {
            Location newLocation = new Location("");
            newLocation.setLatitude(lat);
            newLocation.setLongitude(lng);
            mLocationFetcher.loadMap(newLocation);
        }
        if (mMap != null) {
            addCurrentPinMarkerWithMedia(null, new LatLng(lat, lng), null, null);


        }
    }
    
    /**
     * Renders the pin layout to a bitmap through the shared IconGenerator and tags the marker with
     * an InfoWindowData whose user type is 1. The first call adds the marker; later calls replace
     * its icon, animate it to the new position and replace its tag.
     */
    private void addCurrentPinMarkerWithMedia(Bitmap bitmap, LatLng latLng, SendMessageVo vo, CreateConversationResponceVo mActiveConversation) {

        MarkerOptions coordinatesLoc = new MarkerOptions().position(latLng);
        IconGenerator iconFactory = getIconGenerator();
        // getCurrentLayout returns one reused view, so each icon shows the layout as it is at this
        // call.
        iconFactory.setContentView(getCurrentLayout(vo, bitmap));

        Bitmap iconBitMap = iconFactory.makeIcon();
        coordinatesLoc.icon(BitmapDescriptorFactory.fromBitmap(iconBitMap));
        InfoWindowData data = new InfoWindowData();
        data.setInConversation(isInConversation);
        data.setMeVisible(isMeVisible);
        data.setStartVisible(isStartVisible);
        data.setLocationAdded(false);
        data.setActiveConversation(mActiveConversation);
        data.setMarkerUserType(1);

        if (mCurrentMarker != null) {
            // Marker already exists, update position
            mCurrentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(iconBitMap));
            changeMarkerSmoothly(mCurrentMarker, latLng);
            mCurrentMarker.setTag(data);

        } else {
            // Create a new marker at the location
            mCurrentMarker = mMap.addMarker(coordinatesLoc);
            mCurrentMarker.setTag(data);
        }


        // Called on every pin draw, so the map's single click listeners are set even when the pin
        // was only moved.
        setMarkerClickListener();
    }

    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated linearly between the two points.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // For a longitude of 170 going to -170, the delta -340 becomes +20, so the
                    // midpoint is 170 + 10 = 180 rather than 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }


    /**
     * Moves the marker over one second with deceleration. Each frame passes the marker's current
     * position as the start, so every step covers the animated fraction of the remaining distance,
     * not of the original distance.
     */
    private void changeMarkerSmoothly(final Marker marker, final LatLng destLatLng) {
        final double startLatitude = marker.getPosition().latitude;
        final double startLongitude = marker.getPosition().longitude;
        final double endLatitude = destLatLng.latitude;
        final double endLongitude = destLatLng.longitude;
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();

        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000); // duration 1 second
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LatLng currentPosition = latLngInterpolator.interpolate(animation.getAnimatedFraction(),
                        marker.getPosition(), destLatLng);
                Location locationOld = new Location("old");
                locationOld.setLatitude(marker.getPosition().latitude);
                locationOld.setLongitude(marker.getPosition().longitude);
                Location locationNew = new Location("new");
                locationNew.setLatitude(destLatLng.latitude);
                locationNew.setLongitude(destLatLng.longitude);

                // The bearing from the current position to the destination is only logged; it does
                // not rotate the marker.
                CustomLogHandler.printDebuglog("Bearing value===>", "Bearing ====" + locationOld.bearingTo(locationNew));

                marker.setPosition(currentPosition);
            }
        });
        animator.start();
    }

    /**
     * Created once per fragment; the transparent background leaves only the inflated pin layout
     * visible in the icon.
     */
    private IconGenerator getIconGenerator() {
        if (mIconGenerator == null) {
            mIconGenerator = new IconGenerator(getActivity());
            mIconGenerator.setBackground(getResources().getDrawable(android.R.color.transparent));
        }
        return mIconGenerator;
    }

    private View mFriendPinLayout;
    private View mCurrentPinLayout;

    /**
     * The view is inflated on the first call and reused afterwards. A chat user id of "0" selects
     * current_pin, any other id selects custom_pin, and that choice is fixed at the first call.
     * sendMessageVo and its chat user must be set.
     */
    private View getCurrentLayout(SendMessageVo vo, Bitmap imageBitmap) {
        if (mCurrentPinLayout == null) {
            if("0".equals(sendMessageVo.getChatUser().getId())) {
                mCurrentPinLayout = getActivity().getLayoutInflater().inflate(R.layout.current_pin, null);
            }else
            {
                mCurrentPinLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_pin, null);
            }
        }

        LinearLayout mediaLayout = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llMediaVisible);
        LinearLayout imageLayout = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llImageVisible);
        ImageView myProfileImage = (ImageView) mCurrentPinLayout.findViewById(R.id.profile_image);
        ImageView ivMediaMessage = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaMessage);
        ImageView ivImageMessage = (ImageView) mCurrentPinLayout.findViewById(R.id.imageMessage);
        ImageView ivMediaIcon = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaIcon);


        // Message types: 1 text, 4 image, 3 audio, 2 video
        if (vo != null) {
            if (vo.getType() == 1) {

                imageLayout.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
            } else if (vo.getType() == 4) {

                imageLayout.setVisibility(View.VISIBLE);
                mediaLayout.setVisibility(View.GONE);


                // A loaded bitmap fills the image centre-cropped; without one the placeholder is
                // fitted whole.
                if (imageBitmap != null) {
                    ivImageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivImageMessage.setImageBitmap(imageBitmap);
                } else {
                    ivImageMessage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ivImageMessage.setImageResource(R.drawable.placeholder_img);
                }

            } else if (vo.getType() == 3) {
                mediaLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                ivMediaIcon.setImageResource(R.drawable.headphone_blue);

            } else if (vo.getType() == 2) {
                mediaLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                ivMediaIcon.setImageResource(R.drawable.play_blue);

            }

        } else {
            imageLayout.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
        }
        // The profile image comes from the "userImage" preference expanded to a full URL,
        // circle-cropped, with a user placeholder.
        String userImage = AppSetting.getStringSharedPref(getActivity(), "userImage", "");
        userImage = Utility.imageFullUrl(userImage);
        Glide.with(getActivity()).load(userImage).apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.circleCropTransform()).into(myProfileImage);


        return mCurrentPinLayout;
    }

    //endregion

//region new item added


    private void getSmartAddressDetail(String smartAddressId) {

        // Offline, only the no-internet dialog is shown and no request is sent. Online, a progress
        // dialog stays up until the callback dismisses it.
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiClient.getInstance().getClientWithHeader(getActivity())
                        .create(ApiInterface.class)
                        .fetchSmartAddress(smartAddressId)
                        .enqueue(new Callback<MyAddressResponceVo.SmartAddresses>() {
                            @Override
                            public void onResponse(Call<MyAddressResponceVo.SmartAddresses> call, Response<MyAddressResponceVo.SmartAddresses> response) {
                                try {
                                    ActivityHelper.dismissProgressDialog();

                                    // A success needs both a 2xx code and a non-null body;
                                    // anything else goes to the error dialog.
                                    if (response.body() != null && response.isSuccessful()) {

                                        smartAddresses = response.body();

                                        // Without a map fragment, only the toolbar title is
                                        // updated.
                                        if (mMapFragment != null) {


                                            mMapFragment.getMapAsync(googleMap -> {
                                                infoWindowManager.setGoogleMap(googleMap);
                                                infoWindowManager.onMapReady(googleMap);
                                                if (mCurrentMarker != null) {
                                                    mCurrentMarker.hideInfoWindow();
                                                }

                                                    // The callback may run after the fragment has been
                                                    // detached, so nothing is drawn then.
                                                    if (getActivity() == null || !isAdded())
                                                        return;
                                                    // Otherwise the location listener loads the map.
                                                    if (fromWhere != 2)
                                                        return;
                                                        loadMap(googleMap, null);

                                                    // After the address-centred load, the shared
                                                    // location listener is removed so device fixes do
                                                    // not reach this fragment.
                                                    mLocationFetcher.removeListener();


                                            });

                                        }


                                        ((MainActivity) getActivity()).setToolBarTitleWithIcon(smartAddresses.getDisplayName(), true, 0, 0);

                                    } else {
                                        // Only HTTP 400 shows the server's error message. Other
                                        // failing codes show the generic message.
                                        if (response.code() == 400) {
                                            // Only a 400 response shows the message parsed from
                                            // the error body; any other failing code shows the
                                            // generic text.
                                            showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                        } else {
                                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                        }
                                    }
                                } catch (Throwable th) {
                                    // Any exception while handling the response is printed and
                                    // does not propagate.
                                    th.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<MyAddressResponceVo.SmartAddresses> call, Throwable t) {
                                try {

                                    // Network failures show a generic message. The progress dialog
                                    // is dismissed first.
                                    ActivityHelper.dismissProgressDialog();
                                    // The progress dialog is dismissed before the failure dialog
                                    // so the two do not overlap.
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                            }
                        });
            } else {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable th) {
            // Exceptions raised while building or sending the request are printed and not
            // rethrown.
            th.printStackTrace();
        }
    }
//endregion


}
