/*
 * Builds the map popup for a friend's pin from arguments holding the friend, the active
 * conversation, a join flag and the pin coordinates. It shows the place name for the coordinates
 * and wires four actions. View profile opens the friend's profile, and show route routes to the
 * friend's position. The conversation action either joins or asks the parent MessageFragment to
 * confirm ending or leaving. Call me stores the friend's number and goes through BaseActivity's
 * callSinchSDK callback before calling. The stored number is shared with
 * onRequestPermissionsResult, which dials it once the phone permission is granted, and any call
 * outcome closes the popup through the parent.
 */
package com.pelridor.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.model.CreateConversationResponceVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

public class MapFriendConversationFragment extends BaseFragment {
    private TextView mShowRouteTv, mEndConvTv, mCallMeTv;
    private ImageView mIvUserImage;
    private boolean mIsText, mIsJoin;
    private PelridorUser friend;
    private double mLatitude, mLongitude;
    /**
     * This is set only when call me is tapped with a friend present, and it is read later by the
     * permission callback and by onRequestPermissionsResult, so it stays null until that tap.
     */
    private String mPhoneNumber;
    private CreateConversationResponceVo mActiveCon;
    private String mUserName;

    public static MapFriendConversationFragment newInstance(boolean isText, PelridorUser friends, boolean isJoin, CreateConversationResponceVo activeCon, double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putBoolean("isText", isText);
        args.putSerializable("friends", friends);
        args.putSerializable("activeCon", activeCon);
        args.putBoolean("isJoin", isJoin);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        MapFriendConversationFragment fragment = new MapFriendConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.big_friend_conversation_layout, container, false);
        if (getArguments() != null) {
            mIsText = getArguments().getBoolean("isText");
            // friend is null when no user was passed, and the profile, route and call handlers
            // each check for that case.
            friend = (PelridorUser) getArguments().getSerializable("friends");
            mActiveCon = (CreateConversationResponceVo) getArguments().getSerializable("activeCon");
            mIsJoin = getArguments().getBoolean("isJoin");
            mLatitude = getArguments().getDouble("latitude");
            mLongitude = getArguments().getDouble("longitude");
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        TextView viewProfileTv = (TextView) rootView.findViewById(R.id.tVViewProfile);
        mShowRouteTv = (TextView) rootView.findViewById(R.id.tVShowRoute);
        mEndConvTv = (TextView) rootView.findViewById(R.id.tVEndConversation);
        mCallMeTv = (TextView) rootView.findViewById(R.id.tVCallMe);
        mLocationName = (TextView) rootView.findViewById(R.id.tvLocationName);
        mIvUserImage = (ImageView) rootView.findViewById(R.id.iVUserImage);
        String imageUrl = Utility.imageFullUrl(AppSetting.getStringSharedPref(getActivity(), "userImage", ""));
        Glide.with(getActivity())
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.user))
                .apply(RequestOptions.circleCropTransform())
                .into(mIvUserImage);
        String loginID = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        if (friend != null) {
            // A friend with a profile image is loaded into the same view as the user's own image,
            // and Glide cancels the earlier request on that target, so the friend's image wins.
            if (friend.getProfileImage() != null) {
                String userImage = Utility.imageFullUrl(friend.getProfileImage());
                Glide.with(getActivity())
                        .load(userImage)
                        .apply(RequestOptions.placeholderOf(R.drawable.user))
                        .apply(RequestOptions.circleCropTransform())
                        .into(mIvUserImage);
            }
        }

        mIvUserImage.setVisibility(View.GONE);
        mLocationName.setVisibility(View.VISIBLE);
        enocodeGeoCode(new LatLng(mLatitude, mLongitude));
        // The label is chosen in priority order: join, then end for the owner, then leave. With no
        // join flag and no conversation, the layout's own text stays.
        if (mIsJoin) {
            mEndConvTv.setText(getResources().getString(R.string.popup_join_conversation));
        } else if (mActiveCon != null) {
            if (loginID.equalsIgnoreCase(mActiveCon.getConversationOwnerId())) {
                mEndConvTv.setText(getResources().getString(R.string.popup_end_conversation));
            } else {
                mEndConvTv.setText(getResources().getString(R.string.popup_leave_conversation));
            }
        }
        // The label is chosen above, but the view is hidden in every case.
        mEndConvTv.setVisibility(View.GONE);
        viewProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEventWithFirebase(getString(R.string.event_friend_profile), getString(R.string.smart_pin));
                if (friend != null) {
                    // The profile opens only when a friend was passed, and the tap is logged
                    // either way.
                    Utility.openUserProfileFragment(getActivity(), friend.getUserId(), 2);
                }
            }
        });
        mShowRouteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEventWithFirebase(getString(R.string.event_show_route), getString(R.string.smart_pin));
                LatLng latLng;
                // With a friend, the route goes to the friend's stored position; otherwise it goes
                // to the pin coordinates.
                if (friend != null) {
                    latLng = new LatLng(friend.getLatitude(), friend.getLongitude());
                } else {
                    latLng = new LatLng(mLatitude, mLongitude);
                }
                FragmentController.addShowRouteFragment(getActivity(), latLng);
            }
        });
        mEndConvTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getParentFragment() instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) getParentFragment();
                    if (mIsJoin) {
                        // Joining calls the parent directly with no confirmation, while end and
                        // leave both go through a yes/no dialog with code 10.
                        messageFragment.joinConversationApi();
                    } else if (mActiveCon != null) {
                        if (AppSetting.getStringSharedPref(getActivity(), "userid", "").equalsIgnoreCase(mActiveCon.getConversationOwnerId())) {
                            messageFragment.showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_end_conversation), 10);
                        } else {
                            messageFragment.showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_leave_conversation), 10);
                        }
                    }
                }
            }
        });
        mCallMeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (friend != null) {
                    // The number is stored in a field before the permission round-trip, so the
                    // callback and onRequestPermissionsResult can both reach it after this handler
                    // returns.
                    mPhoneNumber = friend.getMobile();

                    ((BaseActivity) getActivity()).callSinchSDK(new BaseActivity.onSinchSDKPermission() {
                        @Override
                        public void sinchSDKPermission(int type) {
                            // Only type 1 drops the callback registration, logs the event and
                            // places the call. Every other type just closes the popup.
                            if (type == 1) {
                                ((BaseActivity) getActivity()).removeOnsinchSDKPermission();
                                logEventWithFirebase(getString(R.string.event_friend_call), getString(R.string.smart_pin));
                                // The call uses mPhoneNumber as it is when the callback runs,
                                // together with the friend's user name.
                                Utility.callNumber(getActivity(), mPhoneNumber, friend.getUserName());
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

    public void hidePopupFragment() {
        // Closing is delegated to the parent, so this does nothing when the popup is not hosted in
        // a MessageFragment.
        if (getParentFragment() instanceof MessageFragment) {
            ((MessageFragment) getParentFragment()).hideInfoWindow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 8: call phone permission request
        if (requestCode == 8) {
            // grantResults can be empty when the request was interrupted, so the length is checked
            // before reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.dialPhoneNumer(getActivity(), mPhoneNumber);
            }
        }
    }
}
