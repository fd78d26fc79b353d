// Stand-in for the Sinch SDK's CallClientListener. Not the real library.
package com.sinch.android.rtc.calling;

public interface CallClientListener {

    void onIncomingCall(CallClient callClient, Call call);
}
