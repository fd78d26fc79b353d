// Stand-in for the Sinch SDK's CallDetails: how long the call has been (or was) established, and
// why it ended. Not the real library.
package com.sinch.android.rtc.calling;

import android.os.SystemClock;

public class CallDetails {

    long establishedAt = -1;
    long endedAt = -1;
    CallEndCause endCause;

    CallDetails() {
    }

    /**
     * Seconds since the call was answered (up to its end), 0 before.
     */
    public int getDuration() {
        if (establishedAt < 0) {
            return 0;
        }
        return (int) (((endedAt < 0 ? SystemClock.elapsedRealtime() : endedAt) - establishedAt) / 1000);
    }

    public CallEndCause getEndCause() {
        return endCause;
    }
}
