// Stand-in for the Sinch SDK's CallClient: places calls to other user ids and keeps the calls in
// progress. A call reaches the callee when a client of that user is started in this process. Not
// the real library.
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallClient {

    private final String userId;
    private final List<CallClientListener> listeners = new ArrayList<>();
    private final Map<String, Call> calls = new HashMap<>();

    public CallClient(String userId) {
        this.userId = userId;
    }

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    public Call callUser(String remoteUserId, Map<String, String> headers) {
        Call call = new Call(this, UUID.randomUUID().toString(), remoteUserId, headers, false);
        calls.put(call.getCallId(), call);
        call.place();
        return call;
    }

    /**
     * The call with this id while it is in progress, else null.
     */
    public Call getCall(String callId) {
        return calls.get(callId);
    }

    String getUserId() {
        return userId;
    }

    /**
     * The callee's client of a placed call, or null when that user has no started client.
     */
    static CallClient findStarted(String userId) {
        SinchClient client = SinchClient.getStartedClient(userId);
        return client == null ? null : client.getCallClient();
    }

    void onIncomingCall(Call call) {
        calls.put(call.getCallId(), call);
        for (CallClientListener listener : new ArrayList<>(listeners)) {
            listener.onIncomingCall(this, call);
        }
    }

    void onCallEnded(Call call) {
        calls.remove(call.getCallId());
    }
}
