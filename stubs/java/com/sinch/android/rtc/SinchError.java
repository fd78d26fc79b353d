// Stand-in for the Sinch SDK's SinchError: why the client could not start. Not the real library.
package com.sinch.android.rtc;

public interface SinchError {

    String getMessage();
}
