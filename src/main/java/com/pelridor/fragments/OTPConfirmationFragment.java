/*
 * Confirms a phone number with a one-time code through Firebase phone authentication, then
 * continues login or sign-up against the app's own API. The sign-up request arrives in the
 * fragment arguments. onCreateView binds the views, reads that request, builds the Firebase
 * callbacks and at once asks Firebase to send a code. The callbacks store the verification id and
 * resend token that later taps on the send and resend buttons rely on. A successful Firebase
 * sign-in is signed out right away, and a stored auth-type preference decides whether doLogin
 * calls the phone-login API or openMainScreen runs directly.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.util.CommonUtility;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.customviews.PinEntryEditText;
import com.pelridor.model.CommonVo;
import com.pelridor.model.PhoneLoginRequest;
import com.pelridor.model.SignUpResponse;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.model.UserVerificationRequest;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.Utility;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPConfirmationFragment extends BaseFragment {
    @BindView(R.id.tvPhNumber)
    TextView tvPhNumber;
    @BindView(R.id.tvPinEditText)
    PinEntryEditText tvPinEditText;
    @BindView(R.id.btnSend)
    ImageView btnSend;
    /**
     * Returned by ButterKnife.bind in initViews and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Host activity captured in initViews and used as the Toast context inside the verification
     * callbacks.
     */
    private Context context;
    /**
     * Read from the arguments under "KEY_SIGN_UP". It supplies the mobile and country code for the
     * display, the Firebase request, the phone-login request and the register call.
     */
    private UserSignUpRequest mUserSignUpRequest;
    private FingerprintManager fingerprintManager;
    /**
     * Country code followed directly by the mobile, with no separator. It is built in
     * extractArgumente and passed to every verifyPhoneNumber call.
     */
    String numberWithCode;
    /**
     * Set only in onCodeSent. The manual path in signInCredential pairs it with the typed code, so
     * it needs onCodeSent to have run first.
     */
    private String verificationId;
    /**
     * Built in setListener and handed to both the first verification request and every resend
     * request.
     */
    PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    /**
     * Token received in onCodeSent. reSendOTP passes it back so Firebase forces a new SMS for the
     * same number.
     */
    private PhoneAuthProvider.ForceResendingToken resendtoken;
    /**
     * Guards reSendOTP against repeated taps. reSendOTP sets it, and onCodeSent or
     * onVerificationFailed clears it.
     */
    private boolean isResendClicked;

    /**
     * Stores the request in the arguments bundle under "KEY_SIGN_UP", where extractArgumente reads
     * it back. Creating the fragment any other way leaves the request and number unset.
     */
    public static OTPConfirmationFragment newInstance(UserSignUpRequest userSignUpRequest) {
        OTPConfirmationFragment otpConfirmationFragment = new OTPConfirmationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SIGN_UP", userSignUpRequest);
        otpConfirmationFragment.setArguments(bundle);
        return otpConfirmationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.otp_fragment_new,
                container, false);
        // Order matters here. The views must be bound before bindData writes to tvPhNumber, and
        // the arguments must be read before the number is shown or sent. The callbacks must also
        // exist before callGetOTPApi hands them to Firebase.
        initViews(view);
        extractArgumente();
        bindData();
        setListener();
        // Verification starts as soon as the view is created, so each recreation of the view
        // requests a code again.
        callGetOTPApi();
        return view;
    }

    /**
     * Depends on the arguments set by newInstance. Without them, mUserSignUpRequest and
     * numberWithCode stay null for the later steps in onCreateView.
     */
    private void extractArgumente() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserSignUpRequest = bundle.getParcelable("KEY_SIGN_UP");
            // For example, country code "+1" and mobile "5550100" give "+15550100".
            numberWithCode = mUserSignUpRequest.getCountryCode() + mUserSignUpRequest.getMobile();
        }
    }

    private void bindData() {
        // Shows the two parts separated by a space, e.g. "+1 5550100", unlike the unspaced
        // numberWithCode sent to Firebase.
        tvPhNumber.setText(String.format("%s %s", mUserSignUpRequest.getCountryCode(), mUserSignUpRequest.getMobile()));
    }

    private void callGetOTPApi() {
        try {
            // The dialog stays open until onVerificationCompleted, onVerificationFailed or
            // onCodeSent dismisses it.
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            // Allows a 60-second timeout for automatic code retrieval. Passing the activity ties
            // the callbacks to its lifecycle.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(numberWithCode, 60, TimeUnit.SECONDS,
                    getActivity(), callbacks);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setListener() {
        // Each of the three callbacks first closes the progress dialog opened by callGetOTPApi. A
        // failure while dismissing is only logged, so the rest of the callback still runs.
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }
                Toast.makeText(context, "Verification Completed" + credential, Toast.LENGTH_SHORT).show();
                signInCredentialAutoVerified(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable e1) {
                    CustomLogHandler.printErrorlog(e1);
                }
                // All three branches show the same toast, with the exception text appended to
                // "Verification Failed".
                if (e instanceof FirebaseAuthInvalidCredentialsException) {

                    Toast.makeText(context, "Verification Failed" + e, Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(context, "Verification Failed" + e, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Verification Failed" + e, Toast.LENGTH_SHORT).show();
                }

                // Re-enables the resend link so the user can ask for another code after a failure.
                isResendClicked = false;
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(s, forceResendingToken);
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable e) {
                    CustomLogHandler.printErrorlog(e);
                }

                Toast.makeText(getActivity(), "Code sent to your registered device", Toast.LENGTH_SHORT).show();
                // Clearing the flag here lets the user request another resend once this code has
                // arrived.
                isResendClicked = false;
                // The id is kept for signInCredential and the token for reSendOTP.
                verificationId = s;
                resendtoken = forceResendingToken;
            }

        };
    }

    private void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Kept for the toasts in the verification callbacks.
        context = getActivity();
        try {
            // A keyboard failure is logged and ignored so that view setup continues.
            CommonUtility.showKeyboard(getActivity(), view);
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners. It must run once per bind, because the
        // binding throws on a second unbind.
        unbinder.unbind();
    }

    @OnClick(R.id.btnSend)
    public void onViewClicked() {

        // The empty check uses the raw text, so whitespace-only input passes it. That input then
        // fails the trimmed length check and shows enter_validOtp.
        if (tvPinEditText.getText().toString().isEmpty()) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.otp_validation)
                    , Constants.NO_ACTION, null);
        } else if (tvPinEditText.getText() != null && tvPinEditText.getText().toString().trim().length() > 5) {
            signInCredential(tvPinEditText.getText().toString().trim());
        } else {
            showDialog(getActivity(), getString(R.string.app_name),
                    getString(R.string.enter_validOtp), Constants.NO_ACTION, null);
        }
    }

    @OnClick(R.id.tvResend)
    public void reSendOTP() {
        // A second tap before Firebase answers is ignored until onCodeSent or onVerificationFailed
        // clears the flag.
        if (!isResendClicked) {
            isResendClicked = true;
            // Unlike callGetOTPApi, no progress dialog is shown here, and the saved resend token
            // is passed.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(numberWithCode, 60, TimeUnit.SECONDS,
                    getActivity(), callbacks, resendtoken);
        }

    }

    private void signInCredential(String otp) {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            // Combines the id from onCodeSent with the typed code. Any exception while building
            // the credential or starting sign-in is caught below, which closes the dialog and
            // shows singup_fail.
            PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(verificationId, otp);
            // The listener is registered with the activity, so Firebase removes it when that
            // activity stops.
            FirebaseAuth.getInstance().signInWithCredential(phoneAuthCredential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            try {
                                ActivityHelper.dismissProgressDialog();
                            } catch (Throwable e) {
                                CustomLogHandler.printErrorlog(e);
                            }

                            if (task.isSuccessful()) {
                                // The Firebase session is dropped as soon as it succeeds. The flow
                                // then continues with the app's own login or the main screen.
                                FirebaseAuth.getInstance().signOut();
                                // Defaults to 0 when the preference is missing, so doLogin runs
                                // unless a nonzero auth type was saved.
                                int mAuthType = AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 0);
                                if (mAuthType == 0) {
                                    doLogin();
                                } else {
                                    openMainScreen(false);
                                }
                            } else {
                                // A rejected code surfaces as
                                // FirebaseAuthInvalidCredentialsException and gets a specific
                                // message. Any other failure shows the generic singup_fail text.
                                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                    showDialog(getActivity(), getResources().getString(R.string.app_name), "Please provide valid OTP", Constants.NO_ACTION
                                            , null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
                                }

                            }
                        }
                    });
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable e1) {
                CustomLogHandler.printErrorlog(e1);
            }
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
        }
    }

    /**
     * Follows the same flow as signInCredential, but for a credential Firebase produced itself.
     * The only difference is that unexpected failures show the exception's own message.
     */
    private void signInCredentialAutoVerified(PhoneAuthCredential phoneAuthCredential) {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            FirebaseAuth.getInstance().signInWithCredential(phoneAuthCredential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            try {
                                ActivityHelper.dismissProgressDialog();
                            } catch (Throwable e) {
                                CustomLogHandler.printErrorlog(e);
                            }

                            if (task.isSuccessful()) {
                                FirebaseAuth.getInstance().signOut();
                                int mAuthType = AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 0);
                                if (mAuthType == 0) {
                                    doLogin();
                                } else {
                                    openMainScreen(false);
                                }
                            } else {
                                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                    showDialog(getActivity(), getResources().getString(R.string.app_name), "Please provide valid OTP", Constants.NO_ACTION
                                            , null);
                                } else {
                                    showDialog(getActivity(), getString(R.string.app_name), task.getException().getMessage(), Constants.NO_ACTION, null);
                                }

                            }
                        }
                    });
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable e1) {
                CustomLogHandler.printErrorlog(e1);
            }
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail), Constants.NO_ACTION, null);
        }
    }

    /**
     * Logs in to the app's backend by phone, sending only the mobile and country code from the
     * sign-up request through the v3 client.
     */
    private void doLogin() {
        try {
            // When offline, no request is made and the host activity's network alert is shown
            // instead; this cast requires the host to be a BaseActivity.
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientV3().create(ApiInterface.class);
                PhoneLoginRequest userLogInRequest = new PhoneLoginRequest();
                userLogInRequest.setMobile(mUserSignUpRequest.getMobile());
                userLogInRequest.setCountryCode(mUserSignUpRequest.getCountryCode());
                apiInterface.phoneLogin(userLogInRequest).enqueue(new Callback<PelridorUser>() {
                    @Override
                    public void onResponse(Call<PelridorUser> call, Response<PelridorUser> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                // A successful response with a non-null body is handed to
                                // loginSuccess as the logged-in user.
                                loginSuccess(response.body(), true);
                            } else {
                                // Fallback text used when the error body cannot be read or parsed.
                                // The nested catch keeps a parse failure from suppressing the
                                // dialog.
                                String message = getString(R.string.something_wrong);
                                try {
                                    message = Utility.parseError(response.errorBody().string()).getMessage();
                                } catch (Throwable parseError) {
                                    CustomLogHandler.printErrorlog(parseError);
                                }
                                showDialog(getActivity(), getString(R.string.app_name), message
                                        , Constants.NO_ACTION, null);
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
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong)
                                    , Constants.NO_ACTION, null);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            } else {
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }

        } catch (Throwable e) {
            // Catches failures while building or queuing the request. It closes any open dialog
            // and shows something_wrong.
            e.printStackTrace();
            try {
                ActivityHelper.dismissProgressDialog();
            } catch (Throwable e1) {

            }
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong)
                    , Constants.NO_ACTION, null);
        }
    }

    /**
     * Marks the account as verified and visible through the client built with the activity header.
     * On success it records "isNumberVerified" and opens the main screen. In this document it runs
     * after the sign-up success dialog has stored the session token.
     */
    public void updateProfileNew() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader
                        (getActivity()).create(ApiInterface.class);
                UserVerificationRequest request = new UserVerificationRequest();
                request.setIsUserVerify(true);
                request.setIsVisible(true);
                apiInterface.updateUserVisibility(request).enqueue(new Callback<CommonVo>() {
                    @Override
                    public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response.isSuccessful() && response.body() != null) {
                                AppSetting.setBooleanSharedPref(getActivity(), "isNumberVerified", true);
                                openMainScreen(getActivity(), true);

                            } else if (response.code() == 400) {
                                showDialog(getActivity(), getString(R.string.app_name)
                                        , Utility.parseError(response.errorBody().string()).getMessage()
                                        , Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong)
                                        , Constants.NO_ACTION, null);

                            }
                        } catch (Throwable e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Call<CommonVo> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail)
                                    , Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // When offline, any open dialog is closed and the network alert is shown instead.
                ActivityHelper.dismissProgressDialog();
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }

        } catch (Throwable e) {
            try {
                ActivityHelper.dismissProgressDialog();
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail)
                        , Constants.NO_ACTION, null);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        }
    }

    /**
     * Registers the user with the full sign-up request. On success it stores the password
     * preference, then waits for the user to acknowledge the success dialog before logging in
     * locally.
     */
    private void signUp() {
        try {
            if (Utility.isNetConnected()) {
                ApiInterface userpollzAdavancedSearchInterface = ApiClient.getInstance().getClient().create(ApiInterface.class);
                userpollzAdavancedSearchInterface.Register(mUserSignUpRequest).enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, final Response<SignUpResponse> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful()
                                    && response.body() != null) {
                                AppSetting.setStringSharedPref(getActivity()
                                        , "password"
                                        , mUserSignUpRequest.getPassword());
                                showDialog(getActivity(), getString(R.string.app_name)
                                        , getString(R.string.signup_success)
                                        , Constants.SIGNUP_SUCCESS, new BaseActivity.
                                        onUserAction() {
                                    @Override
                                    public void userAction(int action) {
                                        // Only the SIGNUP_SUCCESS action from this dialog
                                        // continues. The local user is built from the request
                                        // fields plus the userId the server returned.
                                        if (action == Constants.SIGNUP_SUCCESS) {
                                            PelridorUser user = new PelridorUser();
                                            user.setMobile(mUserSignUpRequest.getMobile());
                                            user.setCountryCode(mUserSignUpRequest.getCountryCode());
                                            user.setUserName(mUserSignUpRequest.getUserName());
                                            user.setUserId(response.body().getUserId());
                                            user.setVisible(true);
                                            loginSuccess(user, true);
                                            // The session token is saved before updateProfileNew
                                            // sends its request through the header client.
                                            AppSetting.setStringSharedPref(getActivity(), "session_token", response.body().getSessionToken());
                                            updateProfileNew();

                                        }
                                    }
                                });
                            } else if (response != null && response.code() == 400) {
                                showDialog(getActivity(), getString(R.string.app_name)
                                        , Utility.parseError(response.errorBody().string()).getMessage()
                                        , Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }


                        } catch (Throwable e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.singup_fail)
                                    , Constants.NO_ACTION, null);
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    }
                });
            } else {
                ActivityHelper.dismissProgressDialog();
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
