// Stand-in for ExoPlayer 2.x's LoadControl (type only). Not the real library.
package com.google.android.exoplayer2;

public interface LoadControl {
}
