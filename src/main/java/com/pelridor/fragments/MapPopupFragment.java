/*
 * Builds the popup shown for a smart-address pin on the map and wires its four action buttons.
 * newInstance packs the address, three flags and a coordinate pair into the fragment arguments.
 * onCreateView reads them back into fields, and initViews then decides which views show, which
 * buttons look enabled and what each click does. mIsText fills in the address name. mIsAddComment
 * decides whether the conversation button opens the message screen or acts on the parent
 * MessageFragment. mIsSelectForConversation changes that button's label and action.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

public class MapPopupFragment extends BaseFragment {
    private MyAddressResponceVo.SmartAddresses mSmartAddresses;
    private boolean mIsText, mIsAddComment, mIsSelectForConversation;
    private double mLatitude, mLongitude;

    /**
     * Keys written here must match those read in onCreateView; a mismatch raises no error but
     * leaves the field at its default, false or 0.0.
     */
    public static MapPopupFragment newInstance(MyAddressResponceVo.SmartAddresses smartAddresses, boolean isText, boolean isAddComment, boolean isSelectForConversation, double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putSerializable("smartAddress", smartAddresses);
        args.putBoolean("isText", isText);
        args.putBoolean("isAddComment", isAddComment);
        args.putBoolean("isSelectForConverstaion", isSelectForConversation);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);

        MapPopupFragment fragment = new MapPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_pin_smart_address_layout, container, false);
        // Without arguments every field keeps its default, so the address is null and the route
        // and comment actions use 0.0, 0.0.
        if (getArguments() != null) {
            mSmartAddresses = (MyAddressResponceVo.SmartAddresses) getArguments().getSerializable("smartAddress");
            mIsText = getArguments().getBoolean("isText");
            mIsAddComment = getArguments().getBoolean("isAddComment");
            mIsSelectForConversation = getArguments().getBoolean("isSelectForConverstaion");
            mLatitude = getArguments().getDouble("latitude");
            mLongitude = getArguments().getDouble("longitude");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        final TextView tVStartConversation = (TextView) view.findViewById(R.id.tVStartConversation);
        TextView tVShowRoute = (TextView) view.findViewById(R.id.tVShowRoute);
        TextView tVShareLocation = (TextView) view.findViewById(R.id.tVShareLocation);
        TextView tVAddComent = (TextView) view.findViewById(R.id.tVAddComent);
        TextView tvLocationName = (TextView) view.findViewById(R.id.tvLocationName);
        ImageView iVUserImage = (ImageView) view.findViewById(R.id.iVUserImage);

        // Both branches hide the image and show the name view; the name text is set only when
        // mIsText is on and an address is present.
        if (mIsText && mSmartAddresses != null) {
            iVUserImage.setVisibility(View.GONE);
            tvLocationName.setVisibility(View.VISIBLE);
            tvLocationName.setText(mSmartAddresses.getDisplayName());
        } else {
            iVUserImage.setVisibility(View.GONE);
            tvLocationName.setVisibility(View.VISIBLE);
        }

        // Only an address that is present and not shareable looks disabled; a null address takes
        // the enabled branch, though the share click still does nothing without a shareable
        // address.
        if (mSmartAddresses != null && !mSmartAddresses.isShareable()) {
            Utility.disabledView(getActivity(), tVShareLocation, R.drawable.bigpin_share_location_act);
        } else {
            Utility.enableView(getActivity(), tVShareLocation, R.drawable.bigpin_share_location);
        }

        if (mIsAddComment) {
            tVAddComent.setVisibility(View.VISIBLE);
            // An empty stored ConversionId, which is also the default, leaves start-conversation
            // enabled; any other stored value shows it disabled with the _act drawable.
            if (AppSetting.getStringSharedPref(getActivity(), "ConversionId", "").equalsIgnoreCase("")) {
                tVStartConversation.setEnabled(true);
            } else {
                Utility.disabledView(getActivity(), tVStartConversation, R.drawable.bigpin_join_conversation_act);
            }
        } else {
            tVAddComent.setVisibility(View.GONE);
            tVAddComent.setVisibility(View.VISIBLE);
        }

        // Only the label changes here; the click handler reads the same flag to choose its action.
        if (mIsSelectForConversation) {
            tVStartConversation.setText(R.string.popup_select_conversation);
            iVUserImage.setVisibility(View.GONE);
        } else {
            tVStartConversation.setText(R.string.popup_start_conversation);
        }

        tVStartConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message fragment is added only when FragmentController.isThisFragmentInFront
                // returns null for message.
                if (mIsAddComment) {
                    if (FragmentController.isThisFragmentInFront(getActivity(), "message") == null) {
                        FragmentController.addMessageFragment(getActivity(), 0, null, false);
                    }
                } else if (getParentFragment() instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) getParentFragment();
                    messageFragment.mPlaceLatitude = mLatitude;
                    messageFragment.mPlaceLongitue = mLongitude;
                    if (mIsSelectForConversation)
                        messageFragment.getConversationDialog(getActivity(), "Green", false, true);
                    else {
                        logEventWithFirebase(getString(R.string.event_invite_friend_in_conversation), getString(R.string.smart_pin));
                        FragmentController.addChooseFriendsFragment(getActivity(), 1, "Green", null);
                    }
                }
            }
        });
        tVShowRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEventWithFirebase(getString(R.string.event_show_route), getString(R.string.smart_pin));
                LatLng location;
                if (mSmartAddresses != null) {
                    // A present address routes to its zoom-code coordinates; mLatitude and
                    // mLongitude are used only when there is no address.
                    location = new LatLng(mSmartAddresses.getZoomCode().getLat(), mSmartAddresses.getZoomCode().getLng());
                } else {
                    location = new LatLng(mLatitude, mLongitude);
                }
                FragmentController.addShowRouteFragment(getActivity(), location);
            }
        });
        tVShareLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a MainActivity or the cast throws ClassCastException; only the
                // address id is passed.
                if (mSmartAddresses != null && mSmartAddresses.isShareable()) {
                    ((MainActivity) getActivity()).generateTinyUrlForSmartAddress(mSmartAddresses.getId());
                }
            }
        });
        tVAddComent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the passed coordinates even when an address is present, with null as the
                // second argument.
                LatLng location = new LatLng(mLatitude, mLongitude);
                FragmentController.addCreateAddressFragment(getActivity(), null, location);
                MyAddressResponceVo.SmartAddresses smartAddresses;
                if (mSmartAddresses != null) {
                    smartAddresses = mSmartAddresses;
                } else {
                    smartAddresses = null;
                }
            }
        });
    }
}
