/*
 * Collects a name, dial code, mobile number and password, checks that none is empty, and registers
 * the user through the API. A tap on the dial code opens the country list, and setCountryCode
 * writes a chosen CountryVo's dial code into the field. A tap on sign-up runs validateFields and
 * then asks the activity for location permission. signUpWithLocation then posts the request under
 * a progress dialog. On success the password is saved, and confirming the success dialog builds a
 * PelridorUser from the request and the server's id and token and passes it to loginSuccess.
 * Failures show the server's message or a generic one.
 */
package com.pelridor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CountryVo;
import com.pelridor.model.PelridorUser;
import com.pelridor.model.SignUpResponse;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a user by name, mobile number and password. The request is sent once location access
 * is granted: BaseActivity then calls signUpWithLocation.
 */
public class SignupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The fields are read once by validateFields and again when the request is built, so edits
     * made while permission is being asked are what gets sent.
     */
    private EditText mEtName, mEtCountryCode, mEtMobileNumber, mEtPassword;

    public static SignupFragment newInstance() {
        return new SignupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.signup_fragment, container, false);
        mEtName = rootView.findViewById(R.id.suEtName);
        mEtCountryCode = rootView.findViewById(R.id.suEtCode);
        mEtMobileNumber = rootView.findViewById(R.id.suEtMobileNumber);
        mEtPassword = rootView.findViewById(R.id.suEtPassword);
        // Prefills the dial code from the device region, as the login screen does.
        mEtCountryCode.setText(Utility.getCountryCode(getActivity(), Locale.getDefault().getCountry()));
        mEtCountryCode.setOnClickListener(this);
        rootView.findViewById(R.id.suBtnSignUp).setOnClickListener(this);
        screenTrackingWithFirebase(getString(R.string.sign_up_screen));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for both taps, before the country list or a dialog opens.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.suEtCode:
                FragmentController.addCountryListFragment(getActivity(), 2);
                break;
            case R.id.suBtnSignUp:
                // Nothing is sent here; the request waits until the permission flow reaches
                // signUpWithLocation.
                if (validateFields())
                    checkApiClient();
                break;
        }
    }

    public void setCountryCode(CountryVo countryVo) {
        mEtCountryCode.setText(countryVo.countryDialCode);
    }

    /**
     * Asks for location access; once it is there BaseActivity calls signUpWithLocation.
     */
    public void checkApiClient() {
        ((BaseActivity) getActivity()).checkLocationPermission();
    }

    private boolean validateFields() {
        // 0 means no error. The first empty field, checked top to bottom, wins: a blank name and a
        // blank password show only the name message. Only the name is trimmed, so a mobile number
        // made of spaces passes.
        int message = 0;
        if (TextUtils.isEmpty(mEtName.getText().toString().trim()))
            message = R.string.username_validation;
        else if (TextUtils.isEmpty(mEtCountryCode.getText().toString()))
            message = R.string.select_country_validation;
        else if (TextUtils.isEmpty(mEtMobileNumber.getText().toString()))
            message = R.string.mobilenum_validation;
        else if (TextUtils.isEmpty(mEtPassword.getText().toString()))
            message = R.string.password_validation;
        // Shows at most one dialog, with NO_ACTION and no listener, so dismissing it leads
        // nowhere.
        if (message != 0)
            showDialog(getActivity(), getString(R.string.app_name), getString(message), Constants.NO_ACTION, null);
        return message == 0;
    }

    /**
     * Sends the sign-up. On success the new user is stored as the other sign-ins store theirs and
     * goes on to the add-photo step.
     */
    public void signUpWithLocation() {
        try {
            if (Utility.isNetConnected()) {
                // The progress dialog is not cancellable (false); each callback dismisses it
                // first.
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                // Built from the fields at send time. It is final so both callbacks and the dialog
                // action read the same values.
                final UserSignUpRequest request = new UserSignUpRequest();
                request.setUserName(mEtName.getText().toString().trim());
                request.setCountryCode(mEtCountryCode.getText().toString());
                request.setMobile(mEtMobileNumber.getText().toString());
                request.setPassword(mEtPassword.getText().toString());
                ApiClient.getInstance().getClient().create(ApiInterface.class).Register(request).enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, final Response<SignUpResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                // Saved before the dialog appears, so the password is kept even if
                                // the user never confirms.
                                AppSetting.setStringSharedPref(getActivity(), "password", request.getPassword());
                                // The user is built only inside the dialog action; response is
                                // final so the lambda can still read the body's id and token at
                                // that point.
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.signup_success), Constants.SIGNUP_SUCCESS, action -> {
                                    PelridorUser user = new PelridorUser();
                                    user.setMobile(request.getMobile());
                                    user.setCountryCode(request.getCountryCode());
                                    user.setUserName(request.getUserName());
                                    user.setUserId(response.body().getUserId());
                                    user.setSessionToken(response.body().getSessionToken());
                                    user.setVisible(true);
                                    loginSuccess(user, true);
                                });
                            } else {
                                // The generic text stays unless the error body parses to a
                                // non-empty message.
                                String message = getString(R.string.singup_fail);
                                try {
                                    // errorBody may be null or unparsable; any throw here is
                                    // caught, so the generic message is still shown.
                                    String parsed = Utility.parseError(response.errorBody().string()).getMessage();
                                    if (!TextUtils.isEmpty(parsed))
                                        message = parsed;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                showDialog(getActivity(), getString(R.string.app_name), message, Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            // Catches throws such as getString on a detached fragment, so a late
                            // response cannot crash the app.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A failed call or a timeout always shows the generic failure, never a
                            // server message.
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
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
}
