package com.pelridor.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.ToneGenerator;

import com.wg.framework.log.CustomLogHandler;

import java.io.IOException;

/**
 * Sounds of the call screen: the device's default ringtone for an incoming call, and the ringing
 * tone the caller hears while the other side rings.
 */
public class AudioPlayer {

    static final String TAG = AudioPlayer.class.getSimpleName();
    private final Context mContext;
    private MediaPlayer mPlayer;
    private ToneGenerator mProgressTone;

    public AudioPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Loops the default ringtone, only while the ringer is in normal mode (not silent or vibrate).
     */
    public void playRingtone() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            stopRingtone();
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            try {
                mPlayer.setDataSource(mContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                mPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                // No playable default ringtone: the call goes on without one.
                CustomLogHandler.printDebuglog(TAG, "Could not play the ringtone: " + e.getMessage());
                mPlayer.release();
                mPlayer = null;
                return;
            }
            mPlayer.setLooping(true);
            mPlayer.start();
        }
    }

    public void stopRingtone() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void playProgressTone() {
        stopProgressTone();
        mProgressTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME);
        mProgressTone.startTone(ToneGenerator.TONE_SUP_RINGTONE);
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stopTone();
            mProgressTone.release();
            mProgressTone = null;
        }
    }
}
