/*
 * Shows a fingerprint prompt and moves on to the main screen once a scan matches. onViewCreated
 * binds the instruction text and, on API 23 and above, gets the system FingerprintManager and
 * calls auth. auth starts one authentication and keeps its CancellationSignal in a field, and
 * onDestroyView cancels that signal so the scan ends with the view. Every outcome other than
 * success is written to tvInstruction through setStatus.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wg.framework.util.AppSetting;
import com.pelridor.R;

public class FingerScannerFragment extends BaseFragment {

    @BindView(R.id.tvInstruction)
    TextView tvInstruction;

    private FingerprintManager fingerprintManager;

    /**
     * Set by auth for the running scan, and cancelled and cleared by onDestroyView; null when no
     * scan has been started.
     */
    private CancellationSignal cancellationSignal;

    public static FingerScannerFragment newInstance() {
        return new FingerScannerFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.finger_scanner_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Below API 23 there is no FingerprintManager, so only the status text is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
            auth();
        } else {
            setStatus("No fingerprint reader detected");
        }

    }

    @Override
    public void onDestroyView() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
        super.onDestroyView();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void auth() {
        // Each missing requirement (an old API level, no reader, or no enrolled finger) leaves a
        // status message and starts no scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager.isHardwareDetected()) {
                if (fingerprintManager.hasEnrolledFingerprints()) {
                    // The callback checks this local signal rather than the field, because
                    // onDestroyView sets the field to null after cancelling.
                    final CancellationSignal signal = new CancellationSignal();
                    cancellationSignal = signal;
                    FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                            // Cancelling makes the manager report an error, and this check keeps
                            // that message from being written while the view is torn down.
                            if (signal.isCanceled()) return;
                            setStatus(errString.toString());
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            super.onAuthenticationHelp(helpCode, helpString);
                            setStatus(helpString.toString());
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);

                            // first successful scan makes fingerprint the auth type
                            if (AppSetting.getIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 0) == 0) {
                                AppSetting.setIntSharedPref(getActivity(), "PREF_AUTH_TYPE", 2);
                                openMainScreen(false);
                            } else openMainScreen(false);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            setStatus("not recognized");
                        }
                    };

                    // No crypto object is passed; the cancellation signal stops the scan when the
                    // view is destroyed.
                    fingerprintManager.authenticate(null, signal, 0, callback, null);
                } else {
                    setStatus("No fingerprint saved");
                }
            } else {
                setStatus("No fingerprint reader detected");
            }
        } else {
            setStatus("No fingerprint reader detected");
        }
    }

    private void setStatus(String s) {
        // Posts the change to the UI thread, where the text view must be updated. The fragment has
        // to be attached, since getActivity is used without a check.
        getActivity().runOnUiThread(() -> tvInstruction.setText(s));
    }

}
