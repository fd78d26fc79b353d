/*
 * Shows a map with a pin for the device's own position and pins for a list of friends passed in
 * the fragment arguments, with a banner ad below. onCreateView inflates the layout, reads user
 * settings from shared preferences and sets up the map fragment and the ad. A caller must then
 * invoke updateLocation, which waits for the map and then for the first location fix before
 * calling loadMap. loadMap centres the camera, places the own pin, tracks the visible radius in
 * miles and, through loadPin, adds friend pins. Each pin is drawn by filling a reused layout view
 * and baking it into a bitmap with one shared IconGenerator, and mMap being non-null marks the map
 * as loaded.
 */
package com.pelridor.fragments;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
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
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.model.CreateConversationResponceVo;
import com.pelridor.model.Friend;
import com.pelridor.model.InfoWindowData;
import com.pelridor.model.SendMessageVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.Utility;

import java.util.HashMap;
import java.util.List;

public class NearByFriendsFragment extends BaseFragment {

    private static final String TAG = "TAG NEARBY FRIENDS";

    /**
     * Larger of the visible map's width and height in miles, recomputed every time the camera
     * stops moving.
     */
    double milesRegion;
    /**
     * Own coordinates stay 0.0 until loadMap receives a non-null location.
     */
    double mCurrentLatitude =0.0;
    double mCurrentLongitue =0.0;
    /**
     * The one marker for the device's position: it is created on first use, then re-iconed and
     * animated in place rather than added again.
     */
    Marker mCurrentMarker;
    /**
     * Friend markers keyed by friend user id; a hit means the existing marker is moved instead of
     * a second one being added.
     */
    HashMap<String,Marker> hashMapMarker = new HashMap<>();
    boolean mConversationLocationAdded;
    String mConversationId;
    /**
     * Read from the arguments in loadPin; friend pins are drawn only when it equals 8.
     */
    private int fromWhere;
    private List<Friend> friendList;
    /**
     * Zoom used when the camera is first centred on the device's location.
     */
    public static final int MAP_ZOOM_LEVEL = 14;
    /**
     * These three flags are copied into the InfoWindowData tag of the own-position marker.
     */
    private boolean isMeVisible = true;
    private boolean isStartVisible = false;
    private boolean isInConversation = true;
    private boolean chatIsGroup;

    private SupportMapFragment mMapFragment;
    private View root;
    private String userName;
    private String userImageUrl;

    /**
     * Null until the first location fix reaches loadMap; updateLocation's listener and
     * loadCurrentPin both use null as "map not loaded yet".
     */
    private GoogleMap mMap;
    /**
     * Created lazily and shared by every pin; each icon is produced by setting a content view and
     * calling makeIcon right away, so pins never share state after rendering.
     */
    private IconGenerator mIconGenerator;
    /**
     * Pin layouts are inflated once and refilled on every render, so each render must reset every
     * section it depends on.
     */
    private View mCurrentPinLayout;
    private View mFriendPinLayout;

    private LocationFetcherFused mLocationFetcher;


    /**
     * Bound to the child fragment manager and attached to the root view, which must be a
     * TouchInterceptFrameLayout.
     */
    private InfoWindowManager infoWindowManager;
    String mUserId;


    public NearByFriendsFragment() {
    }

