// Stand-in for ExoPlayer 2.x's MediaSource: media the stand-in player can open. Not the real library.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.io.IOException;

public interface MediaSource {

    Uri getUri();

    /**
     * Opens the media through its data source (and closes it again), failing when it cannot be
     * read.
     */
    void open() throws IOException;
}
