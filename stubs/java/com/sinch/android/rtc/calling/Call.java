// Stand-in for the Sinch SDK's Call: one side of a call between two clients of this process. A
// placed call reaches the callee's client after a second and is progressing (ringing); answer()
// on the callee establishes both sides; hangup() ends both (HUNG_UP once established, DENIED by
// the callee before that, CANCELED by the caller); unanswered it ends after 45 seconds (NO_ANSWER,
// or TIMEOUT when the callee has no started client). Listeners are told on the main thread. No
// audio flows. Not the real library.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Call {

    private static final long SETUP_DELAY_MS = 1000;
    private static final long NO_ANSWER_TIMEOUT_MS = 45000;

    private final CallClient callClient;
    private final String callId;
    private final String remoteUserId;
    private final Map<String, String> headers;
    private final boolean incoming;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CallListener> listeners = new ArrayList<>();
    private final CallDetails details = new CallDetails();
    private Call peer;

    private final Runnable noAnswer = new Runnable() {
        @Override
        public void run() {
            end(peer != null ? CallEndCause.NO_ANSWER : CallEndCause.TIMEOUT);
        }
    };

    Call(CallClient callClient, String callId, String remoteUserId, Map<String, String> headers, boolean incoming) {
        this.callClient = callClient;
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.headers = headers;
        this.incoming = incoming;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    public CallDetails getDetails() {
        return details;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    public void answer() {
        if (incoming && !isOver() && details.establishedAt < 0) {
            establish();
            peer.establish();
        }
    }

    public void hangup() {
        if (isOver()) {
            return;
        }
        end(details.establishedAt >= 0 ? CallEndCause.HUNG_UP : incoming ? CallEndCause.DENIED : CallEndCause.CANCELED);
    }

    /**
     * Outgoing call: reaches the callee's client, if it has one started, after the setup delay.
     */
    void place() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isOver()) {
                    return;
                }
                CallClient callee = CallClient.findStarted(remoteUserId);
                if (callee != null) {
                    peer = new Call(callee, callId, callClient.getUserId(), headers, true);
                    peer.peer = Call.this;
                    callee.onIncomingCall(peer);
                    notifyListeners(new Event() {
                        void call(CallListener listener) {
                            listener.onCallProgressing(Call.this);
                        }
                    });
                }
            }
        }, SETUP_DELAY_MS);
        handler.postDelayed(noAnswer, NO_ANSWER_TIMEOUT_MS);
    }

    private boolean isOver() {
        return details.endCause != null;
    }

    private void establish() {
        handler.removeCallbacks(noAnswer);
        details.establishedAt = SystemClock.elapsedRealtime();
        notifyListeners(new Event() {
            void call(CallListener listener) {
                listener.onCallEstablished(Call.this);
            }
        });
    }

    /**
     * Ends this side and the other side with the same cause.
     */
    private void end(CallEndCause cause) {
        endSide(cause);
        if (peer != null) {
            peer.endSide(cause);
        }
    }

    private void endSide(CallEndCause cause) {
        if (isOver()) {
            return;
        }
        handler.removeCallbacks(noAnswer);
        details.endCause = cause;
        details.endedAt = SystemClock.elapsedRealtime();
        callClient.onCallEnded(this);
        notifyListeners(new Event() {
            void call(CallListener listener) {
                listener.onCallEnded(Call.this);
            }
        });
    }

    private void notifyListeners(final Event event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : new ArrayList<>(listeners)) {
                    event.call(listener);
                }
            }
        });
    }

    private abstract static class Event {
        abstract void call(CallListener listener);
    }
}
