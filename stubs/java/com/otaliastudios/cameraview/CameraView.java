// Stand-in for the CameraView 1.x fork's CameraView, a camera device stand-in: it opens once the
// camera permission is granted (asking for it as the library does), takes a plain generated grey
// JPEG as the picture, and records a video file that holds only an MP4 header (no frames, no
// camera here). Listeners are called on the main thread. Not the real library.
package com.otaliastudios.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls to capture do nothing until start succeeds and the camera permission is granted, and every
 * event goes through the main-thread handler to a copy of the listener list, so listeners added or
 * removed during an event take effect for the next one.
 */
public class CameraView extends FrameLayout {

    private static final int PERMISSION_REQUEST_CODE = 16;
    /** An MP4 "ftyp" box: the header of an MP4 file. */
    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionType sessionType = SessionType.PICTURE;
    private boolean started;
    private File videoFile;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * The quality is ignored in this stub, unlike CameraView, which applies it to recorded video.
     */
    public void setVideoQuality(VideoQuality videoQuality) {
    }

    /**
     * The codec is ignored in this stub, unlike CameraView, which encodes video with it.
     */
    public void setVideoCodec(VideoCodec videoCodec) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started || !checkPermissions()) {
            return;
        }
        started = true;
        setBackgroundColor(Color.DKGRAY);
        final CameraOptions options = new CameraOptions();
        dispatch(new Notify() {
            void call(CameraListener listener) {
                listener.onCameraOpened(options);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void capturePicture() {
        if (!started) {
            return;
        }
        // A view not yet laid out gives a 640 by 480 picture; the real view takes its frame from
        // the camera.
        Bitmap bitmap = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 640, getHeight() > 0 ? getHeight() : 480,
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        dispatch(new Notify() {
            void call(CameraListener listener) {
                listener.onPictureTaken(jpeg);
            }
        });
    }

    public void startCapturingVideo(File file) {
        if (!started || videoFile != null) {
            return;
        }
        videoFile = file != null ? file : new File(getContext().getFilesDir(), "video.mp4");
        dispatch(new Notify() {
            void call(CameraListener listener) {
                listener.onVideoStart();
            }
        });
    }

    public void stopCapturingVideo() {
        if (videoFile == null) {
            return;
        }
        final File video = videoFile;
        videoFile = null;
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(MP4_HEADER);
        } catch (IOException e) {
            Log.e("CameraView", "Cannot write the video file", e);
            return;
        }
        dispatch(new Notify() {
            void call(CameraListener listener) {
                listener.onVideoTaken(video);
            }
        });
    }

    /**
     * True when the camera (and for video the microphone) may be used; otherwise asks the
     * activity for the missing permissions, as the library does.
     */
    private boolean checkPermissions() {
        List<String> needed = new ArrayList<>();
        needed.add(Manifest.permission.CAMERA);
        if (sessionType == SessionType.VIDEO) {
            needed.add(Manifest.permission.RECORD_AUDIO);
        }
        for (int i = needed.size() - 1; i >= 0; i--) {
            if (ContextCompat.checkSelfPermission(getContext(), needed.get(i)) == PackageManager.PERMISSION_GRANTED) {
                needed.remove(i);
            }
        }
        if (needed.isEmpty()) {
            return true;
        }
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, needed.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    private void dispatch(final Notify notify) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CameraListener listener : new ArrayList<>(listeners)) {
                    notify.call(listener);
                }
            }
        });
    }

    private abstract static class Notify {
        abstract void call(CameraListener listener);
    }
}
