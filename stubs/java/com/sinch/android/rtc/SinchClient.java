// Stand-in for the Sinch SDK's SinchClient, a calling service stand-in: there is no Sinch cloud;
// calls go between the clients started in this process (one per user id), so a test can start a
// second client for the other person and answer, decline or end calls through it. Events are
// reported on the main thread. Not the real library.
package com.sinch.android.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.CallClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SinchClient {

    /** the started clients of this process, by user id */
    private static final Map<String, SinchClient> startedClients = new HashMap<>();

    private final String userId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SinchClientListener> listeners = new ArrayList<>();
    private final AudioController audioController;
    private final CallClient callClient;
    private boolean started;

    SinchClient(Context context, String userId) {
        this.userId = userId;
        audioController = new AudioController(context);
        callClient = new CallClient(userId);
    }

    /**
     * The started client of this user, or null when none is.
     */
    public static SinchClient getStartedClient(String userId) {
        return startedClients.get(userId);
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || userId.isEmpty()) {
                    for (SinchClientListener listener : new ArrayList<>(listeners)) {
                        listener.onClientFailed(SinchClient.this, new SinchError() {
                            @Override
                            public String getMessage() {
                                return "No user id";
                            }
                        });
                    }
                    return;
                }
                started = true;
                startedClients.put(userId, SinchClient.this);
                for (SinchClientListener listener : new ArrayList<>(listeners)) {
                    listener.onClientStarted(SinchClient.this);
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        started = false;
        startedClients.remove(userId, this);
    }

    public CallClient getCallClient() {
        return callClient;
    }

    public AudioController getAudioController() {
        return audioController;
    }
}
