// Stand-in for ExoPlayer 2.x's TrackGroupArray (type only). Not the real library.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