    public static NearByFriendsFragment newInstance() {
        return new NearByFriendsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are initialised here, before onCreateView, so the banner built in initViews can
        // request an ad straight away.
        MobileAds.initialize(getActivity(), getActivity().getString(R.string.ads_mob_app_id_pro));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    // A root kept from an earlier view creation is detached from its old parent before a new root
    // is inflated below.
    if (root != null) {
            CustomLogHandler.printDebuglog(TAG, "ROOT====> not null");
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            CustomLogHandler.printDebuglog(TAG, "ROOT====> after remove view ");
        }
        try {
            CustomLogHandler.printDebuglog(TAG, "ROOT====>" + root);
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            root = inflater.inflate(R.layout.near_by_friends_fragment, container, false);
            mLocationFetcher = ((MainActivity) getActivity()).getLocationFetcher();
            infoWindowManager = new InfoWindowManager(getChildFragmentManager());
            // The cast needs the layout's root element to be a TouchInterceptFrameLayout; anything
            // else throws ClassCastException, which the catch below does not handle.
            infoWindowManager.onParentViewCreated((TouchInterceptFrameLayout) root, savedInstanceState);
            mUserId=AppSetting.getStringSharedPref(getActivity(), "userid", "");
            mConversationId=AppSetting.getStringSharedPref(getActivity(),"ConversionId", "");
            // Saved conversation state is read before initViews so it is ready when the map is
            // loaded.
            mConversationLocationAdded=AppSetting.getBooleanSharedPref(getActivity(),"ConversionIsLocatinAdded", false);
            extractArguments();
            initViews(root);
            screenTrackingWithFirebase(getString(R.string.map_screen));
        }catch (InflateException e){}

        return root;
    }

    /**
     * With no arguments bundle, chatIsGroup keeps its default of false.
     */
    private void extractArguments() {
        Bundle args = getArguments();
        if (args != null) {
            chatIsGroup = args.getBoolean("chatIsGroup");
        }
    }

