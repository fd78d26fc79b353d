// Stand-in for ExoPlayer 2.x's LoopingMediaSource: the wrapped media, played again from the start
// each time it ends. Not the real library.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public Uri getUri() {
        return childSource.getUri();
    }

    @Override
    public void open() throws IOException {
        childSource.open();
    }
}
