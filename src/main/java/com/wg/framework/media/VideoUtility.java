/*
 * Static helpers for video work. One pulls an 11-character YouTube ID out of a URL with a regex.
 * One asks the package manager whether the YouTube app package is present. One grabs a thumbnail
 * frame from a video path with MediaMetadataRetriever. The methods share no state except the
 * constant pattern, so they can be called in any order.
 */
package com.wg.framework.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * VideoUtility related functions
 */

public class VideoUtility {

    
    private static final String TAG = VideoUtility.class.getSimpleName();
    /**
     * Matches from a slash up to and including one of the markers youtu.be/, v/, u/<word>/, embed/
     * or watch?...v=, and the greedy .* makes find() settle on the latest marker in the URL.
     */
    private static final String YOUTUBE_URL_PATTERN = "/.*(?:youtu.be\\/|v\\/|u/\\w/|embed\\/|watch\\?.*&?v=)";

    /**
     * to get youtube video id from youtube url
     *
     * @param youtubeUrl String
     * @return String
     * @throws Throwable Throwable
     */
    public static String getYoutubeVideoId(String youtubeUrl)
            throws Throwable {
        String video_id = null;
        Pattern compiledPattern = Pattern.compile(YOUTUBE_URL_PATTERN);
        Matcher matcher = compiledPattern.matcher(youtubeUrl);
        if (matcher.find()) {
            // the video id is the 11 characters following the match
            int videoIdIndex = matcher.end();
            // Example: for .../watch?v=abcdefghijk the match ends right after v=, so the next 11
            // characters are taken; fewer than 11 remaining characters make substring throw
            // StringIndexOutOfBoundsException, and a URL with no marker returns null.
            video_id = youtubeUrl.substring(videoIdIndex, videoIdIndex + 11);
        }
        return video_id;
    }

    public static boolean isYouTubeInstalled(Context context) throws Throwable{
        PackageManager mPackageManager = context.getPackageManager();
        boolean mIsAppInstalled;
        try {
            List<ApplicationInfo> packages;
            packages = mPackageManager.getInstalledApplications(
                    PackageManager.GET_ACTIVITIES);
            mIsAppInstalled = false;
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo packageInfo = packages.get(i);
                if (packageInfo.toString().contains("com.google.android.youtube")) {
                    mIsAppInstalled = true;
                    break;
                }
            }

            // This lookup throws NameNotFoundException when the package is absent, which returns
            // false whatever the scan found; when it succeeds, the scan result is returned.
            mPackageManager.getPackageInfo("com.google.android.youtube",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            throw new Throwable(e);
        }
        return mIsAppInstalled;
    }

    /**
     * get the frame from selected video path
     *
     * @param videoPath Path of Video
     * @return Frame of video (For showing video thumbnail)
     * @throws Throwable Throwable implementation
     */
    public static Bitmap getVideoFrameFromVideo(String videoPath) throws Throwable {

        MediaMetadataRetriever mediaMetadataRetriever = null;
        Bitmap bitmap = null;

        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception ex) {

            throw new Throwable("Exception in getVideoFrameFromVideo(String videoPath)" + ex.getMessage());
        } finally {
            // Release runs on success and on failure alike, so the retriever is freed before the
            // bitmap is returned or the wrapped exception propagates.
            if (mediaMetadataRetriever != null)
                mediaMetadataRetriever.release();
        }
        return bitmap;
    }
}
