// Stand-in for the Sinch SDK's SinchClientListener. Not the real library.
package com.sinch.android.rtc;

public interface SinchClientListener {

    void onClientStarted(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);
}
