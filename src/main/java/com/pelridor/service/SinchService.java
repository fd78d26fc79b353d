/*
 * Keeps one voice-call client for as long as the service lives and lends it to the screens bound
 * to it. A screen calls setStartListener, which builds and starts the client on first use.
 * MySinchClientListener then reports the start or the failure back to that listener, and a failure
 * clears the client so a later setStartListener builds a fresh one. Placing a call and fetching a
 * call or the audio controller all go through the Binder.
 */
package com.pelridor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.pelridor.activities.CallScreenActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound service that runs the voice-call client for the signed-in user. The Sinch user id is the
 * mobile number stored under "sinch_username", so calls are placed to a friend's mobile number.
 * Incoming calls open CallScreenActivity.
 */
public class SinchService extends Service {

    static final String TAG = SinchService.class.getSimpleName();
    /**
     * Every onBind returns this same Binder, so all bound screens share one client.
     */
    private final SinchServiceInterface mSinchServiceInterface = new SinchServiceInterface();
    /**
     * Null until start builds it, and null again after onClientFailed or onDestroy; start checks
     * for null to decide whether to build a client.
     */
    private SinchClient mSinchClient;
    /**
     * Holds only the listener from the latest setStartListener; an earlier screen's listener is
     * replaced and no longer hears about a start or a failure.
     */
    private StartFailedListener mListener;

    @Override
    public IBinder onBind(Intent intent) {
        return mSinchServiceInterface;
    }

    @Override
    public void onDestroy() {
        if (mSinchClient != null) {
            mSinchClient.terminate();
            mSinchClient = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the client once. onStarted is reported when it has started, at once when it already
     * has.
     */
    private void start() {
        if (mSinchClient == null) {
            mSinchClient = Sinch.getSinchClientBuilder().context(getApplicationContext())
                    .userId(AppSetting.getStringSharedPref(this, "sinch_username", "")).build();
            // Both listeners are attached before start, so they are in place for the client's
            // first callbacks.
            mSinchClient.addSinchClientListener(new MySinchClientListener());
            mSinchClient.getCallClient().addCallClientListener(new SinchCallClientListener());
            mSinchClient.start();
        } else if (mSinchClient.isStarted() && mListener != null) {
            mListener.onStarted();
        }
    }

    public class SinchServiceInterface extends Binder {

        /**
         * The caller's own name goes with the call, so the callee's screen can show it.
         */
        public Call callUser(String userId) {
            Map<String, String> headers = new HashMap<>();
            headers.put("username", AppSetting.getStringSharedPref(SinchService.this, "username", ""));
            // Needs a built client: unlike getCall and getAudioController, this has no isStarted
            // check, so setStartListener must come first.
            return mSinchClient.getCallClient().callUser(userId, headers);
        }

        public boolean isStarted() {
            return mSinchClient != null && mSinchClient.isStarted();
        }

        public void setStartListener(StartFailedListener listener) {
            // Stored before start, so a client that has already started reports onStarted to this
            // new listener.
            mListener = listener;
            start();
        }

        public Call getCall(String callId) {
            return isStarted() ? mSinchClient.getCallClient().getCall(callId) : null;
        }

        public AudioController getAudioController() {
            return isStarted() ? mSinchClient.getAudioController() : null;
        }
    }

    public interface StartFailedListener {

        void onStartFailed(SinchError error);

        void onStarted();
    }

    private class MySinchClientListener implements SinchClientListener {

        @Override
        public void onClientStarted(SinchClient client) {
            if (mListener != null) {
                mListener.onStarted();
            }
        }

        /**
         * The failed client is dropped, so the next bind starts a new one.
         */
        @Override
        public void onClientFailed(SinchClient client, SinchError error) {
            CustomLogHandler.printDebuglog(TAG, "Client failed to start: " + error.getMessage());
            if (mListener != null) {
                mListener.onStartFailed(error);
            }
            mSinchClient.terminate();
            mSinchClient = null;
        }
    }

    private class SinchCallClientListener implements CallClientListener {

        @Override
        public void onIncomingCall(CallClient callClient, Call call) {
            Intent intent = new Intent(SinchService.this, CallScreenActivity.class);
            intent.putExtra("CALL_ID", call.getCallId());
            intent.putExtra("INCOMING", true);
            // The name the caller put in the "username" header through callUser; null if the
            // caller sent none.
            intent.putExtra("username", call.getHeaders().get("username"));
            // Needed because the activity is started from a Service, which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