    private void initViews(View view) {
        // Fails fast with IllegalStateException when the Maps key resource is empty, before any
        // map work starts.
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_api_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }
        ButterKnife.bind(this, view);
        // The map is a child fragment declared in the layout, so it is looked up through the child
        // fragment manager; updateLocation checks it for null.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(
                R.id.map);
        // Info windows stay open when the map is flung.
        infoWindowManager.setHideOnFling(false);
        ((BaseActivity) getActivity()).checkLocationPermission();
        userName=AppSetting.getStringSharedPref(getActivity(),"username","");
        mUserId=AppSetting.getStringSharedPref(getActivity(),"userid","");
        userImageUrl=Utility.imageFullUrl(AppSetting.getStringSharedPref(getActivity(), "userImage", ""));
        final RelativeLayout adContainerView = (RelativeLayout) view.findViewById(R.id.adView);
        // The banner view is built in code and added into the RelativeLayout that has the adView
        // id; the listener below only writes log lines.
        AdView mAdView = new AdView(getActivity());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.ads_mob_unit_id_pro));
        adContainerView.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdMob", "Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("AdMob", "Loaded "+errorCode);
            }

            @Override
            public void onAdOpened() {
                Log.e("AdMob", "Opened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("AdMob", "LeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.e("AdMob", "Opened");
            }
        });
    }

    /**
     * Must run after onCreateView, since it uses mMapFragment, infoWindowManager and
     * mLocationFetcher set up there.
     */
    public void updateLocation() {
        if(getActivity() != null) {
            // If the auto-start flag has not been saved as true, the activity is asked to handle
            // auto-start first.
            boolean autostartupService =AppSetting.getBooleanSharedPref(getActivity(), "KEY_AUTO_START_PERMISSION", false);
            if(!autostartupService) {
                ((MainActivity) getActivity()).addAutoStartup();
            }
        }

        if (mMapFragment != null) {
            // The map callback wires the info window manager to the map before any marker is
            // added.
            mMapFragment.getMapAsync(map -> {
                infoWindowManager.setGoogleMap(map);
                infoWindowManager.onMapReady(map);
                if(mCurrentMarker!=null){
                    mCurrentMarker.hideInfoWindow();
                }

                // The first fix that arrives while the fragment is attached loads the map (only if
                // it is not loaded yet) and removes the listener, so later fixes are not delivered
                // here; fixes that arrive while detached leave the listener in place.
                mLocationFetcher.setListener(location -> {
                    if(getActivity()!=null && isAdded()) {
                        if (mMap == null) {
                            loadMap(map, location);
                        }
                       mLocationFetcher.removeListener();
                    }
                });
            });
        } else {
            CustomLogHandler.printInfolog("", "Error - Map Fragment was null!!");
        }
    }

    /**
     * Measures in metres from the midpoint of the right edge to the midpoint of the left edge, and
     * from the midpoint of the far edge to the midpoint of the near edge, of the visible region.
     */
    public float getRadiusVisibleOnMap(GoogleMap map) {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng farRight = visibleRegion.farRight;
        LatLng farLeft = visibleRegion.farLeft;
        LatLng nearRight = visibleRegion.nearRight;
        LatLng nearLeft = visibleRegion.nearLeft;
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
        float visibleDistance;
        // The larger of the two spans is returned; for a width of 2000 m and a height of 3500 m
        // the result is 3500 m.
        if (distanceWidth[0] > distanceHeight[0]) {
            visibleDistance = distanceWidth[0];
        } else {
            visibleDistance = distanceHeight[0];
        }
        return visibleDistance;
    }

    protected void loadMap(GoogleMap googleMap, Location location) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // A null location skips the pin and the camera move, but the idle listener and loadPin
        // below still run.
        if (mMap == null || (location == null)) {
            CustomLogHandler.printInfolog("", "Error - Map was null!!");
        } else {
             mCurrentLatitude = location.getLatitude();
             mCurrentLongitue = location.getLongitude();
            CustomLogHandler.printDebuglog("message", "Load Current pin from --- > load map");
            loadCurrentPin(mCurrentLatitude,mCurrentLongitue, 0.0f);
            // Centres on the device's location at MAP_ZOOM_LEVEL (14) with an animated move.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitue), MAP_ZOOM_LEVEL);
            mMap.animateCamera(update);
        }

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
             @Override
             public void onCameraIdle() {
                 // Metres are turned into miles by multiplying by 0.00062137; for example, 5000 m
                 // gives about 3.107 miles.
                 float zoomWidth = getRadiusVisibleOnMap(mMap);
                 // meters to miles
                 milesRegion= ((double) zoomWidth * 0.00062137);
             }
         });

        // Friend pins are added only after mMap is set, because addFriendPinMarkerForNearBy adds
        // markers to it.
        loadPin();

    }

    private void loadPin() {
        fromWhere = getArguments().getInt("FROM_WHERE");
        // The argument must be a serialized List of Friend; the unchecked cast does not check the
        // element type.
        friendList= (List<Friend>) getArguments().getSerializable("NEAR_BY_FRIEND_LIST");

        // Only a FROM_WHERE of 8 draws friend pins, and both of its branches hide the activity's
        // top layout; any other value adds nothing.
        if (fromWhere  == 8){
            ((MainActivity) getActivity()).hideTopLayout();
            if (friendList !=null) {
                if (friendList.size() >= 0) {
                    for (int i = 0; i < friendList.size(); i++) {
                        // No message is passed, so each friend pin takes the plain profile-image
                        // path in loadFriendPinForNearBy.
                        loadFriendPinForNearBy(friendList.get(i).getLatitude(), friendList.get(i).getLongitude(), friendList.get(i), "", null, false, null);
                        // The class lookup only writes a debug log line and does not affect the
                        // pins.
                        Class<?> type = friendList.get(i).getClass();
                        getClassForPin(type);
                    }

                }
            }else {
                ((MainActivity) getActivity()).hideTopLayout();
            }
        }
    }

    // check instance of
    public void getClassForPin(Class<?> type){
        // The exact Friend name is checked first, then any type assignable to PelridorUser, and
        // anything else is logged as another class.
        String canonicalName = type.getCanonicalName();
        if(canonicalName.equals("com.pelridor.model.Friend")) {
            Log.d("Instance of :", "Friend class");
        }else if(PelridorUser.class.isAssignableFrom(type)){
            Log.d("Instance of :", "PelriDorUser class");
        } else
            Log.d("Instance of :", "Other class");
    }

    /**
     * Before the map is loaded, the coordinates are wrapped in a Location and handed to the
     * fetcher; once mMap is set, the own marker is placed or moved instead.
     */
    public void loadCurrentPin(double latitude, double longitude, float bearing) {
        if(mMap == null) {
            Location location = new Location("");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            mLocationFetcher.loadMap(location);
        }
        if(mMap!=null){
            addCurrentPinMarkerWithMedia(null,new LatLng(latitude, longitude),null, null);
        }
    }

    /**
     * Renders the current_pin layout into an icon and attaches an InfoWindowData tag built from
     * the visibility flags, so the info window manager can read it when the marker is tapped.
     */
    private void addCurrentPinMarkerWithMedia(Bitmap bitmap, LatLng latLng, SendMessageVo latestMessage, CreateConversationResponceVo activeConversation) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        IconGenerator iconGenerator = getIconGenerator();
        iconGenerator.setContentView(getCurrentLayout(latestMessage,bitmap));
        Bitmap icon = iconGenerator.makeIcon();
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        InfoWindowData data = new InfoWindowData();
        data.setInConversation(isInConversation);
        data.setMeVisible(isMeVisible);
        data.setStartVisible(isStartVisible);
        data.setLocationAdded(false);
        data.setActiveConversation(activeConversation);
        data.setMarkerUserType(1);
        // An existing marker gets the new icon, slides to the new position and gets a fresh tag;
        // otherwise a new marker is added and kept in mCurrentMarker.
        if(mCurrentMarker != null) {
            mCurrentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            changeMarkerSmoothly(mCurrentMarker,latLng);
            mCurrentMarker.setTag(data);
        } else {
            mCurrentMarker =mMap.addMarker(markerOptions);
            mCurrentMarker.setTag(data);
        }
    }

    /**
     * Moves the marker over one second with deceleration; the start position is captured once, so
     * every frame interpolates from that start to the target rather than from wherever the marker
     * currently is.
     */
    private void changeMarkerSmoothly(final Marker marker, final LatLng toPosition) {
        final double startLat = marker.getPosition().latitude;
        final double startLong = marker.getPosition().longitude;
        final double endLat = toPosition.latitude;
        final double endLong = toPosition.longitude;
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000); // duration 1 second
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated fraction has the decelerate curve applied; at 0.5, moving from (10,
                // 20) to (12, 24) gives (11, 22).
                LatLng newPosition = latLngInterpolator.interpolate(animation.getAnimatedFraction(), new LatLng(startLat, startLong), toPosition);
                Location oldLocation = new Location("old");
                oldLocation.setLatitude(marker.getPosition().latitude);
                oldLocation.setLongitude(marker.getPosition().longitude);

                Location newLocation = new Location("new");
                newLocation.setLatitude(toPosition.latitude);
                newLocation.setLongitude(toPosition.longitude);
                // The bearing is computed only for the debug log and is not applied to the marker.
                float bearingValueSetOrDynamic = oldLocation.bearingTo(newLocation);
                CustomLogHandler.printDebuglog("Bearing value===>", "Bearing ====" + bearingValueSetOrDynamic);
                marker.setPosition(newPosition);

            }
        });
        valueAnimator.start();
    }

    private IconGenerator getIconGenerator() {
        if (mIconGenerator == null) {
            mIconGenerator = new IconGenerator(getActivity());
            // A transparent background makes the icon show only the inflated layout's own drawing.
            mIconGenerator.setBackground(getResources().getDrawable(android.R.color.transparent));
        }
        return mIconGenerator;
    }

    /**
     * Section visibility is set on every call because the reused layout would otherwise keep its
     * state from the previous render.
     */
    private View getCurrentLayout(SendMessageVo latestMessage, Bitmap mediaBitmap) {
        if (mCurrentPinLayout == null) {
            mCurrentPinLayout = getActivity().getLayoutInflater().inflate(R.layout.current_pin, null);
        }
        LinearLayout llMediaVisible = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llMediaVisible);
        LinearLayout llImageVisible = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llImageVisible);
        ImageView profileImage = (ImageView) mCurrentPinLayout.findViewById(R.id.profile_image);
        ImageView mediaMessage = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaMessage);
        ImageView imageMessage = (ImageView) mCurrentPinLayout.findViewById(R.id.imageMessage);
        ImageView mediaIcon = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaIcon);
        // Type 1 hides both sections, 4 shows the image section, and 3 and 2 show the media
        // section with a headphone or play icon; any other type leaves the sections as they were
        // last set.
        if(latestMessage!=null) {
            if (latestMessage.getType() == 1) {
                llImageVisible.setVisibility(View.GONE);
                llMediaVisible.setVisibility(View.GONE);
            } else if (latestMessage.getType() == 4) {
                llImageVisible.setVisibility(View.VISIBLE);
                llMediaVisible.setVisibility(View.GONE);
                if (mediaBitmap != null) {
                    imageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageMessage.setImageBitmap(mediaBitmap);
                } else {
                    // Without a media bitmap, the image section shows a placeholder fitted to the
                    // view rather than cropped.
                    imageMessage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageMessage.setImageResource(R.drawable.placeholder_img);
                }
            } else if (latestMessage.getType() == 3) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.headphone_blue);
            } else if (latestMessage.getType() == 2) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.play_blue);
            }
        }else {
            llImageVisible.setVisibility(View.GONE);
            llMediaVisible.setVisibility(View.GONE);
        }
        String imageFullUrlForCurrentPin = Utility.imageFullUrl(AppSetting.getStringSharedPref(getActivity(), "userImage", ""));
        // The own profile image URL is read fresh from preferences and loaded circle-cropped, with
        // the user drawable as a placeholder.
        Glide.with(getActivity()).load(imageFullUrlForCurrentPin).apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.circleCropTransform()).into(profileImage);
        return mCurrentPinLayout;
    }

    /**
     * Does nothing once the fragment is detached; otherwise the friend's profile image is loaded
     * as a circular bitmap and the pin is drawn from the Glide callback.
     */
    private void loadFriendPinForNearBy(double latitude, double longitude, Friend activeMessage, String userName, SendMessageVo latestMessage, boolean isCreateMode, CreateConversationResponceVo activeConversation) {
        // The friend's profile image value is used as the URL as it is, without passing through
        // Utility.imageFullUrl.
        String imageFullUrl = activeMessage.getProfileImage();
        final LatLng mLatLng = new LatLng(latitude, longitude);
        if (getActivity() == null) {
            return;
        } else {
            Glide.with(getActivity()).asBitmap().load(imageFullUrl).apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.circleCropTransform()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // After a successful load, message types 4, 3 and 2 also fetch the media
                    // image; any other type, or a null message, draws the plain pin.
                    if (latestMessage != null && (latestMessage.getType() == 4 || latestMessage.getType() == 3 || latestMessage.getType() == 2)) {
                        addMediaInFriendPinMarkerForNearBy(resource, mLatLng, userName, latestMessage, activeMessage, isCreateMode, activeConversation);
                    } else {
                        addFriendPinMarkerForNearBy(resource, null, mLatLng, userName, latestMessage, activeMessage, isCreateMode, activeConversation);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // After a failed load only type 4 still fetches the media image; in every case
                    // the profile bitmap is null, so the pin shows the default user drawable.
                    if (latestMessage != null && latestMessage.getType() == 4) {
                        addMediaInFriendPinMarkerForNearBy(null, mLatLng, userName, latestMessage, activeMessage, isCreateMode, activeConversation);
                    } else {
                        addFriendPinMarkerForNearBy(null, null, mLatLng, userName, latestMessage, activeMessage, isCreateMode, activeConversation);
                    }
                }
            });
        }
    }

    /**
     * Called only when latestMessage is non-null; the media image is loaded centre-cropped and
     * handed on with the profile bitmap, or as null if loading fails.
     */
    private void addMediaInFriendPinMarkerForNearBy(final Bitmap bitmap, LatLng mLatLng, String userName, SendMessageVo latestMessage, Friend activeMessage,boolean isCreateMode, CreateConversationResponceVo activeConversation) {
        if (getActivity() != null) {
            Glide.with(getActivity()).asBitmap().load(latestMessage.getFullMediaUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    addFriendPinMarkerForNearBy(bitmap, resource, mLatLng, userName, latestMessage, activeMessage, isCreateMode,activeConversation);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    addFriendPinMarkerForNearBy(bitmap, null, mLatLng, userName, latestMessage, activeMessage, isCreateMode, activeConversation);
                }

            });
        }
    }

    /**
     * Renders the pin icon, then adds or updates the friend's marker, so a repeated user id moves
     * the earlier marker instead of adding a second one.
     */
    private void addFriendPinMarkerForNearBy(Bitmap bitmap, Bitmap mediaBitmap, LatLng latLng, String userName, SendMessageVo latestMessage, Friend activeMessage, boolean isCreateMode,CreateConversationResponceVo activeConversation) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        IconGenerator iconGenerator = getIconGenerator();
        iconGenerator.setContentView(getFriendPinLayoutForNearBy(userName, latestMessage, activeMessage, bitmap, mediaBitmap,activeConversation));
        Bitmap icon = iconGenerator.makeIcon();
        // mMap must already be set; this runs from Glide callbacks that are started only after
        // loadMap.
        Marker marker1 = hashMapMarker.get(activeMessage.getUserId());
        if(marker1==null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
           marker1 = mMap.addMarker(markerOptions);
           hashMapMarker.put(activeMessage.getUserId(), marker1);
        }
        else {
            // Removing and re-adding the same id leaves the map entry unchanged while the marker
            // is re-iconed and animated.
            hashMapMarker.remove(activeMessage.getUserId());
            marker1.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
           changeMarkerSmoothly(marker1,latLng);
           hashMapMarker.put(activeMessage.getUserId(), marker1);
        }
    }

    /**
     * Only the profile image is filled; the message, media and image sections are hidden on every
     * render, whatever message is passed.
     */
    private View getFriendPinLayoutForNearBy(String userName, SendMessageVo latestMessage, Friend activeMessage, Bitmap bitmap, Bitmap mediaBitmap, CreateConversationResponceVo activeConversation) {
        if (mFriendPinLayout == null) {
            mFriendPinLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_pin, null);
        }
        LinearLayout llMessageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMessageVisible);
        LinearLayout llMediaVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMediaVisible);
        LinearLayout llImageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llImageVisible);
        llMessageVisible.setVisibility(View.GONE);
        llMediaVisible.setVisibility(View.GONE);
        llImageVisible.setVisibility(View.GONE);

        ImageView profileImage = (ImageView) mFriendPinLayout.findViewById(R.id.profile_image);
        if (bitmap != null) {
            profileImage.setImageBitmap(bitmap);
        } else {
            profileImage.setImageResource(R.drawable.user);
        }
        return mFriendPinLayout;
    }

    /**
     * Maps a fraction from 0 to 1 onto a position between two points; changeMarkerSmoothly calls
     * it on each animation frame.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is interpolated linearly: fraction 0 gives a and fraction 1 gives b.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // From 170 to -170 the delta -340 becomes 20, so the path crosses the 180th
                    // meridian instead of going the long way round the globe.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                // The longitude can pass 180 (170 + 20 × 0.5 gives 180), and the LatLng
                // constructor wraps it back into the range -180 to 180.
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }

    }

}
