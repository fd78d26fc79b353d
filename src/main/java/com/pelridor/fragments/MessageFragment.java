/*
 * Drives a map screen for a location-based chat. It draws the user's own pin, nearby users, saved
 * smart addresses and conversation places on a Google Map, and lets the user start, join, place,
 * message and end one active conversation with text, voice, image, video or smart-address
 * messages. The active conversation id lives both in mConversationId and in the shared preference
 * "ConversionId", and most choices compare the two or test whether the preference is empty. A
 * single-thread scheduler polls the server every 500 ms through callPoolingAPI, whose answer
 * redraws the pins kept in hashMapMarker, mCurrentMarker and mClickedMarker. Media messages are
 * first created on the server as a record, then queued in the local database and uploaded by a
 * second scheduler every 10 s, retried while a counter stays below 3. The map exists only after
 * updateLocation gets a first fix and calls loadMap, and onPause, onStop and onDestroy stop the
 * schedulers again.
 */
package com.pelridor.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.ui.IconGenerator;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.util.CommonUtility;
import com.wg.framework.view.ActivityHelper;
import com.yalantis.ucrop.UCrop;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.CustomMapWindowAdapter;
import com.pelridor.app.AppName;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.constants.Constants;
import com.pelridor.model.ChatUser;
import com.pelridor.model.CommonVo;
import com.pelridor.model.CreateConversationRequestVo;
import com.pelridor.model.CreateConversationResponceVo;
import com.pelridor.model.CreateConversationResponse;
import com.pelridor.model.Friend;
import com.pelridor.model.FriendsResponse;
import com.pelridor.model.InfoWindowData;
import com.pelridor.model.MediaDataVo;
import com.pelridor.model.MediaResponse;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.PollingRequest;
import com.pelridor.model.PollingResponce;
import com.pelridor.model.QueueVo;
import com.pelridor.model.SendMessageVo;
import com.pelridor.model.UpdateConversationRequestVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnK4LVideoListener;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.FileUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the listener of the K4LVideoTrimmer view, so trim start, result, cancel and error
 * come back through the overrides further down, and each of them restores the tabs and hides the
 * trimmer.
 */
public class MessageFragment extends BaseFragment implements OnTrimVideoListener, OnK4LVideoListener {

    /**
     * Delay, in milliseconds, of the upload-queue loop: both the first tick and the gap after each
     * tick are 10000 ms, which is 10 s.
     */
    private final static long LOOPING_TIME_IN_MILLI_UPDATE = 10000;//10 seconds
    /**
     * Gap between poll ticks in setWSScheduler. A tick only starts a request when the previous one
     * has answered, so 500 ms is the shortest gap between two polls, not a fixed rate; a slow
     * answer simply makes ticks pass without work.
     */
    private final static long LOOPING_TIME_IN_MILLI = 500;
    /**
     * Set in onDestroy. Glide targets, posted runnables and poll answers arrive later and reach
     * the pin builders, which test this flag first and return, so nothing is drawn into a map that
     * has been torn down.
     */
    private boolean isdestroyed;

