/*
 * Collects a dialing code and a mobile number and asks the server to start password recovery for
 * them. onCreateView finds the views and fills the code from the device locale, and the fragment's
 * own onClick handles the Send, Cancel and code-field taps. Tapping the code field opens the
 * country list with 3, and the chosen country comes back through setCountryCode. Send validates
 * both fields, then posts a "forgot" request through ApiClient's getClient rather than
 * getClientWithHeader.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.model.CountryVo;
import com.pelridor.model.ForgotRequestModel;
import com.pelridor.model.ForgotResponseModel;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnCancel, mBtnSend;
    private EditText mEtCode, mEtPhoneNo;
    private Context mContext;

    public static ForgotFragment newInstance() {
        return new ForgotFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.forgotpassword_fragment, container, false);
        initView(view);
        setListener();
        screenTrackingWithFirebase(getString(R.string.forgot_password_screen));
        return view;
    }

    private void setListener() {
        mBtnSend.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // The code field is also a click target, handled in onClick.
        mEtCode.setOnClickListener(this);
    }

    private void initView(View view) {
        mContext = getContext();
        mBtnCancel = view.findViewById(R.id.fpfBtnCancle);
        mBtnSend = view.findViewById(R.id.fpfBtnSend);
        mEtCode = view.findViewById(R.id.fpfEtCode);
        mEtPhoneNo = view.findViewById(R.id.fpfEtMobileNumber);

        // The locale's country, such as "US", is passed to Utility.getCountryCode to get the text
        // for the code field.
        String countryCode = Locale.getDefault().getCountry();
        mEtCode.setText(Utility.getCountryCode(getActivity(), countryCode));
    }

    private boolean validateFields() {
        try {
            // Checks the code before the number, so when both are empty only the country message
            // shows. If reading the fields throws, the exception is printed and the method returns
            // true, which lets the request go ahead.
            String strPhoneCode = mEtCode.getText().toString().trim();
            String strNumber = mEtPhoneNo.getText().toString().trim();

            if (TextUtils.isEmpty(strPhoneCode)) {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.select_country_validation), Constants.NO_ACTION, null);
                return false;
            } else if (TextUtils.isEmpty(strNumber)) {
                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.mobilenum_validation), Constants.NO_ACTION, null);
                return false;
            }

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fpfBtnCancle:
                // Cancel clears only the number and keeps the code before returning to the login
                // fragment.
                mEtPhoneNo.setText("");
                hideKeyboard();
                FragmentController.addLoginFragment(getActivity());
                break;
            case R.id.fpfBtnSend:
                hideKeyboard();
                if (validateFields()) {
                    // The event is logged only once validation passes, once for each request sent.
                    logEventWithFirebase(getString(R.string.event_forgot_password), getString(R.string.forgot_password_screen));
                    requestForgotPassword();
                }
                break;
            case R.id.fpfEtCode:
                hideKeyboard();
                FragmentController.addCountryListFragment(getActivity(), 3);
                break;
        }
    }

    public void setCountryCode(CountryVo countryVo) {
        // Called with the country picked from the list; only its dial code is used.
        mEtCode.setText(countryVo.getCountryDialCode());
    }

    private void requestForgotPassword() {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
                ApiInterface apiService = ApiClient.getInstance().getClient().create(ApiInterface.class);

                ForgotRequestModel forgotRequestModel = new ForgotRequestModel();
                // Both values are trimmed, the same way validateFields checked them.
                forgotRequestModel.setMobile(mEtPhoneNo.getText().toString().trim());
                forgotRequestModel.setCountryCode(mEtCode.getText().toString().trim());

                Call<ForgotResponseModel> call = apiService.requestForgotPassword("forgot", forgotRequestModel);
                call.enqueue(new Callback<ForgotResponseModel>() {

                    @Override
                    public void onResponse(Call<ForgotResponseModel> call, Response<ForgotResponseModel> response) {

                        try {
                            ActivityHelper.dismissProgressDialog();

                            // Success shows the server's own message and a 400 shows the parsed
                            // error body. Any other status shows a generic error.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                // Passes 16 as the dialog action here, where the other branches
                                // pass NO_ACTION.
                                showDialog(getActivity(), getString(R.string.app_name), response.body().getsMessage(), 16, null);
                            } else if (response != null && response.code() == 400) {
                                showDialog(getActivity(), getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), Constants.NO_ACTION, null);
                            } else {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ForgotResponseModel> call, Throwable t) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else
                ((BaseActivity) getActivity()).showNetworkAlertDialog(mContext);

        } catch (Throwable e) {
            // Any throw while building or queuing the request is printed and ignored.
            e.printStackTrace();
        }
    }
}
