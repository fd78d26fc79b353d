/*
 * Records a short video with a camera view, counts the remaining seconds down on screen, and stops
 * on its own at zero. It then plays the recording in a VideoView with media controls. Tapping the
 * record button goes through captureVideo, which starts capture. The camera's onVideoStart
 * callback starts a once-per-second countdown on the UI thread. A second tap, or reaching zero,
 * calls stopVideoRecording, which stops capture after one second and resets the timer.
 * onVideoTaken then hands the file to onVideo, which switches to the preview. The isPreview and
 * isVideoRecording flags let the host's back handling and saveFile know which screen is showing.
 * saveFile copies the preview file into the app's external pictures folder and renames it. The
 * camera is started, stopped and destroyed along with the fragment's resume, pause and destroy
 * callbacks.
 */
package com.pelridor.fragments;

import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.VideoCodec;
import com.otaliastudios.cameraview.VideoQuality;
import com.wg.framework.io.FileIO;
import com.pelridor.R;
import com.pelridor.constants.Constants;
import com.pelridor.utils.Utility;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.placeHoldervideo)
    CameraView cameravideo;
    @BindView(R.id.cameraView)
    LinearLayout cameraView;
    @BindView(R.id.timer)
    TextView timer;
    @BindView(R.id.video)
    ImageView video;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.tvMaxVideoSize)
    TextView tvMaxVideoSize;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * Decides whether captureVideo starts or stops a recording.
     */
    boolean isVideoRecording = false;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Recording limit in milliseconds. Only its value divided by 1000 is used, as whole seconds.
     */
    private int MAX_TIME = 10 * 1000;//Max allowed recording time in milliseconds, 10 * 1000 msec => 10 sec
    /**
     * Countdown in seconds, starting at 10. It is decremented after each tick's display and reset
     * to 10 by the delayed step in stopVideoRecording.
     */
    private int time = MAX_TIME / 1000;
    /**
     * Target file name taken from the arguments. renameFile appends it directly to the folder
     * path.
     */
    private String tempFile;
    /**
     * True while the recorded clip is shown. backToVideoCaptureScreen and saveFile depend on it.
     */
    private boolean isPreview = false;
    private MediaController controller;

    private File videoFile;

    private Unbinder unbinder;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.video_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // here.
        tempFile = getArguments().getString("KEY_AUDIO_FILE_NAME");
        // The 60 passed here is the same limit that saveFile checks and shows in its alert.
        tvMaxVideoSize.setText(getString(R.string.note_max_allowed_video_size_is_5mb, 60));

        // Must run after ButterKnife.bind, because it uses the bound cameravideo and timer views.
        initCameraForVideo();

        screenTrackingWithFirebase(getString(R.string.video_capture_screen));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    /**
     * Initiating camera for video capturing
     */

    private void initCameraForVideo() {
        cameravideo.setSessionType(SessionType.VIDEO);
        cameravideo.setVideoQuality(VideoQuality.MAX_720P);
        cameravideo.setVideoCodec(VideoCodec.DEVICE_DEFAULT);
        cameravideo.addCameraListener(new CameraListener() {
            @Override
            public void onCameraOpened(CameraOptions options) {
            }

            @Override
            public void onPictureTaken(byte[] picture) {
            }

            @Override
            public void onVideoTaken(File video) {
                // Reached once capture has been stopped and the camera has delivered the recorded
                // file.
                super.onVideoTaken(video);
                onVideo(video);
            }

            @Override
            public void onVideoStart() {
                super.onVideoStart();
                // The countdown starts when the camera reports that recording has begun, not when
                // the button is tapped.
                startSchedular();
            }
        });
        // Shows the full 10 seconds before the first recording.
        timer.setText(Html.fromHtml
                (Utility.showTimeWithBullet(getActivity(), time)));
    }


    /**
     * Stores the file for saveFile and sets isPreview, so a back press returns to capture. It then
     * hides the capture layout behind the player.
     */
    private void onVideo(File video) {
        this.videoFile = video;
        isPreview = true;
        playVideoAfterCapture(Uri.fromFile(video));
        videoView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Start or stop video recording on user request, with timer count down
     */
    public void captureVideo() {
        if (!isVideoRecording) {
            video.setImageResource(R.drawable.stop_icon);
            isVideoRecording = true;
            // Passes null instead of an output file.
            cameravideo.startCapturingVideo(null);
        } else if (scheduledExecutorService != null) {
            isVideoRecording = false;
            video.setImageResource(R.drawable.play_icon);
            scheduledExecutorService.shutdownNow();
            stopVideoRecording(false);
        }
    }

    /**
     * forceStope is true only when the countdown reached zero. In that case the timer shows 0
     * right away instead of waiting for the delayed reset.
     */
    private void stopVideoRecording(boolean forceStope) {
        isVideoRecording = false;
        video.setImageResource(R.drawable.play_icon);
        if (forceStope) {
            timer.setText(Html.fromHtml
                    (Utility.showTimeWithBullet(getActivity(), 0)));
        }
        // The Handler is created on the UI thread, which is where every caller runs. Capture stops
        // one second later, and then the timer is reset to 10 for the next recording.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cameravideo.stopCapturingVideo();
                time = MAX_TIME / 1000;//Before start recording again set video recording limit to max
                timer.setText(Html.fromHtml
                        (Utility.showTimeWithBullet(getActivity(), time)));

            }

        }, 1000);
    }

    /**
     * This method is responsible for controlling the number of second left for video capturing from user
     */
    private void startSchedular() {
        // A new executor is created for each recording, and it replaces the reference to the
        // previous one. Ticks run at once and then every 1000 ms.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Each tick hops to the UI thread because it updates the timer view and may stop
                // the camera.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The display comes before the check and the decrement. The ticks show 10,
                        // 9 and so on down to 0 at about 10 s, which is 11 ticks, and the 0 tick
                        // triggers the forced stop.
                        timer.setText(Html.fromHtml
                                (Utility.showTimeWithBullet(getActivity(), time)));

                        if (time == 0) {
                            scheduledExecutorService.shutdownNow();
                            stopVideoRecording(true);

                        }
                        // After the zero tick, time becomes -1 until the delayed reset in
                        // stopVideoRecording sets it back to 10.
                        time--;
                    }
                });
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @OnClick({R.id.video, R.id.placeHoldervideo})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.video:
                captureVideo();
                break;
            // Taps on the camera preview are bound but deliberately do nothing.
            case R.id.placeHoldervideo:
                break;
        }
    }

    /**
     * Builds a new controller for each clip and anchors it to the player. Playback starts only
     * once the media is prepared.
     */
    public void playVideoAfterCapture(Uri uri) {

        controller = new MediaController(getActivity());

        controller.setAnchorView(videoView);
        controller.setMediaPlayer(videoView);

        videoView.setMediaController(controller);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();

                // Scale the view height to keep the video's aspect ratio
                float videoWidth = mp.getVideoWidth();
                float videoHeight = mp.getVideoHeight();
                float viewWidth = videoView.getWidth();

                // Float division keeps the ratio. A 1280x720 clip in a 1080 px wide view gives
                // 1080 * (720 / 1280) = 607.5, cast to a height of 607. If the player reports 0x0,
                // 0f/0f is NaN and the cast gives a height of 0.
                layoutParams.height = (int) (viewWidth * (videoHeight / videoWidth));
                videoView.setLayoutParams(layoutParams);

                playVideo();
            }
        });
    }

    void playVideo(){
        // Starts playback only if the clip is not already playing. The controls are shown 200 ms
        // later.
        if (!videoView.isPlaying()) {
            videoView.start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    controller.show();
                }

            }, 200);
        }
    }

    /**
     * Save video file to the app's external files directory
     */

    public void saveFile() {
        // With no recorded file there is nothing to save, so this only resets the recording state.
        if (videoFile != null) {
            try {
                String fileFolder = fileName();
                // The value from getFileSizeInMB is compared with 60, the same number used in the
                // on-screen note and the alert.
                int timeInMillisec = getFileSizeInMB(videoFile.getPath());
                if (timeInMillisec < 60) {
                    isPreview = false;
                    // Copies into the pictures folder. renameFile then looks for video.mp4 in that
                    // folder.
                    FileIO.copyFile("" + videoFile.getPath(), fileFolder + "/");
                    renameFile(fileFolder);
                    videoFile.delete();
                    // After a successful save the screen is left through the activity's back
                    // handling.
                    getActivity().onBackPressed();
                } else {
                    // If the clip is over the limit, an alert is shown and the recording is
                    // discarded. isPreview stays true, so the preview remains the current state.
                    showDialog(getActivity(), getString(R.string.app_name), getString(R.string.video_size_alert, 60), Constants.NO_ACTION, null);
                    stopVideoRecording(false);
                    videoFile.delete();
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            stopVideoRecording(false);
        }
    }

    /**
     * Check if user still in camera or preview screen to back navigate
     *
     * @return false if the preview was closed and the capture screen shown again, true otherwise
     */
    public boolean backToVideoCaptureScreen() {
        if (isPreview) {
            isPreview = false;
            isVideoRecording = false;
            // Forgetting the file means a later saveFile takes the nothing-recorded path.
            videoFile = null;

            cameravideo.stopCapturingVideo();

            mainLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the application's external pictures folder used to store the captured video
     *
     * @return folder path for storing the video
     */
    private String fileName() {
        // All saved clips go into the app-specific external pictures directory.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (cameravideo != null) {
            // The camera runs only while the fragment is resumed. The null check covers calls
            // after the views have been unbound.
            cameravideo.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameravideo != null) {
            cameravideo.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameravideo != null) {
            cameravideo.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean valid = true;
        // Every result must be granted. An empty results array leaves valid true, so the camera
        // still starts.
        for (int grantResult : grantResults) {
            valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
        }
        // Skips the start if onResume has already started the camera.
        if (valid && !cameravideo.isStarted()) {
            cameravideo.start();
        }
    }

    private void renameFile(String fileFolder) {

        // The source is always video.mp4 in the folder, whatever name the copied file has.
        String fileName = fileFolder + "/" + "video.mp4";
        File file2 = new File(fileName);
        fileName = tempFile;

        // No separator is added, so tempFile must begin with "/". For example, folder /x/Pictures
        // and tempFile /clip.mp4 give /x/Pictures/clip.mp4.
        String newName = fileFolder + fileName;
        File file = new File(newName);
        file2.renameTo(file);
    }

    /**
     * Shares the record button's id with the View-taking handler. The binding calls this empty
     * method first on every tap.
     */
    @OnClick(R.id.video)
    public void onViewClicked() {

    }
}
