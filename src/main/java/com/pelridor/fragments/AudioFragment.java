/*
 * Records a voice clip of up to 30 seconds to a local file, or plays back a local or remote clip,
 * from one toggle icon. The path or URL comes from the KEY_AUDIO_FILE_NAME argument, and a name
 * containing "http" starts playing as soon as the view is created. Recording and playback share
 * myCountDownTimer, which counts the seconds down in addioTimer. Both stop paths reset the icon
 * and the timer text. playAudio toggles recording, while saveFile and deleteOldFile keep or
 * discard the result.
 */
package com.pelridor.fragments;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.utils.Utility;

import java.io.File;
import java.io.IOException;

public class AudioFragment extends BaseFragment {

    @BindView(R.id.placeHolderAudio)
    ImageView placeHolderAudio;
    @BindView(R.id.addioTimer)
    TextView addioTimer;
    @BindView(R.id.audio)
    ImageView audio;
    Unbinder unbinder;

    /**
     * Toggled by playAudio. stopRecording and a failed start reset it to false, so the next toggle
     * starts a new recording.
     */
    boolean mStartRecording;
    private String audioFileName = null;

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private MyCountDownTimer myCountDownTimer;
    /**
     * The recording cap is 30000 ms; when the countdown ends, onFinish stops the recorder.
     */
    private int AUDIO_DURATION = 1000 * 30;
    private boolean isAudioPlaying;
    /**
     * The number of seconds shown at first: 30000 / 1000 = 30.
     */
    private int time = AUDIO_DURATION / 1000;

    public static AudioFragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        addioTimer.setText(Html.fromHtml(Utility.showTimeWithBullet(getActivity(), time)));

        // Must be present and non-null. It is a local path or a URL, handed unchanged to the
        // recorder or the player.
        audioFileName = getArguments().getString("KEY_AUDIO_FILE_NAME");
        if (audioFileName.contains("http")) {
            startPlaying();
            ((MainActivity) getActivity()).setToolBarTitleWithIcon("", true, 0,
                    0);
        }
        screenTrackingWithFirebase(getString(R.string.audio_screen));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        // Both stops run before unbind because they write to audio and addioTimer, which unbind
        // sets to null.
        super.onDestroyView();
        stopRecording();
        stopPlaying();
        unbinder.unbind();
    }

    public void playAudio() {
        // Flips the flag and passes the new value, so the first call starts a recording and the
        // second stops it.
        onRecord(mStartRecording = !mStartRecording);
    }


    public void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    private void startRecording() {
        // A new recorder is made each time. The setters keep MediaRecorder's required order:
        // source before format, and format before encoder and prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(audioFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
            audio.setImageResource(R.drawable.stop_icon);

            // Ticks once a second for AUDIO_DURATION.
            myCountDownTimer = new MyCountDownTimer(AUDIO_DURATION, 1000);
            myCountDownTimer.start();
        } catch (IOException e) {
            // After a failed prepare the recorder is released and the flag reset, so a later
            // toggle can try again.
            mRecorder.release();
            mRecorder = null;
            mStartRecording = false;
        }
    }

    @OnClick({R.id.playAudio, R.id.audio})
    public void onViewClicked(View view) {
        // Clicks on playAudio also arrive here, but only the audio id is handled.
        if (view.getId() == R.id.audio) {
            if (!isAudioPlaying) {
                isAudioPlaying = true;
                // Ignore repeated taps for one second
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAudioPlaying = false;
                    }
                }, 1000);
                // Local playback needs no active recorder and an existing, non-empty file. A
                // zero-length file falls through to the other branch.
                if (mRecorder == null && audioFileName != null && new File(audioFileName).exists()
                        && new File(audioFileName).length() > 0) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                    } else {
                        startPlaying();
                    }

                } else {
                    // While a recording runs, or when there is no usable local file, a URL still
                    // toggles playback. A local name instead calls the activity's
                    // checkAudioPermission.
                    if (audioFileName.contains("http")) {
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            stopPlaying();
                        } else {
                            startPlaying();
                        }

                    } else {
                        ((BaseActivity) getActivity()).checkAudioPermission();
                    }
                }
            }
        }
    }

    private void stopRecording() {
        // The flag is cleared even when no recorder exists, so the next playAudio call starts a
        // recording.
        mStartRecording = false;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after start throws when no data was captured.
            }
            mRecorder.release();
            mRecorder = null;
            audio.setImageResource(R.drawable.play_icon);
            addioTimer.setText(Html.fromHtml(Utility.showTimeWithBullet(getActivity(),
                    0)));
            // myCountDownTimer is shared with playback, so this cancels whichever countdown is
            // current.
            myCountDownTimer.cancel();
        }

    }

    public void saveFile() {
        stopRecording();
        stopPlaying();
        // Clearing the name stops a later deleteOldFile from removing the saved file.
        audioFileName = null;
    }

    public void deleteOldFile() {
        stopRecording();
        // Recording is stopped first, so that the recorder is no longer writing the file when it
        // is deleted.
        if (audioFileName != null && new File(audioFileName).exists()) {
            new File(audioFileName).delete();
        }
        stopPlaying();
    }

    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            // Takes either a local path or a URL. prepare() is synchronous, so it blocks until the
            // source is ready.
            mPlayer.setDataSource(audioFileName);
            mPlayer.prepare();
            mPlayer.start();
            audio.setImageResource(R.drawable.stop_icon);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlaying();
                }
            });
            // The duration in milliseconds drives the countdown; for example, 12400 ms starts the
            // label near 12.
            long duration = mPlayer.getDuration();
            myCountDownTimer = new MyCountDownTimer(duration, 1000);
            myCountDownTimer.start();
        } catch (IOException e) {
            // On failure the player is released and nulled, so the isPlaying checks treat it as
            // stopped.
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void stopPlaying() {
        // The icon and label are reset even when nothing was playing, since saveFile,
        // deleteOldFile and onDestroyView call this unconditionally.
        audio.setImageResource(R.drawable.play_icon);
        addioTimer.setText(Html.fromHtml(Utility.showTimeWithBullet(getActivity(),
                0)));
        if (myCountDownTimer != null)
            myCountDownTimer.cancel();
        // The player is stopped and released whenever it exists.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            audio.setImageResource(R.drawable.play_icon);
            mPlayer = null;
        }
    }

    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 29500 ms shows 29.
            int progress = (int) (millisUntilFinished / 1000);
            // addioTimer is null after unbind, so a tick arriving then skips the update.
            if (addioTimer != null)
                addioTimer.setText(Html.fromHtml(Utility.showTimeWithBullet(getActivity(),
                        progress)));
        }

        @Override
        public void onFinish() {
            // Ends a recording at the limit. For a playback countdown, stopRecording finds no
            // recorder and only clears mStartRecording; the completion listener ends the playback
            // itself.
            stopRecording();
        }
    }
}
