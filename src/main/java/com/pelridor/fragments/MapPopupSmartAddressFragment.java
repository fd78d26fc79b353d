/*
 * Builds the popup for a smart address, which the user can copy, route to, add to their list or
 * share. The address arrives as a Parcelable argument, and onCreate extracts it before the view
 * exists. onViewCreated then wires the buttons and fills the location name. Adding the address
 * calls the server through Retrofit, showing a progress dialog until the response or failure
 * arrives, then a result dialog.
 */
package com.pelridor.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.AddSmartAddressRequest;
import com.pelridor.model.CommonVo;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapPopupSmartAddressFragment extends BaseFragment {
    /**
     * Written only by the show-route click, just before it is passed on.
     */
    private LatLng latLong;
    MyAddressResponceVo.SmartAddresses smartAddresses;
    private String mPhoneNumber;
    private static final String SMART_ADDRESS = "SMART_ADDRESS";

    public static MapPopupSmartAddressFragment newInstance(MyAddressResponceVo.SmartAddresses smartAddresses) {
        MapPopupSmartAddressFragment fragment = new MapPopupSmartAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SMART_ADDRESS, smartAddresses);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.big_smart_address_new_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so smartAddresses is already set
        // when initViews reads it.
        extractArguments();
    }

    private void extractArguments() {
        Bundle args = getArguments();
        if (args != null) {
            smartAddresses = args.getParcelable(SMART_ADDRESS);
        }
    }

    private void initViews(View view) {
        TextView tvCopyLocation = (TextView) view.findViewById(R.id.tvCopyLocation);
        TextView tVShowRoute = (TextView) view.findViewById(R.id.tVShowRoute);
        TextView tvAddSmartAddress = (TextView) view.findViewById(R.id.tvAddSmartAddress);
        TextView tVShareLocation = (TextView) view.findViewById(R.id.tVShareLocation);
        mLocationName = (TextView) view.findViewById(R.id.tvLocationName);
        ImageView iVUserImage = (ImageView) view.findViewById(R.id.iVUserImage);

        // The add button is hidden when the address owner equals the stored userid, compared
        // ignoring case; with no address it stays visible.
        if (smartAddresses != null &&
                smartAddresses.getOwner().equalsIgnoreCase(AppSetting.getStringSharedPref(getActivity(), "userid", ""))) {
            tvAddSmartAddress.setVisibility(View.GONE);
        }

        tvCopyLocation.setOnClickListener(v ->
        {
            // Joins the four zoom-code parts with dots, in order Z1 to Z4; parts 12, 34, 56 and 78
            // give the text 12.34.56.78.
            StringBuffer zoomCode = new StringBuffer();
            zoomCode.append(smartAddresses.getZoomCode().getZ1());
            zoomCode.append(".");
            zoomCode.append(smartAddresses.getZoomCode().getZ2());
            zoomCode.append(".");
            zoomCode.append(smartAddresses.getZoomCode().getZ3());
            zoomCode.append(".");
            zoomCode.append(smartAddresses.getZoomCode().getZ4());

            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", zoomCode.toString());
            // Without a clipboard service the click stops here, so the clip is not set and the
            // confirmation dialog is not shown.
            if (clipboard == null) return;
            clipboard.setPrimaryClip(clip);
            showDialog(getActivity(), getString(R.string.app_name), "Smart Address Copied", Constants.NO_ACTION ,new BaseActivity.onUserAction() {
                @Override
                public void userAction(int which) {

                }
            });
        });

        tVShowRoute.setOnClickListener(v ->
        {
            // Routes to the zoom-code coordinates, not the geoLocation used for the name below.
            if (smartAddresses != null) {
                latLong = new LatLng(smartAddresses.getZoomCode().getLat(), smartAddresses.getZoomCode().getLng());
                FragmentController.addShowRouteFragment(getActivity(), latLong);
            }
        });

        tvAddSmartAddress.setOnClickListener(v ->
        {
            addSmartAddress();
        });

        tVShareLocation.setOnClickListener(v ->
        {
            // Sharing needs a shareable address and a MainActivity host; otherwise the cast throws
            // ClassCastException or the tap does nothing.
            if (smartAddresses != null && smartAddresses.isShareable()) {
                ((MainActivity) getActivity()).generateTinyUrlForSmartAddress(smartAddresses.getId());
            }
        });

        if (smartAddresses != null) {
            // The name comes from the address's geoLocation coordinates, passed with the name view
            // to enocodeGeoCode.
            enocodeGeoCode(new LatLng(smartAddresses.getGeoLocation().getLat(), smartAddresses.getGeoLocation().getLng()), mLocationName);
        }
    }

    /**
     * Asks the parent MessageFragment to hide its info window; with any other parent it does
     * nothing.
     */
    public void hidePopupFragment() {
        if (getParentFragment() instanceof MessageFragment) {
            MessageFragment messageFragment = (MessageFragment) getParentFragment();
            messageFragment.hideInfoWindow();
        }
    }

    private void addSmartAddress() {
        try {
            // Without a network connection nothing is sent and nothing is shown to the user.
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                // Each call builds a fresh service from ApiClient's getClientWithHeaderV3 client;
                // the request carries only the address id.
                ApiInterface mService = ApiClient.getInstance().getClientWithHeaderV3(getActivity()).create(ApiInterface.class);
                AddSmartAddressRequest addSmartAddressRequest = new AddSmartAddressRequest();
                addSmartAddressRequest.setSmartAddressId(smartAddresses.getId());
                mService.addSmartAddress(addSmartAddressRequest).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // The progress dialog is dismissed first on every response. The
                            // success dialog appears only for a successful status with a body, and
                            // other responses just close the progress dialog.
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    showDialog(getActivity(), getString(R.string.app_name), "SmartAddress added to your list.", Constants.NO_ACTION ,new BaseActivity.onUserAction() {
                                        @Override
                                        public void userAction(int which) {

                                        }
                                    });
                                }
                            }
                        } catch (Throwable e1) {
                            // Errors raised while handling the response, such as getString
                            // throwing once the fragment is detached, are only printed.
                            e1.printStackTrace();
                        }
                    }

                    // Network or conversion failures dismiss the progress dialog and show the
                    // generic something_wrong message.
                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION ,null);
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
