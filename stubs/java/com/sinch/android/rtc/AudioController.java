// Stand-in for the Sinch SDK's AudioController: switches the speakerphone and the microphone mute
// through the platform AudioManager. Not the real library.
package com.sinch.android.rtc;

import android.content.Context;
import android.media.AudioManager;

public class AudioController {

    private final AudioManager audioManager;

    AudioController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void enableSpeaker() {
        audioManager.setSpeakerphoneOn(true);
    }

    public void disableSpeaker() {
        audioManager.setSpeakerphoneOn(false);
    }

    public void mute() {
        audioManager.setMicrophoneMute(true);
    }

    public void unmute() {
        audioManager.setMicrophoneMute(false);
    }
}
