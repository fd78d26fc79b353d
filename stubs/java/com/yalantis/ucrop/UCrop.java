// Stand-in for uCrop's UCrop (the served uCrop builds on the pre-AndroidX support library). There
// is no crop screen: start() does what its Done button does with the initial crop frame (the
// largest centred area of the aspect ratio, written to the destination file in the chosen
// format), then, posted to the main thread, hands the result to the activity's
// onActivityResult(requestCode, RESULT_OK or RESULT_ERROR, data), the method the return from the
// crop screen would call; it is protected, so it is called by reflection. Not the real library.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class UCrop {

    public static final int RESULT_ERROR = 96;
    private static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;
    private final Uri destination;
    private float aspectRatioX, aspectRatioY;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void start(final Activity activity, final int requestCode) {
        final Intent result = new Intent();
        int resultCode = Activity.RESULT_OK;
        try {
            crop(activity.getContentResolver());
            result.putExtra(EXTRA_OUTPUT_URI, destination);
        } catch (IOException e) {
            resultCode = RESULT_ERROR;
            result.putExtra(EXTRA_ERROR, e);
        }
        final int finalResultCode = resultCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, finalResultCode, result);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot deliver the crop result", e);
                }
            }
        });
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    private void crop(ContentResolver resolver) throws IOException {
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + source);
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            if (width * aspectRatioY > height * aspectRatioX) {
                width = Math.round(height * aspectRatioX / aspectRatioY);
            } else {
                height = Math.round(width * aspectRatioY / aspectRatioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(destination.getPath())) {
            if (!cropped.compress(options.compressFormat, options.compressQuality, out)) {
                throw new IOException("Cannot write " + destination);
            }
        }
    }

    /**
     * Settings of the crop screen; only the output format and quality matter without one.
     */
    public static class Options {

        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int compressQuality = 90;

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            compressFormat = format;
        }

        public void setCompressionQuality(int compressQuality) {
            this.compressQuality = compressQuality;
        }

        // The look of the crop screen: there is no screen here, so these change nothing.
        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enable) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setActiveWidgetColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
