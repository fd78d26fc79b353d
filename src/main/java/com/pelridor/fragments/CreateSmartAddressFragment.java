/*
 * Lets the user create or edit a saved address record by choosing a point on a Google map and
 * filling in a form held in a bottom sheet. onCreateView reads the record and coordinates from the
 * arguments, inflates the layout, wires the form and loads the map asynchronously. A tap on the
 * map, a Places autocomplete result, or nonzero starting coordinates drop a pin and ask
 * MainActivity to encode the point. setGeoCodeEncodeVo then takes an encoded result, stores it in
 * mEncodeVo and fills the street fields from its address text. Save checks the form, builds a
 * CreateSARequestVO from the fields plus mEncodeVo's geocode, and sends an update when a record
 * was passed in, otherwise a create.
 */
package com.pelridor.fragments;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CreateSARequestVO;
import com.pelridor.model.GeoCodeEncodeRequest;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same fragment serves two modes: a non-null mSmartAddress means editing an existing record,
 * and null means creating a new one. That one field decides the prefill, the initial map marker
 * and which API call Save makes.
 */
public class CreateSmartAddressFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreateView; the two coordinate keys
     * carry the point to pin on first map load.
     */
    public static final String TAG_SMART_ADDRESS = "smartAddress";
    public static final String TAG_SMART_ADDRESS_LAT = "latitude";
    public static final String TAG_SMART_ADDRESS_LONG = "longitude";

    private CoordinatorLayout mRootLL;
    private LinearLayout mLinearMap;
    private BottomSheetBehavior mBottomSheetBehavior;
    private SupportMapFragment mMapFragment;
    /**
     * Holds the encoded geocode for the chosen location. Save treats a non-empty status here as
     * proof that a location has been picked, and reads the zoom code and lat/lng for the request
     * from its geocode.
     */
    private GeoCodeEncodeRequest mEncodeVo;
    private Button mSaBtnCancel, mSaBtnSave;
    /**
     * Mobility values that are sent to the server and compared against a stored record's mobility
     * when prefilling the spinner.
     */
    public static final String TAG_MOBILITY_STATIC = "static";
    public static final String TAG_MOBILITY_MOBILE = "mobile";

    /**
     * Record being edited, or null in create mode.
     */
    private MyAddressResponceVo.SmartAddresses mSmartAddress;
    /**
     * Starting point from the arguments; loadMap pins it only when both values are nonzero, so a
     * zero in either one means no initial pin.
     */
    private double mSALattitude;
    private double mSALongitue;

    private EditText mSaEdtDisplayName, mSaEdtHashTag, mSaEdtFirstName, mSaEdtMiddleName, mSaEdtLastName, mSaEdtApt,
            mSaEdtstreet, mSaEdtstreet2, mSaEdtZipCode, mSaEdtSkypeAdd, mSaEdtEmail, mSaEdtImAdd, mSaEdtInstruction, mSaEdtBarCode;
    private Spinner mSaSpnrMobility;
    private CheckBox mChkSharable, mChkMakeAddress;

    /**
     * Height of the root layout, measured once after the first layout pass; setHeight subtracts
     * the bottom sheet's size from it to size the map.
     */
    private int mViewHeight;
    private GoogleMap mMap;
    private View mRoot, mBottomSheet;

    List<String> mobilityValues;
    /**
     * Mobility value sent on save; it starts as static and the spinner listener keeps it in step
     * with the selected position.
     */
    String selectedMobility;
    /**
     * Request code shared by the autocomplete launch and the check in onActivityResult.
     */
    public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

    /**
     * mRoot is not cleared here, so the inflated view outlives the view lifecycle and is reused by
     * the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideKeyboard();
    }

    /**
     * Passing null data opens the screen in create mode. mLatlng is dereferenced, so it must not
     * be null.
     */
    public static CreateSmartAddressFragment newInstance(MyAddressResponceVo.SmartAddresses data,
                                                         LatLng mLatlng) {
        CreateSmartAddressFragment findLocFragment = new CreateSmartAddressFragment();
        Bundle args = new Bundle();
        args.putSerializable(TAG_SMART_ADDRESS, data);
        args.putDouble(TAG_SMART_ADDRESS_LAT, mLatlng.latitude);
        args.putDouble(TAG_SMART_ADDRESS_LONG, mLatlng.longitude);
        findLocFragment.setArguments(args);
        return findLocFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and set up only once. On later calls the cached view is
        // returned instead, so the form keeps its text and the map keeps its state.
        if (mRoot == null) {
            mSmartAddress = (MyAddressResponceVo.SmartAddresses) getArguments().
                    getSerializable(TAG_SMART_ADDRESS);
            mSALattitude = getArguments().getDouble(TAG_SMART_ADDRESS_LAT);
            mSALongitue = getArguments().getDouble(TAG_SMART_ADDRESS_LONG);

            mRoot = inflater.inflate(R.layout.create_smart_address_layout, container, false);
            initUI(mRoot);
            mapDisplay();

        } else {
            // A View can have only one parent, and adding one that still has one throws. The
            // cached root is therefore detached from its old container before it is returned
            // again.
            ViewGroup parent = (ViewGroup) mRoot.getParent();
            if (parent != null) {
                parent.removeView(mRoot);
            }
        }
        screenTrackingWithFirebase(getString(R.string.create_smart_address_screen));
        return mRoot;
    }

    /**
     * Order matters here: the bottom sheet is set up first, and setCreateSaData runs last because
     * it attaches listeners to the fields found just above and may prefill them.
     */
    private void initUI(View view) {
        mRootLL = view.findViewById(R.id.rootLayout);
        mBottomSheet = view.findViewById(R.id.design_bottom_sheet);
        mLinearMap = view.findViewById(R.id.mapLayout);
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        setBottomSheetView();

        // Starts with an empty request, so in create mode Save is refused until a location has
        // been encoded; in edit mode setCreateSmartAddressData marks it as ready.
        mEncodeVo = new GeoCodeEncodeRequest();
        mSaEdtDisplayName = (EditText) view.findViewById(R.id.saEdtDisplayName);
        mSaEdtHashTag = (EditText) view.findViewById(R.id.saEdtHashTag);
        mSaEdtFirstName = (EditText) view.findViewById(R.id.saEdtFirstName);
        mSaEdtMiddleName = (EditText) view.findViewById(R.id.saEdtMiddleName);
        mSaEdtLastName = (EditText) view.findViewById(R.id.saEdtLastName);
        mSaEdtApt = (EditText) view.findViewById(R.id.saEdtApt);
        mSaEdtstreet = (EditText) view.findViewById(R.id.saEdtstreet);
        mSaEdtstreet2 = (EditText) view.findViewById(R.id.saEdtstreet2);
        mSaEdtZipCode = (EditText) view.findViewById(R.id.saEdtZipCode);
        mSaEdtSkypeAdd = (EditText) view.findViewById(R.id.saEdtSkypeAdd);
        mSaEdtEmail = (EditText) view.findViewById(R.id.saEdtEmail);
        mSaEdtImAdd = (EditText) view.findViewById(R.id.saEdtImAdd);
        mSaEdtInstruction = (EditText) view.findViewById(R.id.saEdtInstruction);
        mSaSpnrMobility = (Spinner) view.findViewById(R.id.spnrMobility);
        mSaEdtBarCode = (EditText) view.findViewById(R.id.saEdtBarCode);
        mChkSharable = (CheckBox) view.findViewById(R.id.chkSharable);
        mChkMakeAddress = (CheckBox) view.findViewById(R.id.chkMakeAddress);
        mSaBtnCancel = (Button) view.findViewById(R.id.saBtnCancel);
        mSaBtnSave = (Button) view.findViewById(R.id.saBtnSave);
        // One click handler serves both buttons and switches on the view id.
        mSaBtnCancel.setOnClickListener(this);
        mSaBtnSave.setOnClickListener(this);

        setCreateSaData();
    }

    /**
     * Sizes the map to whatever space the bottom sheet leaves free. The first size is set once the
     * root has been measured, and later sizes follow the sheet's state changes.
     */
    private void setBottomSheetView() {
        ViewTreeObserver viewTreeObserver = mRootLL.getViewTreeObserver();
        // The listener can only be added while the observer is alive; if it is not, mViewHeight
        // stays 0 until something else sets it.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so the height is measured
                    // once and not on every layout pass.
                    mRootLL.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mViewHeight = mRootLL.getHeight();
                    CustomLogHandler.printDebuglog("height", "" + mViewHeight);
                    // The sheet is opened expanded just below, so the first sizing uses the
                    // expanded offset.
                    setHeight(true);
                }
            });
        }

        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Expanded leaves the smaller map: the height minus the large dimension.
                // Collapsed, dragging and settling all use the small dimension, which gives a
                // taller map. Hidden leaves the height unchanged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        setHeight(false);
                        break;

                    case BottomSheetBehavior.STATE_DRAGGING:
                        setHeight(false);
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:
                        setHeight(false);
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        setHeight(true);
                        break;

                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Opens the sheet expanded, which fires onStateChanged with STATE_EXPANDED.
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Target map height is the root height minus the sheet's share. For example, with a root of
     * 1600 px and a large dimension of 640 px, the expanded map is 960 px. If the small dimension
     * is 200 px, the collapsed map is 1400 px.
     */
    private void setHeight(boolean expandState) {
        float rem = 0;
        if (expandState)
            rem = getActivity().getResources().getDimension(R.dimen._320sdp);
        else
            rem = getActivity().getResources().getDimension(R.dimen._100sdp);

        int mMapViewHeight = mViewHeight - Math.round(rem);
        // Animates from the map's current measured height, so a state change midway through a
        // previous animation still starts from the height on screen.
        ValueAnimator anim = ValueAnimator.ofInt(mLinearMap.getMeasuredHeight(), mMapViewHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the value into the layout params and sets them back, which
                // triggers a relayout at the new height.
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearMap.getLayoutParams();
                layoutParams.height = val;
                mLinearMap.setLayoutParams(layoutParams);
            }
        });
        // 400 ms per resize; each state change starts a new animator.
        anim.setDuration(400);
        anim.start();
    }

    private void mapDisplay() {
        // Fails fast when the Maps key resource is empty, before any map is requested.
        if (TextUtils.isEmpty(getResources().getString(R.string.google_maps_api_key))) {
            throw new IllegalStateException("You forgot to supply a Google Maps API key");
        }

        // The map fragment lives inside this fragment's layout, so it is looked up through the
        // child fragment manager.
        mMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));

        if (mMapFragment != null) {
            // getMapAsync returns at once; everything that needs the map runs in loadMap once the
            // callback delivers it.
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

    /**
     * Runs once the map is ready. It centres the camera, installs the tap-to-pin handler, and pins
     * the starting coordinates from the arguments if they were given.
     */
    protected void loadMap(GoogleMap googleMap) {
        mMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        if (mMap != null) {
            // Show the existing smart address marker, or centre on the current location
            mMap.clear();
            double latitude = 0.0;
            double longitude = 0.0;
            // In edit mode the record's saved location is marked and used as the camera target. In
            // create mode the camera goes to MainActivity's current location fix and no marker is
            // added.
            if (mSmartAddress != null) {
                latitude = mSmartAddress.getGeoLocation().getLat();
                longitude = mSmartAddress.getGeoLocation().getLng();
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(latitude, longitude));
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blue_location)));
                mMap.addMarker(markerOptions);

            } else {
                latitude = ((MainActivity) getActivity()).getLocationFetcher().getLatitude();
                longitude = ((MainActivity) getActivity()).getLocationFetcher().getLongitude();
            }
            LatLng currentLatLng = new LatLng(latitude, longitude);
            // Zoom in on the chosen location
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(currentLatLng, 15);
            mMap.animateCamera(location);

            // Every map tap replaces the pin and requests a new encoding for the tapped point.
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(@NonNull LatLng latLng) {
                    loadLocationPin(mMap, latLng);
                }
            });

            // Runs after the edit-mode marker is added, and loadLocationPin clears the map first,
            // so a nonzero starting point replaces that marker with its own pin.
            if (mSALattitude != 0 && mSALongitue != 0) {
                loadLocationPin(mMap, new LatLng(mSALattitude, mSALongitue));
            }

        } else {
            CustomLogHandler. printInfolog( "", "Error - Map was null!!" );
        }
    }

    /**
     * Asks MainActivity to encode the point, then moves the camera and redraws a single marker
     * there. Nothing is returned from the encoding call; mEncodeVo changes only when
     * setGeoCodeEncodeVo is called.
     */
    private void loadLocationPin(GoogleMap mMap, LatLng latLng) {
        ((MainActivity) getActivity()).enocodeGeoCode(latLng);
        // Zoom in on the selected location
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        mMap.animateCamera(location);
        // Clearing before adding keeps at most one marker on the map.
        mMap.clear();
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.blue_location)));
        mMap.addMarker(markerOptions);
    }

    /**
     * Stores the encoded result and splits its address text on commas into apartment, street,
     * street2 and zip. When the argument is null, only the street field is cleared and mEncodeVo
     * keeps its previous value.
     */
    public void setGeoCodeEncodeVo(GeoCodeEncodeRequest googleMapsEncodeVo) {
        if (googleMapsEncodeVo != null) {
            mEncodeVo = googleMapsEncodeVo;
            String address = googleMapsEncodeVo.getGoogle().getAddress();
            // Each comma-separated part keeps its leading space; only the apartment and street
            // parts are set untrimmed.
            String[] arrayAddress = address.split(",");

            if (arrayAddress.length > 0) {
                // If the first part contains a digit, it is treated as the apartment or house
                // number and the street moves to the second part.
                Boolean pattern = arrayAddress[0].matches(".*\\d+.*");
                if (pattern) {
                    mSaEdtApt.setText(arrayAddress[0]);
                } else {
                    mSaEdtApt.setText("");
                }
                // Index of the first part after the apartment and street. It is 1 when the first
                // part has no digit or is the only part, and 2 when the first part has a digit and
                // a second part exists.
                int mNextValue = 1;
                if (arrayAddress.length > 1 && pattern) {
                    mNextValue = 2;
                    mSaEdtstreet.setText(arrayAddress[1]);
                } else {
                    mSaEdtstreet.setText(arrayAddress[0]);
                }
                // street2 and zip are filled only when there are at least three parts.
                if (arrayAddress.length > 2) {
                    StringBuffer mSb = new StringBuffer();
                    // Worked example: "12 Main St, Springfield, IL 62704, USA" gives four parts
                    // and mNextValue 2. The loop runs only for i = 2, so street2 becomes "IL
                    // 62704," and the zip becomes 62704.
                    for (int i = mNextValue; i <= arrayAddress.length - mNextValue; i++) {
                        mSb.append(arrayAddress[i]).append(",");
                        // Words in each part are split on spaces; each all-digit word overwrites
                        // the zip field, so the last one seen wins.
                        String[] mZipCodeVal = arrayAddress[i].trim().split(" ");
                        for (int j = 0; j < mZipCodeVal.length; j++) {
                            if (!mZipCodeVal[j].isEmpty() && TextUtils.isDigitsOnly(mZipCodeVal[j])) {
                                mSaEdtZipCode.setText(mZipCodeVal[j]);
                            }
                        }
                    }
                    mSaEdtstreet2.setText(mSb.toString().trim());
                } else {
                    mSaEdtstreet2.setText("");
                }
            }
        } else {
            mSaEdtstreet.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMap = null;

    }

    /**
     * Cancel goes back through the activity. Save checks three things in turn: the display name is
     * present, a location has been encoded, and the email is valid if one was entered. Only then
     * does it send the request.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.saBtnCancel:
                getActivity().onBackPressed();
                break;

            case R.id.saBtnSave:

                if (mSaEdtDisplayName.getText().toString().isEmpty()) {
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.sa_select_displayName), Constants.NO_ACTION, null);
                } else {
                    // A non-empty status means a location has been chosen, either by an encoded
                    // pin or by edit mode marking the saved record as ready.
                    if (mEncodeVo.getStatus() != null && !mEncodeVo.getStatus().equalsIgnoreCase("")) {
                        try {
                            String mEmailVal = mSaEdtEmail.getText().toString().trim();
                            // Email is optional; an empty field skips validation.
                            if (!mEmailVal.equalsIgnoreCase("") && !Utility.validateEmail(mSaEdtEmail)) {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.sa_enter_validEmail), Constants.NO_ACTION, null);
                            } else {

                                logEventWithFirebase(getString(R.string.event_smart_address), getString(R.string.create_smart_address_screen));
                                // Call Create Smart Address API
                                callCreateSmartAddressApi();
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        showDialog(getActivity(), getString(R.string.app_name),
                                getString(R.string.sa_select_location),
                                Constants.NO_ACTION, null);
                    }

                }
                break;
        }

    }

    /**
     * Attaches the field listeners, fills the mobility spinner, and prefills the form in edit
     * mode. It must run after initUI has found the views.
     */
    private void setCreateSaData() {

        // Lifting a finger on the street field opens the full-screen Places autocomplete, which
        // asks for id, name, lat/lng and address. The result comes back as
        // PLACE_AUTOCOMPLETE_REQUEST_CODE.
        mSaEdtstreet.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                double currentLatitude = ((MainActivity) getActivity()).getLocationFetcher().getLatitude();
                double currentLongitude = ((MainActivity) getActivity()).getLocationFetcher().getLongitude();

                LatLng southwest = new LatLng(currentLatitude, currentLongitude);
                LatLng northeast = new LatLng(currentLatitude, currentLongitude);

                LatLngBounds bounds = new LatLngBounds(southwest, northeast);

                List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

                Autocomplete.IntentBuilder mIntentBuilder = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields);
                Intent mat = mIntentBuilder.build(getActivity());

                // The autocomplete is started from the host activity rather than from this
                // fragment.
                getActivity().startActivityForResult(mat, PLACE_AUTOCOMPLETE_REQUEST_CODE);

            }
            // Returning false lets the EditText handle the touch as usual, so it still takes
            // focus.
            return false;
        });

        // Touching the display name field reopens a collapsed sheet, which in turn resizes the map
        // through the sheet callback.
        mSaEdtDisplayName.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
            return false;
        });

        mobilityValues = new ArrayList<String>();
        mobilityValues.add(getResources().getString(R.string.sa_mobility_static));
        mobilityValues.add(getResources().getString(R.string.sa_mobility_mobile));

        ArrayAdapter dateAdapter = new ArrayAdapter(
                getActivity(), android.R.layout.simple_spinner_item, mobilityValues);
        dateAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mSaSpnrMobility.setAdapter(dateAdapter);
        // Default before any selection event, matching position 0 in the adapter.
        selectedMobility = TAG_MOBILITY_STATIC;
        mSaSpnrMobility.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter order decides the mapping: position 0 is static and any other
                // position is mobile.
                if (position == 0) {
                    selectedMobility = TAG_MOBILITY_STATIC;
                } else {
                    selectedMobility = TAG_MOBILITY_MOBILE;
                }
                CustomLogHandler.printDebuglog("Gender ==>>", selectedMobility);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Prefill runs only in edit mode.
        if (mSmartAddress != null) {
            setCreateSmartAddressData();
        }
    }

    /**
     * Copies the record into the form and marks mEncodeVo as located, using the record's zoom
     * code. An unchanged edit can therefore be saved without picking a new point.
     */
    private void setCreateSmartAddressData() {
        String displayName = mSmartAddress.getDisplayName();
        // Each text field is set only when the stored value is not empty, so the field otherwise
        // keeps its layout default.
        if (!displayName.equalsIgnoreCase("")) {
            mSaEdtDisplayName.setText(displayName);
        }

        String hashTg = mSmartAddress.getHashTag();
        if (!hashTg.equalsIgnoreCase("")) {
            mSaEdtHashTag.setText(hashTg);
        }

        String first = mSmartAddress.getName().getFirst();
        if (!first.equalsIgnoreCase("")) {
            mSaEdtFirstName.setText(first);
        }

        String middle = mSmartAddress.getName().getMiddle();
        if (!middle.equalsIgnoreCase("")) {
            mSaEdtMiddleName.setText(middle);
        }

        String last = mSmartAddress.getName().getLast();
        if (!last.equalsIgnoreCase("")) {
            mSaEdtLastName.setText(last);
        }

        String apt = mSmartAddress.getAddress().getAppartment();
        if (!apt.equalsIgnoreCase("")) {
            mSaEdtApt.setText(apt);
        }

        String street = mSmartAddress.getAddress().getStreet();
        if (!street.equalsIgnoreCase("")) {
            mSaEdtstreet.setText(street);
        }

        String street2 = mSmartAddress.getAddress().getStreet2();
        if (!street2.equalsIgnoreCase("")) {
            mSaEdtstreet2.setText(street2);
        }

        // For zip, the skipped value is "0" rather than an empty string.
        String zip = mSmartAddress.getAddress().getZip();
        if (!zip.equalsIgnoreCase("0")) {
            mSaEdtZipCode.setText(zip);
        }

        String skype = mSmartAddress.getContact().getSkype();
        if (!skype.equalsIgnoreCase("")) {
            mSaEdtSkypeAdd.setText(skype);
        }

        String email = mSmartAddress.getContact().getEmail();
        if (!email.equalsIgnoreCase("")) {
            mSaEdtEmail.setText(email);
        }

        String im = mSmartAddress.getContact().getIm();
        if (!im.equalsIgnoreCase("")) {
            mSaEdtImAdd.setText(im);
        }

        String instructions = mSmartAddress.getInstruction();
        if (!instructions.equalsIgnoreCase("")) {
            mSaEdtInstruction.setText(instructions);
        }

        String barCode = mSmartAddress.getBarCode();
        if (!barCode.equalsIgnoreCase("")) {
            mSaEdtBarCode.setText(barCode);
        }

        // Any stored value other than static, compared case-insensitively, selects the mobile
        // entry. The spinner listener then updates selectedMobility.
        if (mSmartAddress.getMobility().equalsIgnoreCase(TAG_MOBILITY_STATIC)) {
            mSaSpnrMobility.setSelection(0);
        } else {
            mSaSpnrMobility.setSelection(1);
        }

        mChkSharable.setChecked(mSmartAddress.isShareable());
        mChkMakeAddress.setChecked(mSmartAddress.isHomeLocation());

        // Makes Save's location check pass for an existing record before any new pin has been
        // encoded.
        mEncodeVo.setStatus("success");

        // The geocode is rebuilt from the record's zoom code, including lat/lng, so an unchanged
        // edit sends back the same zoom code and location.
        GeoCodeEncodeRequest.Geocode googleGeocode = new GeoCodeEncodeRequest.Geocode();

        googleGeocode.setZ1(mSmartAddress.getZoomCode().getZ1());
        googleGeocode.setZ2(mSmartAddress.getZoomCode().getZ2());
        googleGeocode.setZ3(mSmartAddress.getZoomCode().getZ3());
        googleGeocode.setZ4(mSmartAddress.getZoomCode().getZ4());
        googleGeocode.setLat(mSmartAddress.getZoomCode().getLat());
        googleGeocode.setLng(mSmartAddress.getZoomCode().getLng());

        mEncodeVo.setGeoCode(googleGeocode);

    }

    /**
     * Handles the autocomplete result. A successful pick pins the place's coordinates like a map
     * tap would. An error logs the status message, and a cancel does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                // Uses mMap directly, so a result that arrives before the map is ready or after
                // onDestroy reaches loadLocationPin with a null map.
                loadLocationPin(mMap, place.getLatLng());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(data);
                Log.i("TAG", status.getStatusMessage());
            }
        }
    }

    /**
     * Builds the request from the form and mEncodeVo, then sends an update when a record is being
     * edited and a create otherwise. Results are shown as dialogs.
     */
    private void callCreateSmartAddressApi() {
        try {
            // Offline, no request is built and MainActivity shows the no-internet dialog.
            if (Utility.isNetConnected()) {

                // The progress dialog opened here is dismissed in every path: in both callbacks
                // and in the outer catch if building the request throws.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);

                CreateSARequestVO mCreateSaVo = new CreateSARequestVO();
                mCreateSaVo.setDisplayName(mSaEdtDisplayName.getText().toString().trim());

                CreateSARequestVO.Name newName = new CreateSARequestVO.Name();
                newName.setFirst(mSaEdtFirstName.getText().toString().trim());
                newName.setMiddle(mSaEdtMiddleName.getText().toString().trim());
                newName.setLast(mSaEdtLastName.getText().toString().trim());
                mCreateSaVo.setName(newName);

                CreateSARequestVO.Address newAddress = new CreateSARequestVO.Address();
                newAddress.setAppartment(mSaEdtApt.getText().toString().trim());
                newAddress.setStreet(mSaEdtstreet.getText().toString().trim());
                newAddress.setStreet2(mSaEdtstreet2.getText().toString().trim());
                String zip = mSaEdtZipCode.getText().toString().trim();
                if (!zip.equalsIgnoreCase("")) {
                    // Text beyond the int range throws NumberFormatException here. The outer catch
                    // takes it, closes the progress dialog, and no request is sent.
                    newAddress.setZip(Integer.parseInt(zip));
                }
                mCreateSaVo.setAddress(newAddress);

                CreateSARequestVO.Contact newContact = new CreateSARequestVO.Contact();
                newContact.setIm(mSaEdtImAdd.getText().toString().trim());
                newContact.setSkype(mSaEdtSkypeAdd.getText().toString().trim());
                newContact.setEmail(mSaEdtEmail.getText().toString().trim());
                mCreateSaVo.setContact(newContact);

                mCreateSaVo.setInstruction(mSaEdtInstruction.getText().toString().trim());
                mCreateSaVo.setMobility(selectedMobility);
                mCreateSaVo.setBarCode(mSaEdtBarCode.getText().toString().trim());

                // Both the zoom code and the geolocation take their lat/lng from the same encoded
                // geocode, so the two always describe one point.
                CreateSARequestVO.Zoomcode zoomcode = new CreateSARequestVO.Zoomcode();
                zoomcode.setZ1(mEncodeVo.getGeoCode().getZ1());
                zoomcode.setZ2(mEncodeVo.getGeoCode().getZ2());
                zoomcode.setZ3(mEncodeVo.getGeoCode().getZ3());
                zoomcode.setZ4(mEncodeVo.getGeoCode().getZ4());
                zoomcode.setLat(mEncodeVo.getGeoCode().getLat());
                zoomcode.setLng(mEncodeVo.getGeoCode().getLng());
                mCreateSaVo.setZoomCode(zoomcode);

                CreateSARequestVO.Geolocation newGeolocation = new CreateSARequestVO.Geolocation();
                newGeolocation.setLat(mEncodeVo.getGeoCode().getLat());
                newGeolocation.setLng(mEncodeVo.getGeoCode().getLng());
                mCreateSaVo.setGeoLocation(newGeolocation);

                mCreateSaVo.setShareable(mChkSharable.isChecked());
                mCreateSaVo.setHashtag(mSaEdtHashTag.getText().toString().trim());
                mCreateSaVo.setHomeLocation(mChkMakeAddress.isChecked());

                ApiInterface mRequestInterface =
                        ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);

                Call<MyAddressResponceVo> mCall;

                // Edit mode sends the record's id with the same body.
                if (mSmartAddress != null) {
                    mCall = mRequestInterface.updateSmartAddress(mSmartAddress.getId(), mCreateSaVo);
                } else {
                    mCall = mRequestInterface.createSmartAddress(mCreateSaVo);
                }

                // The call runs asynchronously; the callbacks run later, after this method has
                // returned.
                mCall.enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Create and update both set the same "address_update" flag and pass
                            // the same success action to the dialog; only the message differs.
                            if (response != null && response.isSuccessful() && response.body() != null) {

                                if (mSmartAddress != null) {
                                    AppSetting.setBooleanSharedPref(getActivity(), "address_update", true);
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            getString(R.string.sa_update_success), Constants.SMART_ADDRESS_CREATE_SUCCESS, null);
                                } else {
                                    AppSetting.setBooleanSharedPref(getActivity(), "address_update", true);
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            getString(R.string.sa_success), Constants.SMART_ADDRESS_CREATE_SUCCESS, null);
                                }
                            }
                            else if(response != null && response.code() == 400) {
                                // A 400 shows the server's own message, parsed from the error
                                // body. If parsing fails, the catch below takes it and no dialog
                                // appears.
                                showDialog(getActivity(), getString(R.string.app_name),
                                        Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            }
                            else {
                                // Any other non-success code, or a successful response with no
                                // body, gets the generic error message.
                                showDialog(getActivity(), getString(R.string.app_name),
                                        getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyAddressResponceVo> call, Throwable t) {
                        try {
                            // Network or conversion failures dismiss the progress dialog and show
                            // the generic error.
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });


            } else {
                ((MainActivity) getActivity()).showDialog(getActivity(), getString(R.string.app_name),
                        getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            // Reached mainly when building the request throws, for example on the zip parse; the
            // dialog is dismissed and nothing is sent.
            e.printStackTrace();
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
