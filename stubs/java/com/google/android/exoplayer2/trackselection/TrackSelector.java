// Stand-in for ExoPlayer 2.x's TrackSelector (type only: the stand-in player plays the whole file). Not the real library.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
