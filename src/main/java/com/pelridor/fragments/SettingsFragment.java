/*
 * Builds the settings screen. initUI finds the rows and the visibility switch, sets the switch
 * from the "PREF_IS_USER_VISIBLE" preference (default true) and shows the app version; setListener
 * then sends row clicks to onClick and switch changes to onCheckedChanged. onClick maps each row
 * id to a FragmentController screen, a share intent or the logout confirmation. A visibility
 * toggle logs an analytics event and sends the new value to the server; the preference is written
 * only when the server accepts it, and otherwise restoreVisibilitySwitch flips the switch back
 * without sending another request.
 */
package com.pelridor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CommonVo;
import com.pelridor.model.UserVerificationRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Clickable rows of the settings list, all handled by this fragment's onClick.
     */
    private RelativeLayout mRlAboutUs, mRlPrivacyPolicy, sfRlTermsCondition, mRlMyProfile, mRlLogout,mRlBlockedUserList;
    private RelativeLayout mRlFriends,mRlMySmartAddress,mRlStatus,mRlconversations,mRlSync,mSecurity;
    private TextView mTvAppVersionName;
    private RelativeLayout mRlShareApp;
    /**
     * Visibility switch; this fragment is its change listener, which restoreVisibilitySwitch
     * detaches briefly.
     */
    private SwitchCompat mSfSwIsVisible;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        // initUI must run first, because setListener uses the views it finds.
        initUI(view);
        setListener();
        screenTrackingWithFirebase(getString(R.string.settings_screen));
        return view;

    }

    private void setListener() {
        mRlShareApp.setOnClickListener(this);
        mRlAboutUs.setOnClickListener(this);
        mRlLogout.setOnClickListener(this);
        mRlMyProfile.setOnClickListener(this);
        mRlPrivacyPolicy.setOnClickListener(this);
        sfRlTermsCondition.setOnClickListener(this);
        mSfSwIsVisible.setOnCheckedChangeListener(this);
        mRlBlockedUserList.setOnClickListener(this);
        mRlFriends.setOnClickListener(this);
        mRlMySmartAddress.setOnClickListener(this);
        mRlStatus.setOnClickListener(this);
        mSecurity.setOnClickListener(this);
    }

    private void initUI(View view) {

        mRlMyProfile = view.findViewById(R.id.sfRlProfile);
        mRlShareApp = view.findViewById(R.id.sfRLShareApp);
        mRlAboutUs = view.findViewById(R.id.sfRlAboutUs);
        mRlPrivacyPolicy = view.findViewById(R.id.sfRlPrivacyPolicy);
        mRlLogout = view.findViewById(R.id.sfRlLogout);
        mRlFriends = view.findViewById(R.id.friends);
        mSecurity = view.findViewById(R.id.security);
        mRlMySmartAddress = view.findViewById(R.id.sfcreateSmartAddress);
        mRlStatus = view.findViewById(R.id.sfStatus);
        mTvAppVersionName = view.findViewById(R.id.sfAppVersionValue);
        mSfSwIsVisible = view.findViewById(R.id.sfSwIsVisible);
        sfRlTermsCondition = view.findViewById(R.id.sfRlTermsCondition);
        // Set before setListener attaches the change listener, so applying the saved value does
        // not send a visibility request.
        mSfSwIsVisible.setChecked(AppSetting.getBooleanSharedPref(getActivity(), "PREF_IS_USER_VISIBLE", true));
        mRlBlockedUserList = view.findViewById(R.id.sfRlBlockedUser);

        try {
            // The label reads the version_title string followed by versionName; if the package
            // lookup fails, the label keeps its layout text.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mTvAppVersionName.setText(getString(R.string.version_title) + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The About row is hidden every time the view is built, so its onClick case cannot be
        // reached by tapping while it stays hidden.
        mRlAboutUs.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: share builds an intent, logout opens a confirmation, and every
        // other listed row opens a screen through FragmentController.
        switch (v.getId()) {
            case R.id.friends:
                FragmentController.addFindFriendFragment(getActivity(),false);
                break;

            case R.id.security:
                FragmentController.addSecurityFragment(getActivity());
                break;

            case R.id.sfRLShareApp:
                shareApp();
                break;

            case R.id.sfRlAboutUs:
                FragmentController.addCommonWebView(getActivity(), 5, "https://www.app.example/mobile-privacy-policy.html");
                break;

            case R.id.sfRlBlockedUser:
                FragmentController.addBlockUserListFragment(getActivity());
                break;

            case R.id.sfRlLogout:
                // Action 2 is the only value the dialog's yes handler acts on.
                showYesNoDialog(getActivity(), getString(R.string.app_name), getString(R.string.logout_message), 2);
                break;

            case R.id.sfRlPrivacyPolicy:
                FragmentController.addCommonWebView(getActivity(), 6, "https://www.app.example/mobile-privacy-policy.html");
                break;

            case R.id.sfRlProfile:
                FragmentController.addAddPhotoFragment(getActivity(), "FROM_SETTING");
                break;

            case R.id.sfRlTermsCondition:
                FragmentController.addCommonWebView(getActivity(), 7, "https://www.app.example/mobile-terms-of-service.html");
                break;

            case R.id.sfStatus:
                FragmentController.addStatusFragment(getActivity());
                break;

            case R.id.sfcreateSmartAddress:
                FragmentController.addMyAddressFragment(getActivity());
                break;
            default:
                break;
        }
    }

    public void shareApp() {
        logEventWithFirebase(getString(R.string.event_share_application), getString(R.string.settings_screen));
        // ACTION_SEND with type text/plain offers the share text to any app that accepts plain
        // text.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.pelridor_market_place_stirng));
        intent.setType("text/plain");
        startActivity(intent);
    }

    /**
     * Show Yes no dialog
     *
     * @param message
     * @param action
     */
    public void showYesNoDialog(final Context context, final String title, final String message, final int action) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Runs inside runOnUiThread, so callers need not be on the UI thread; context must
                // be an Activity for that cast to work.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                builder.setTitle(title);
                // A null or empty message is skipped, leaving a dialog with only a title.
                if (message != null && !"".equalsIgnoreCase(message)) {
                    builder.setMessage(message);
                }

                // Any action value other than 2 simply closes the dialog.
                builder.setPositiveButton(getString(R.string.dialog_yes_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 2 is the logout action
                        if (action == 2) {
                            // Calls changeUserVisibilityStatusAPI(false) and then logout on the
                            // host, which must be MainActivity for these casts.
                            logEventWithFirebase(getString(R.string.event_logout), getString(R.string.settings_screen));
                            ((MainActivity) getActivity()).changeUserVisibilityStatusAPI(false);
                            ((MainActivity) getActivity()).logout();
                        }
                    }
                });
                // No simply closes the dialog.
                builder.setNegativeButton(getString(R.string.dialog_no_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();

            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the visibility switch is registered with this listener.
        switch (buttonView.getId()) {
            case R.id.sfSwIsVisible:
                // The analytics bundle carries the screen name and the new state as the string
                // "true" or "false".
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.event_screen_name), getString(R.string.settings_screen));
                if (isChecked) {
                    bundle.putString("status", "true");
                } else {
                    bundle.putString("status", "false");
                }
                logEventWithFirebase(getString(R.string.event_user_visible), bundle);
                // Sent for every change the user makes; reverts made by restoreVisibilitySwitch
                // never reach here because the listener is detached first.
                updateIsUserVisible(isChecked);
                break;
        }
    }


    /**
     * Update user visibility http request
     *
     * @param isChecked
     */
    private void updateIsUserVisible(final boolean isChecked) {

        try {

            if (Utility.isNetConnected()) {
                // The progress dialog cannot be cancelled and stays until one of the callbacks
                // below dismisses it.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface api = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                UserVerificationRequest userVerificationRequest = new UserVerificationRequest();
                // Every request marks the user as verified and carries the new visibility value.
                userVerificationRequest.setIsUserVerify(true);
                userVerificationRequest.setIsVisible(isChecked);
                api.updateUserVisibility(userVerificationRequest).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // The preference changes only after the server accepts the update.
                                // On failure the switch returns to its old position and a message
                                // is shown.
                                AppSetting.setBooleanSharedPref(getActivity(), "PREF_IS_USER_VISIBLE", isChecked);
                            } else {
                                // A non-success code or an empty body is handled the same way as a
                                // network failure.
                                restoreVisibilitySwitch(isChecked);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            restoreVisibilitySwitch(isChecked);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // When offline nothing is sent and the preference is left unchanged; only a toast
                // is shown.
                ActivityHelper.dismissProgressDialog();
                Toast.makeText(getActivity(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            // Errors thrown while starting the request show the same failure dialog; an error
            // while showing that dialog is only printed.
            try {
                ActivityHelper.dismissProgressDialog();
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * Puts the switch back after a rejected or failed update and shows the failure dialog.
     */
    private void restoreVisibilitySwitch(boolean isChecked) {
        mSfSwIsVisible.setOnCheckedChangeListener(null);
        // Example: the user turns visibility on (isChecked true), the call fails, and this sets
        // the switch back to off; the listener was removed one line above so this setChecked does
        // not fire onCheckedChanged and send another request.
        mSfSwIsVisible.setChecked(!isChecked);
        mSfSwIsVisible.setOnCheckedChangeListener(this);
        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
    }
}
