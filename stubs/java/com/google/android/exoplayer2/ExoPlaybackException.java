// Stand-in for ExoPlayer 2.x's ExoPlaybackException: why playback failed. Not the real library.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
