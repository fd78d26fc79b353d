// Stand-in for the Sinch SDK's PushPair (type only: the stand-in sends no push notifications). Not the real library.
package com.sinch.android.rtc;

public interface PushPair {
}
