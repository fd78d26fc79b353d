/*
 * Builds the map popup for a conversation pin, reading the active conversation and the pin
 * coordinates from its arguments. It loads the signed-in user's image, hides it, and shows the
 * place name for the coordinates instead. Only the conversation owner gets an enabled invite
 * button, which opens the friend chooser. Tapping the end-conversation view asks the parent
 * MessageFragment for a yes/no dialog, worded as end for the owner and leave for anyone else.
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
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.model.CreateConversationResponceVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

public class MapCurrentConversationFragment extends BaseFragment {
    private TextView mInviteTv, mEndConvTv;
    private ImageView mIvUserImage;
    private double mLatitude, mLongitude;
    /**
     * This is null when the arguments are missing or hold no conversation, and that disables
     * invite and makes the end-conversation tap do nothing.
     */
    private CreateConversationResponceVo mActiveCon;

    public static MapCurrentConversationFragment newInstance(boolean isText, PelridorUser friends, boolean isJoin, CreateConversationResponceVo activeCon, double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putBoolean("isText", isText);
        args.putSerializable("friends", friends);
        args.putSerializable("activeCon", activeCon);
        args.putBoolean("isJoin", isJoin);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        MapCurrentConversationFragment fragment = new MapCurrentConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.big_current_conversation_layout, container, false);
        if (getArguments() != null) {
            mActiveCon = (CreateConversationResponceVo) getArguments().getSerializable("activeCon");
            // getDouble returns 0.0 for a missing key, so arguments without coordinates make the
            // location lookup use (0, 0).
            mLatitude = getArguments().getDouble("latitude");
            mLongitude = getArguments().getDouble("longitude");
        }
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mInviteTv = (TextView) rootView.findViewById(R.id.tVInviteFriends);
        mEndConvTv = (TextView) rootView.findViewById(R.id.tVEndConversation);
        mLocationName = (TextView) rootView.findViewById(R.id.tvLocationName);
        mIvUserImage = (ImageView) rootView.findViewById(R.id.iVUserImage);
        // The image comes from the signed-in user's "userImage" preference, with the user drawable
        // as a placeholder.
        String imageUrl = Utility.imageFullUrl(AppSetting.getStringSharedPref(getActivity(), "userImage", ""));
        Glide.with(getActivity())
                .load(imageUrl)
                .apply(RequestOptions.placeholderOf(R.drawable.user))
                .apply(RequestOptions.circleCropTransform())
                .into(mIvUserImage);
        String loginID = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        // only the conversation owner may invite friends
        if (mActiveCon != null) {
            // Ownership is a case-insensitive match of the stored user id against the owner id,
            // and a null owner id counts as not the owner.
            if (loginID.equalsIgnoreCase(mActiveCon.getConversationOwnerId())) {
                mInviteTv.setEnabled(true);
            } else {
                Utility.disabledView(getActivity(), mInviteTv, R.drawable.bigpin_invite_friends_act);
            }
        } else {
            Utility.disabledView(getActivity(), mInviteTv, R.drawable.bigpin_invite_friends_act);
        }

        mIvUserImage.setVisibility(View.GONE);
        mLocationName.setVisibility(View.VISIBLE);
        // The location name replaces the hidden image, and it is derived from the pin coordinates,
        // not from the device position.
        enocodeGeoCode(new LatLng(mLatitude, mLongitude));

        if (mActiveCon != null && loginID.equalsIgnoreCase(mActiveCon.getConversationOwnerId())) {
            mEndConvTv.setText(getResources().getString(R.string.popup_end_conversation));
        }
        // The owner-specific label is set first, but the view is hidden in every case, whatever
        // label it carries.
        mEndConvTv.setVisibility(View.GONE);
        mInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logEventWithFirebase(getString(R.string.event_invite_friend_in_conversation), getString(R.string.smart_pin));
                FragmentController.addChooseFriendsFragment(getActivity(), 1, "", null);
            }
        });
        mEndConvTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless this fragment is hosted inside a MessageFragment.
                if (getParentFragment() instanceof MessageFragment) {
                    MessageFragment messageFragment = (MessageFragment) getParentFragment();
                    if (mActiveCon != null) {
                        // The user id is read again at tap time instead of reusing loginID from
                        // initViews. Both branches pass code 10, so the two dialogs differ only in
                        // their message text.
                        if (AppSetting.getStringSharedPref(getActivity(), "userid", "").equalsIgnoreCase(mActiveCon.getConversationOwnerId())) {
                            messageFragment.showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_end_conversation), 10);
                        } else {
                            messageFragment.showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.message_leave_conversation), 10);
                        }
                    }
                }
            }
        });
    }
}
