// Stand-in for ExoPlayer 2.x's DefaultDataSourceFactory: its data sources open http(s) URLs (with
// the user agent), content: Uris and files. Not the real library.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a Uri by scheme: http(s) with the user agent, a file path or scheme-less Uri directly,
 * otherwise through the ContentResolver. The bandwidth meter is ignored in this stub, unlike
 * ExoPlayer, which reports transfers to it.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private HttpURLConnection connection;
            private InputStream stream;

            @Override
            public long open(Uri uri) throws IOException {
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    if (connection.getResponseCode() >= 400) {
                        throw new IOException("Response code: " + connection.getResponseCode());
                    }
                    stream = connection.getInputStream();
                    return connection.getContentLengthLong();
                } else if (scheme == null || "file".equalsIgnoreCase(scheme)) {
                    File file = new File(uri.getPath());
                    stream = new FileInputStream(file);
                    return file.length();
                }
                stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new FileNotFoundException(uri.toString());
                }
                return -1;
            }

            @Override
            public void close() throws IOException {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
