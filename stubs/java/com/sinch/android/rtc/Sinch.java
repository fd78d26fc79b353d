// Stand-in for the Sinch SDK's entry point. Not the real library.
package com.sinch.android.rtc;

public final class Sinch {

    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
