/*
 * Lets the user pick how identity is confirmed, saving the choice as an int in the
 * "PREF_AUTH_TYPE" preference: 2 when the touch switch is turned on, 1 when the OTP option is
 * tapped, Constants.NO_ACTION when the switch is turned off. ButterKnife binds the views in
 * onViewCreated, then the switch is set from the stored value and, on Android M and later with a
 * fingerprint manager present, disabled unless fingerprint hardware exists and a fingerprint is
 * enrolled. Every choice closes the screen through the activity's back press.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.constants.Constants;

public class SecurityConfirmFragment extends BaseFragment {


    public static SecurityConfirmFragment newInstance() {
        return new SecurityConfirmFragment();
    }


    /**
     * Bound in onViewCreated; null before binding and after unbind.
     */
    @BindView(R.id.swTouchId)
    Switch swTouchId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_confirmation_layout, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the two calls below, because both use swTouchId.
        ButterKnife.bind(this, view);
        setSwitchListener();
        showHideFingerView();
    }

    private void setSwitchListener() {
        // A missing preference reads as Constants.NO_ACTION; any value other than 2, including 1
        // from the OTP choice, leaves the switch off.
        int authPref = AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", Constants.NO_ACTION);
        if (authPref == 2) {
            swTouchId.setChecked(true);
        } else {
            swTouchId.setChecked(false);
        }
        // The listener is attached after setChecked, so applying the stored state neither rewrites
        // the preference nor closes the screen.
        swTouchId.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSetting.setIntSharedPref(getActivity(), "PREF_AUTH_TYPE", isChecked ? 2 : Constants.NO_ACTION);
            if (getActivity() != null)
                getActivity().onBackPressed();
        });
    }

    @OnClick(R.id.tvOTP)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOTP:
                // Choosing OTP stores 1 without changing the switch.
                AppSetting.setIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 1);
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
        }
    }


    private void showHideFingerView() {
        // fingerprintManager is inherited; below API 23, or when it is null, the switch keeps the
        // enabled state set in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null) {
            if (fingerprintManager.isHardwareDetected()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    swTouchId.setEnabled(true);
                } else {
                    swTouchId.setEnabled(false);
                }
            } else {
                swTouchId.setEnabled(false);
            }
        }
    }

}
