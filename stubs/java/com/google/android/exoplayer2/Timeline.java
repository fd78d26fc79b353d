// Stand-in for ExoPlayer 2.x's Timeline (type only; the stand-in player never reports one). Not the real library.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
