// Stand-in for ExoPlayer 2.x's TrackSelectionArray (type only). Not the real library.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
