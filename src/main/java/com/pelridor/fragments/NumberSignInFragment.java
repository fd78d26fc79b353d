/*
 * Collects a phone number and a country dial code for sign-in and passes them on to the OTP
 * screen. When the view is created, ButterKnife binds the views and the password sign-in link is
 * wired. The dial code is then prefilled from the SIM's network country when the SIM is ready, or
 * from the device locale when no SIM is present. Focusing the country field opens a country list,
 * and setCountryCode replaces the stored code with the chosen one. Tapping Next checks that a code
 * and a number both exist, then builds a UserSignUpRequest and forwards it.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelridor.R;
import com.pelridor.constants.Constants;
import com.pelridor.model.CountryVo;
import com.pelridor.model.UserSignUpRequest;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import java.util.Locale;

public class NumberSignInFragment extends BaseFragment {

    @BindView(R.id.etNumber)
    TextInputEditText etNumber;
    @BindView(R.id.tlCountryCode)
    TextInputLayout tlCountryCode;
    @BindView(R.id.etCountryCode)
    TextInputEditText etCountryCode;

    /**
     * An empty string means no country is known yet, and isValidate rejects it. Only
     * getCountryCode and setCountryCode assign it, always with a dial code from Utility or from
     * CountryVo.
     */
    private String countryCode = "";
    /**
     * Kept so that onDestroyView can release the view references bound in onViewCreated.
     */
    private Unbinder unbinder;

    public static NumberSignInFragment newInstance() {
        NumberSignInFragment fragment = new NumberSignInFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.sign_in_phone_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before bindData, because getCountryCode writes its hint through
        // tlCountryCode.
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.tvSignInPassword).setOnClickListener(v -> FragmentController.addLoginFragment(getActivity()));
        bindData();
    }

    @Override
    public void onDestroyView() {
        // The null check and reset keep a second onDestroyView harmless, since unbind throws if it
        // is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    private void initViews(View view) {
        
    }

    private void bindData() {
        getCountryCode();
    }

    private void getCountryCode() {
        TelephonyManager mTelephonyMgr;
        mTelephonyMgr = (TelephonyManager)
                getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyMgr != null) {
            // Only the ready and absent SIM states set a code. In any other state countryCode
            // stays empty, so Next shows the select-country dialog until the user picks a country.
            switch (mTelephonyMgr.getSimState()) {
                case TelephonyManager.SIM_STATE_READY:
                    if (null != mTelephonyMgr) {
                        String countryCodeValue = mTelephonyMgr.getNetworkCountryIso();
                        // A Locale with an empty language and only the ISO country supplies a
                        // readable country name for the hint. For example, "fr" displays as
                        // "France" under an English default locale.
                        Locale obj = new Locale("", countryCodeValue);
                        countryCode = Utility.getCountryCode(getActivity(), countryCodeValue);
                        tlCountryCode.setHint(String.format("%s(%s)", obj.getDisplayCountry(), Utility.getCountryCode(getActivity(), countryCodeValue)));
                    }
                    break;
                case TelephonyManager.SIM_STATE_ABSENT:
                    // With no SIM, the country of the device's default locale is the fallback.
                    String countryCode1 = Locale.getDefault().getCountry();
                    countryCode = Utility.getCountryCode(getActivity(), countryCode1);
                    tlCountryCode.setHint(String.format("%s(%s)", Locale.getDefault().getDisplayCountry(), Utility.getCountryCode(getActivity(), countryCode1)));
            }
        }
    }

    /**
     * Receives the selection from the country list. It clears the layout's hint and puts the name
     * and code on the edit text's own hint, in the same name(code) form.
     */
    public void setCountryCode(CountryVo vo) {
        countryCode = vo.getCountryDialCode();
        tlCountryCode.setHint("");
        etCountryCode.setHint(String.format("%s(%s)", vo.getCountryName(),vo.getCountryDialCode()));
    }

    @OnClick(R.id.tvNext)
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                if (isValidate()) {
                    UserSignUpRequest model = new UserSignUpRequest();
                    model.setCountryCode(countryCode);
                    // The number is trimmed before it goes into the request.
                    model.setMobile(etNumber.getText().toString().trim());
                    FragmentController.addOTPFragment(getActivity(), model);
                }
                break;
        }
    }

    /**
     * The country is checked before the number, so only the first missing field is reported. Each
     * failure shows its dialog and returns false.
     */
    private boolean isValidate() {
        if (countryCode.isEmpty()) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.select_country_validation), Constants.NO_ACTION, null);
            return false;
        } else if (etNumber.getText().toString().isEmpty()) {
            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.mobilenum_validation), Constants.NO_ACTION, null);
            return false;
        }

        return true;
    }

    @OnFocusChange(R.id.etCountryCode)
    void onFocusChanged(boolean hasFocus){
        // The list opens when the field gains focus, so the field acts as a picker rather than a
        // typed input.
        if(hasFocus){
            FragmentController.addCountryListFragment(getActivity(), 4);
        }
    }
}
