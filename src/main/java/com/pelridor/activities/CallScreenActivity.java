package com.pelridor.activities;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallListener;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.model.Friend;
import com.pelridor.model.FriendsResponse;
import com.pelridor.player.AudioPlayer;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for a single voice call, either outgoing or incoming, looked up by the CALL_ID extra.
 * Calls are capped at TOTAL_SECONDS and the duration label counts down.
 */
public class CallScreenActivity extends BaseActivity {

    static final String TAG = CallScreenActivity.class.getSimpleName();
    /**
     * Call limit in seconds. The label counts down from this value, and updateCallDuration ends
     * the call once the reported duration reaches it.
     */
    private static int TOTAL_SECONDS = 60;
    private AudioPlayer mAudioPlayer;
    private Timer mTimer;
    private UpdateCallDurationTask mDurationTask;
    private String mCallId;
    private String callState;
    private boolean isSpeakerEnabled = false;
    private boolean isMuteEnabled = false;
    private boolean isCallEnded = false;
    private AudioController audioController;

    //Views
    private TextView mCallerName, mCallState;
    private TextView mCallDuration;
    private LinearLayout mAudioController;
    private ImageView mAnswerCall;
    private ImageView mDeclineCall;
    private ImageView mEndCallButton;
    private boolean mIncoming;
    private String userName;
    private int totalSeconds = TOTAL_SECONDS;
    /**
     * Starts at -1 so the first tick, at duration 0, always counts. Example: duration 0 shows
     * 00:59, duration 59 shows 00:00, and duration 60 ends the call. Distinct duration values are
     * counted, not elapsed time.
     */
    private int lastSecond = -1;
    private boolean isCallRecived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_screen_activity);
        // The permission result is not used on this screen.
        callSinchSDK(new onSinchSDKPermission() {
            @Override
            public void sinchSDKPermission(int permissionStatus) {
            }
        });
        mAudioPlayer = new AudioPlayer(this);
        mCallDuration = (TextView) findViewById(R.id.callDuration);
        mCallDuration.setVisibility(View.GONE);
        mCallerName = (TextView) findViewById(R.id.remoteUser);
        mCallState = (TextView) findViewById(R.id.callState);
        mCallState.setVisibility(View.VISIBLE);
        mAudioController = (LinearLayout) findViewById(R.id.audioController);
        mEndCallButton = (ImageView) findViewById(R.id.hangupButton);
        mAnswerCall = findViewById(R.id.answerButton);
        mAnswerCall.setVisibility(View.GONE);
        mAnswerCall.setOnClickListener(mClickListener);
        mDeclineCall = findViewById(R.id.declineButton);
        mDeclineCall.setVisibility(View.GONE);
        mDeclineCall.setOnClickListener(mClickListener);
        mCallState.setText(getString(R.string.calling));
        callState = getString(R.string.calling);
        ImageView speaker = findViewById(R.id.speaker);
        speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The controller is fetched on every tap, and the tap does nothing when none is
                // available. endCall uses this same field to reset speaker and mute.
                audioController = getSinchServiceInterface().getAudioController();
                if (null != audioController) {
                    if (!isSpeakerEnabled) {
                        isSpeakerEnabled = true;
                        speaker.setImageResource(R.drawable.speaker);
                        audioController.enableSpeaker();
                    } else {
                        isSpeakerEnabled = false;
                        speaker.setImageResource(R.drawable.speaker_mute);
                        audioController.disableSpeaker();
                    }
                }
            }
        });
        ImageView mute = findViewById(R.id.mute);
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioController = getSinchServiceInterface().getAudioController();
                if (null != audioController) {
                    if (!isMuteEnabled) {
                        isMuteEnabled = true;
                        mute.setImageResource(R.drawable.mic_mute);
                        audioController.mute();
                    } else {
                        isMuteEnabled = false;
                        mute.setImageResource(R.drawable.mic);
                        audioController.unmute();
                    }
                }
            }
        });

        mEndCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall(true);
            }
        });
        // The call id, the direction and an optional display name all come from the launching
        // intent.
        mCallId = getIntent().getStringExtra("CALL_ID");
        mIncoming = getIntent().getBooleanExtra("INCOMING", false);
        userName = getIntent().getStringExtra("username");
        CustomLogHandler.printDebuglog("Call screen", "Header call pass" + userName);
        screenTracking(getString(R.string.calling_Screen), this);
        // Incoming calls start with answer and decline shown. Outgoing calls keep the calling
        // layout until the call is established.
        if (mIncoming) {
            incomingCall();
        }
    }

    private void incomingCall() {
        mCallDuration.setVisibility(View.GONE);
        mAudioController.setVisibility(View.GONE);
        mEndCallButton.setVisibility(View.GONE);
        mCallState.setText(getString(R.string.incoming_voice_call));
        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        mDeclineCall.setVisibility(View.VISIBLE);
        mAnswerCall.setVisibility(View.VISIBLE);
        callState = getString(R.string.incoming_voice_call);
    }

    private void callingScreen() {
        mCallState.setVisibility(View.GONE);
        mCallDuration.setVisibility(View.VISIBLE);
        mAudioController.setVisibility(View.VISIBLE);
        mEndCallButton.setVisibility(View.VISIBLE);
        mAudioPlayer = new AudioPlayer(this);
        mAudioPlayer.playRingtone();
        mDeclineCall.setVisibility(View.GONE);
        mAnswerCall.setVisibility(View.GONE);
        callState = getString(R.string.calling);
    }

    @Override
    public void onServiceConnected() {
        // The listener is attached only when the service knows this call. Otherwise the screen
        // closes.
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (null != call) {
            call.addCallListener(new SinchCallListener());
            if (null != userName && !userName.isEmpty()) {
                mCallerName.setText(userName);
            } else {
                // Look up the caller's name in the cached friend list by mobile number
                String friendsJson = AppSetting.getStringSharedPref(CallScreenActivity.this, "friendlistjson", "");
                boolean isNameFound = false;
                if (null != friendsJson && !friendsJson.isEmpty()) {
                    FriendsResponse response = new Gson().fromJson(friendsJson, FriendsResponse.class);
                    if (null != response && response.getFriends().size() > 0) {
                        for (Friend friend : response.getFriends()) {
                            // When several friends match the remote id, the last match sets the
                            // name.
                            if (friend.getMobile().equals(call.getRemoteUserId())) {
                                isNameFound = true;
                                mCallerName.setText(friend.getUserName());
                            }
                        }
                    }
                }
                if (!isNameFound) {
                    mCallerName.setText(call.getRemoteUserId());
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the call is live, leaving the screen posts a notification that reopens it, and
        // onResume removes it. After the call ends, no notification is left behind.
        if (isCallEnded) {
            dismissNotification();
        } else {
            sendNotification();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        // Lets the screen appear over the lock screen and turn the display on for a call.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Ticks every 200 ms, so a change in the whole-second duration is seen within about that
        // delay.
        mTimer = new Timer();
        mDurationTask = new UpdateCallDurationTask();
        mTimer.schedule(mDurationTask, 0, 200);
        if (mIncoming) {
            if (null != getIntent() && null != getIntent().getStringExtra("CALL_ID")) {
                mCallId = getIntent().getStringExtra("CALL_ID");
            }
        }
        dismissNotification();
    }

    /**
     * Back is ignored, so the screen is left only through the call buttons or the end of the call.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reached from the hang-up button, the duration limit, every call-end cause and onDestroy, so
     * it can run more than once. It hangs up only while the service still returns the call. With
     * isFinish false the screen stays open for a dialog to close it.
     */
    public void endCall(boolean isFinish) {
        mAudioPlayer.stopProgressTone();
        totalSeconds = TOTAL_SECONDS;
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
            if (audioController != null) {
                audioController.disableSpeaker();
                audioController.unmute();
            }
        }
        isCallEnded = true;
        if (null != mTimer)
            mTimer.cancel();
        // The end time is stored only for outgoing calls that connected.
        if (!mIncoming && isCallRecived) {
            AppSetting.setLongSharedPref(this, "KEY_PREF_END_CALL", System.currentTimeMillis());
        }
        // The task is removed one second later, and only when isFinish is true.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFinish)
                    finishAndRemoveTask();
            }
        }, 1000);
        dismissNotification();
    }

    @Override
    protected void onDestroy() {
        CustomLogHandler.printDebuglog(TAG, "on Destroy call of call screen");
        endCall(true);
        super.onDestroy();
    }

    /**
     * Example: 75 gives "01:15". Locale.US keeps the digits ASCII.
     */
    private String formatTimeSpan(int seconds) {
        long minutes = seconds / 60;
        long remainder = seconds % 60;
        return (String.format(Locale.US, "%02d:%02d",
                minutes, remainder));
    }

    private void updateCallDuration() {
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (null != call && null != mCallDuration) {
            // Once the reported duration reaches the limit, the call is ended instead of updating
            // the label.
            if (call.getDetails().getDuration() < TOTAL_SECONDS) {
                if (lastSecond != call.getDetails().getDuration()) {
                    lastSecond = call.getDetails().getDuration();
                    totalSeconds--;
                    mCallDuration.setText(formatTimeSpan(totalSeconds));
                }
            } else {
                endCall(true);
            }
        }
    }

    /**
     * Answer and decline share this listener and are told apart by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.declineButton:
                    declineClicked();
                    break;
                case R.id.answerButton:
                    answerClicked();
                    break;
            }
        }
    };

    private class SinchCallListener implements CallListener {

        /**
         * A cause with its own message shows a dialog and hangs up without closing the screen.
         * Each dialog closes the task only when its callback receives the same code that was
         * passed to showDialog. Any other cause ends the call and closes the screen.
         */
        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            mAudioPlayer.stopProgressTone();
            mAudioPlayer.stopRingtone();
            // Once the call is over, the volume keys go back to the default stream.
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            if (mIncoming) {
                if (cause == CallEndCause.HUNG_UP) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), userName + " has ended the call.", 10, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 10) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else if (cause == CallEndCause.NO_ANSWER) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), userName + " has already ended the call.", 10, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 10) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else {
                    endCall(true);
                }
            } else {
                if (cause == CallEndCause.TIMEOUT || cause == CallEndCause.FAILURE) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), "Sorry for inconvenience. Not able to connect with " + userName, 9, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 9) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else if (cause == CallEndCause.NO_ANSWER) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), userName + " is not responding to your call.", 10, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 10) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else if (cause == CallEndCause.DENIED) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), "A person you are trying to reach seems to be busy at the moment", 11, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 11) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else if (cause == CallEndCause.HUNG_UP) {
                    showDialog(CallScreenActivity.this, getString(R.string.app_name), userName + " has ended the call.", 10, new onUserAction() {
                        @Override
                        public void userAction(int userAction) {
                            if (userAction == 10) {
                                CallScreenActivity.this.finishAndRemoveTask();
                            }
                        }
                    });
                    endCall(false);
                } else {
                    endCall(true);
                }
            }
        }

        @Override
        public void onCallEstablished(Call call) {
            mAudioPlayer.stopProgressTone();
            mAudioPlayer.stopRingtone();
            callState = "Ongoing Voice call";
            mCallDuration.setVisibility(View.VISIBLE);
            mCallState.setVisibility(View.GONE);
            // While the call is connected, the volume keys control call volume.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            callingScreen();
            // Marks the call as connected, so endCall records the end time for outgoing calls.
            isCallRecived = true;
        }

        @Override
        public void onCallProgressing(Call call) {
            mCallState.setText(R.string.ringing);
            callState = getString(R.string.ringing);
            mAudioPlayer.playProgressTone();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }
    }

    /**
     * Runs on the timer thread. It hands the work to the UI thread because updateCallDuration
     * changes views and may end the call.
     */
    private class UpdateCallDurationTask extends TimerTask {

        @Override
        public void run() {
            CallScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateCallDuration();
                }
            });
        }
    }

    private void answerClicked() {
        mAudioPlayer.stopRingtone();
        isCallRecived = true;
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.answer();
        } else {
            finish();
        }
    }

    private void declineClicked() {
        mAudioPlayer.stopRingtone();
        Call call = getSinchServiceInterface().getCall(mCallId);
        if (call != null) {
            call.hangup();
        }
        // Declining always closes the screen, even when the call is no longer known.
        finish();
    }

    private void sendNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this);
        Intent intent = new Intent(this, CallScreenActivity.class);
        // Tapping the notification reopens this activity.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pIntent);
        builder.setSmallIcon(R.drawable.small_logo_transparrent);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_circle));
        builder.setContentTitle(mCallerName.getText().toString());
        builder.setContentText(callState);
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The id 1 must match the cancel in dismissNotification, or the notification is never
            // removed.
            notificationManager.notify(1, builder.build());
        }
    }

    private void dismissNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1);
        }
    }
}
