// Stand-in for ExoPlayer 2.x's (old API) SimpleExoPlayer, a media renderer stand-in: it decodes and
// renders nothing. prepare() opens the media on a worker thread (STATE_BUFFERING), then reports
// STATE_READY, or an error and STATE_IDLE when it cannot be opened; while ready and playing, the
// position runs on the clock and STATE_ENDED comes at the media's duration (read with
// MediaMetadataRetriever; none when it is unknown). Looping media starts again instead. stop()
// goes back to STATE_IDLE. Listeners are told on the main thread. Not the real library.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Unlike the library's player, which calls listeners on the looper of the thread that built it,
 * this stub posts every callback to the main looper. It never calls onTimelineChanged,
 * onTracksChanged, onLoadingChanged or onPositionDiscontinuity, so listeners hear only state
 * changes and errors.
 */
public class SimpleExoPlayer implements ExoPlayer {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource mediaSource;
    private int preparation;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = -1;
    private long positionMs;
    private long positionSetAt;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            // Nothing is scheduled when the duration is unknown, so a looping source never
            // restarts here, whereas the library loops it regardless.
            if (mediaSource instanceof LoopingMediaSource) {
                seekTo(0);
            } else {
                positionMs = durationMs;
                setState(STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        final int thisPreparation = ++preparation;
        durationMs = -1;
        positionMs = 0;
        setState(STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                long duration = -1;
                try {
                    mediaSource.open();
                    duration = readDuration(mediaSource.getUri());
                } catch (IOException e) {
                    error = e;
                }
                final IOException loadError = error;
                final long loadedDuration = duration;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisPreparation != preparation) {
                            return;
                        }
                        if (loadError != null) {
                            final ExoPlaybackException exception = new ExoPlaybackException(loadError);
                            for (EventListener listener : new ArrayList<>(listeners)) {
                                listener.onPlayerError(exception);
                            }
                            setState(STATE_IDLE);
                        } else {
                            durationMs = loadedDuration;
                            setState(STATE_READY);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            positionSetAt = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            notifyState();
        }
    }

    public void seekTo(long positionMs) {
        this.positionMs = positionMs;
        positionSetAt = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        } else {
            scheduleEnd();
        }
    }

    public void stop() {
        preparation++;
        mediaSource = null;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    private long getCurrentPosition() {
        boolean playing = state == STATE_READY && playWhenReady;
        return positionMs + (playing ? SystemClock.elapsedRealtime() - positionSetAt : 0);
    }

    private void setState(int state) {
        positionMs = getCurrentPosition();
        positionSetAt = SystemClock.elapsedRealtime();
        this.state = state;
        scheduleEnd();
        notifyState();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (state == STATE_READY && playWhenReady && durationMs > 0) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void notifyState() {
        final boolean playWhenReady = this.playWhenReady;
        final int state = this.state;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    /**
     * The media's duration in milliseconds, or -1 when it cannot be read.
     */
    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else if (scheme == null || "file".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
