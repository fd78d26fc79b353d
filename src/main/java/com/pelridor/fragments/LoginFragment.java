/*
 * Shows the login form for country dial code, mobile number and password, and signs the user in
 * through an asynchronous Retrofit call. When the view is created, a stored non-empty "userid"
 * preference sends the user straight to MainActivity and finishes the host activity. Otherwise the
 * dial code is prefilled from the device locale, and setCountryCode can replace it with a chosen
 * CountryVo's dial code. Tapping sign in hides the keyboard, checks that no field is empty, and
 * then sends the request. A successful response with a body goes to loginSuccess; every other
 * outcome ends in a dialog after the progress dialog is dismissed.
 */
package com.pelridor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CountryVo;
import com.pelridor.model.UserLoginRequest;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is a Fragment class which will asks the user to login to the app.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnSignIn;
    private TextView mTvSignUp, mTvForgot;
    /**
     * These are bound in initViews, so they are null until onCreateView has run, and setListeners
     * and setCountryCode depend on that call having happened first.
     */
    private EditText mEtCountryCode, mEtMobileNumber, mEtPassword;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.login_fragment, container, false);
        // This must run before setListeners, which would throw a NullPointerException on views
        // that were not yet looked up.
        initViews(rootView);/*Initialize Views*/
        setListeners();/*Set Listeners*/
        // This runs after the views are built, so the view is still inflated and returned even
        // when a stored user id starts MainActivity and finishes the host activity.
        checkUserAlreadyLogin();/*Check user already login or not*/

        /*logged Screen for firebase*/
        screenTrackingWithFirebase(getString(R.string.login_screen));
        return rootView;
    }

    /*Check user already login or not*/
    private void checkUserAlreadyLogin() {
        // A user counts as logged in only when "userid" is non-empty, and the "" default makes a
        // missing key count as logged out.
        if (AppSetting.getStringSharedPref(getActivity(), "userid", "") != null &&
                AppSetting.getStringSharedPref(getActivity(), "userid", "").length() > 0) {
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
            // Finishing the host removes it from the back stack, so pressing back in MainActivity
            // does not return to this login screen.
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hideKeyboard();/*hideKeyboard*/
    }

    /*Set Listener for clicks*/
    private void setListeners() {
        mBtnSignIn.setOnClickListener(this);
        mTvSignUp.setOnClickListener(this);
        mEtCountryCode.setOnClickListener(this);
        mTvForgot.setOnClickListener(this);
    }

    /*Initialize Views*/
    private void initViews(View rootView) {
        mBtnSignIn = (Button) rootView.findViewById(R.id.llBtnSignIn);
        mTvForgot = (TextView) rootView.findViewById(R.id.llTvForgotPassword);
        mTvSignUp = (TextView) rootView.findViewById(R.id.llTvSignUp);
        mEtCountryCode = (EditText) rootView.findViewById(R.id.llEtCode);
        mEtMobileNumber = (EditText) rootView.findViewById(R.id.llEtMobileNumber);
        mEtPassword = (EditText) rootView.findViewById(R.id.llEtPassword);
        // The password field is masked in code rather than by the layout.
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());

        // getCountry returns the default locale's region code, and Utility.getCountryCode turns it
        // into the text prefilled in the dial-code field; the value is also logged for debugging.
        String countryId = Locale.getDefault().getCountry();
        mEtCountryCode.setText(Utility.getCountryCode(getActivity(), countryId));
        CustomLogHandler.printDebuglog("loginFragment", "Locale ==>" + countryId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBtnSignIn:
                hideKeyboard();/*hideKeyboard*/
                // The login analytics event is logged only after validation passes, so taps with
                // an empty field are not counted.
                if (validateFields()) {
                    logEventWithFirebase(getString(R.string.event_login), getString(R.string.login_screen));
                    signIn();/*signIn*/
                }
                break;

            case R.id.llEtCode:
                hideKeyboard();/*hideKeyboard*/
                // The dial-code field opens the country list on click instead of being typed into.
                FragmentController.addCountryListFragment(getActivity(), 1);/*Add countryListFragment*/
                break;

            case R.id.llTvForgotPassword:
                hideKeyboard();/*hideKeyboard*/
                FragmentController.addForgotFragment(getActivity());/*Add forgotFragment*/
                break;

            case R.id.llTvSignUp:
                FragmentController.addSignUpFragment(getActivity());/*Add SignupFragment*/
                break;
        }
    }

    /*Set Country Code*/
    public void setCountryCode(CountryVo countryVo) {
        // This overwrites whatever is in the dial-code field, including the locale-based default
        // set in initViews.
        mEtCountryCode.setText(countryVo.countryDialCode);
    }

    /*Validate fields*/
    private boolean validateFields() {
        try {
            // The checks run in order (country code, mobile, password), and only the first empty
            // field gets a dialog. TextUtils.isEmpty tests only for zero length, so input made
            // only of spaces passes.
            if (TextUtils.isEmpty(mEtCountryCode.getText().toString())) {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.select_country_validation), Constants.NO_ACTION, null);/*show Dialog*/
                return false;
            }
            if (TextUtils.isEmpty(mEtMobileNumber.getText().toString())) {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.mobilenum_validation), Constants.NO_ACTION, null);/*show Dialog*/
                return false;
            }
            if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.password_validation), Constants.NO_ACTION, null);/*show Dialog*/
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /*For Login User*/
    private void signIn() {
        try {
            // Without a connection no request is built, and the host activity, which must be a
            // BaseActivity for the cast below, shows its network alert.
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClient().create(ApiInterface.class);
                UserLoginRequest vo = new UserLoginRequest();
                vo.setMobile(mEtMobileNumber.getText().toString());
                vo.setPassword(mEtPassword.getText().toString());
                vo.setCountryCode(mEtCountryCode.getText().toString());
                // The request carries the raw text of the three fields, with no trimming or
                // formatting.
                Call<PelridorUser> call = apiService.loginCheck(vo);
                // enqueue returns at once, and the response arrives later through this callback on
                // the main thread, which is why the progress dialog is dismissed inside both
                // callback methods.
                call.enqueue(new Callback<PelridorUser>() {
                    @Override
                    public void onResponse(Call<PelridorUser> call, Response<PelridorUser> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            // A 2xx status with an empty body is handled as an error, not a
                            // success.
                            if (response.isSuccessful() && response.body() != null) {
                                loginSuccess(response.body(), false);
                            } else {
                                // show the message parsed from the error body, or a generic one if it cannot be parsed
                                String message;
                                try {
                                    // Any failure here, such as a null error body or one that
                                    // cannot be parsed, falls back to the generic message instead
                                    // of escaping the callback.
                                    message = Utility.parseError(response.errorBody().string()).getMessage();
                                } catch (Throwable parseError) {
                                    parseError.printStackTrace();
                                    message = getString(R.string.something_wrong);
                                }
                                showDialog(getActivity(), getString(R.string.app_name), message, Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<PelridorUser> call, Throwable t) {
                        try {
                            CustomLogHandler.printErrorlog(t);
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity()); /*show Network Dialog*/
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Dismissing is wrapped in its own try so that a failure there cannot stop the error
            // dialog from showing.
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable ex) {
            }
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
        }
    }
}
