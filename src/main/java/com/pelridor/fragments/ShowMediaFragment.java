/*
 * Shows one media item passed in the fragment arguments and lets the host save a copy of it to app
 * storage. onCreateView reads the item, binds the views, and builds an ExoPlayer. It then picks a
 * display by the item's type code: 4 loads the path as an image with Glide, and 2 and 3 stream it
 * through the player view. The player is shared mutable state: stopMedia releases it and sets it
 * to null on pause and stop, and onResume builds a new one and reloads only while it is null.
 * downloadMedia uses the same type codes to fetch the path with Retrofit, and
 * writeResponseBodyToDisk streams the body into a fixed file name per type.
 */
package com.pelridor.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.constants.Constants;
import com.pelridor.model.MediaDataVo;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.utils.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ShowMediaFragment extends BaseFragment {
    /**
     * Item being shown, read from the "mediaData" argument; while it is null, nothing is loaded on
     * create or resume and downloadMedia does nothing.
     */
    private MediaDataVo mediaDataVo;
    private TrackSelector trackSelector;
    private AdaptiveTrackSelection.Factory factory;
    private DefaultBandwidthMeter defaultBandwidthMeter;
    /**
     * Current player, set by buildPlayer and set back to null by stopMedia, so null means the
     * player was released and onResume has to build a new one.
     */
    private SimpleExoPlayer simpleExoPlayer;
    /**
     * Built once in initView with the package name as user agent and reused by every media source,
     * including after the player is rebuilt.
     */
    private DataSource.Factory dataSourceFactory;
    private LoopingMediaSource loopingMediaSource;
    private LoadControl loadControl;
    /**
     * Bound by ButterKnife in initView; made visible for type 4 items and hidden for types 2 and
     * 3.
     */
    @BindView(R.id.smfIvImage)
    TouchImageView smfIvImage;
    /**
     * Hosts the player; shown for types 2 and 3, and its controller is turned on by the state
     * listeners.
     */
    @BindView(R.id.smfvideoPlayer)
    SimpleExoPlayerView simpleExoPlayerView;
    @BindView(R.id.showMedia)
    ConstraintLayout constraintLayout;

    /**
     * Stores the item under "mediaData", the same key extractArguments reads back, so the item
     * travels with the fragment's arguments.
     */
    public static ShowMediaFragment newInstance(MediaDataVo mediaDataVo) {
        ShowMediaFragment f = new ShowMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mediaData", mediaDataVo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // extractArguments runs before loadMediaFile so mediaDataVo is set, and initView must run
        // before loading because it binds the views and creates the player and data source factory
        // the loaders use.
        View view = inflater.inflate(R.layout.show_media_fragment, container, false);
        extractArguments();
        initView(view);
        if (mediaDataVo != null)
            loadMediaFile();
        screenTrackingWithFirebase(getString(R.string.show_media_screen));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hideKeyboard();
    }

    private void extractArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mediaDataVo = bundle.getParcelable("mediaData");
        }
    }

    private void initView(View view) {
        // Views must be bound before loadMediaFile touches them and before onResume checks
        // simpleExoPlayerView.
        ButterKnife.bind(this, view);
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        // buildPlayer reads factory, so the track selection factory has to exist before it is
        // called.
        factory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        buildPlayer();
        defaultBandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), getActivity().getPackageName()), defaultBandwidthMeter);
    }

    /**
     * Called from initView and again from onResume after stopMedia released the previous player;
     * each call makes a fresh selector, load control and player.
     */
    private void buildPlayer() {
        trackSelector = new DefaultTrackSelector(factory);
        loadControl = new DefaultLoadControl();
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector, loadControl);
    }

    /**
     * Type codes are 4 for image, 2 for video and 3 for audio; any other value leaves both views'
     * visibility as the layout set it and loads nothing.
     */
    private void loadMediaFile() {
        if (mediaDataVo != null) {
            if (mediaDataVo.getType() == 4) {
                simpleExoPlayerView.setVisibility(View.GONE);
                smfIvImage.setVisibility(View.VISIBLE);
                getImageLoad(mediaDataVo);
            } else if (mediaDataVo.getType() == 2) {
                smfIvImage.setVisibility(View.GONE);
                simpleExoPlayerView.setVisibility(View.VISIBLE);
                loadVideoFile(mediaDataVo);
            } else if (mediaDataVo.getType() == 3) {
                smfIvImage.setVisibility(View.GONE);
                simpleExoPlayerView.setVisibility(View.VISIBLE);
                loadAudioFile(mediaDataVo);
            }
        }
    }


    /**
     * Attaches the current player to the view, prepares an extractor source from the item's path
     * and starts playback at once; the progress dialog stays until the listener sees a state other
     * than buffering. Anything thrown during setup is caught and ignored.
     */
    private void loadAudioFile(MediaDataVo mediaDataVo) {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            simpleExoPlayerView.setPlayer(simpleExoPlayer);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The path string may be a remote URL or a local URI; DefaultDataSourceFactory chooses
            // the matching data source from its scheme.
            ExtractorMediaSource mediaSouce = new ExtractorMediaSource(Uri.parse(mediaDataVo.getPath()), dataSourceFactory, extractorsFactory, null, null);
            loopingMediaSource = new LoopingMediaSource(mediaSouce);
            simpleExoPlayer.prepare(mediaSouce);
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Buffering keeps the loading dialog up; every other state is handled in the
                    // branch below.
                    if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    } else {
                        try {
                            // At the end the audio is rewound to 0 and paused, so it does not
                            // start again by itself and can be replayed with the controller.
                            if (playbackState == ExoPlayer.STATE_ENDED) {
                                simpleExoPlayer.seekTo(0);
                                simpleExoPlayer.setPlayWhenReady(false);
                            } else if (playbackState == ExoPlayer.STATE_READY) {
                                // For audio the controller is turned on only once the media is
                                // ready to play.
                                ActivityHelper.dismissProgressDialog();
                                simpleExoPlayerView.setUseController(true);
                            } else {
                                ActivityHelper.dismissProgressDialog();
                            }
                        } catch (Throwable t) {
                            Log.d("Throwable::", t.getMessage());
                        }
                    }
                }

                @Override
                public void onPositionDiscontinuity() {
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Only a non-empty error message is shown as a toast; an error without a
                    // message shows nothing.
                    if (!TextUtils.isEmpty(error.getMessage()))
                        Toast.makeText(getActivity(), "Error::" + error.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Throwable t) {
        }
    }

    /**
     * Same setup as loadAudioFile; the listener differs in closing the dialog when playback ends,
     * and in closing it and turning on the controller in the idle state too.
     */
    private void loadVideoFile(MediaDataVo mediaDataVo) {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            simpleExoPlayerView.setPlayer(simpleExoPlayer);
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ExtractorMediaSource mediaSouce = new ExtractorMediaSource(Uri.parse(mediaDataVo.getPath()), dataSourceFactory, extractorsFactory, null, null);
            loopingMediaSource = new LoopingMediaSource(mediaSouce);
            simpleExoPlayer.prepare(mediaSouce);
            simpleExoPlayer.setPlayWhenReady(true);
            simpleExoPlayer.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == ExoPlayer.STATE_BUFFERING) {
                    } else {
                        try {
                            // Pausing before seeking to 0 leaves the video resting at the start
                            // instead of playing again.
                            if (playbackState == ExoPlayer.STATE_ENDED) {
                                ActivityHelper.dismissProgressDialog();
                                simpleExoPlayer.setPlayWhenReady(false);
                                simpleExoPlayer.seekTo(0);
                            } else if (playbackState == ExoPlayer.STATE_READY) {
                                ActivityHelper.dismissProgressDialog();
                                simpleExoPlayerView.setUseController(true);

                            } else if (playbackState == ExoPlayer.STATE_IDLE) {
                                ActivityHelper.dismissProgressDialog();
                                simpleExoPlayerView.setUseController(true);

                            } else {
                                ActivityHelper.dismissProgressDialog();
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    if (!TextUtils.isEmpty(error.getMessage()))
                        Toast.makeText(getActivity(), "Error::" + error.getMessage(), Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPositionDiscontinuity() {
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Public entry point for saving the item; it picks a download by the same type codes as
     * loadMediaFile and does nothing when the item is null or has another type.
     */
    public void downloadMedia() {
        if (mediaDataVo != null && mediaDataVo.getType() == 4) {
            downloadImage();
        } else if (mediaDataVo != null && mediaDataVo.getType() == 2) {
            downloadVideo();
        } else if (mediaDataVo != null && mediaDataVo.getType() == 3) {
            downloadAudio();
        }
    }

    /**
     * Starts an asynchronous download of the item's path through the shared Retrofit client; the
     * progress dialog is closed by writeResponseBodyToDisk after the write, or by onFailure.
     */
    public void downloadVideo() {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            ApiInterface downloadService = ApiClient.getInstance().getClient().create(ApiInterface.class);
            retrofit2.Call<ResponseBody> call = downloadService.downloadVideoFile(mediaDataVo.getPath());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    // For an unsuccessful HTTP status Retrofit delivers a null body, so
                    // writeResponseBodyToDisk fails in its Throwable branch, which closes the
                    // dialog.
                    writeResponseBodyToDisk(getActivity(), response.body());

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    try {
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable t1) {
                        t1.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same flow as downloadVideo, through downloadAudioFile.
     */
    public void downloadAudio() {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            ApiInterface downloadService = ApiClient.getInstance().getClient().create(ApiInterface.class);
            retrofit2.Call<ResponseBody> call = downloadService.downloadAudioFile(mediaDataVo.getPath());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                    writeResponseBodyToDisk(getActivity(), response.body());

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    try {
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable t1) {
                        t1.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same flow through downloadImageFile; the target file name is picked later from the item
     * type, not from this call.
     */
    public void downloadImage() {
        try {
            ActivityHelper.showProgressDialog(getActivity(), "Loading...", false);
            ApiInterface downloadService = ApiClient.getInstance().getClient().create(ApiInterface.class);
            retrofit2.Call<ResponseBody> call = downloadService.downloadImageFile(mediaDataVo.getPath());
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {

                    writeResponseBodyToDisk(getActivity(), response.body());

                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    try {
                        ActivityHelper.dismissProgressDialog();
                    } catch (Throwable t1) {
                        t1.printStackTrace();
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    // Saves the downloaded body into the app's external files directory; false on errors.
    private boolean writeResponseBodyToDisk(FragmentActivity activity, ResponseBody body) {
        try {
            if (activity == null) {
                return false;
            }
            // Each type writes to one fixed name, so a new download of the same type overwrites
            // the earlier file; for any other type the file stays null and creating the output
            // stream throws into the Throwable branch.
            File futureStudioIconFile = null;
            if (mediaDataVo.getType() == 2) {
                futureStudioIconFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "Simple.mp4");
            } else if (mediaDataVo.getType() == 3) {
                futureStudioIconFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "Simple.mp3");
            } else if (mediaDataVo.getType() == 4) {
                futureStudioIconFile = new File(getActivity().getExternalFilesDir(null) + File.separator + "image.jpeg");
            }


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks until read returns -1; for example, a 10,000-byte
                // body is written as 4096 + 4096 + 1808 bytes.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();
                // The dialog is closed and the success message shown only after the whole body has
                // been written and flushed.
                ActivityHelper.dismissProgressDialog();
                showDialog(getActivity(), getString(R.string.app_name), "Successfully downloaded", Constants.NO_ACTION, null);

                return true;
            } catch (IOException e) {
                return false;
            } catch (Throwable e) {
                e.printStackTrace();
                try {
                    ActivityHelper.dismissProgressDialog();
                } catch (Throwable t1) {
                    t1.printStackTrace();
                }
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * The player is released here and built again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when the earlier player was released and the views are bound; on the first
        // resume the player from initView still exists, so the media is not loaded twice.
        if (simpleExoPlayer == null && simpleExoPlayerView != null) {
            buildPlayer();
            if (mediaDataVo != null)
                loadMediaFile();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onPause has released the player, this call returns at once because the field is
        // already null.
        stopMedia();
    }

    private void getImageLoad(MediaDataVo mediaDataVo) {
        // Glide loads the path asynchronously, and its request is tied to the activity's
        // lifecycle.
        Glide.with(getActivity())
                .load(mediaDataVo.getPath())
                .into(smfIvImage);
    }

    /**
     * Setting the field to null marks the player as released, so onResume rebuilds it and a
     * repeated call returns early.
     */
    private void stopMedia() {
        if (simpleExoPlayer == null)
            return;
        simpleExoPlayer.stop();
        simpleExoPlayer.release();
        simpleExoPlayer = null;
    }

}
