/*
 * Shows another user's profile and lets the viewer block, unblock or unfriend them after a yes/no
 * confirmation. onCreateView reads the target's ID and an integer relation code from the
 * arguments, sets the visible controls from that code, and asks MainActivity for the profile. The
 * screen fills in only when updateProfileData later receives a PelridorUser. A Yes in
 * showYesNoDialog starts the matching network request, and success is reported through showDialog
 * with the same action code. For relation code 2, loading the profile also fetches that user's
 * smart addresses into the list.
 */
package com.pelridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.adapter.MyAddressListAdapter;
import com.pelridor.constants.Constants;
import com.pelridor.model.BlockUserRequest;
import com.pelridor.model.BlockUserResponse;
import com.pelridor.model.CommonVo;
import com.pelridor.model.MyAddressResponceVo;
import com.pelridor.model.UnBlockUserRequest;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvName, mTvEmail, mTvPhoneNumber, mTvUnFriendTitle, mTvSmartTitle, mTvBlock, mTvNoRecords;
    /**
     * mFriendUserID is the profile owner's ID from the arguments. mUserID is the signed-in user's
     * ID, read from shared preferences under "userid" and empty if absent.
     */
    private String mFriendUserID, mUserID;
    private RecyclerView mRvSmartAddressList;
    private ImageView mIvUserPic;
    /**
     * Stays null until updateProfileData runs. The phone tap reads the mobile number and name from
     * it.
     */
    private PelridorUser pelridorUserModel;
    /**
     * Relation code from the "friend" argument. Code 1 hides the block label and the address list,
     * codes 0 and 2 offer Block, and code 3 offers Unblock. Only code 2 fetches addresses. Any
     * other value keeps the defaults set in initViews, and the block label then does nothing when
     * tapped.
     */
    private int mFriend;


    /**
     * Sets no arguments, so the caller must attach a Bundle with "userID" and "friend" before the
     * view is created. Otherwise getArguments() returns null in onCreateView.
     */
    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_user_profile_fragment, container, false);
        // A missing "friend" key gives getInt's default of 0, which offers Block.
        mFriendUserID = getArguments().getString("userID");
        mFriend = getArguments().getInt("friend");
        // The arguments are read before initViews because it chooses visibility from mFriend.
        // setListener must come after initViews, since it uses the views that initViews binds.
        initViews(view);
        setListener();
        ((MainActivity) getActivity()).getProfile(mFriendUserID);
        mUserID = AppSetting.getStringSharedPref(getActivity(), "userid", "");
        screenTrackingWithFirebase(getString(R.string.friend_profile_screen));
        return view;
    }

    private void setListener() {
        mTvBlock.setOnClickListener(this);
        mTvUnFriendTitle.setOnClickListener(this);
    }

    private void initViews(View view) {
        mTvName = view.findViewById(R.id.opfTvUserName);
        mTvEmail = view.findViewById(R.id.opfTvUserEmail);
        mTvUnFriendTitle = view.findViewById(R.id.opfTvUnfriend);
        mTvBlock = view.findViewById(R.id.opfTvBlock);
        mIvUserPic = view.findViewById(R.id.opfIvUserPic);
        mTvSmartTitle = view.findViewById(R.id.opfTvSmartAddressTitle);
        mRvSmartAddressList = view.findViewById(R.id.opfRvSmartAddressList);
        mTvNoRecords = view.findViewById(R.id.opfNoRecords);
        mTvPhoneNumber = view.findViewById(R.id.opfTvPhoneNumber);

        // These are the defaults for codes outside 0 to 3: unfriend label and address title
        // hidden, list and block label shown. Each branch below overrides some of them.
        mTvUnFriendTitle.setVisibility(View.GONE);
        mTvSmartTitle.setVisibility(View.GONE);
        mRvSmartAddressList.setVisibility(View.VISIBLE);
        mTvBlock.setVisibility(View.VISIBLE);
        if (mFriend == 1) {
            mTvUnFriendTitle.setVisibility(View.GONE);
            mTvSmartTitle.setVisibility(View.GONE);
            mRvSmartAddressList.setVisibility(View.GONE);
            mTvBlock.setVisibility(View.GONE);
        } else if (mFriend == 0) {
            mTvUnFriendTitle.setVisibility(View.GONE);
            mTvSmartTitle.setVisibility(View.GONE);
            mRvSmartAddressList.setVisibility(View.GONE);
        } else if (mFriend == 2) {
            mTvUnFriendTitle.setVisibility(View.GONE);
            mTvBlock.setVisibility(View.VISIBLE);
            mTvBlock.setText(getActivity().getString(R.string.block_userlist_block));
        } else if (mFriend == 3) {
            mTvSmartTitle.setVisibility(View.GONE);
            mRvSmartAddressList.setVisibility(View.GONE);
            mTvUnFriendTitle.setVisibility(View.GONE);
            mTvBlock.setVisibility(View.VISIBLE);
            mTvBlock.setText(getActivity().getString(R.string.block_userlist_unblock));
        }

        // A tap passes a callback to BaseActivity's Sinch check. Nothing is dialed unless that
        // callback reports status 1.
        mTvPhoneNumber.setOnClickListener(v -> {
            ((BaseActivity) getActivity()).callSinchSDK(status -> {
                // status 1: permission granted, place the call
                if (status == 1) {
                    // pelridorUserModel is only set by updateProfileData, so a tap before the profile
                    // arrives, or with no mobile or name, does nothing.
                    if (pelridorUserModel != null && pelridorUserModel.getMobile() != null && pelridorUserModel.getUserName() != null) {
                        ((BaseActivity) getActivity()).removeOnsinchSDKPermission();
                        // The event is logged only after the model checks pass, so a refused or
                        // early tap logs nothing.
                        logEventWithFirebase(getString(R.string.event_friend_call), getString(R.string.friend_profile_screen));
                        Utility.callNumber(getActivity(), pelridorUserModel.getMobile(), pelridorUserModel.getUserName());
                    }
                }
            });
        });
    }

    @Override
    public void onClick(View v) {
        // For the block label, codes 0 and 2 confirm a block (action 5) and code 3 confirms an
        // unblock (action 7). Code 1 or any other code does nothing. The name in each message
        // comes from the name label, so before the profile arrives it is whatever that label
        // shows.
        switch (v.getId()) {
            case R.id.opfTvBlock:
                if (mFriend == 3) {
                    showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.unblock_confirm_message, getUserName()), 7);
                } else if (mFriend == 2 || mFriend == 0) {
                    showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.block_message, getUserName()), 5);
                }
                break;

            case R.id.opfTvUnfriend:
                showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.unfriend_message, getUserName()), 4);
                break;
        }

    }

    /**
     * Reads the displayed name, not the model, so it can be called before pelridorUserModel is set
     * and returns the label's current text.
     */
    private String getUserName() {
        return mTvName.getText() != null ? mTvName.getText().toString() : "";
    }

    // action: 4 unfriend, 5 block, 7 unblock
    public void showYesNoDialog(Context context, final String title, final String message, final int action) {

        ((Activity) context).runOnUiThread((new Runnable() {
            // The dialog is built inside runOnUiThread, so the method may be called from any
            // thread. context must be an Activity, or the cast above fails.
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                alertDialog.setTitle(title);
                // A null or empty message leaves the dialog with only a title.
                if (message == null || "".equalsIgnoreCase(message)) {
                } else {
                    alertDialog.setMessage(message);
                }

                alertDialog.setPositiveButton(getString(R.string.dialog_yes_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only codes 4, 5 and 7 start a request. With any other action,
                                // Yes just closes the dialog.
                                if (action == 4) {
                                    unFriendUser(mUserID, mFriendUserID);
                                } else if (action == 5) {
                                    blockUser(mFriendUserID);
                                } else if (action == 7) {
                                    unBlockUser(mFriendUserID);
                                }
                            }
                        });

                alertDialog.setNegativeButton(getString(R.string.dialog_no_button),
                        new DialogInterface.OnClickListener() {
                            // No does nothing beyond the dialog's own dismissal.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                alertDialog.show();
            }
        }));
    }

    /**
     * Shows a progress dialog, enqueues the request and reports the outcome in a dialog. Each
     * callback path dismisses the progress dialog first. With no connection it shows the
     * activity's network alert instead. Any exception, including a failed cast of getActivity(),
     * is printed and swallowed.
     */
    private void unFriendUser(String userID, String friendUserID) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                // enqueue runs the call off the main thread. Retrofit on Android delivers
                // onResponse and onFailure on the main thread, so they can update views.
                apiService.unFriendUser(friendUserID).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // Only a 400 shows the server's message. Any other non-success code,
                            // or an empty body, shows the generic message.
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                if (response != null && response.code() == 400) {
                                    // errorBody().string() consumes the error body, so it can be
                                    // read only once here.
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            Utility.parseError(response.errorBody().string()).getMessage(),
                                            Constants.NO_ACTION, null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                }
                            } else {
                                // On success, showDialog gets action 4 instead of NO_ACTION, which
                                // hands the follow-up to the base class.
                                showDialog(getActivity(), getString(R.string.app_name),
                                        getString(R.string.unfriend_success_message, getUserName()),
                                        4, null);

                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A transport failure, with no HTTP response at all, shows the
                            // singup_fail string.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail),
                                    Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as unFriendUser, but logs an analytics event first and sends the ID
     * wrapped in a BlockUserRequest. The parameter shadows the field of the same name and carries
     * the same value from showYesNoDialog.
     */
    private void blockUser(String mFriendUserID) {
        try {
            if (Utility.isNetConnected()) {
                // The event is logged when the request is sent, whatever the server answers.
                logEventWithFirebase(getString(R.string.event_blocked_user),
                        getString(R.string.friend_profile_screen));
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                BlockUserRequest blockUserRequest = new BlockUserRequest();
                blockUserRequest.setUserId(mFriendUserID);
                apiService.blockUser(blockUserRequest).enqueue(new Callback<BlockUserResponse>() {
                    @Override
                    public void onResponse(Call<BlockUserResponse> call, Response<BlockUserResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                if (response != null && response.code() == 400) {
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            Utility.parseError(response.errorBody().string()).getMessage(),
                                            Constants.NO_ACTION, null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                }
                            } else {
                                // Sets the shared "update" flag to true only after a successful
                                // block. unFriendUser never sets it.
                                AppSetting.setBooleanSharedPref(getActivity(), "update", true);
                                // Success passes action 5 to showDialog.
                                showDialog(getActivity(), getString(R.string.app_name),
                                        getString(R.string.block_success_message, getUserName()),
                                        5, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<BlockUserResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail),
                                    Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors blockUser, using an UnBlockUserRequest that carries the ID as the blocked user ID,
     * the unblocked event, and action 7 on success.
     */
    private void unBlockUser(String mFriendUserID) {
        try {
            if (Utility.isNetConnected()) {
                logEventWithFirebase(getString(R.string.event_unblocked_user),
                        getString(R.string.friend_profile_screen));
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                UnBlockUserRequest unBlockUserRequest = new UnBlockUserRequest();
                unBlockUserRequest.setBlockedUserId(mFriendUserID);
                apiService.unBlockUser(unBlockUserRequest).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                if (response != null && response.code() == 400) {
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            Utility.parseError(response.errorBody().string()).getMessage(),
                                            Constants.NO_ACTION, null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                }
                            } else {
                                // Also sets the "update" flag to true, but only on success.
                                AppSetting.setBooleanSharedPref(getActivity(), "update", true);
                                showDialog(getActivity(), getString(R.string.app_name),
                                        getString(R.string.unblock_success_message, getUserName()),
                                        7, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A transport failure here shows something_wrong, whereas blockUser
                            // and unFriendUser show singup_fail.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong),
                                    Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from a loaded profile. The argument must be non-null and the views must
     * already be bound, so this works only after onCreateView.
     */
    public void updateProfileData(PelridorUser pelridorUserModel) {
        mTvName.setText(pelridorUserModel.getUserName());
        // With no image path, the image view keeps what it already shows. With a path, Glide shows
        // the user placeholder while loading and crops the result to a circle.
        if (pelridorUserModel.getProfileImage() != null) {
            Glide.with(getActivity())
                    .load(Utility.imageFullUrl(pelridorUserModel.getProfileImage()))
                    .apply(RequestOptions.placeholderOf(R.drawable.user))
                    .apply(RequestOptions.circleCropTransform())
                    .into(mIvUserPic);
        }
        // The email row is shown only for a non-empty address and is removed from the layout
        // otherwise.
        if (pelridorUserModel.getEmail() != null && !TextUtils.isEmpty(pelridorUserModel.getEmail())) {
            mTvEmail.setText(pelridorUserModel.getEmail());
            mTvEmail.setVisibility(View.VISIBLE);
        } else {
            mTvEmail.setVisibility(View.GONE);
        }

        // Storing the model here is what makes the phone tap able to place a call.
        this.pelridorUserModel = pelridorUserModel;
        mTvPhoneNumber.setText(pelridorUserModel.getMobile());
        // Only code 2 fetches addresses. For other codes the list stays as initViews left it.
        if (mFriend == 2) {
            getSmartAddresses();
        }
    }

    /**
     * Requests the friend's smart address list and passes it to updateRecyclerView. No progress
     * dialog is shown here, yet each callback calls dismissProgressDialog. With no connection it
     * shows no_internet through showDialog rather than the activity's network alert.
     */
    private void getSmartAddresses() {
        try {
            if (Utility.isNetConnected()) {
                ApiInterface apiService = ApiClient.getInstance().
                        getClientWithHeader(getActivity()).create(ApiInterface.class);
                apiService.getSAandSharableSAList(mFriendUserID).enqueue(new Callback<MyAddressResponceVo>() {
                    @Override
                    public void onResponse(Call<MyAddressResponceVo> call, Response<MyAddressResponceVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful()) {
                                List<MyAddressResponceVo.SmartAddresses> smartAddress = response.body().getSmartAddresses();
                                updateRecyclerView(smartAddress);
                            } else {
                                // As in the other requests, only a 400 shows the server's parsed
                                // message, and any other failure shows the generic text.
                                if (response != null && response.code() == 400) {
                                    showDialog(getActivity(), getString(R.string.app_name),
                                            Utility.parseError(response.errorBody().string()).getMessage(),
                                            Constants.NO_ACTION, null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<MyAddressResponceVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            List<MyAddressResponceVo.SmartAddresses> smartAddress = new ArrayList<>();
                            // A failed call shows status_failure and leaves the list as it was.
                            showDialog(getActivity(), getString(R.string.app_name),
                                    getString(R.string.status_failure), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.no_internet), Constants.NO_ACTION, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a vertical linear list with dividers. The list and its title are shown only when
     * there is at least one address; a null or empty list hides both.
     */
    private void updateRecyclerView(List<MyAddressResponceVo.SmartAddresses> smartAddress) {
        mRvSmartAddressList.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRvSmartAddressList.setLayoutManager(linearLayoutManager);
        if (smartAddress != null && smartAddress.size() > 0) {
            MyAddressListAdapter adapter = new MyAddressListAdapter(getActivity(), smartAddress,  null, false);
            mRvSmartAddressList.setAdapter(adapter);
            mTvNoRecords.setVisibility(View.GONE);
            mTvSmartTitle.setVisibility(View.VISIBLE);
            mRvSmartAddressList.setVisibility(View.VISIBLE);
        } else {
            mTvSmartTitle.setVisibility(View.GONE);
            // The no-records label is hidden in both branches, so an empty result shows no message
            // at all.
            mTvNoRecords.setVisibility(View.GONE);
            mRvSmartAddressList.setVisibility(View.GONE);
        }

    }
}
