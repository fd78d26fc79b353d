// Stand-in for ExoPlayer 2.x's DefaultLoadControl (no buffering policy in the stand-in player). Not the real library.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
