/*
 * Shows the splash layout and, on attach, asks the server for the current Android version before
 * deciding where the app goes. A reply whose version is at most the build's own starts autoLogin.
 * After a delay, autoLogin registers the messaging token, starts a service, picks the next
 * fragment from stored prefs and removes the splash by its tag. A higher version shows a dialog
 * whose action opens the server's update link in a browser. Error replies and failed calls show a
 * generic dialog, and with no connection only a toast appears.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.ForceUpdateResponseVo;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.service.OnClearFromRecentService;
import com.pelridor.service.PelriDorMessagingService;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashFragment extends BaseFragment {

    public static SplashFragment newInstance() {

        return new SplashFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_layout, container, false);
    }

   @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs from onAttach, before the view exists. Routing starts only from a successful
        // response. An error answer or a failed call shows a message, and with no connection the
        // splash stays shown.
        checkForForceUpdate();
    }

    /**
     * Waits 3000 ms on a Handler bound to the calling thread's looper, then routes. The
     * getActivity() check skips everything if the fragment was detached during the wait, since
     * every later step needs the activity.
     */
    private void autoLogin() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {

                    // The token is registered only when Firebase already has one; a null token is
                    // skipped and routing still continues.
                    if (FirebaseInstanceId.getInstance() != null) {

                        if (FirebaseInstanceId.getInstance().getToken() != null) {
                            Log.i("Token", FirebaseInstanceId.getInstance().getToken());
                            PelriDorMessagingService.registerDeviceToken(getActivity(), FirebaseInstanceId.getInstance().getToken());
                        }

                    }

                    // Starts the service on every routed path, whether or not a user is stored.
                    getActivity().startService(new Intent(getActivity(), OnClearFromRecentService.class));

                    // Routing order: a non-empty userid with an empty username goes to number
                    // sign-in. Otherwise auth type 1 goes to OTP, 2 to the finger scanner, and any
                    // other value, including the default 0, to the main screen. No stored userid
                    // goes to the terms screen.
                    if (AppSetting.getStringSharedPref(getActivity(), "userid", "") != null &&
                            AppSetting.getStringSharedPref(getActivity(), "userid", "").length() > 0) {
                        if (AppSetting.getStringSharedPref(getActivity(), "username", "").isEmpty()) {
                            FragmentController.addNumberSignInFragment(getActivity());
                        } else if (AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 0) == 1) {

                            // The OTP screen gets a request built from the stored country code and
                            // phone, each defaulting to an empty string when unset.
                            UserSignUpRequest userSignUpRequest = new UserSignUpRequest();
                            userSignUpRequest.setCountryCode(AppSetting.getStringSharedPref(getActivity(), "usercontrycode", ""));
                            userSignUpRequest.setMobile(AppSetting.getStringSharedPref(getActivity(), "userPhone", ""));

                            FragmentController.addOTPFragment(getActivity(), userSignUpRequest);
                        } else if (AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 0) == 2) {
                            FragmentController.addFingerScannerFragment(getActivity());
                        } else {
                            openMainScreen(false);
                        }

                    } else {
                        FragmentController.addTermsFragment(getActivity());
                    }

                    // Runs after whichever screen was added, so the splash is removed by its tag
                    // on every path that routes.
                    FragmentController.removeFragment(getActivity(), "SplashFragment");
                }
            }
        }, 3000);
    }

    public void checkForForceUpdate() {
        try {
            if (Utility.isNetConnected()) {

                ApiInterface apiService = ApiClient.getInstance().getClient().create(ApiInterface.class);

                Call<ForceUpdateResponseVo> response = apiService.checkForForceUpdate(1);
                response.enqueue(new Callback<ForceUpdateResponseVo>() {
                    @Override
                    public void onResponse(Call<ForceUpdateResponseVo> call, final Response<ForceUpdateResponseVo> response) {
                        try {

                            // Both a success code and a body are needed; a 2xx with an empty body
                            // falls to the generic dialog.
                            if (response.isSuccessful() && response.body() != null) {

                                // A non-numeric version makes parseInt throw; the catch below only
                                // prints it, so neither routing nor a dialog follows. Example: a
                                // reply of "40" routes on, "41" asks for an update.
                                int iAppVersionCode = Integer.parseInt(response.body().getAndroidVersion());

                                // 40 is the version code of this build
                                if (iAppVersionCode <= 40) {
                                    autoLogin();
                                } else {
                                    showDialog(getActivity(),
                                            getString(R.string.app_name),
                                            getString(R.string.force_update_msg),
                                            Constants.NO_ACTION, new BaseActivity.onUserAction() {
                                                @Override
                                                public void userAction(int action) {
                                                    // Reads the link from the same final response body
                                                    // when the user acts on the dialog, so the reply
                                                    // must stay reachable until then.
                                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getAndroidUrl()));
                                                    startActivity(browserIntent);
                                                }
                                            });
                                }

                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ForceUpdateResponseVo> call, Throwable t) {
                        CustomLogHandler.printErrorlog(t);
                        showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                    }
                });

            } else {
                Toast.makeText(getActivity(),
                        getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable t) {
            // Any exception thrown while building or enqueuing the call is printed and swallowed
            // here.
            t.printStackTrace();
        }
    }


}
