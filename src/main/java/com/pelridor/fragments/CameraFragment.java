/*
 * Shows a live camera preview. A tap on the capture image takes a picture and decodes it to a
 * bitmap, passing 1000 by 1000 as the maximum size, then swaps the preview layout for that bitmap.
 * The host then calls backToImageCaptureScreen to return to the preview, or saveFile to write the
 * bitmap as a PNG named by the "KEY_AUDIO_FILE_NAME" argument and leave. The camera is started in
 * onResume, stopped in onPause and released in onDestroy.
 */
package com.pelridor.fragments;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.constants.Constants;
import com.pelridor.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screen for capturing a photo with the camera and saving it to a file.
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener {

    private CameraView camera;
    private ImageView image;
    private RelativeLayout mainLayout;
    /**
     * Last decoded picture. saveFile shows an error dialog instead of writing while this is null.
     */
    private Bitmap currentBitmap;
    private ImageView captureImage;
    /**
     * File name read from the arguments and handed to Utility.createImageFile.
     */
    private String tempFile;
    /**
     * True while a captured picture is shown in place of the live preview.
     */
    private boolean isPreview = false;


    public CameraFragment() {
    }

    public static CameraFragment newInstance() {

        return new CameraFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_view, container, false);
        initCamera(view);
        Bundle bundle=getArguments();
        // The fragment must be created with arguments, because getArguments is used here without a
        // null check.
        tempFile=bundle.getString("KEY_AUDIO_FILE_NAME");
        screenTrackingWithFirebase(getString(R.string.image_capture_screen));
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    private void initCamera(View view) {
        camera = (CameraView) view.findViewById(R.id.placeHoldervideo);
        image = (ImageView) view.findViewById(R.id.placeHolderImage);
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        camera.addCameraListener(new CameraListener() {

            @Override
            public void onCameraOpened(CameraOptions options) {

            }


            @Override
            public void onPictureTaken(byte[] jpeg) {
                onPicture(jpeg);
            }

            @Override
            public void onVideoTaken(File video) {
                super.onVideoTaken(video);
                // A Video has been taken.
            }
        });
        captureImage = (ImageView) view.findViewById(R.id.image);
        captureImage.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera field is set only once the view has been created.
        if (camera != null) {
            camera.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            camera.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean valid = true;
        for (int grantResult : grantResults) {
            // Every result must be granted; an empty array leaves valid true. Example: {GRANTED,
            // DENIED} gives false.
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Starts the camera when permission arrives after onResume's start had no effect, and
        // skips it if the camera is already running.
        if (valid && !camera.isStarted()) {
            camera.start();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image) {
            capturePhoto();
        }
    }

    private void capturePhoto() {
        camera.capturePicture();
    }

    private void onPicture(byte[] imageBytes) {
        // Decoding is asynchronous, so the preview state changes only when the callback delivers
        // the bitmap.
        CameraUtils.decodeBitmap(imageBytes, 1000, 1000, new CameraUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                currentBitmap = bitmap;
                image.setImageBitmap(bitmap);
                image.setVisibility(View.VISIBLE);
                // Hides the preview container and shows the still image. isPreview lets
                // backToImageCaptureScreen undo this.
                mainLayout.setVisibility(View.GONE);
                isPreview = true;
            }
        });
    }


    /**
     * Returns false when it handled the back action by returning to the preview. Returns true when
     * the caller should handle back as usual.
     */
    public boolean backToImageCaptureScreen() {
        if (isPreview) {
            isPreview = false;
            image.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    public void saveFile() {
        if (currentBitmap != null) {
            FileOutputStream out = null;
            try {

                File imageFile = Utility.createImageFile(getActivity(),tempFile);
                out = new FileOutputStream(imageFile);

                // PNG is a lossless format, the compression factor (100) is ignored
                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                isPreview = false;
                // The screen is left only after the file is written. A failure keeps the screen
                // open and shows an error dialog.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                showDialog(getActivity(), getString(R.string.app_name), "Unable to save image", Constants.NO_ACTION, null);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No picture has been taken yet. The dialog's action listener does nothing.
            showDialog(getActivity(), getString(R.string.app_name), "Please capture image", Constants.NO_ACTION, new BaseActivity.onUserAction() {
                @Override
                public void userAction(int action) {

                }
            });
        }


    }
}
