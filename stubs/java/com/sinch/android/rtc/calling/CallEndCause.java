// Stand-in for the Sinch SDK's CallEndCause. Not the real library.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    HUNG_UP, NO_ANSWER, TIMEOUT, FAILURE, DENIED, CANCELED
}
