/*
 * Builds the popup shown for a friend's pin on the map, with actions to view the friend's profile,
 * show a route to them and call them. newInstance stores the friend and a text flag in the
 * arguments, and onCreateView reads them back. initViews then fills the name, requests the profile
 * picture and attaches the three click handlers. The call action goes through the host
 * BaseActivity's callSinchSDK callback and, whatever the result, asks the parent MessageFragment
 * to hide its info window.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

public class MapPopupFriendsFragment extends BaseFragment {

    private boolean mIsText;
    private PelridorUser mFriend;
    /**
     * Copied from the friend when the call button is tapped, so the permission callback, which
     * runs later, reads the number captured at that tap.
     */
    private String mPhoneNumber;

    public static MapPopupFriendsFragment newInstance(PelridorUser friend, boolean isText) {
        Bundle args = new Bundle();
        args.putSerializable("friends", friend);
        args.putBoolean("isText", isText);

        MapPopupFriendsFragment fragment = new MapPopupFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_pin_friends_layout, container, false);
        if (getArguments() != null) {
            mFriend = (PelridorUser) getArguments().getSerializable("friends");
            mIsText = getArguments().getBoolean("isText");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        TextView tVViewProfile = (TextView) view.findViewById(R.id.tVViewProfile);
        TextView tVCallMe = (TextView) view.findViewById(R.id.tVCallMe);
        TextView tVShowRoute = (TextView) view.findViewById(R.id.tVShowRoute);
        mLocationName = (TextView) view.findViewById(R.id.tvLocationName);
        ImageView iVUserImage = (ImageView) view.findViewById(R.id.iVUserImage);

        if (mIsText && mFriend != null) {
            iVUserImage.setVisibility(View.GONE);
            mLocationName.setVisibility(View.VISIBLE);
            mLocationName.setText(mFriend.getUserName());
        } else {
            iVUserImage.setVisibility(View.VISIBLE);
            mLocationName.setVisibility(View.GONE);
        }
        // These two lines run after the branch above, so the image always ends hidden and the name
        // view shown, whatever mIsText is.
        iVUserImage.setVisibility(View.GONE);
        mLocationName.setVisibility(View.VISIBLE);
        if (mFriend != null) {
            enocodeGeoCode(new LatLng(mFriend.getLatitude(), mFriend.getLongitude()));
        }

        if (mFriend != null && mFriend.getProfileImage() != null) {
            String profileImageUrl = Utility.imageFullUrl(mFriend.getProfileImage());
            // The user drawable shows until the image loads, and the result is cropped to a
            // circle; nothing is requested when the friend has no profile image.
            Glide.with(getActivity()).load(profileImageUrl).apply(RequestOptions.placeholderOf(R.drawable.user)).apply(RequestOptions.circleCropTransform()).into(iVUserImage);
        }

        tVViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.smart_pin));
                Utility.openUserProfileFragment(getActivity(), mFriend.getUserId(), 2);
            }
        });
        tVShowRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route uses the friend's stored latitude and longitude; with no friend the
                // tap neither logs nor opens a route.
                if (mFriend != null) {
                    logEventWithFirebase(getString(R.string.event_show_route), getString(R.string.smart_pin));
                    LatLng location = new LatLng(mFriend.getLatitude(), mFriend.getLongitude());
                    FragmentController.addShowRouteFragment(getActivity(), location);
                }
            }
        });
        tVCallMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host must be a BaseActivity or the cast throws ClassCastException. Only
                // response code 1 logs and places the call, but every response hides the popup.
                if (mFriend != null) {
                    mPhoneNumber = mFriend.getMobile();
                    ((BaseActivity) getActivity()).callSinchSDK(new BaseActivity.onSinchSDKPermission() {
                        @Override
                        public void sinchSDKPermission(int responseCode) {
                            if (responseCode == 1) {
                                ((BaseActivity) getActivity()).removeOnsinchSDKPermission();
                                logEventWithFirebase(getString(R.string.event_friend_call), getString(R.string.smart_pin));
                                Utility.callNumber(getActivity(), mPhoneNumber, mFriend.getUserName());
                                hidePopupFragment();

                            } else {
                                hidePopupFragment();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only when nested in a MessageFragment; with any other parent, or none, it does nothing.
     */
    public void hidePopupFragment() {
        if (getParentFragment() instanceof MessageFragment) {
            MessageFragment messageFragment = (MessageFragment) getParentFragment();
            messageFragment.hideInfoWindow();
        }
    }
}
