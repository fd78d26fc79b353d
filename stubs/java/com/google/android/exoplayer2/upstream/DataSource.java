// Stand-in for ExoPlayer 2.x's DataSource: opens the bytes of a media Uri. Not the real library.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {

    /**
     * Opens the data at the Uri and returns its length in bytes, or -1 when unknown.
     */
    long open(Uri uri) throws IOException;

    void close() throws IOException;

    interface Factory {
        DataSource createDataSource();
    }
}