    /**
     * Gives the in-between position used by changeMarkerSmoothly on each animation frame.
     */
    private interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        class LinearFixed implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Latitude is a straight linear blend: from 10 to 12 at fraction 0.25 this gives
                // 10 + 2 × 0.25 = 10.5.
                double lat = (b.latitude - a.latitude) * fraction + a.latitude;
                double lngDelta = b.longitude - a.longitude;
                // Take the shortest path across the 180th meridian.
                if (Math.abs(lngDelta) > 180) {
                    // Worked case: a at longitude 170 and b at -170 give a raw delta of -340; the
                    // shift adds 360 and leaves 20, so fraction 0.5 lands at 180 instead of
                    // sweeping the long way through 0.
                    lngDelta -= Math.signum(lngDelta) * 360;
                }
                double lng = lngDelta * fraction + a.longitude;
                return new LatLng(lat, lng);
            }
        }
    }

    /**
     * Screen mode read from the FROM_WHERE argument in loadPin. When it equals 8 the screen only
     * shows the passed list of nearby friends, hides the top layout, does not poll on resume and
     * ignores map taps and marker taps.
     */
    public int fromWhere;
    /**
     * Request code that onActivityResult treats as a place search result; the chosen place
     * replaces the place pin and the camera zooms there.
     */
    public static final int PLACE_PICKER_REQUEST = 2;
    private View root;
    private GoogleMap mMap;
    private SupportMapFragment mMapFragment;
    /**
     * Last place chosen by a map tap or a place search. While no located conversation exists the
     * poll redraws the place pin from it on every answer; ending a conversation and
     * clearClickerMarker set it back to null, which stops that redraw.
     */
    private LatLng mPlaceLatLng;
    /**
     * mCurrentMarker is the user's own pin: it is created once and afterwards only moved,
     * re-iconed and re-tagged. mClickedMarker is the latest place pin; callers remove the old one
     * before a new place pin is drawn.
     */
    Marker mCurrentMarker, mClickedMarker;
    private Marker mConversationClickedMarker;
    /**
     * Own position from the first location fix; a conversation that ends redraws the plain own pin
     * at this position.
     */
    double mCurrentLatitude = 0.0;
    double mCurrentLongitue = 0.0;
    /**
     * Coordinates of the tapped or searched place, used by getConversationDialog for "Green" and
     * "smartAddress"; they are reset to 0.0 when a conversation ends.
     */
    double mPlaceLatitude = 0.0;
    double mPlaceLongitue = 0.0;
    /**
     * Flags copied into the own pin's InfoWindowData for the custom info window adapter to read; a
     * map tap that drops a place pin, or a place search, sets them to me-visible and start-hidden.
     */
    private boolean isMeVisible = true;
    private boolean isStartVisible = false;
    /**
     * Recomputed from the shared preference each time the own pin is drawn and stored in its
     * InfoWindowData; ending a conversation sets it false at once.
     */
    private boolean isInConversation = true;
    private View mCurrentPinLayout;
    private View mPlaceCustomPinLayout;
    /**
     * One-shot flags set when a capture screen is opened from onViewClicked. On return onResume
     * clears the flag before anything else and then sends the recording, crops the photo or trims
     * the video if its file exists.
     */
    private boolean isFromAudio = false;
    private boolean isFromImage = false;
    private boolean isFromVideo = false;
    /**
     * Path the audio screen records into: the app's external pictures directory plus the current
     * millisecond count and ".mp3".
     */
    private String audioFileName = null;
    private FloatingActionButton fabSendMessage;
    /**
     * Filled by getFriendList; it is cleared as soon as any answer arrives, so a failed answer
     * leaves it empty rather than stale.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    boolean isChecked = false;
    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    /**
     * Ids of friends to invite. createConversation turns them into a comma-separated string, so
     * setSelectedUserId must have been called before a conversation is created.
     */
    List<String> selectedUserId;
    /**
     * Remembers the last argument passed to generateLocationList.
     */
    boolean isSmartAddressShow = false;
    String mUserId;
    /**
     * Id of the active conversation, or empty when there is none. It is mirrored in the shared
     * preference "ConversionId", which onResume and each poll use to refresh it.
     */
    String mConversationId;
    /**
     * Whether the active conversation has a place on the map, mirrored in
     * "ConversionIsLocatinAdded". While it is false, map taps and place searches can still drop a
     * place pin and the place popup can open.
     */
    boolean mConversationLocationAdded;
    /**
     * The active conversation as last seen by a poll, handed to loadPlacePin when a broadcast text
     * relabels the conversation's place pin.
     */
    CreateConversationResponceVo mInConActiveConversation;
    /**
     * Latest poll request. Each poll replaces it, and actions that change the conversation cancel
     * it so that its answer returns early at the cancel check instead of redrawing stale state.
     */
    Call<PollingResponce> mCall;
    /**
     * Smart addresses from the last poll, the user's own plus the range-based ones, which
     * generateLocationList(true) turns into markers.
     */
    private List<MyAddressResponceVo.SmartAddresses> mSmartAddressList;
    /**
     * Info window prepared for each smart-address and place marker by selectForConversationBigPin
     * and opened from performMarkerClick. generateLocationList(true) replaces the whole map, so
     * entries added earlier for other markers are dropped then.
     */
    private Map<Marker, InfoWindow> markerMap;
    /**
     * Smart-address markers drawn by the last generateLocationList(true);
     * generateLocationList(false) removes them from the map but leaves them in the list.
     */
    List<Marker> markers;
    /**
     * Result of getMyAddress, handed to the address list screen when it is in front.
     */
    private ArrayList<MyAddressResponceVo.SmartAddresses> mSmartAddresses;
    /**
     * Shows fragment-backed info windows over the map; the window last shown is kept in
     * currentInfoWindow so hideInfoWindow and the toggles can close it again.
     */
    private InfoWindowManager infoWindowManager;
    private InfoWindow currentInfoWindow;
    private InfoWindow placeInfoWindow;
    private InfoWindow mConversationInfoWindow;
    MapFriendConversationFragment mapBigPinConversationFragment;
    private InfoWindow smartPinInfoWindow;
    /**
     * Profile windows cached per friend marker by viewProfileBigPin, so a second tap on the same
     * marker reuses the window and fragment built on the first tap.
     */
    private Map<Marker, InfoWindow> markerFirendsWindow;
    private InfoWindow friendInfoWindow;
    /**
     * Target path of the photo or video being captured; onResume only crops or trims it when the
     * file exists and is longer than zero bytes.
     */
    private String imageFile;
    /**
     * Content Uri of the captured photo, made through the app's FileProvider; request 33 crops
     * from this Uri.
     */
    private Uri imageFilePath;
    /**
     * galleryMedia is 2 after the image-gallery button and 1 after the video-gallery button;
     * openGalleryIntent() forwards the last value.
     */
    private int galleryMedia, cameraMedia;
    /**
     * Created lazily by getIconGenerator and shared by the own pin and all friend pins.
     */
    private IconGenerator mIconGenerator;
    /**
     * isnewConversation is set by every poll that finds an active conversation and cleared by the
     * first poll that finds none, so the end-of-conversation cleanup in callPoolingAPI runs once
     * per conversation.
     */
    private boolean isOldConversation = false, isnewConversation = false;
    private RelativeLayout rlInput;
    private LocationFetcherFused mLocationFetcher;
    private List<Friend> friendList;
    private String userName;
    private String userImageUrl;
    private Dialog dialog;
    /**
     * Conversation a join would target, set when a pin with a join option is tapped.
     * joinConversationApi sends it, and a poll that reports this conversation as expired closes
     * the open window.
     */
    String mJoinConversationID = "";

    /**
     * Message input, capped at 500 characters in initViews; its trimmed text also rides along with
     * image, video and smart-address sends.
     */
    @BindView(R.id.etInputBox)
    EditText etInputBox;

    @BindView(R.id.trimmer)
    K4LVideoTrimmer mVideoTrimmer;
    private ProgressDialog mProgressDialog;
    /**
     * Shows the typed length against the 500 limit through Utility.setRangeText.
     */
    @BindView(R.id.tvShowRange)
    TextView tvShowRange;
    /**
     * Own and conversation-place positions as last reported by the poll. The send callback treats
     * a place latitude of exactly 0.0 as not yet known and then draws no labelled pin.
     */
    double mInConCurrentLatitude = 0.0;
    double mInConCurrentLongitue = 0.0;
    double mInConPlaceLatitude = 0.0;
    double mInConPlaceLongitue = 0.0;

    /**
     * Set when a conversation is created, joined, ended, first seen or switched by the poll.
     * allTheMarkerstoVisibleRegion only fits the camera while it is set and clears it after
     * animating, so the view is fitted once per such change rather than on every poll.
     */
    private boolean mIsStartedORJoin = false;
    /**
     * Conversation id seen by the previous poll; comparing it with the new id reveals a switch to
     * another conversation.
     */
    private String conversationSelection = "";
    /**
     * Refreshes the length counter on every edit; with 12 characters typed the counter reflects 12
     * against the limit of 500.
     */
    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Utility.setRangeText(getActivity(), s.length(), tvShowRange, 500);
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Read from the chatIsGroup argument in extractArguments; stays false when no arguments were
     * given.
     */
    private boolean chatIsGroup;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the mobile ads SDK with the app id resource before initViews adds the
        // banner.
        MobileAds.initialize(getActivity(), getActivity().getString(R.string.ads_mob_app_id_pro));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused fragment still holds its old root view, which must leave its previous parent
        // before it can be attached and returned again.
        if (root != null) {
            CustomLogHandler.printDebuglog("TAG MESSAGE","ROOT====> not null");
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
            CustomLogHandler.printDebuglog("TAG MESSAGE","ROOT====> after remove view "  );
        }
        try{
            CustomLogHandler.printDebuglog("TAG MESSAGE","ROOT====>"+root);
            // A fresh root is inflated each time. If inflation throws InflateException, the catch
            // below leaves root as the earlier view and that view is returned.
            root = inflater.inflate(R.layout.home_fragment, container, false);
            mLocationFetcher = ((MainActivity) getActivity()).getLocationFetcher();
            // The info window manager needs the root as its touch-intercepting frame before any
            // window can be shown, so this runs before initViews and before any pin is drawn.
            infoWindowManager = new InfoWindowManager(getChildFragmentManager());
            infoWindowManager.onParentViewCreated((TouchInterceptFrameLayout) root, savedInstanceState);
       // Reads the logged-in user id, the stored conversation id and its located flag; an empty
       // conversation id means there is no active conversation.
       mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
        mConversationLocationAdded = AppSetting.getBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", false);
        extractArguments();
        initViews(root);
            // A restart request reopens the stored conversation. getConversationDialog with both
            // flags false only sends the join text when USER_TAG is "Blue"; any other tag just
            // closes the windows.
            if (getArguments() != null && getArguments().containsKey("isFromRestart")) {
                if (getArguments().getBoolean("isFromRestart")) {
                    mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");

                    isConversationShown  = true;
                    getConversationDialog(getActivity(), getArguments().getString("USER_TAG"), false, false);
                }
            } else {
                // With no stored conversation and no place, the floating button shows the
                // create-conversation icon.
                if (mConversationId.equalsIgnoreCase("") == true) {

                    if (mConversationLocationAdded == false) {
                        fabSendMessage.setImageResource(R.drawable.create_conversation);
                    }
                }
            }
        screenTrackingWithFirebase(getString(R.string.map_screen));
        } catch (InflateException e) {
// map is already there, just return view as it is
        }
        // When inflation failed this is the earlier root, or null if there never was one.
        return root;
    }
    private void extractArguments() {
        // Missing arguments leave chatIsGroup at its default of false.
        Bundle extras = getArguments();
        if (extras != null) {
            chatIsGroup = extras.getBoolean("chatIsGroup");
        }
    }
    public boolean getChatIsGroup() {
        return chatIsGroup;
    }
    /**
     * Binds the ButterKnife fields, limits and watches the input box, wires the floating button
     * and adds the ad banner. It throws IllegalStateException when the Maps API key string is
     * empty, so a build without the key fails here on first view creation.
     */
    private void initViews(final View v) {
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_api_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }
        ButterKnife.bind(this,v);
        //set filter length
        etInputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
        // Shows 0 of 500 before anything is typed.
        Utility.setRangeText(getActivity(), 0, tvShowRange, 500);
        etInputBox.addTextChangedListener(mTextEditorWatcher);
        // The map fragment comes from the inflated layout; updateLocation later asks it for the
        // map.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        infoWindowManager.setHideOnFling(false);
        ((BaseActivity) getActivity()).checkLocationPermission();
        // The floating button opens the input panel with a fade-in, focuses the box and asks for
        // the keyboard; map taps and sends hide the panel and show the button again.
        fabSendMessage = (FloatingActionButton) v.findViewById(R.id.fabAddConversatioan);
        userName = AppSetting.getStringSharedPref(getActivity(), "username", "");
        mUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        userImageUrl = Utility.imageFullUrl(AppSetting.getStringSharedPref(getActivity(), "userImage", ""));
        fabSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.FadeInUp).duration(200).playOn(rlInput);
                rlInput.setVisibility(View.VISIBLE);
                fabSendMessage.setVisibility(View.GONE);
                etInputBox.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etInputBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });
       // The banner is created in code, sized BANNER, given the unit id resource and added to the
       // adView container from the layout; the request is loaded right after.
       RelativeLayout adView=(RelativeLayout)v.findViewById(R.id.adView);
        AdView ads = new AdView(getActivity());
        ads.setAdSize(AdSize.BANNER);
        ads.setAdUnitId(getString(R.string.ads_mob_unit_id_pro));
        adView.addView(ads);
        // rlInput must be looked up here, since the button listener, map taps and sends all
        // animate or hide it.
        rlInput = (RelativeLayout) v.findViewById(R.id.rlInput);
        AdRequest adRequest = new AdRequest.Builder().build();
        ads.loadAd(adRequest);
        // Ad events are only logged.
        ads.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("AdMob", "Loaded");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("AdMob", "Loaded "+error);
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
     * Called when location fetched
     */
    public void updateLocation() {
        // Asks MainActivity to offer the auto-start setting until KEY_AUTO_START_PERMISSION is
        // stored as true.
        if (getActivity() != null) {
            boolean isPopupAdded = AppSetting.getBooleanSharedPref(getActivity(), "KEY_AUTO_START_PERMISSION", false);
            if (!isPopupAdded) {
                ((MainActivity) getActivity()).addAutoStartup();
            }
        }
        if (mMapFragment != null) {
            // The map arrives asynchronously; the info window manager must receive it before any
            // custom window can be shown over it.
            mMapFragment.getMapAsync(map -> {
                infoWindowManager.setGoogleMap(map);
                infoWindowManager.onMapReady(map);
                // At this point fromWhere still holds the value from before loadPin runs for this
                // map, so on the first fix it is whatever a caller set on the public field, or 0.
                if (fromWhere == 8) {
                    if (mCurrentMarker != null) {
                        mCurrentMarker.hideInfoWindow();
                    }
                }
                // One-shot listener: the first fix builds the map once, since mMap is null until
                // loadMap sets it, and the listener is then removed so later fixes do not rebuild
                // anything here.
                mLocationFetcher.setListener(location -> {
                    if (getActivity() != null && isAdded()) {
                        if (mMap == null) {
                            loadMap(map, location);
                        }
                        // loadMap has run loadPin by now, so fromWhere is the argument value; in
                        // mode 8 map taps are left without a listener.
                        if (fromWhere != 8) {
                            setListener();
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
     * Measures the visible area in metres: width between the midpoints of the left and right
     * edges, height between the midpoints of the top and bottom edges, and returns the larger. A
     * view 1200 m wide and 2000 m tall yields 2000, the full span rather than half of it.
     */
    public float getRadiusVisibleOnMap(GoogleMap map) {

        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();

        LatLng farRight = visibleRegion.farRight;
        LatLng farLeft = visibleRegion.farLeft;
        LatLng nearRight = visibleRegion.nearRight;
        LatLng nearLeft = visibleRegion.nearLeft;

        float[] distanceWidth = new float[1];
        Location.distanceBetween((farRight.latitude + nearRight.latitude) / 2,
                (farRight.longitude + nearRight.longitude) / 2,
                (farLeft.latitude + nearLeft.latitude) / 2,
                (farLeft.longitude + nearLeft.longitude) / 2,
                distanceWidth);

        float[] distanceHeight = new float[1];
        Location.distanceBetween((farRight.latitude + farLeft.latitude) / 2,
                (farRight.longitude + farLeft.longitude) / 2,
                (nearRight.latitude + nearLeft.latitude) / 2,
                (nearRight.longitude + nearLeft.longitude) / 2,
                distanceHeight);

        return distanceWidth[0] > distanceHeight[0] ? distanceWidth[0] : distanceHeight[0];
    }

    /**
     * Visible span in miles, refreshed each time the camera comes to rest. Each poll sends it as
     * the search distance, and it stays 0 until the camera first settles.
     */
    double milesRegion;

    /**
     * Called when map has been fetched in view
     *
     * @param mMap, Google Map Object
     */
    protected void loadMap(GoogleMap mMap, Location location) {
        this.mMap = mMap;

        // Turns off the map toolbar that otherwise appears when a marker is tapped.
        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        if (this.mMap != null && location != null) {
            mCurrentLatitude = location.getLatitude();
            mCurrentLongitue = location.getLongitude();
            CustomLogHandler.printDebuglog("message","Load Current pin from --- > load map");
            // Draws the own pin at the fix and animates to zoom level 15 centered there.
            loadCurrentPin(mCurrentLatitude, mCurrentLongitue, 0);
            CameraUpdate fromLatLngZoom = CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLatitude, mCurrentLongitue), 15);
            this.mMap.animateCamera(fromLatLngZoom);
        } else {
            CustomLogHandler.printInfolog("", "Error - Map was null!!");
        }
        // Only camera rest updates the distance; moving the map alone changes nothing until it
        // stops.
        this.mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                float radiusVisible = getRadiusVisibleOnMap(MessageFragment.this.mMap);
                // Metres to miles: 5000 m × 0.00062137 ≈ 3.11 miles.
                milesRegion = radiusVisible * 0.00062137;//meters to miles
            }
        });
        // Nearby-friend pins for mode 8 are drawn last, once mMap is set.
        loadPin();
    }

    /**
     * Load pin with near by friends
     */
    private void loadPin() {

        // Requires arguments to be present. FROM_WHERE is read here each time a map loads, and
        // NEAR_BY_FRIEND_LIST must be a serialized List of Friend.
        fromWhere = getArguments().getInt("FROM_WHERE");
        friendList = (List<Friend>) getArguments().getSerializable("NEAR_BY_FRIEND_LIST");

        if (fromWhere == 8) {
            ((MainActivity) getActivity()).hideTopLayout();
            if (friendList != null) {
                if (friendList.size() >= 0) {
                    // Each friend gets a profile pin keyed by user id in hashMapMarker;
                    // getClassForPin only logs which class the entry is.
                    for (int i = 0; i < friendList.size(); i++) {
                        loadFriendPinForNearBy(friendList.get(i).getLatitude(), friendList.get(i).getLongitude(), friendList.get(i), "", null,false,null);
                        Class cls=friendList.get(i).getClass();
                       getClassForPin(cls);

                    }
                }
            } else {
                ((MainActivity) getActivity()).hideTopLayout();
            }

        }

    }

    /**
     * Called for set click listener on map
     **/
    private void setListener() {
        // A tap first closes the input panel and the keyboard; if a custom window is open the tap
        // does nothing more than close it.
        mMap.setOnMapClickListener(mPlaceLatLng -> {
            YoYo.with(Techniques.FadeOutDown).duration(200).playOn(rlInput);
            rlInput.setVisibility(View.GONE);
            fabSendMessage.setVisibility(View.VISIBLE);
            hideKeyboard();
            if (infoWindowManager.isOpen()) {
                hideInfoWindow();

            } else{
                // A tapped point becomes the new place pin only while there is no conversation or
                // it has no place yet; with a located conversation taps leave the place pin alone.
                if (mConversationId.equalsIgnoreCase("") || !mConversationLocationAdded) {
                    this.mPlaceLatLng = mPlaceLatLng;
                    mPlaceLatitude = mPlaceLatLng.latitude;
                    mPlaceLongitue = mPlaceLatLng.longitude;
                    isMeVisible = true;
                    isStartVisible = false;
                    hideInfoWindow();
                    if (mClickedMarker != null) {
                        mClickedMarker.remove();
                    }
                    loadPlacePin(mPlaceLatitude, mPlaceLongitue, "", null, false);
                }
                // The own pin's tag is updated only if it already holds InfoWindowData, then its
                // built-in window is shown again with the reset flags.
                if (mCurrentMarker != null) {
                    InfoWindowData infoWindowData = (InfoWindowData) mCurrentMarker.getTag();
                    if (infoWindowData != null) {
                        infoWindowData.setMeVisible(isMeVisible);
                        infoWindowData.setStartVisible(isStartVisible);
                        infoWindowData.setLocationAdded(false);
                        infoWindowData.setMarkerUserType(1);
                        mCurrentMarker.setTag(infoWindowData);
                    }
                    mCurrentMarker.showInfoWindow();
                 }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing mMap and setting isdestroyed makes pending Glide targets, poll answers and
        // posted runnables return without drawing.
        mMap = null;
        isdestroyed = true;
        if (mCall != null) {
            mCall.cancel();
        }
        shutDownDBScheduler();
        shutDownScheduler();
        // The keyboard may be hidden when views are already gone, so any error here is only
        // logged.
        try {
            CommonUtility.hideKeyboard(getActivity(), etInputBox);
        } catch (Throwable t) {
            CustomLogHandler.printErrorlog(t);
        }
        Log.e("Destroyed", "Destroyed");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both loops stop when the screen is no longer visible.
        shutDownScheduler();
        shutDownDBScheduler();
    }

    /**
     * Cancels the in-flight poll and stops future ticks. A shut-down executor cannot be restarted,
     * so startScheduler builds a new one through setWSScheduler.
     */
    public void shutDownScheduler() {
        if (mCall != null) {
            mCall.cancel();
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    /**
     * Stops the upload loop; startDBSchedular creates a new executor the next time a job is queued
     * or finished.
     */
    public void shutDownDBScheduler() {
        if (schedulerDB != null) {
            schedulerDB.shutdownNow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the poll loop stops on pause; the upload loop keeps running until onStop or until
        // the queue empties.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    private boolean isConversationShown;
    @Override
    public void onResume() {
        super.onResume();
        // In mode 8 only the top layout is hidden: no polling restarts and no capture results are
        // handled.
        if (fromWhere == 8) {
            ((MainActivity) getActivity()).hideTopLayout();
        } else {

            if (mUserId != null && !mUserId.isEmpty()) {
                try {
                    CustomLogHandler.printDebuglog("TAG GSDD","=====> conversation changed ? " + AppSetting.getStringSharedPref(getActivity(), "ConversionId", "") + "===test==="+mConversationId);
                    // Picks up a conversation id stored by another screen while this one was away.
                    if (AppSetting.getStringSharedPref(getActivity(), "ConversionId", "").equalsIgnoreCase(mConversationId)==false) {
                        mConversationId = AppSetting.getStringSharedPref(getActivity(), "ConversionId", "");
                    }
                        // Polling restarts on every resume because onPause stopped it.
                        startScheduler();

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // Each flag is cleared before its file is checked, so a cancelled capture is not
            // retried on the next resume; only one of the three results is handled per resume.
            if (isFromAudio) {
                isFromAudio = false;
                if (audioFileName != null && new File(audioFileName).exists()) {
                    setAudioMessage();
                }
            } else if (isFromImage) {
                isFromImage = false;
                if (imageFile != null && new File(imageFile).exists() && new File(imageFile).length() > 0) {
                    // Cropping needs a content Uri, made through a FileProvider whose authority is
                    // the package name plus ".provider".
                    imageFilePath = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(imageFile));
                    startCrop(imageFilePath);
                }
            } else if (isFromVideo) {
                isFromVideo = false;
                if (imageFile != null && new File(imageFile).exists() && new File(imageFile).length() > 0) {
                    startTrimActivity(imageFile);
                }
            }
            // Brings tabs and the floating button in line with the stored conversation after any
            // change made while away.
            updateHeaderInParent();



        }

    }

    /**
     * Hides the tabs and the input panel and shows the trimmer over the map; the trimmer callbacks
     * below bring the tabs back and hide it.
     */
    private void startTrimActivity(String file) {
        ((MainActivity) getActivity()).showTabs(false);
        mVideoTrimmer.setVisibility(View.VISIBLE);
        rlInput.setVisibility(View.GONE);
        loadTrimmer(file);
    }

    private void loadTrimmer(String file) {
        // The progress dialog is built here but only shown from onTrimStarted, and the user cannot
        // dismiss it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.trimming_progress));
        if (mVideoTrimmer != null) {
            // Limits the trimmed clip to 10 and routes trim results and video events to this
            // fragment.
            mVideoTrimmer.setMaxDuration(10);
            mVideoTrimmer.setOnTrimVideoListener(this);
            mVideoTrimmer.setOnK4LVideoListener(this);
            mVideoTrimmer.setVideoURI(Uri.parse(file));
            mVideoTrimmer.setVideoInformationVisibility(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch reads the result Intent, so a result without data is ignored, including the
        // camera request 33, whose Uri actually comes from imageFilePath.
        if (data == null) {
            return;
        }
        if (requestCode == PLACE_PICKER_REQUEST) {

            if (resultCode == Activity.RESULT_OK) {
                // Autocomplete returns the place; only its LatLng is used.
                Place place = Autocomplete.getPlaceFromIntent(data);
                place.getName();
                place.getAddress();

                mPlaceLatLng = place.getLatLng();
                mPlaceLatitude = mPlaceLatLng.latitude;
                mPlaceLongitue = mPlaceLatLng.longitude;
                isMeVisible = true;
                isStartVisible = false;
                // The own pin gets fresh InfoWindowData of type 1 with the reset flags, replacing
                // whatever tag it had.
                if (mCurrentMarker != null) {
                    InfoWindowData infoWindowData = new InfoWindowData();
                    infoWindowData.setMeVisible(isMeVisible);
                    infoWindowData.setStartVisible(isStartVisible);
                    infoWindowData.setLocationAdded(false);
                    infoWindowData.setMarkerUserType(1);
                    mCurrentMarker.setTag(infoWindowData);
                }

                if (mClickedMarker != null) {
                    mClickedMarker.remove();
                }
                loadPlacePin(mPlaceLatitude, mPlaceLongitue, "", null, false);
                // Zooms to level 15 on the chosen place.
                CameraUpdate fromLatLngZoom = CameraUpdateFactory.newLatLngZoom(new LatLng(mPlaceLatitude, mPlaceLongitue), 15);
                mMap.animateCamera(fromLatLngZoom);
            }

        } else if (requestCode == 1) {
            // Request 1 is a picked video. It goes to the trimmer only when its path resolves and
            // getFileSizeInMB reports less than 60: 59 passes, 60 shows the size alert.
            Uri uri = data.getData();
            if (uri != null) {
                String path = FileUtils.getPath(getActivity(), uri);
                if (path != null) {
                    long megabytes = getFileSizeInMB(path);
                    if (megabytes < 60) {
                        startTrimActivity(path);
                    } else {
                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.video_size_alert, 60), Constants.NO_ACTION, null);
                    }
                } else {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.video_not_found_alert), Constants.NO_ACTION, null);
                }
            } else {
                Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 33 || requestCode == 11) {
            // Requests 33 and 11 both lead to cropping: 33 uses the Uri saved for the camera
            // photo, 11 the Uri carried in the result, and 11 without one is ignored.
            Uri outPutUri;
            if (requestCode == 33) {
                outPutUri = imageFilePath;
            } else {
                if (data.getData() == null) {
                    return;
                } else {
                    outPutUri = data.getData();
                }
            }

            if (outPutUri != null) {
                startCrop(outPutUri);
            } else {
                Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 22) {
            // Request 22 is the crop result started by startCrop; its output Uri is sent as an
            // image message.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                sentImageMessage(resultUri.toString());
            } else {
                Toast.makeText(getActivity(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Gate of the poll loop, false while a request is out. onResponse sets it true only after
     * passing the front-fragment and cancel checks, and onFailure leaves it false, so after such
     * an answer ticks do nothing until startScheduler sets it again.
     */
    private boolean isResponseOut = true;

    public void startScheduler() {
        isResponseOut = true;
        // Polling only runs while the app reports it is in the foreground; otherwise any running
        // scheduler is stopped.
        if (getActivity() != null && getActivity().getApplication() instanceof AppName && !((AppName) Objects.requireNonNull(getActivity()).getApplication()).isAppInBackground()) {
            // A live scheduler is kept, so repeated resumes do not stack several loops.
            if ((scheduler == null || scheduler.isShutdown())) {
                setWSScheduler();
            }
        } else {
            shutDownScheduler();
        }
    }


    /**
     * Executor of the poll loop, replaced each time setWSScheduler runs.
     */
    private ScheduledExecutorService scheduler;

    public void setWSScheduler() {
        // The first tick runs at once, then each tick follows 500 ms after the previous one
        // finished.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                if (isResponseOut) {
                    isResponseOut = false;
                    // The tick starts a task on the shared AsyncTask pool; callPoolingAPI only
                    // enqueues the network call, so the task ends quickly.
                    new GetPoolingData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, 0, LOOPING_TIME_IN_MILLI, TimeUnit.MILLISECONDS);
    }

    /**
     * Background step of one poll tick; when offline it reopens the gate so the next tick tries
     * again.
     */
    public class GetPoolingData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (Utility.isNetConnected()) {
                    callPoolingAPI(mUserId);
                } else {
                    isResponseOut = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    public void onTrimStarted() {
        // Shows the dialog built in loadTrimmer while the trimmer writes the clip.
        mProgressDialog.show();
    }

    @Override
    public void getResult(final Uri uri) {
        mProgressDialog.cancel();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTabs(true);
        }
         sentVideoMessage(uri.toString());
    }
    @Override
    public void cancelAction() {
        // Closes the dialog, releases the trimmer and hides it; no message is sent.
        mProgressDialog.cancel();
        mVideoTrimmer.destroy();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTabs(true);
        }
        makeBottomViewVisible();
    }

    @Override
    public void onError(final String message) {
        // The error text is not shown: the dialog closes, the tabs return and the trimmer is
        // hidden.
        mProgressDialog.cancel();
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTabs(true);
        }
        makeBottomViewVisible();
    }

    @Override
    public void onVideoPrepared() {
    }

    /**
     * Hides the trimmer view, posted to the UI thread so any caller thread can use it.
     */
    private void makeBottomViewVisible() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoTrimmer.setVisibility(View.GONE);
            }
        });
    }

    private void sentVideoMessage(final String path) {
        // Posted to the UI thread because it reads the input box and changes views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the clip length so the queued upload record carries its duration.
                final int duration = getMediaDuration(path);
                SendMessageVo sendMessageVo = new SendMessageVo();
                sendMessageVo.setMessageSentById(getRandomId());
                sendMessageVo.randomId = getRandomId1();
                sendMessageVo.setType(2);
                sendMessageVo.setUploading(true);
                sendMessageVo.setCreatedAt(new Date().getTime());
                sendMessageVo.setChatUser(new ChatUser("0", userName, userImageUrl, false));
                SendMessageVo.Video media = new SendMessageVo.Video(path,"mediaVideoDefault",duration);
                sendMessageVo.setVideo(media);
                makeBottomViewVisible();
                logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_video));
                // Only the local record's id is passed on, as the message id kept with the upload
                // job; 2 marks video, and the input box text goes along as the message.
                callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, sendMessageVo.getId(), false, false, 2, path, 0);
            }
        });

    }
    /**
     * Sends a smart address into the active conversation as type 5; the address id travels as
     * smartaddressid and the input box text goes along as the message.
     */
    public void callSendMessageAPI(MyAddressResponceVo.SmartAddresses mSmartAddresses) {
        SendMessageVo sendMessageVo = new SendMessageVo();
        sendMessageVo.setType(5);
        sendMessageVo.setMessageSentById(getRandomId());
        sendMessageVo.setSmartAddress(new SendMessageVo.SmartAddress(mSmartAddresses.getId()));
        sendMessageVo.setChatUser(new ChatUser("0", userName, userImageUrl, false));
        sendMessageVo.setCreatedAt(new Date().getTime());
        logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_text));
        callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId,sendMessageVo.getId(),false,false,5,null,0,mSmartAddresses.getId());

    }
    /**
     * Polls the server for nearby users, the active conversation and its messages.
     */

    public void callPoolingAPI(String mUserId) {
        // The request carries the current fix, the visible span in miles and the stored
        // conversation id, which may be empty.
        try {
            ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
            PollingRequest mPollingRequest = new PollingRequest();
            mPollingRequest.setLatitude(mLocationFetcher.getLatitude());
            mPollingRequest.setLongitude(mLocationFetcher.getLongitude());
            mPollingRequest.setDistance(milesRegion);
            mPollingRequest.setActiveConversationId(AppSetting.getStringSharedPref(getActivity(), "ConversionId", ""));
            // mCall is replaced by each poll, so a later cancel only affects the newest request.
            mCall = mApiInterface.pollingService(mPollingRequest);
            mCall.enqueue(new Callback<PollingResponce>() {
                @Override
                public void onResponse(Call<PollingResponce> call, Response<PollingResponce> response) {
                    CustomLogHandler.printDebuglog("=========", "======= Poolling response" + mConversationId);

                    // Answers are dropped unless the fragment tagged "message" is in front and is
                    // a MessageFragment, so a hidden map is not redrawn.
                    Fragment frag = FragmentController.isThisFragmentInFront(getActivity(), "message");
                    if (!(frag instanceof MessageFragment)) {
                        return;
                    }
                    // The check reads the field, so it tests the newest poll's call rather than
                    // the one answering.
                    if (mCall.isCanceled()) {
                        return;
                    }
                    isResponseOut = true;
                    PollingResponce pollingResponce = response.body();
                    if (pollingResponce != null) {
                        // Without a map nothing can be drawn; the gate is already open, so the
                        // next tick retries.
                        if (mMap == null) {
                            return;
                        }
                        // The user's own and the shared smart addresses near them, redrawn on each
                        // poll; a list the answer leaves out draws nothing.
                        mSmartAddressList = new ArrayList<>();
                        if (pollingResponce.getSmartAddresses() != null) {
                            mSmartAddressList.addAll(pollingResponce.getSmartAddresses());
                        }
                        if (pollingResponce.getRangeBasedAddresses() != null) {
                            mSmartAddressList.addAll(pollingResponce.getRangeBasedAddresses());
                        }
                        // false first removes the previous smart-address markers, then true draws
                        // the new list. Swapping these calls would remove the markers just drawn,
                        // because both use the markers field.
                        generateLocationList(false);
                        generateLocationList(true);
                        ArrayList<PelridorUser> userList = new ArrayList<>();
                        if (pollingResponce.getUsers() != null && !pollingResponce.getUsers().isEmpty()) {
                            userList = pollingResponce.getUsers();
                        }
                        // getActiveConversation must not be null; a conversation counts as active
                        // when its id is non-null.
                        CreateConversationResponceVo createConversationResponceVo = pollingResponce.getActiveConversation();
                        if (createConversationResponceVo.getConversationId() != null) {

                            CustomLogHandler.printDebuglog("=========", "======= Poolling response" + createConversationResponceVo.getConversationId());
                            mConversationId = createConversationResponceVo.getConversationId();
                            // The located flag is also stored so other screens and the next
                            // onCreateView see it.
                            mConversationLocationAdded = createConversationResponceVo.isLocationAdded();

                            AppSetting.setBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", mConversationLocationAdded);
                            if (mConversationLocationAdded == true) {
                                // Smart-address markers are removed again when the active
                                // conversation has a place.
                                generateLocationList(false);
                                SendMessageVo broadcastMessage = pollingResponce.getBroadcastMessage();
                                // A broadcast with an id is shown as a labelled place pin at the
                                // conversation's location, with the text built as the sender's
                                // name, " : ", then the message.
                                if (broadcastMessage.getConversationMessageId() != null) {

                                    double latitude = createConversationResponceVo.getLatitude();
                                    double longitude = createConversationResponceVo.getLongitude();
                                    String MessageUserId = broadcastMessage.getMessageSentById();

                                    String message = broadcastMessage.getMessage();
                                    // The pin is drawn once for each user whose id matches the
                                    // sender; a sender missing from the user list draws nothing.
                                    for (PelridorUser u : userList) {
                                        if (u.getUserId().equals(MessageUserId)) {
                                            String username = u.getUserName();
                                            mInConPlaceLatitude = latitude;
                                            mInConPlaceLongitue = longitude;
                                            mInConActiveConversation = createConversationResponceVo;
                                            if (mClickedMarker != null) {
                                                mClickedMarker.remove();
                                            }
                                            loadPlacePin(latitude, longitude, username + " : " + message, createConversationResponceVo, false);
                                        }
                                    }
                                }
                            } else {
                                // Without a conversation place, the last tapped place pin is
                                // redrawn so it stays on the map across polls.
                                if (mPlaceLatLng != null) {
                                    mPlaceLatitude = mPlaceLatLng.latitude;
                                    mPlaceLongitue = mPlaceLatLng.longitude;
                                    isMeVisible = true;
                                    isStartVisible = false;
                                    if (mClickedMarker != null) {
                                        mClickedMarker.remove();
                                    }
                                    loadPlacePin(mPlaceLatitude, mPlaceLongitue, "", null, false);
                                }
                            }

                            // The first conversation seen, or a switch to another one, sets
                            // mIsStartedORJoin so that the camera fits all pins once.
                            if (TextUtils.isEmpty(conversationSelection)) {
                                mIsStartedORJoin = true;
                                conversationSelection = mConversationId;
                            } else if (conversationSelection.equals(mConversationId) == false) {
                                conversationSelection = mConversationId;
                                mIsStartedORJoin = true;
                            }
                            if (userList.size() > 0) {
                                List<SendMessageVo> messageVoList = new ArrayList<>();
                                messageVoList = pollingResponce.getMessages();
                                SendMessageVo sendMessageVo = null;
                                String message = null;

                                // Pairs each user with their message from getMessages(). When one
                                // sender has several, the loop keeps the last in list order; a
                                // user without a match gets an empty message and a new, empty
                                // SendMessageVo.
                                for (int i = 0; i < userList.size(); i++) {
                                     PelridorUser userObj = userList.get(i);
                                    double latitude = userObj.getLatitude();
                                    double longitude = userObj.getLongitude();
                                    String userId = userObj.getUserId();
                                    sendMessageVo = new SendMessageVo();
                                    if (messageVoList != null && !messageVoList.isEmpty()) {
                                        message = "";
                                        for (SendMessageVo vo : messageVoList) {
                                            if (vo.getMessageSentById().equals(userId)) {
                                                message = vo.getMessage();
                                                CustomLogHandler.printDebuglog("message","=======current pin message====="+" in loop"+message);
                                                sendMessageVo = vo;
                                            }
                                        }
                                    } else {
                                        message = "";
                                    }
                                    // For other users, a pending invitee's pin is removed first
                                    // and drawn again only when they accepted or are visible, so a
                                    // visible pending invitee gets a new marker each poll.
                                    if (mUserId.equalsIgnoreCase(userId) == false) {
                                        if (userList.get(i).isInviteAccepted() == false && hashMapMarker != null) {
                                            Marker marker = hashMapMarker.get(userId);
                                            if (marker != null) {
                                                hashMapMarker.remove(userId);
                                                marker.remove();
                                            }
                                        }
                                        if (userList.get(i).isInviteAccepted() == true || userList.get(i).isVisible() == true) {
                                            // isAddedAfterJoin on the shared conversation object
                                            // steers which text getFriendPinLayout shows in the
                                            // bubble.
                                            createConversationResponceVo.isAddedAfterJoin = true;
                                            loadFriendPin(latitude, longitude, userObj, message, sendMessageVo, false, createConversationResponceVo);
                                        }

                                    } else {
                                        // The user's own entry moves the own pin and records the
                                        // in-conversation position used by the send callback.
                                        mInConCurrentLatitude = latitude;
                                        mInConCurrentLongitue = longitude;
                                        mInConActiveConversation = createConversationResponceVo;
                                        CustomLogHandler.printDebuglog("message","Load Current pin from --- > polling");
                                        loadCurrentPin(latitude, longitude, sendMessageVo, createConversationResponceVo);

                                    }
                                }
                                // Pins for users missing from this answer are removed; visibility
                                // is not checked in this branch.
                                removeOldFriend(userList, false);
                            }
                            isnewConversation = true;
                            // Called after every poll with an active conversation; it only moves
                            // the camera while mIsStartedORJoin is set.
                            allTheMarkerstoVisibleRegion(userList);

                        } else {
                            // First poll after a conversation ended: closes windows, clears the
                            // stored id and flag, calls deleteDataForEndConversation with the old
                            // id before clearing it, and redraws a plain own pin.
                            if (isnewConversation == true) {
                                isnewConversation = false;
                                hideInfoWindow();
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", "");
                                AppSetting.setBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", false);
                                deleteDataForEndConversation(mConversationId);
                                mConversationId = "";
                                CustomLogHandler.printDebuglog("=========", "======= Poolling response" + mConversationId);
                                mConversationLocationAdded = false;
                                loadCurrentPin(mCurrentLatitude, mCurrentLongitue,null,null);

                            }
                            List<SendMessageVo> messageVoList = new ArrayList<>();
                            // Without an active conversation the stored id is cleared on every
                            // poll.
                            AppSetting.setStringSharedPref(getActivity(), "ConversionId", "");
                            CustomLogHandler.printDebuglog("message","Load Current pin from --- > polling 2");
                            if (mPlaceLatLng != null) {
                                mPlaceLatitude = mPlaceLatLng.latitude;
                                mPlaceLongitue = mPlaceLatLng.longitude;
                                isMeVisible = true;
                                isStartVisible = false;
                                if (mClickedMarker != null) {
                                    mClickedMarker.remove();
                                }
                                loadPlacePin(mPlaceLatitude, mPlaceLongitue, "", null, false);
                            }
                            // Messages of other users' conversations come from
                            // getConversationMessages(); the list stays empty when the answer has
                            // none.
                            if (pollingResponce.getConversationMessages() != null && !pollingResponce.getConversationMessages().isEmpty()) {
                                messageVoList = pollingResponce.getConversationMessages();
                            }


                            if (userList != null) {
                                for (int i = 0; i < userList.size(); i++) {
                                    PelridorUser userObj = userList.get(i);
                                    double latitude = userObj.getLatitude();
                                    double longitude = userObj.getLongitude();
                                    String userId = userObj.getUserId();

                                    // Only visible users get a pin, and in both branches a plain
                                    // one with no message or conversation.
                                    if (userObj.isVisible() == true) {
                                        if (userObj.isActive() == false || mUserId.equalsIgnoreCase(userId) == true) {
                                            loadFriendPin(latitude, longitude, userObj, "", null, false, null);
                                        } else {
                                            if (hashMapMarker != null) {
                                                loadFriendPin(latitude, longitude, userObj, "", null, false, null);
                                            }
                                        }
                                    }
                                }
                                // With the visibility check, users that are present but not
                                // visible lose their pins too.
                                removeOldFriend(userList, true);
                            }




                            // Each non-expired conversation of another user is shown through its
                            // messages whose sender is in the user list. A located one becomes an
                            // invitation place pin stored under the conversation id; otherwise the
                            // sender's friend pin moves to the conversation's location with join
                            // enabled, reusing the slot keyed by the sender's id.
                            if (pollingResponce.getConversations() != null && !pollingResponce.getConversations().isEmpty()) {

                                String message = null;
                                List<CreateConversationResponceVo> createdConversationList = new ArrayList<>();
                                createdConversationList = pollingResponce.getConversations();
                                double latitude = 0;
                                double longitude = 0;
                                String conversationId = "";
                                String messageSentById = null;
                                boolean locationAdded = false;
                                for (CreateConversationResponceVo createdGrpVO : createdConversationList) {

                                    if(createdGrpVO.isExpired()== false) {
                                        latitude = createdGrpVO.getLatitude();
                                        longitude = createdGrpVO.getLongitude();
                                        conversationId = createdGrpVO.getConversationId();
                                        locationAdded = createdGrpVO.isLocationAdded();

                                        // With no conversation messages this loop does nothing, so
                                        // such conversations draw no pin.
                                        for (SendMessageVo vo : messageVoList) {

                                            if (vo.getConversationId().equals(conversationId)) {

                                                message = vo.getMessage();
                                                messageSentById = vo.getMessageSentById();

                                                for (PelridorUser u : userList) {

                                                    if (u.getUserId().equals(messageSentById)) {

                                                        if (locationAdded == true) {

                                                            loadPlacePin(latitude, longitude, message, createdGrpVO, true);
                                                        } else {
                                                            createConversationResponceVo.isAddedAfterJoin = false;
                                                            loadFriendPin(latitude, longitude, u, message, vo, true, createdGrpVO);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }else{
                                        // An expired conversation that the user was about to join
                                        // closes the open window so its join choice disappears.
                                        if (mJoinConversationID != null && mJoinConversationID.equals(createdGrpVO.getConversationId())){
                                            hideInfoWindow();
                                        }
                                    }
                                }

                            }

                        }

                    }

                }

                // Failures are only logged; isResponseOut stays false.
                @Override
                public void onFailure(Call<PollingResponce> call, Throwable t) {

                    CustomLogHandler.printErrorlog(t);
                }

            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Markers by key: a user id for friend and nearby pins, a conversation id for invitation place
     * pins from loadPlacePin. The pin builders look the key up first, so a known key moves and
     * re-icons its marker instead of adding a second one.
     */
    HashMap<String, Marker> hashMapMarker = new HashMap<String, Marker>();
    /**
     * Removes each marker whose key has no matching user in userList; with isCheckVisibility a
     * matching user must also be visible. Invitation keys are conversation ids, so they are
     * removed too unless a user has the same id. Example: keys u1 and u2 with only a visible u1
     * listed removes u2.
     */
    private void removeOldFriend(ArrayList<PelridorUser> userList, boolean isCheckVisibility) {

        // Keys are collected first and removed after the loop, because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException.
        List<String> keyIdList = new ArrayList<>();
        if (hashMapMarker != null) {
            Iterator iterator = hashMapMarker.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();

                boolean isContain = false;
                for (int i = 0; i < userList.size(); i++) {
                    if (isCheckVisibility == false) {
                        if (userList.get(i).getUserId().equals(pair.getKey())) {
                            isContain = true;
                        }
                    } else {
                        if (userList.get(i).getUserId().equals(pair.getKey()) && userList.get(i).isVisible()) {
                            isContain = true;
                        }
                    }

                }
                if (isContain == false) {
                    Marker marker = (Marker) pair.getValue();
                    marker.remove();
                    keyIdList.add((String) pair.getKey());
                }
            }

            // Entries are dropped only after their markers were removed from the map above.
            for (int i = 0; i < keyIdList.size(); i++) {
                CustomLogHandler.printDebuglog("message", "Friend marker added  remove marker" + keyIdList.get(i));
                hashMapMarker.remove(keyIdList.get(i));
            }
        }

    }




    /**
     * Reads the shared preference rather than mConversationId, so the two can differ between a
     * server answer and the next poll.
     */
    public boolean isNotActiveConversation() {
        return TextUtils.isEmpty(AppSetting.getStringSharedPref(getActivity(), "ConversionId", ""));
    }

    /**
     * Draws the plain own pin; bearing is not used. Without a map it asks the location fetcher to
     * load one for this position, and the second check draws only if mMap was set during that
     * call.
     */
    public void loadCurrentPin(double currentLatitude, double currentLongitue, float bearing) {

        if (mMap == null) {
            Location location = new Location("");//provider name is unecessary
            location.setLatitude(currentLatitude);
            location.setLongitude(currentLongitue);
            mLocationFetcher.loadMap(location);
        }
        if (mMap != null) {
            addCurrentPinMarkerWithMedia(null, new LatLng(currentLatitude, currentLongitue), null, null);
        }
    }

    /**
     * Draws the own pin from a poll. In an active conversation a video, voice or image message
     * (types 2, 3 and 4) first loads its media bitmap with Glide and falls back to none on
     * failure; other types draw at once.
     */
    public void loadCurrentPin(double currentLatitude, double currentLongitue, SendMessageVo sendMessageVo, CreateConversationResponceVo createdGrpVO) {
        if(isdestroyed){
            return;
        }
        if (mMap != null && isNotActiveConversation() == false) {
            final LatLng mLatLng = new LatLng(currentLatitude, currentLongitue);
            MarkerOptions markerOptions = new MarkerOptions().position(mLatLng);
            markerOptions.title("ME");
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.drawable.pin_user)));

            // getFullMediaUrl is loaded center-cropped and cached on disk; the drawing happens
            // later in the Glide callback.
            if (sendMessageVo != null && (sendMessageVo.getType() == 4 || sendMessageVo.getType() == 3 || sendMessageVo.getType() == 2)) {
                Glide.with(getActivity())
                        .asBitmap()
                        .load(sendMessageVo.getFullMediaUrl())
                        .apply(RequestOptions.placeholderOf(R.drawable.user))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.centerCropTransform())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmaplocal, Transition<? super Bitmap> transition) {
                                addCurrentPinMarkerWithMedia(bitmaplocal, mLatLng, sendMessageVo, createdGrpVO);
                            }
                            @Override
                            public void onLoadFailed(Drawable placeholder) {
                                super.onLoadFailed(placeholder);
                                addCurrentPinMarkerWithMedia(null, mLatLng, sendMessageVo, createdGrpVO);
                            }
                        });
            } else {
                addCurrentPinMarkerWithMedia(null, mLatLng, sendMessageVo, createdGrpVO);
            }
        } else {
            // Outside a conversation the built-in window is closed and a plain pin is drawn
            // without message or conversation.
            if (mCurrentMarker != null) {
                mCurrentMarker.hideInfoWindow();
            }
            addCurrentPinMarkerWithMedia(null, new LatLng(currentLatitude, currentLongitue), null, null);
        }


    }
    /**
     * Renders the current_pin layout into a bitmap icon and fills the own pin's InfoWindowData
     * with type 1, the visibility flags, the message and the conversation.
     */
    private void addCurrentPinMarkerWithMedia(Bitmap fullMediaUrl, LatLng mLatLng, SendMessageVo sendMessageVo, CreateConversationResponceVo createdGrpVO){
        if(isdestroyed){
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions().position(mLatLng);

        IconGenerator iconGenerator = getIconGenerator();
        // The IconGenerator is shared, so its content view is set and the icon made in one step
        // before another pin reuses it.
        iconGenerator.setContentView(getCurrentLayout(sendMessageVo, fullMediaUrl));
        Bitmap icon = iconGenerator.makeIcon();

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        InfoWindowData infoWindowData = new InfoWindowData();
        String message = "";
        if (isNotActiveConversation() == false) {
            isInConversation = true;
            if (sendMessageVo != null && !TextUtils.isEmpty(sendMessageVo.getMessage())) {
                message = sendMessageVo.getMessage();
            } else {
                message = "";
            }
            CustomLogHandler.printDebuglog("message","=======current pin message====="+message);
            // The fixed join text sent when creating a conversation is not shown as the user's own
            // message.
            if (message.equals("Tap to Join conversation.") == false) {

                infoWindowData.setUserMessage(message);
            } else {
                infoWindowData.setUserMessage("");

            }
        } else {
            isInConversation = false;
        }
        infoWindowData.setInConversation(isInConversation);
        infoWindowData.setMeVisible(isMeVisible);
        infoWindowData.setStartVisible(isStartVisible);
        infoWindowData.setLocationAdded(false);
        infoWindowData.setActiveConversation(createdGrpVO);
        infoWindowData.setMarkerUserType(1);
        // The own pin is created once; later calls animate it to the new spot and swap its icon
        // and tag.
        if (mCurrentMarker != null) {
            mCurrentMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            changeMarkerSmoothly(mCurrentMarker, mLatLng);
            mCurrentMarker.setTag(infoWindowData);
        } else {
            mCurrentMarker = mMap.addMarker(markerOptions);
            mCurrentMarker.setTag(infoWindowData);
        }
        // A new adapter is set on each draw; the map uses it for every built-in window.
        CustomMapWindowAdapter mapWindowAdapter = new CustomMapWindowAdapter(getActivity(), mMap);
        mMap.setInfoWindowAdapter(mapWindowAdapter);
        if (mCurrentMarker != null) {
            // The built-in bubble opens only for a non-empty text message (type 1) inside a
            // conversation; every other case closes it.
            if (isInConversation == true && sendMessageVo != null && !TextUtils.isEmpty(message) && message.equals("Tap to Join conversation.") == false && sendMessageVo.getType() == 1) {
                mCurrentMarker.showInfoWindow();
            } else {
                mCurrentMarker.hideInfoWindow();
            }
        }
        // The click listeners are set again on each draw, replacing the previous ones.
        setMarkerClickListener();
    }



    /**
     * Loads the user's profile picture circle-cropped, then builds the pin. For a video, voice or
     * image message the media is loaded as a second step; when the profile load fails, only an
     * image message (type 4) still loads its media.
     */
    private void loadFriendPin(double latitude, double longitude, PelridorUser userObj, String message, SendMessageVo sendMessageVo, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        if(isdestroyed){
            return;
        }
        String profileImage = userObj.getProfileImage();
        final LatLng mLatLng = new LatLng(latitude, longitude);
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(profileImage)
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {

                            // Media types go through a second Glide load before the pin is built;
                            // text and others build at once.
                            if (sendMessageVo != null && (sendMessageVo.getType() == 4 || sendMessageVo.getType() == 3 || sendMessageVo.getType() == 2)) {
                                addMediaInFriendPinMarker(bitmap, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            } else {
                                addFriendPinMarker(bitmap, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            }
                        }
                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            if (sendMessageVo != null && sendMessageVo.getType() == 4) {
                                addMediaInFriendPinMarker(null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            } else {
                                addFriendPinMarker(null, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            }
                        }
                    });
        }
    }

    /**
     * Same two-step load for the Friend entries given to mode 8, ending in
     * addFriendPinMarkerForNearBy.
     */
    private void loadFriendPinForNearBy(double latitude, double longitude, Friend userObj, String message, SendMessageVo sendMessageVo, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        String profileImage = userObj.getProfileImage();
        final LatLng mLatLng = new LatLng(latitude, longitude);
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(profileImage)
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.circleCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (sendMessageVo != null && (sendMessageVo.getType() == 4 || sendMessageVo.getType() == 3 || sendMessageVo.getType() == 2)) {
                                addMediaInFriendPinMarkerForNearBy(bitmap, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            } else {
                                addFriendPinMarkerForNearBy(bitmap, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            }
                        }
                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            if (sendMessageVo != null && sendMessageVo.getType() == 4) {
                                addMediaInFriendPinMarkerForNearBy(null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            } else {
                                addFriendPinMarkerForNearBy(null, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                            }
                        }
                    });
        }
    }

    /**
     * Only logs which class a pin entry belongs to; drawing does not depend on it.
     */
    public void getClassForPin(Class<?> cls) {

        if (cls.getCanonicalName().equals("com.pelridor.model.Friend")) {
            Log.d("Instance of :", "Friend class");
        } else if (cls.isInstance(PelridorUser.class)) {
            Log.d("Instance of :", "PelriDorUser class");
        } else {
            Log.d("Instance of :", "Other class");

        }
    }

    /**
     * Loads the message media center-cropped and passes both bitmaps on; on failure the pin is
     * built without the media.
     */
    private void addMediaInFriendPinMarkerForNearBy(Bitmap bitmap, LatLng mLatLng, String message, SendMessageVo sendMessageVo, Friend userObj, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(sendMessageVo.getFullMediaUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.centerCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmaplocal, Transition<? super Bitmap> transition) {
                            addFriendPinMarkerForNearBy(bitmap, bitmaplocal, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                        }
                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            addFriendPinMarkerForNearBy(bitmap, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                        }
                    });
        }
    }

    /**
     * Adds a marker under the friend's id, or moves and re-icons the one already stored there.
     * These markers carry no tag, so performMarkerClick finds no InfoWindowData on them.
     */
    private void addFriendPinMarkerForNearBy(Bitmap bitmap, Bitmap bitmaplocal, LatLng latLng, String message, SendMessageVo sendMessageVo, Friend userObj, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        IconGenerator iconGenerator = getIconGenerator();
        iconGenerator.setContentView(getFriendPinLayoutForNearBy(message, sendMessageVo, userObj, bitmap, bitmaplocal, createdGrpVO));
        Bitmap icon = iconGenerator.makeIcon();
        Marker keyValue = hashMapMarker.get(userObj.getUserId());
        if (keyValue == null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            Marker friendMarker = mMap.addMarker(markerOptions);
            hashMapMarker.put(userObj.getUserId(), friendMarker);
        } else {

            hashMapMarker.remove(userObj.getUserId());
            keyValue.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            changeMarkerSmoothly(keyValue, latLng);
            hashMapMarker.put(userObj.getUserId(), keyValue);
        }
    }



    /**
     * Reuses the shared custom_pin view and hides all three bubbles, so only the profile picture,
     * or the default user image, is drawn.
     */
    private View getFriendPinLayoutForNearBy(String message, SendMessageVo sendMessageVo, Friend userObj, Bitmap bitmap, Bitmap bitmaplocal, CreateConversationResponceVo createdGrpVO) {
        if (mFriendPinLayout == null) {
            mFriendPinLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_pin, null);
        }
        final LinearLayout llMessageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMessageVisible);
        final LinearLayout llMediaVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMediaVisible);
        final LinearLayout llImageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llImageVisible);
        llMessageVisible.setVisibility(View.GONE);
        llMediaVisible.setVisibility(View.GONE);
        llImageVisible.setVisibility(View.GONE);
        ImageView ivProfile = (ImageView) mFriendPinLayout.findViewById(R.id.profile_image);
        if (bitmap != null) {
            ivProfile.setImageBitmap(bitmap);
        } else {
            ivProfile.setImageResource(R.drawable.user);
        }
        return mFriendPinLayout;
    }

    /**
     * Loads the message media center-cropped and passes both bitmaps to addFriendPinMarker; on
     * failure the pin is built with the profile only.
     */
    private void addMediaInFriendPinMarker(Bitmap bitmap, LatLng mLatLng, String message, SendMessageVo sendMessageVo, PelridorUser userObj, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(sendMessageVo.getFullMediaUrl())
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.centerCropTransform())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmaplocal, Transition<? super Bitmap> transition) {
                            addFriendPinMarker(bitmap, bitmaplocal, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                        }
                        @Override
                        public void onLoadFailed(Drawable placeholder) {
                            super.onLoadFailed(placeholder);
                            addFriendPinMarker(bitmap, null, mLatLng, message, sendMessageVo, userObj, isJOIN, createdGrpVO);
                        }
                    });
        }
    }

    /**
     * Builds a friend pin tagged with marker type 3, the user, the join flag and the conversation;
     * performMarkerClick reads this tag to choose which window opens.
     */
    private void addFriendPinMarker(Bitmap bitmap, Bitmap bitmaplocal, LatLng latLng, String message, SendMessageVo sendMessageVo, PelridorUser userObj, boolean isJOIN, CreateConversationResponceVo createdGrpVO) {
        if(isdestroyed){
            return;
        }

        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        IconGenerator iconGenerator = getIconGenerator();
        iconGenerator.setContentView(getFriendPinLayout(message, sendMessageVo, userObj, bitmap, bitmaplocal, createdGrpVO));
        Bitmap icon = iconGenerator.makeIcon();
        InfoWindowData infoWindowData = new InfoWindowData();
        infoWindowData.setMarkerUserType(3);
        infoWindowData.setFriendUsers(userObj);
        infoWindowData.setShowJoin(isJOIN);
        infoWindowData.setActiveConversation(createdGrpVO);
        // A known user's marker is animated to the new spot and re-tagged instead of replaced, so
        // a moving user glides across polls.
        Marker keyValue = hashMapMarker.get(userObj.getUserId());
        if (keyValue == null) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            Marker friendMarker = mMap.addMarker(markerOptions);
            friendMarker.setTag(infoWindowData);
            hashMapMarker.put(userObj.getUserId(), friendMarker);
        } else {

            hashMapMarker.remove(userObj.getUserId());
            keyValue.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
            keyValue.setTag(infoWindowData);
            changeMarkerSmoothly(keyValue, latLng);
            hashMapMarker.put(userObj.getUserId(), keyValue);
        }
        setMarkerClickListener();
    }



    /**
     * Writes the bitmap as JPEG at quality 50 into file, creating it first; an existing file is
     * overwritten.
     */
    void convertBitmaptoFile(File file, Bitmap bitmap) throws IOException {
        //create a file to write bitmap data
             file.createNewFile();
//Convert bitmap to byte array
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                     byte[] bitmapdata = bos.toByteArray();

//write the bytes in file
     FileOutputStream fos = new FileOutputStream(file);
                    fos.write(bitmapdata);
        fos.flush();
        fos.close();
    }

    /**
     * Moves a marker to finalPosition over 1000 ms with deceleration. The animated fraction is
     * already decelerated: half way through, at 500 ms, it is 1 − 0.5² = 0.75, so a move from
     * latitude 10 to 12 shows 11.5.
     */
    private void changeMarkerSmoothly(final Marker mMarker, final LatLng finalPosition) {
        // The start position is captured once, so every frame works from the same origin.
        double lat = mMarker.getPosition().latitude;
        double lng = mMarker.getPosition().longitude;
        final double lat1 = finalPosition.latitude;
        final double lng1 = finalPosition.longitude;
        final LatLngInterpolator latLngInterpolator = new LatLngInterpolator.LinearFixed();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame interpolates from where the animation began toward finalPosition.
                LatLng newPosition = latLngInterpolator.interpolate(animation.getAnimatedFraction(), new LatLng(lat, lng), finalPosition);
                Location locationA = new Location("old");///provider name is unecessary
                locationA.setLatitude(mMarker.getPosition().latitude);
                locationA.setLongitude(mMarker.getPosition().longitude);
                Location locationB = new Location("new");///provider name is unecessary
                locationB.setLatitude(finalPosition.latitude);
                locationB.setLongitude(finalPosition.longitude);

                // The bearing is computed each frame but only logged; the marker is not rotated.
                float bearing = locationA.bearingTo(locationB);
                CustomLogHandler.printDebuglog("Bearing value===>", "Bearing ====" + bearing);

                mMarker.setPosition(newPosition);
            }
        });
        valueAnimator.start();
    }


    /**
     * Opens the place popup on a fresh place pin, only while the conversation has no place; a
     * window already open at the same position is left as it is.
     */
    private void openPlaceSmartPin(Marker m) {
        int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y);
        final LatLng latLngSmart = m.getPosition();
        final InfoWindow.MarkerSpecification specification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
        if (!mConversationLocationAdded) {
            if (placeInfoWindow == null) {
                showPlaceInfoWindow(m, specification, latLngSmart);
            } else {
                if (!placeInfoWindow.getPosition().equals(latLngSmart)) {
                    showPlaceInfoWindow(m, specification, latLngSmart);
                }
            }
        }
    }

    /**
     * Shows the place popup for the marker; MapPopupFragment's fourth argument is true when a
     * conversation id exists. Unlike the toggles elsewhere, show always opens it.
     */
    public void showPlaceInfoWindow(Marker m, InfoWindow.MarkerSpecification markerSpecification, LatLng latLngSmart) {

        InfoWindow smartPinWindow = null;
        if (mConversationId != null && !mConversationId.equalsIgnoreCase("")) {
            smartPinWindow = new InfoWindow(m, markerSpecification, MapPopupFragment.newInstance(null, true, false, true, latLngSmart.latitude, latLngSmart.longitude));
        } else {
            smartPinWindow = new InfoWindow(m, markerSpecification, MapPopupFragment.newInstance(null, true, false, false, latLngSmart.latitude, latLngSmart.longitude));
        }
        currentInfoWindow = placeInfoWindow = smartPinWindow;
        infoWindowManager.show(smartPinWindow, true);
    }
    /**
     * A marker tap and a tap on its built-in window both go to performMarkerClick; in mode 8
     * marker taps are ignored. Returning false keeps the map's default handling, which centers on
     * the marker and opens its built-in window.
     */
    private void setMarkerClickListener() {
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                performMarkerClick(marker);
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (fromWhere != 8) {
                    performMarkerClick(marker);
                }
                return false;
            }
        });
    }

    /**
     * Chooses a window by the tag's marker type: 3 is a friend pin, 1 the own pin, which opens
     * nothing here, and any other type goes to markerClickEvent. Untagged markers with the
     * smart-pin snippet open their prepared window from markerMap.
     */
    private void performMarkerClick(Marker marker) {
        if (marker.getTag() != null) {
            InfoWindowData infoWindowData = (InfoWindowData) marker.getTag();
            if (infoWindowData.getMarkerUserType() == 3) {

                if (mCurrentMarker != null) {
                    mCurrentMarker.showInfoWindow();
                }
                logEventWithFirebase(getString(R.string.event_friend_marker), getString(R.string.map_screen));
                hideInfoWindow();
                CreateConversationResponceVo tempActiveConversation = infoWindowData.getActiveConversation();
                boolean isShowJoin = infoWindowData.isShowJoin();
                // A friend pin with a conversation opens the conversation window only when the
                // friend owns it and the user's conversation has no place yet; every other friend
                // pin opens the profile window.
                if (tempActiveConversation != null) {
                    PelridorUser userObj =  infoWindowData.getFriendUsers();
                    String createdUserId = tempActiveConversation.getConversationOwnerId();
                    String friendId = userObj.getUserId();
                    // Remembers which conversation a later join will target.
                    if(isShowJoin == true){
                        mJoinConversationID = infoWindowData.getActiveConversation().getConversationId();
                    }

                    if (friendId.equalsIgnoreCase(createdUserId)) {
                        if (!mConversationLocationAdded) {
                            conversationBigPin(marker, infoWindowData);


                        } else {
                            viewProfileBigPin(marker, infoWindowData);

                        }
                    } else {
                        viewProfileBigPin(marker, infoWindowData);

                    }
                } else {
                    viewProfileBigPin(marker, infoWindowData);

                }
            } else if (infoWindowData.getMarkerUserType() != 1) {

                logEventWithFirebase(getString(R.string.event_current_marker), getString(R.string.map_screen));
                markerClickEvent(marker);
            }
        } else if (marker.getSnippet().equals("POPUP_WINDOW_MARKER")) {
            // An open smart-address window is hidden first, then the tapped marker's window is
            // toggled.
            if (smartPinInfoWindow != null && currentInfoWindow != null && currentInfoWindow.equals(smartPinInfoWindow) && infoWindowManager.isOpen()) {
                infoWindowManager.hide(smartPinInfoWindow);
            }
            currentInfoWindow = smartPinInfoWindow = markerMap.get(marker);
            infoWindowManager.toggle(smartPinInfoWindow, true);

        }
        // The map shows one built-in window at a time, so the tapped marker's window is closed and
        // the own pin's is reopened 50 ms later, after the default tap handling has run.
        marker.hideInfoWindow();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentMarker != null) {
                    mCurrentMarker.showInfoWindow();

                }
            }
        }, 50);
    }

    /**
     * Toggles a conversation window: a tap while it is open hides it; otherwise a new window is
     * built for this marker each time, with the friend or own-conversation fragment chosen by
     * marker type and the marker's position.
     */
    private void conversationBigPin(Marker marker, InfoWindowData infoWindowData) {
        if (currentInfoWindow != null && currentInfoWindow.equals(mConversationInfoWindow) && infoWindowManager.isOpen()) {
            infoWindowManager.hide(mConversationInfoWindow, true);
        } else {
            PelridorUser userObj = infoWindowData.getFriendUsers();
            boolean isShowJoin = infoWindowData.isShowJoin();
            CreateConversationResponceVo tempActiveConversation = infoWindowData.getActiveConversation();
            final double latitude = marker.getPosition().latitude;
            final double longitude = marker.getPosition().longitude;
            if (infoWindowData.getMarkerUserType() != 1) {
                mapBigPinConversationFragment = MapFriendConversationFragment.newInstance(true, userObj, isShowJoin, tempActiveConversation, latitude, longitude);
                int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
                int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y_title);
                final InfoWindow.MarkerSpecification specification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
                mConversationInfoWindow = new InfoWindow(marker, specification, mapBigPinConversationFragment);
            } else {
                MapCurrentConversationFragment currentConversationFragment = MapCurrentConversationFragment.newInstance(true, userObj, isShowJoin, tempActiveConversation, latitude, longitude);
                int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
                int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y_title);
                final InfoWindow.MarkerSpecification specification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
                mConversationInfoWindow = new InfoWindow(marker, specification, currentConversationFragment);
            }
            currentInfoWindow = mConversationInfoWindow;
            infoWindowManager.toggle(mConversationInfoWindow, true);
        }
    }

    /**
     * Toggles a friend's profile window. The first tap on a marker builds a
     * MapPopupFriendsFragment window and caches it, later taps reuse it, and a tap while it is
     * open hides it; the cached fragment keeps the user it was built with.
     */
    private void viewProfileBigPin(Marker marker, InfoWindowData infoWindowData) {
        if (markerFirendsWindow == null) {
            markerFirendsWindow = new HashMap<>();
        }
        if (currentInfoWindow != null && currentInfoWindow.equals(friendInfoWindow) && infoWindowManager.isOpen()) {
            infoWindowManager.hide(friendInfoWindow, true);
        } else {
            if (!markerFirendsWindow.containsKey(marker)) {
                MapPopupFriendsFragment mapPopupFriendsFragment = MapPopupFriendsFragment.newInstance(infoWindowData.getFriendUsers(), false);
                int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
                int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y_title);
                InfoWindow.MarkerSpecification specification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
                InfoWindow friendPopUp = new InfoWindow(marker, specification, mapPopupFriendsFragment);
                markerFirendsWindow.put(marker, friendPopUp);
            }
            currentInfoWindow = friendInfoWindow = markerFirendsWindow.get(marker);
            infoWindowManager.toggle(friendInfoWindow, true);
        }
    }

    /**
     * Builds a place popup window for the marker and stores it in markerMap. With isDisplay it
     * also toggles it, and a tap while the place window is open only hides it;
     * loadAddressMarkerPin and loadPlacePin pass false so the window waits for the first tap.
     */
    private void selectForConversationBigPin(Marker marker, MyAddressResponceVo.SmartAddresses smartAddresses, double latitude, double longitude, boolean isDisplay) {
        if (isDisplay) {
            if (placeInfoWindow != null && currentInfoWindow.equals(placeInfoWindow) && infoWindowManager.isOpen()) {
                infoWindowManager.hide(placeInfoWindow, true);
                return;
            }
        }
        int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y);
        final InfoWindow.MarkerSpecification specification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
        // MapPopupFragment's fourth argument is true when a conversation id exists, as in
        // showPlaceInfoWindow.
        InfoWindow smartPinWindow = null;
        if (mConversationId != null && !mConversationId.equalsIgnoreCase("")) {
            smartPinWindow = new InfoWindow(marker, specification, MapPopupFragment.newInstance(smartAddresses, true, false, true, latitude, longitude));
        } else {
            smartPinWindow = new InfoWindow(marker, specification, MapPopupFragment.newInstance(smartAddresses, true, false, false, latitude, longitude));
        }
        if (markerMap != null) {
            markerMap.put(marker, smartPinWindow);
        } else {
            markerMap = new HashMap<>();
            markerMap.put(marker, smartPinWindow);
        }
        if (isDisplay) {
            currentInfoWindow = placeInfoWindow = smartPinWindow;
            infoWindowManager.toggle(placeInfoWindow, true);
        }
    }

    /**
     * Handles conversation place pins. In a conversation, a located pin opens the conversation
     * window when the user's conversation has a place, else a place popup at mPlaceLatitude and
     * mPlaceLongitue; an unlocated pin opens the window only for its owner. Outside a
     * conversation, a located pin with a join option opens the conversation window.
     */
    private void markerClickEvent(Marker marker) {


        hideInfoWindow();
        if (marker.getTag() != null) {
            InfoWindowData infoWindowData = (InfoWindowData) marker.getTag();
            if (mConversationId != null && !mConversationId.equalsIgnoreCase("")) {
                if (infoWindowData.isLocationAdded()) {
                    if (mConversationLocationAdded == true) {
                        conversationBigPin(marker, infoWindowData);
                    } else {
                        selectForConversationBigPin(marker, null, mPlaceLatitude, mPlaceLongitue, true);
                    }
                } else {
                    if (!mConversationLocationAdded) {
                        if (infoWindowData.getActiveConversation() != null) {
                            String createdUserId = infoWindowData.getActiveConversation().getConversationOwnerId();

                            if (mUserId.equalsIgnoreCase(createdUserId)) {
                                conversationBigPin(marker, infoWindowData);
                            }
                        }
                    }
                }
                if (mCurrentMarker != null) {
                    mCurrentMarker.showInfoWindow();
                }
            } else {
              // Outside a conversation the own pin's window is brought back before the join window
              // opens.
              if (infoWindowData.isLocationAdded()) {

                    if (mCurrentMarker != null) {
                        mCurrentMarker.showInfoWindow();
                    }
                  hideInfoWindow();
                  if(infoWindowData.isShowJoin() == true){
                      mJoinConversationID = infoWindowData.getActiveConversation().getConversationId();
                      conversationBigPin(marker, infoWindowData);
                  }

                } else {
                  // With a place pin set, the place is cleared and the tapped pin's tag, with
                  // start turned on, is copied onto the own pin.
                  if (mPlaceLatLng != null) {
                        this.mPlaceLatLng = null;
                        mPlaceLatitude = 0.0;
                        mPlaceLongitue = 0.0;
                        isMeVisible = true;
                        isStartVisible = true;
                        if (mClickedMarker != null) {
                            mClickedMarker.remove();
                        }
                        InfoWindowData infoWindowDatalocal = (InfoWindowData) marker.getTag();
                        infoWindowDatalocal.setMeVisible(isMeVisible);
                        infoWindowDatalocal.setStartVisible(isStartVisible);
                        infoWindowDatalocal.setLocationAdded(false);
                        mCurrentMarker.setTag(infoWindowDatalocal);
                       mCurrentMarker.showInfoWindow();
                    } else {
                        // Without a place, start is turned on only when it was off.
                        if (infoWindowData.isStartVisible() == false) {
                            if (mCurrentMarker != null) {

                                isMeVisible = true;
                                isStartVisible = true;
                                InfoWindowData infoWindowDatalocal = (InfoWindowData) marker.getTag();
                                infoWindowDatalocal.setMeVisible(isMeVisible);
                                infoWindowDatalocal.setStartVisible(isStartVisible);
                                infoWindowDatalocal.setLocationAdded(false);
                                mCurrentMarker.setTag(infoWindowDatalocal);
                              mCurrentMarker.showInfoWindow();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the friend list into mFriendList behind a progress dialog; an empty list or an
     * unsuccessful answer shows the no-friends dialog, and a transport failure the generic error.
     */
    public void getFriendList(final String selected) {
        try {
            if (Utility.isNetConnected() && getActivity() != null) {

                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                String myUserId = AppSetting.getStringSharedPref(getActivity(), "userid", "0");
                Call<FriendsResponse> groupList = apiService.getFriendList(null);
                groupList.enqueue(new Callback<FriendsResponse>() {
                    @Override
                    public void onResponse(Call<FriendsResponse> call, Response<FriendsResponse> response) {
                        // Cleared before anything else so a failed answer leaves no old entries.
                        mFriendList.clear();
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    if (!(response.body().getFriends() == null || response.body().getFriends().isEmpty())) {
                                        mFriendList.addAll(response.body().getFriends());
                                    } else {
                                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_no_friends), Constants.NO_ACTION, null);
                                    }
                                }
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_no_friends), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<FriendsResponse> call, Throwable t) {

                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setSelectedUserId(List<String> selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    /**
     * Picks coordinates by fromWhere: "Green" and "smartAddress" use the tapped place and mark the
     * location as added, "Blue" uses the own position, anything else leaves 0,0. It then creates a
     * conversation, places the current one, or, with neither flag and "Blue", sends the join text.
     */
    public void getConversationDialog(Context mContext, String fromWhere, boolean isCreateConversation, boolean isUpdateConversation) {
        hideInfoWindow();
        double latitude = 0;
        double longitude = 0;
        boolean isInfoWindow = false;
        if (fromWhere.equalsIgnoreCase("Green")) {
            latitude = mPlaceLatitude;
            longitude = mPlaceLongitue;
            isInfoWindow = true;
        } else if (fromWhere.equalsIgnoreCase("smartAddress")) {
            latitude = mPlaceLatitude;
            longitude = mPlaceLongitue;
            isInfoWindow = true;
        } else {
            if (fromWhere.equalsIgnoreCase("Blue")) {
                latitude = mCurrentLatitude;
                longitude = mCurrentLongitue;
            }
        }
        if (isCreateConversation) {
            // The in-flight poll is cancelled so its answer returns early instead of redrawing the
            // state from before the conversation exists.
            if (mCall != null) {
                mCall.cancel();
            }
            showGroupNameDialog("Tap to Join conversation.", latitude, longitude, isInfoWindow);
        } else if (isUpdateConversation) {
            updateConversationApi("Tap to Join conversation.", latitude, longitude);
        } else if (!fromWhere.equalsIgnoreCase("Green") && fromWhere.equalsIgnoreCase("Blue")) {
            callSendMessageAPI("Tap to Join conversation.", mConversationId,getRandomId1(),false,false,1,null,0);
        }
    }

    /**
     * Asks for a group name. The create button closes the dialog and calls createConversation with
     * the fixed join text and the trimmed name, which may be empty.
     */
    public void showGroupNameDialog(final String message, final double latitude, final double longitude, final boolean isLocationAdded) {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.custom_dialog, null);
        alertDialog.setView(dialogLayout);
        final EditText etGroupName = (EditText) dialogLayout.findViewById(R.id.etGroupName);
        TextView tvCreateGroup = (TextView) dialogLayout.findViewById(R.id.tvCreateGrp);
        alertDialog.setTitle(getString(R.string.app_name));
        final AlertDialog dialog = alertDialog.create();
        tvCreateGroup.setOnClickListener(view -> {
            dialog.dismiss();
            createConversation("Tap to Join conversation.", latitude, longitude, isLocationAdded, etGroupName.getText().toString().trim());

        });

        dialog.show();
    }

    /**
     * Posts the new conversation with place, name, invited friends and the location flag, which
     * also sets broadcast. On success the id is stored, the header refreshed and a poll run at
     * once; a 406 answer offers to end the existing conversation through action 11.
     */
    public void createConversation(final String message, double latitude, double longitude, final boolean isLocationAdded, String groupName) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                CreateConversationRequestVo mCreateConversationRequestVo = new CreateConversationRequestVo();
                mCreateConversationRequestVo.setLatitude(latitude);
                mCreateConversationRequestVo.setLongitude(longitude);
                mCreateConversationRequestVo.setGroupName(groupName);
                mCreateConversationRequestVo.setMessage(message);
                String friendsID = selectedUserId.toString(); // list to string
                // List.toString gives "[a, b]"; dropping the brackets and the space after each
                // comma yields "a,b". An empty list gives "".
                friendsID = friendsID.substring(1, friendsID.length() - 1);
                friendsID = friendsID.replace(", ", ",");
                mCreateConversationRequestVo.setFriends(friendsID);
                mCreateConversationRequestVo.setLocationAdded(isLocationAdded);
                mCreateConversationRequestVo.setBroadcast(isLocationAdded);
                mCreateConversationRequestVo.setType(1);
                // Creation goes through the V3 client, like message sending.
                ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                mApiInterface.createConversation(mCreateConversationRequestVo).enqueue(new Callback<CreateConversationResponse>() {
                    @Override
                    public void onResponse(Call<CreateConversationResponse> call, Response<CreateConversationResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                mIsStartedORJoin = true;
                                mConversationId = response.body().getConversationId();
                                if (mCall != null) {
                                    mCall.cancel();
                                }
                                CustomLogHandler.printDebuglog("=========", "======= create conver response" + mConversationId);
                                // Stores the id and the current located flag; the next poll
                                // overwrites the flag with the server's value.
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", mConversationId);
                                AppSetting.setBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", mConversationLocationAdded);
                                updateHeaderInParent();
                                // Without a place the own pin shows the join text at once, before
                                // the poll answers.
                                if (!isLocationAdded) {
                                    InfoWindowData infoWindowData = new InfoWindowData();
                                    infoWindowData.setMeVisible(isMeVisible);
                                    infoWindowData.setStartVisible(isStartVisible);
                                    isInConversation = true;
                                    infoWindowData.setInConversation(isInConversation);
                                    infoWindowData.setUserMessage(message);
                                    infoWindowData.setLocationAdded(false);
                                    mCurrentMarker.setTag(infoWindowData);
                                    mCurrentMarker.showInfoWindow();
                                    // The poll is called directly instead of waiting for the next
                                    // tick.
                                    callPoolingAPI(mUserId);
                                } else {
                                    callPoolingAPI(mUserId);
                                }
                                ((MainActivity) getActivity()).selectChatFragment();
                            } else {
                                // Any other failure shows the server's parsed error message.
                                if (response.code() == 406) {
                                    showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_already_conversation), 11);

                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateConversationResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The same send with no smart address id.
     */
    public void callSendMessageAPI(final String message, final String mConversationId, final String messageId, final boolean isBroadCast, final boolean isCallFromPool, final int type, final String path, int duration) {
        callSendMessageAPI(message,mConversationId,messageId,isBroadCast,isCallFromPool,type,path,duration,null);
    }

    /**
     * Sends one message to the active conversation. Text (1) and smart address (5) finish when the
     * server answers; video, voice and image (2, 3, 4) take the server's message id, attach the
     * local file and are queued for upload, and the upload callback later closes the progress
     * dialog. messageId is the local id stored with the queue row.
     */
    public void callSendMessageAPI(final String message, final String mConversationId, final String messageId, final boolean isBroadCast, final boolean isCallFromPool, final int type, final String path, int duration,final String mSmartAddressId) {
        try {
            if (Utility.isNetConnected()) {
                // The input panel closes before the call, whatever its outcome.
                rlInput.setVisibility(View.GONE);
                fabSendMessage.setVisibility(View.VISIBLE);
                // An empty id means there is no conversation, and the user is told it ended.
                if (mConversationId != null && !mConversationId.isEmpty()) {
                    ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                    final SendMessageVo mMessages = new SendMessageVo();
                    mMessages.setMessage( message);
                    mMessages.setType(type);
                    mMessages.setBroadcast(isBroadCast);
                    mMessages.setSmartaddressid(mSmartAddressId);
                    ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                    mApiInterface.sendMessageNew(mConversationId, mMessages).enqueue(new Callback<SendMessageVo>() {
                        @Override
                        public void onResponse(Call<SendMessageVo> call, Response<SendMessageVo> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (mCurrentMarker != null) {
                                        mCurrentMarker.showInfoWindow();
                                    }
                                    mMessages.setMessageSentById( mUserId);
                                    mMessages.setChatUser(new ChatUser("0", userName, userImageUrl, false));
                                    mMessages.setConversationId(mConversationId);
                                    // When the answer marks the conversation as ended, its message
                                    // is shown with action 17 instead of finishing the send.
                                    if (response.body().isConversationEnd == false) {

                                        if (isCallFromPool == false) {
                                            // Only a call that is not from the poll and is
                                            // broadcast relabels the conversation place pin with
                                            // the user's name and the text.
                                            if (isBroadCast == true) {
                                                if (mClickedMarker != null) {
                                                    mClickedMarker.remove();
                                                }
                                                String username =  AppSetting.getStringSharedPref(getActivity(), "username", "");
                                                // A latitude of exactly 0.0 counts as no known
                                                // conversation place, so no labelled pin is drawn.
                                                if (mInConPlaceLatitude != 0.0) {
                                                    loadPlacePin(mInConPlaceLatitude, mInConPlaceLongitue, username + " : " + message, mInConActiveConversation, false);
                                                }
                                            } else {
                                                if (mInConCurrentLatitude != 0.0) {
                                                    CustomLogHandler.printDebuglog("message","Load Current pin from --- > send message 2");
                                                }
                                            }
                                        }
                                        // Text and smart-address sends end here and close the
                                        // progress dialog.
                                        if (type == 1 || type == 5) {
                                            ActivityHelper.dismissProgressDialog();
                                        } else {
                                            // The server's id links the queued upload to this
                                            // message; the local path is attached per type before
                                            // queueing.
                                            mMessages.setMessageId(response.body().getMessageId());
                                            switch (type) {
                                                case 2:
                                                    mMessages.setVideo(new SendMessageVo.Video(path,"http://i.imgur.com/Qn9UesZ.png", duration));
                                                    break;
                                                case 3:
                                                    mMessages.setVoice(new SendMessageVo.Voice(path, duration));
                                                    break;
                                                case 4:
                                                    mMessages.setImage(new SendMessageVo.Image(path));
                                                    break;
                                            }
                                            addDataToQueue(mMessages, messageId);
                                        }
                                    } else {
                                        hideKeyboard();
                                        ActivityHelper.dismissProgressDialog();
                                        showDialog(getActivity(), getString(R.string.app_name), response.body().message, 17, null);
                                    }
                                } else {
                                    // An unsuccessful answer shows the server's parsed error
                                    // message.
                                    ActivityHelper.dismissProgressDialog();
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }

                        }

                        @Override
                        public void onFailure(Call<SendMessageVo> call, Throwable t) {
                            CustomLogHandler.printErrorlog(t);
                            try {
                                ActivityHelper.dismissProgressDialog();
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            } catch (Throwable e) {

                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                               e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), "Conversation is automatically ended by server.", Constants.NO_ACTION, null);
                }

            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
            t.printStackTrace();
        }
    }

    /**
     * Ends the active conversation on the server, then clears the stored id and flag, local data,
     * the place pin and place, resets the own pin to out-of-conversation, fits the camera and
     * redraws the pin.
     */
    public void callEndConversationApi() {

        try {
            hideInfoWindow();
            if (Utility.isNetConnected()) {
                hideInfoWindow();
                if (mConversationId != null && !mConversationId.isEmpty()) {
                    ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);

                    ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                    mApiInterface.endConversation(mConversationId).enqueue(new Callback<CommonVo>() {
                        @Override
                        public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {

                            try {
                                ActivityHelper.dismissProgressDialog();
                                // The error branch parses the error body for its message.
                                if (response == null || !response.isSuccessful() || response.body() == null) {
                                    showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                } else {
                                    AppSetting.setStringSharedPref(getActivity(), "ConversionId", "");
                                    AppSetting.setBooleanSharedPref(getActivity(), "ConversionIsLocatinAdded", false);
                                    mIsStartedORJoin = true;
                                    // deleteDataForEndConversation needs the id, so it runs before
                                    // mConversationId is cleared.
                                    deleteDataForEndConversation(mConversationId);
                                    mConversationId = "";
                                    mConversationLocationAdded = false;
                                    if (mClickedMarker != null) {
                                        mClickedMarker.remove();
                                    }
                                    mPlaceLatitude = 0.0;
                                    mPlaceLongitue = 0.0;
                                    mPlaceLatLng = null;
                                    isStartVisible = false;
                                    InfoWindowData infoWindowData = new InfoWindowData();
                                    infoWindowData.setMeVisible(isMeVisible);
                                    infoWindowData.setStartVisible(isStartVisible);
                                    infoWindowData.setUserMessage("");
                                    isInConversation = false;
                                    infoWindowData.setInConversation(isInConversation);
                                    infoWindowData.setLocationAdded(false);
                                    // The own pin gets fresh InfoWindowData marked as not in
                                    // conversation, with an empty message.
                                    mCurrentMarker.setTag(infoWindowData);
                                    mCurrentMarker.showInfoWindow();
                                    // Passing null fits the camera to the own, place and clicked
                                    // markers only.
                                    allTheMarkerstoVisibleRegion(null);
                                    loadCurrentPin(mCurrentLatitude, mCurrentLongitue,null,null);
                                   // Cancelling the poll makes an answer started before the end
                                   // return early instead of redrawing the old conversation.
                                   if (mCall != null) {
                                        mCall.cancel();

                                   }
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_end_conversation_success), Constants.NO_ACTION, null);

                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonVo> call, Throwable t) {
                            CustomLogHandler.printErrorlog(t);
                            try {
                                ActivityHelper.dismissProgressDialog();
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Joins the conversation in mJoinConversationID. On success it becomes the stored
     * conversation, mIsStartedORJoin is set so the camera fits once, and a new poll replaces the
     * cancelled one at once.
     */
    public void joinConversationApi() {
        try {
            logEventWithFirebase(getString(R.string.event_join_conversation), getString(R.string.map_screen));
            hideInfoWindow();
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                hideInfoWindow();
                ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                // mJoinConversationID must have been set by tapping a pin with a join option
                // before this runs.
                mApiInterface.joinConversation(mJoinConversationID).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {

                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            } else {
                                // Only the preference is updated here; the poll that follows sets
                                // mConversationId from the server's answer.
                                AppSetting.setStringSharedPref(getActivity(), "ConversionId", mJoinConversationID);
                                mIsStartedORJoin = true;
                                if (mCall != null) {
                                    mCall.cancel();
                                }
                                callPoolingAPI(mUserId);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Gives the current conversation a place with broadcast on and the given text. On success it
     * refreshes the header, removes the smart-address markers and cancels the in-flight poll so
     * the next tick reads the new state.
     */
    public void updateConversationApi(final String message, final double latitude, final double longitude) {
        try {
            hideInfoWindow();
            if (Utility.isNetConnected()) {
                try {
                    if (mConversationId != null && !mConversationId.isEmpty()) {
                        ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);

                        UpdateConversationRequestVo mCreateConversationRequestVo = new UpdateConversationRequestVo();
                        mCreateConversationRequestVo.setConversationId(mConversationId);
                        mCreateConversationRequestVo.setLatitude(latitude);
                        mCreateConversationRequestVo.setLongitude(longitude);
                        mCreateConversationRequestVo.setSmartAddressId("");
                        // The update always marks the location as added and broadcasts, with an
                        // empty smart address id.
                        mCreateConversationRequestVo.setLocationAdded(true);
                        mCreateConversationRequestVo.setBroadcast(true);
                        mCreateConversationRequestVo.setMessage(message);
                        mCreateConversationRequestVo.setUserId(mUserId);
                        mCreateConversationRequestVo.setType(1);
                        ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                        mApiInterface.updateConversation(mConversationId, mCreateConversationRequestVo).enqueue(new Callback<CommonVo>() {
                            @Override
                            public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                                try {
                                    ActivityHelper.dismissProgressDialog();
                                    if (response != null && response.isSuccessful() && response.body() != null) {
                                        updateHeaderInParent();
                                        generateLocationList(false);
                                        if (mCall != null) {
                                            mCall.cancel();

                                        }
                                    } else {
                                        showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                                    }
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonVo> call, Throwable t) {
                                CustomLogHandler.printErrorlog(t);
                                try {
                                    ActivityHelper.dismissProgressDialog();
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * true rebuilds the smart-address markers from mSmartAddressList, using pin02 for addresses
     * the user owns and pin01 for the rest. false removes the markers from the last true call but
     * keeps the list, so a second false removes nothing new.
     */
    public void generateLocationList(boolean isSmartAddressShow) {

        this.isSmartAddressShow = isSmartAddressShow;
        if (isSmartAddressShow == true) {

            // Both the window map and the marker list start empty, so windows prepared earlier for
            // other markers are dropped here.
            markerMap = new HashMap<>();
            markers = new ArrayList<>();
            if (mSmartAddressList != null) {
                for (int i = 0; i < mSmartAddressList.size(); i++) {
                    MyAddressResponceVo.SmartAddresses smartAddresses = mSmartAddressList.get(i);
                    // owner must be non-null; it is compared with the logged-in user's id.
                    if (mSmartAddressList.get(i).owner.equals(mUserId)) {

                        loadAddressMarkerPin(smartAddresses, mMap, R.drawable.pin02);
                    } else {

                        loadAddressMarkerPin(smartAddresses, mMap, R.drawable.pin01);
                    }
                }
            }
        } else {
            // Removing leaves the list in place until the next true call replaces it.
            if (markers != null) {
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);

                    marker.remove();
                }

            }
        }


    }

    /**
     * Places a smart address at its zoomCode position, prepares its popup window and adds the
     * marker to the markers list.
     */
    private void loadAddressMarkerPin(MyAddressResponceVo.SmartAddresses smartAddresses, GoogleMap mapLoad, int pin) {
        double latitude = smartAddresses.zoomCode.getLat();
        double longitude = smartAddresses.zoomCode.getLng();
        LatLng latLngSmart = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLngSmart);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), pin)));
        Marker m = mapLoad.addMarker(markerOptions);
        // The snippet is what performMarkerClick tests to open the prepared window for an untagged
        // marker.
        m.setSnippet("POPUP_WINDOW_MARKER");
        selectForConversationBigPin(m, smartAddresses, latitude, longitude, false);
        markers.add(m);

    }
    /**
     * Runs on the UI thread of ctx, which must be an Activity. Yes: 9 opens the create-address
     * screen for the tapped place unless it is in front, 10 and 11 end the conversation, 12 joins.
     * No: 9 loads the friend list, other codes just close.
     */
    public void showYesNoDialog(final Context ctx, final String title, final String message, final int actionCode) {

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Uses the app's AlertDialogTheme; an empty or null message leaves only the title.
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AlertDialogTheme);
                builder.setTitle(title);
                if (message != null && !"".equalsIgnoreCase(message)) {
                    builder.setMessage(message);
                }
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (actionCode == 9) {
                                    if (mPlaceLatLng != null) {
                                        Fragment tempFragment = FragmentController.isThisFragmentInFront(getActivity(), "createAddressFragment");
                                        if (tempFragment == null) {
                                            FragmentController.addCreateAddressFragment(getActivity(), null, mPlaceLatLng);

                                        }
                                    }
                                } else {

                                    if (actionCode == 10) {
                                        callEndConversationApi();
                                    } else if (actionCode == 11) {
                                        callEndConversationApi();
                                    } else if (actionCode == 12) {
                                        joinConversationApi();
                                    }
                                }
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (actionCode == 9) {
                                    getFriendList("Green");
                                }
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * Toggling the open custom window closes it; the own pin's built-in window is shown again
     * afterwards, so every caller that hides windows also brings it back.
     */
    public void hideInfoWindow() {
        if (currentInfoWindow != null && infoWindowManager.isOpen()) {
            infoWindowManager.toggle(currentInfoWindow);
        }
        if (mCurrentMarker != null) {
            mCurrentMarker.showInfoWindow();
        }
    }

    /**
     * Created on first use and shared by own and friend pins.
     */
    private IconGenerator getIconGenerator() {
        if (mIconGenerator == null) {
            mIconGenerator = new IconGenerator(getActivity());
            // A transparent background keeps only the pin layout in the icon, without the
            // generator's default bubble.
            mIconGenerator.setBackground(getResources().getDrawable(android.R.color.transparent));
        }
        return mIconGenerator;
    }

    /**
     * One inflated custom_pin view reused for every friend pin; each builder sets its parts before
     * the view is rendered into an icon.
     */
    private View mFriendPinLayout;

    /**
     * Fills the shared custom_pin view for one friend: profile picture, message bubble, media
     * badge and opacity.
     */
    private View getFriendPinLayout(String message, SendMessageVo sendMessageVo, PelridorUser userObj, Bitmap bitmap, Bitmap bitmaplocal, CreateConversationResponceVo createdGrpVO) {

        if (mFriendPinLayout == null) {
            mFriendPinLayout = getActivity().getLayoutInflater().inflate(R.layout.custom_pin, null);
        }
        final TextView name = (TextView) mFriendPinLayout.findViewById(R.id.yvFriendName);
        final LinearLayout llMessageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMessageVisible);
        final TextView tvMessage = (TextView) mFriendPinLayout.findViewById(R.id.tvMessage);
        final LinearLayout llMediaVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llMediaVisible);
        final LinearLayout llImageVisible = (LinearLayout) mFriendPinLayout.findViewById(R.id.llImageVisible);
        final ImageView ivMedia = (ImageView) mFriendPinLayout.findViewById(R.id.mediaMessage);
        final ImageView imageMessage = (ImageView) mFriendPinLayout.findViewById(R.id.imageMessage);
        final ImageView mediaIcon = (ImageView) mFriendPinLayout.findViewById(R.id.mediaIcon);
        final LinearLayout llPinOuter = (LinearLayout) mFriendPinLayout.findViewById(R.id.llPinOuter);
        ImageView ivProfile = (ImageView) mFriendPinLayout.findViewById(R.id.profile_image);

        // A failed profile load falls back to the default user image.
        if (bitmap != null) {
            ivProfile.setImageBitmap(bitmap);
        } else {
            ivProfile.setImageResource(R.drawable.user);
        }
        // With a message record the bubble depends on isAddedAfterJoin and the join text: after
        // joining a real message shows, before joining the join text shows, and after joining the
        // join text stays hidden. A null conversation leaves the bubble as the previous pin set
        // it.
        if (sendMessageVo != null && !TextUtils.isEmpty(sendMessageVo.getMessage())) {
            if (createdGrpVO != null && createdGrpVO.isAddedAfterJoin && !message.equals("Tap to Join conversation.")) {
                llMessageVisible.setVisibility(View.VISIBLE);
                tvMessage.setText(sendMessageVo.getMessage());
            } else if (createdGrpVO != null && !createdGrpVO.isAddedAfterJoin && message.equals("Tap to Join conversation.")) {
                llMessageVisible.setVisibility(View.VISIBLE);
                tvMessage.setText(sendMessageVo.getMessage());
            } else if (createdGrpVO != null && createdGrpVO.isAddedAfterJoin) {
                llMessageVisible.setVisibility(View.GONE);
                tvMessage.setText(sendMessageVo.getMessage());
            }
        } else {
            // Without a record, a non-empty plain message is shown in the bubble.
            if (!TextUtils.isEmpty(message)) {

                llMessageVisible.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            } else {
                name.setVisibility(View.VISIBLE);
                llMessageVisible.setVisibility(View.GONE);
            }
        }
        // Badge by type: 4 shows the image or a placeholder, 3 a headphone icon, 2 a play icon, 5
        // a pin icon, 1 and others nothing.
        if (sendMessageVo != null) {
            if (sendMessageVo.getType() == 1) {
                llImageVisible.setVisibility(View.GONE);
                llMediaVisible.setVisibility(View.GONE);

            } else if (sendMessageVo.getType() == 4) {
                llImageVisible.setVisibility(View.VISIBLE);
                llMediaVisible.setVisibility(View.GONE);
                if (bitmaplocal != null) {
                    imageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageMessage.setImageBitmap(bitmaplocal);
                } else {
                    imageMessage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageMessage.setImageResource(R.drawable.placeholder_img);
                }
            } else if (sendMessageVo.getType() == 3) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.headphone_blue);
            } else if (sendMessageVo.getType() == 2) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.play_blue);

            }else if (sendMessageVo.getType() == 5) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.pin);

            } else {
                llImageVisible.setVisibility(View.GONE);
                llMediaVisible.setVisibility(View.GONE);
            }
        } else {
            llImageVisible.setVisibility(View.GONE);
            llMediaVisible.setVisibility(View.GONE);
        }
        // Each badge keeps the message record as its tag.
        imageMessage.setTag(sendMessageVo);
        imageMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMessageVo tag = (SendMessageVo) view.getTag();
                showMediaOnMapClick(sendMessageVo);
            }
        });
        mediaIcon.setTag(sendMessageVo);
        mediaIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendMessageVo tag = (SendMessageVo) view.getTag();
                showMediaOnMapClick(sendMessageVo);
            }
        });

        // During a conversation, invitees who have not accepted are drawn at half opacity.
        if (mConversationId != null && !mConversationId.isEmpty()) {
            if (userObj.isInviteAccepted()) {
                llPinOuter.setAlpha(1.0f);
            } else {
                llPinOuter.setAlpha(0.5f);
            }
        } else {
            llPinOuter.setAlpha(1.0f);
        }
        // The bubble is sized to the text before the icon is made.
        Utility.wrapLayout(getActivity(), tvMessage, llMessageVisible);
        name.setText(userObj.getUserName());

        // The name label ends hidden in every case, since this runs last.
        name.setVisibility(View.GONE);
        return mFriendPinLayout;
    }

    /**
     * Opens the media viewer for video (2), voice (3) or image (4) with the message's remote
     * address; type 5 shows a toast and other types do nothing.
     */
    public void showMediaOnMapClick(SendMessageVo sendMessageVo) {
        MediaDataVo mediaDataVo = new MediaDataVo();
        if (sendMessageVo.getType() == 2) {
            mediaDataVo.setType(2);
            mediaDataVo.setPath(sendMessageVo.getVideo().getVideoUrl());
            FragmentController.addShowMediaFragment(getActivity(), mediaDataVo);

        } else if (sendMessageVo.getType() == 3) {
            mediaDataVo.setType(3);
            mediaDataVo.setPath(sendMessageVo.getVoice().getUrl());
            FragmentController.addShowMediaFragment(getActivity(), mediaDataVo);

        } else if (sendMessageVo.getType() == 4) {
            mediaDataVo.setType(4);
            mediaDataVo.setPath(sendMessageVo.getImageUrl());
            FragmentController.addShowMediaFragment(getActivity(), mediaDataVo);

        }else if (sendMessageVo.getType() == 5) {
            Toast.makeText(getActivity(), "Not implemented", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the shared current_pin view with a badge by message type, as for friend pins, and the
     * profile picture from preferences.
     */
    private View getCurrentLayout(SendMessageVo sendMessageVo, Bitmap fullMediaUrl) {
        if (mCurrentPinLayout == null) {
            mCurrentPinLayout = getActivity().getLayoutInflater().inflate(R.layout.current_pin, null);
        }
        final LinearLayout llMediaVisible = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llMediaVisible);
        final LinearLayout llImageVisible = (LinearLayout) mCurrentPinLayout.findViewById(R.id.llImageVisible);
        ImageView ivProfile = (ImageView) mCurrentPinLayout.findViewById(R.id.profile_image);
        final ImageView ivMedia = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaMessage);
        final ImageView imageMessage = (ImageView) mCurrentPinLayout.findViewById(R.id.imageMessage);
        final ImageView mediaIcon = (ImageView) mCurrentPinLayout.findViewById(R.id.mediaIcon);
        // Type 4 shows the loaded media bitmap, or a placeholder when it is null.
        if (sendMessageVo != null) {
            if (sendMessageVo.getType() == 1) {
                llImageVisible.setVisibility(View.GONE);
                llMediaVisible.setVisibility(View.GONE);

            } else if (sendMessageVo.getType() == 4) {
                llImageVisible.setVisibility(View.VISIBLE);
                llMediaVisible.setVisibility(View.GONE);
                if (fullMediaUrl != null) {
                    imageMessage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageMessage.setImageBitmap(fullMediaUrl);
                } else {
                    imageMessage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageMessage.setImageResource(R.drawable.placeholder_img);
                }
            } else if (sendMessageVo.getType() == 3) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.headphone_blue);
            } else if (sendMessageVo.getType() == 2) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.play_blue);

            }else if (sendMessageVo.getType() == 5) {
                llMediaVisible.setVisibility(View.VISIBLE);
                llImageVisible.setVisibility(View.GONE);
                mediaIcon.setImageResource(R.drawable.pin);

            }
        } else {
            llImageVisible.setVisibility(View.GONE);
            llMediaVisible.setVisibility(View.GONE);
        }


        // The stored image name is turned into a full address and loaded circle-cropped into the
        // view.
        String profileImage = AppSetting.getStringSharedPref(getActivity(), "userImage", "");
        profileImage = Utility.imageFullUrl(profileImage);
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(profileImage)
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivProfile);
        }

        return mCurrentPinLayout;
    }


    /**
     * Refreshes the parent tabs and the floating button: the create icon without a stored
     * conversation, the send icon with one; the button is made visible in both cases.
     */
    private void updateHeaderInParent() {

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateTabs();

            if (fabSendMessage != null) {
                if (isNotActiveConversation()) {// no conversation is going on
                    fabSendMessage.setImageResource(R.drawable.create_conversation);
                } else {
                    fabSendMessage.setImageResource(R.drawable.sent_grey);
                }
                fabSendMessage.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * After 200 ms, and only while mIsStartedORJoin is set and the map exists, builds bounds over
     * the own, clicked and conversation markers and each visible user, then animates to them once
     * the map has loaded and clears the flag.
     */
    private void allTheMarkerstoVisibleRegion(final ArrayList<PelridorUser> userList) {
        if(isdestroyed){
            return;
        }
        // The delay lets pins drawn in the same poll be added before their positions are read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(mIsStartedORJoin == true && mMap != null){
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    if (mCurrentMarker != null) {
                        builder.include(mCurrentMarker.getPosition());
                    }
                    if (mClickedMarker != null) {
                        builder.include(mClickedMarker.getPosition());
                    }
                    if (mConversationClickedMarker != null) {
                        builder.include(mConversationClickedMarker.getPosition());
                    }
                        // Only visible users widen the bounds, matching the users that got pins.
                        if (userList != null) {
                            for (PelridorUser user : userList) {
                                if (user != null) {
                                    if (user.isVisible() == true) {
                                        builder.include(new LatLng(user.getLatitude(), user.getLongitude()));
                                    }
                                }
                            }
                        }


                    // LatLngBounds.Builder.build throws when nothing was included, so at least one
                    // of these positions must exist.
                    final LatLngBounds bounds = builder.build();
                    CustomLogHandler.printDebuglog("message","LatLngBounds==="+bounds);
                    // 300 is the padding in pixels around the bounds.
                    final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 300);
                    // The camera moves once the map reports it has loaded, and the flag is cleared
                    // only then.
                    mMap.setOnMapLoadedCallback(() -> {
                        mMap.animateCamera(cu);
                        mIsStartedORJoin = false;
                    });

                }
            }
        },200);

    }


    /**
     * Drops the tapped place so polls stop redrawing its pin, and removes the pin now.
     */
    public void clearClickerMarker() {
        mPlaceLatLng = null;
        if (mClickedMarker != null) {
            mClickedMarker.remove();
        }

    }

    /**
     * Buttons of the input panel: send text, capture or pick media, or share a smart address.
     */
    @OnClick({R.id.ivVideoGallery, R.id.ivAudio, R.id.ivCamera, R.id.ivImageGallery, R.id.ivSend, R.id.ivVideo, R.id.ivSmartAddress})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.ivSend:
                // Blank input does nothing.
                if (!etInputBox.getText().toString().trim().isEmpty()) {
                    SendMessageVo vo = new SendMessageVo();
                    vo.setType(1);
                    vo.setMessageSentById(getRandomId());
                    vo.setChatUser(new ChatUser("0", userName, userImageUrl, false));
                    // The record gets a lowercased copy, but the request sends the trimmed text as
                    // typed; the record only supplies its id.
                    vo.setMessage( etInputBox.getText().toString().toLowerCase());
                    vo.setCreatedAt(new Date().getTime());
                    logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_text));
                    callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, vo.getId(), false, false, 1,null,0);
                    etInputBox.setText("");
                    YoYo.with(Techniques.FadeOutDown).duration(200).playOn(rlInput);
                    rlInput.setVisibility(View.GONE);
                    fabSendMessage.setVisibility(View.VISIBLE);
                    try {
                        CommonUtility.hideKeyboard(getActivity(), etInputBox);
                    } catch (Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                    }
                }
                break;
            case R.id.ivCamera:
                // The camera screen writes to imageFile; onResume crops it on return.
                cameraMedia = 3;
                isFromImage = true;
                imageFile = Utility.getImageFilePath(getActivity());
                FragmentController.addCameraFragment(getActivity(), imageFile);
                break;
            case R.id.ivImageGallery:
                rlInput.setVisibility(View.GONE);
                // Picking waits for the storage permission; openGalleryIntent then reads
                // galleryMedia.
                galleryMedia = 2;
                ((BaseActivity) getActivity()).checkForStoragePermission();
                break;
            case R.id.ivSmartAddress:
                rlInput.setVisibility(View.GONE);
                ((MainActivity) getActivity()).hideTopLayout();
                // The address list screen opens first and getMyAddress fills it when the answer
                // arrives.
                mSmartAddresses = new ArrayList<>();
                FragmentController.addMyAddressListFragment(getActivity(), 10);
                getMyAddress();
                break;
            case R.id.ivAudio:
                isFromAudio = true;
                // Recorded into the app's pictures directory under the current millisecond count.
                audioFileName = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
                audioFileName = audioFileName + "/" + System.currentTimeMillis() + ".mp3";
                FragmentController.addAudioFragment(getActivity(), audioFileName);
                break;
            case R.id.ivVideoGallery:
                rlInput.setVisibility(View.GONE);
                galleryMedia = 1;
                ((BaseActivity) getActivity()).checkForStoragePermission();
                break;
            case R.id.ivVideo:
                cameraMedia = 4;
                isFromVideo = true;
                String fileName = Utility.getVideoFileName(getActivity());
                // fileName is appended without a separator, so it must carry its own leading
                // slash; the video screen receives only the name.
                imageFile = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + fileName;
                FragmentController.addVideoFragment(getActivity(), fileName);
                break;
        }
    }

    /**
     * Loads the user's smart addresses and hands them to the address list screen if it is still in
     * front; an empty list changes nothing.
     */
    public void getMyAddress() {
        try {
            if (HttpConnection.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                Call<MyAddressResponceVo> myPlacesCall = apiService.getSmartAddressList();
                myPlacesCall.enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                mSmartAddresses = response.body().getSmartAddresses();
                                // The list must be non-null here; only a non-empty list updates
                                // the screen.
                                if (mSmartAddresses.size() > 0) {
                                    if (FragmentController.getFrontFragmentTag(getActivity()).equals("myAddressListFragment")) {
                                        Fragment addressListFragment = FragmentController.getFragmentByTag(getActivity(), "myAddressListFragment");
                                        if(addressListFragment instanceof MyAddressListFragment){
                                            ((MyAddressListFragment) addressListFragment).updateData(mSmartAddresses);
                                        }
                                        //set new data to adapter and update
                                    }
                                }
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getActivity().getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<MyAddressResponceVo> call, Throwable t) {

                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Sends the recording as a voice message (type 3) with its duration and empty text; the local
     * record only supplies its id.
     */
    private void setAudioMessage() {
        final int duration = getMediaDuration(audioFileName);
        SendMessageVo sendMessageVo = new SendMessageVo();
        sendMessageVo.setMessage("");
        sendMessageVo.randomId = getRandomId1();
        sendMessageVo.setMessageSentById(getRandomId());
        sendMessageVo.setUploading(true);
        sendMessageVo.setType(3);
        sendMessageVo.setCreatedAt(new Date().getTime());
        sendMessageVo.setChatUser(new ChatUser("0", userName, userImageUrl, false));
        sendMessageVo.setMessage("");
        SendMessageVo.Voice media = new SendMessageVo.Voice(audioFileName, duration);
        sendMessageVo.setVoice(media);
        logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_audio));
        callSendMessageAPI("", mConversationId,sendMessageVo.getId(), false,false, 3, audioFileName,duration);
        isFromAudio = false;
    }

    /**
     * Crops into a new PNG in the cache directory, named by the current millisecond count, with
     * the shared basic and advanced options; the result comes back as request 22.
     */
    private void startCrop(Uri uri) {

        String destinationFileName = String.valueOf(System.currentTimeMillis()) + ".png";
        Uri destinationUri = Uri.fromFile(new File(getActivity().getCacheDir(), destinationFileName));
        UCrop uCrop = UCrop.of(uri, destinationUri);
        uCrop = basisConfig(uCrop);
        uCrop = advancedConfig(uCrop);
        uCrop.start(getActivity(), 22);
    }

    /**
     * Decodes the Uri with ImageDecoder on API 28 and above; returns null below that or when
     * decoding fails.
     */
    Bitmap getBitmap(final Context context, final Uri uri) {

        if (Build.VERSION.SDK_INT >= 28) {
            final ImageDecoder.Source source = ImageDecoder.createSource(context.getContentResolver(), uri);
            try {
                return ImageDecoder.decodeBitmap(source);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sends the cropped image Uri as type 4 together with whatever text is in the input box.
     */
    private void sentImageMessage(String resultUri) {
        SendMessageVo sendMessageVo = new SendMessageVo();
        sendMessageVo.setMessageSentById(getRandomId());
        sendMessageVo.randomId = getRandomId1();
        sendMessageVo.setType(4);
        sendMessageVo.setCreatedAt(new Date().getTime());
        sendMessageVo.setUploading(true);
        sendMessageVo.setChatUser(new ChatUser("0", userName, userImageUrl, false));
        SendMessageVo.Image media = new SendMessageVo.Image(resultUri);
        sendMessageVo.setImage(media);
        sendMessageVo.setCreatedAt(new Date().getTime());
        logEventForSendMessage(getString(R.string.map_screen), getString(R.string.event_type_image));
        callSendMessageAPI(etInputBox.getText().toString().trim(), mConversationId, sendMessageVo.getId(),false,false, 4, resultUri, 0);
    }

    /**
     * Stores an upload job with the server message id, the local id, type, conversation, a false
     * status and the local file for that type, then makes sure the upload loop runs.
     */
    private void addDataToQueue(SendMessageVo sendMessageVo, String messageId) {
        QueueVo queueVo = new QueueVo();
        queueVo.setMessageId(sendMessageVo.getMessageId());
        queueVo.setMessageRandomUniqueId(messageId);
        queueVo.setType(sendMessageVo.getType());
        queueVo.setConversationId(mConversationId);
        queueVo.setStatus(false);
        switch (sendMessageVo.getType()) {
            case 2:
                queueVo.setLocalURL(sendMessageVo.getVideo().getVideoUrl());
                break;
            case 3:
                queueVo.setLocalURL(sendMessageVo.getVoice().getUrl());
                break;
            case 4:
                queueVo.setLocalURL(sendMessageVo.getImageUrl());
                break;
        }
        // The row is written from the send callback, then the loop picks it up on its next tick.
        appDatabase.queueDao().inertQueue(queueVo);
        startDBSchedular();
    }

    /**
     * Executor of the upload loop, started by startDBSchedular and stopped when the queue is empty
     * or an upload answers.
     */
    private ScheduledExecutorService schedulerDB;

    public void startDBWSScheduler() {
        // First tick after 10 s, then 10 s after each tick; like the poll, a tick only starts work
        // while isResponseOutDB is true.
        schedulerDB = Executors.newSingleThreadScheduledExecutor();
        schedulerDB.scheduleWithFixedDelay(() -> {
            if (isResponseOutDB) {
                isResponseOutDB = false;
                new UpdateMediaData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, LOOPING_TIME_IN_MILLI_UPDATE, LOOPING_TIME_IN_MILLI_UPDATE, TimeUnit.MILLISECONDS);
    }

    /**
     * Upload gate, false while a queue row is being read or uploaded; startDBSchedular and the
     * offline branch set it back.
     */
    private boolean isResponseOutDB = true;

    /**
     * Reads a queue row off the UI thread; onPostExecute, on the UI thread, uploads it or stops
     * the loop when nothing came back.
     */
    public class UpdateMediaData extends AsyncTask<Void, Void, QueueVo> {

        @Override
        protected QueueVo doInBackground(Void... voids) {
            try {
                if (Utility.isNetConnected()) {
                    // Offline returns null too, which stops the loop until the next
                    // startDBSchedular.
                    return appDatabase.queueDao().fetchFirstRow(false);
                } else {
                    isResponseOutDB = true;
                }
            } catch (Throwable e) {
                CustomLogHandler.printErrorlog(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(QueueVo queueVo) {
            // An empty read ends the loop instead of polling the database every 10 s.
            if (queueVo != null) {
                uploadMedia(queueVo);
            } else {
                shutDownDBScheduler();
            }
            super.onPostExecute(queueVo);
        }
    }

    /**
     * Removes the finished job and restarts the loop so the next row is taken.
     */
    private void deleteQueueData(String messageId) {
        appDatabase.queueDao().deleteQueueData(messageId);
        startDBSchedular();
    }

    /**
     * Uploads the queued file as multipart part "file" with the server message id. On any answer
     * the loop stops; success deletes the row and restarts it, a failure raises the counter and
     * restarts while it is below 3, else flags the row. Example: counter 2 fails, becomes 3 and
     * retries; the next failure flags it.
     */
    private void uploadMedia(QueueVo queueVo) {
        if (getActivity() != null) {
            try {
                ApiInterface mApiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                RequestBody requestFile;
                File file;
                // Content and file Uris are turned into a path first; a plain path is used as it
                // is.
                if (queueVo.getLocalURL().contains("content://") || queueVo.getLocalURL().contains("file:///")) {
                    file = new File(Utility.getPath(getActivity(), Uri.parse(queueVo.getLocalURL())));
                } else {
                    file = new File(queueVo.getLocalURL());
                }
                // Media type by job type: audio for 3, video for 2, image for everything else.
                if (queueVo.getType() == 3) {
                    requestFile = RequestBody.create(MediaType.parse("audio/*"), file);
                } else {
                    if (queueVo.getType() == 2) {
                        requestFile = RequestBody.create(MediaType.parse("video/*"), file);
                    } else {
                        requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    }
                }
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                RequestBody mMessageId = RequestBody.create(MediaType.parse("messageId"), queueVo.getMessageId());
                mApiInterface.uploadMedia(body, queueVo.getMessageId()).enqueue(new Callback<MediaResponse>() {
                    @Override
                    public void onResponse(Call<MediaResponse> call, Response<MediaResponse> response) {
                        try {
                            // Closes the progress dialog that callSendMessageAPI left open for
                            // media.
                            ActivityHelper.dismissProgressDialog();
                            shutDownDBScheduler();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // A row counts as sent only when the answer is successful and has a body.
                        if (response.body() != null && response.isSuccessful()) {
                            try {
                                deleteQueueData(queueVo.getMessageId());
                            } catch (Exception e) {
                                CustomLogHandler.printErrorlog(e);
                            }
                        } else {
                            // A rejected answer counts like a transport failure toward the retry
                            // limit.
                            if (queueVo.getUploadCounter() < 3) {
                                queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                                appDatabase.queueDao().updateQueueData(queueVo);
                                startDBSchedular();
                            }else {
                                queueVo.setStatus(true);
                                appDatabase.queueDao().updateQueueData(queueVo);
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);


                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MediaResponse> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        // The loop was not stopped on this path, so startDBSchedular only reopens
                        // the gate.
                        if (queueVo.getUploadCounter() < 3) {
                            queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                            appDatabase.queueDao().updateQueueData(queueVo);
                            startDBSchedular();
                        } else {
                            queueVo.setStatus(true);
                            try {
                                ActivityHelper.dismissProgressDialog();
                            } catch (Throwable t1) {
                                t1.printStackTrace();
                            }
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            appDatabase.queueDao().updateQueueData(queueVo);


                        }
                    }
                });
            } catch (Throwable e) {
                CustomLogHandler.printErrorlog(e);
                // Errors while building the request, such as an unresolvable path, count as a
                // failed attempt too; this flagged branch also restarts the loop.
                if (queueVo.getUploadCounter() < 3) {
                    queueVo.setUploadCounter(queueVo.getUploadCounter() + 1);
                    appDatabase.queueDao().updateQueueData(queueVo);
                    startDBSchedular();
                } else {
                    queueVo.setStatus(true);
                    try {
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                    appDatabase.queueDao().updateQueueData(queueVo);
                    startDBSchedular();
                }
            }
        }
    }

    /**
     * Forwards the last gallery kind chosen in onViewClicked: 2 after the image button, 1 after
     * the video button.
     */
    public void openGalleryIntent() {
        openGalleryIntent(galleryMedia);
    }

    /**
     * Opens the gate and starts a loop only when none is running, so it can be called after every
     * queue change.
     */
    public void startDBSchedular() {
        isResponseOutDB = true;
        if (schedulerDB == null || schedulerDB.isShutdown()) {
            startDBWSScheduler();
        }
    }
    /**
     * Draws the pin for a tapped place, or for the place of a conversation labelled with its
     * message. A tapped place's pin gets the place popup, opened at once. A conversation's pin is
     * tagged with the conversation, its message and, for an invitation, join; invitations are kept
     * in hashMapMarker under the conversation's id, the others in mClickedMarker.
     */
    private void loadPlacePin(double latitude, double longitude, String message, CreateConversationResponceVo createdGrpVO, boolean isInvite) {
        if (isdestroyed || mMap == null) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
        // An empty message gives the plain pin icon; otherwise the text is drawn as a bubble icon
        // by a fresh IconGenerator.
        if (TextUtils.isEmpty(message)) {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pin)));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(new IconGenerator(getActivity()).makeIcon(message)));
        }
        if (createdGrpVO == null) {
            mClickedMarker = mMap.addMarker(markerOptions);
            mClickedMarker.setSnippet("POPUP_WINDOW_MARKER");
            // The popup is prepared in markerMap before openPlaceSmartPin, which opens nothing
            // when the conversation already has a place.
            selectForConversationBigPin(mClickedMarker, null, latitude, longitude, false);
            openPlaceSmartPin(mClickedMarker);
            return;
        }
        InfoWindowData infoWindowData = new InfoWindowData();
        infoWindowData.setMarkerUserType(2);
        infoWindowData.setLocationAdded(true);
        infoWindowData.setShowJoin(isInvite);
        infoWindowData.setUserMessage(message);
        infoWindowData.setActiveConversation(createdGrpVO);
        Marker placeMarker = mMap.addMarker(markerOptions);
        placeMarker.setTag(infoWindowData);
        if (isInvite) {
            // put returns the marker stored under the same conversation id, which is removed so
            // each invitation keeps a single pin.
            Marker oldMarker = hashMapMarker.put(createdGrpVO.getConversationId(), placeMarker);
            if (oldMarker != null) {
                oldMarker.remove();
            }
        } else {
            // The previous mClickedMarker is not removed here; callers remove it before calling.
            mClickedMarker = placeMarker;
        }
        setMarkerClickListener();
    }
}
