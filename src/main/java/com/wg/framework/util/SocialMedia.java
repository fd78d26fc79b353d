package com.wg.framework.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;

import androidx.core.app.ShareCompat;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.http.HttpConnection;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SocialMedia handles the Social Media related custom functionality
 * 1) isFacebookAppInstalled() -Tells Facebook app is installed on device?
 * 2) shareTextViaFacebook() -Share text via Facebook.
 * 3) isGmailAppInstalled() -Tells Gmail app is installed on device?
 * 4) shareViaGmail() -Share text and list of attachment via toAddress, ccAddress, bccAddress via Gmail.
 * 5) isTwitterAppInstalled() -Tells Twitter app is installed on device?
 * 6) shareContentViaTwitter() -Share text via Twitter.
 * 7) shareContentViaGooglePlus() -Share text and image via GooglePlus.
 * 8) isWhatsAppInstalled() -Tells WhatsApp app is installed on device?
 * 9) isInstagramAppInstalled() -Tells Instagram app is installed on device?
 * 10) shareContentWithImageViaFacebook() -Share text and image via Facebook.
 * 11) shareContentWithImageViaTwitter() -Share text and image via Twitter.
 * 12) shareContentWithImageViaWhatsApp() -Share text and image via WhatsApp.
 * 13) shareContentWithImageViaInstagram() -Share text and image via Instagram.
 * 14) shareContentWithFileViaGmail() -Share text and file via Gmail.
 * 15) shareContentWithImageViaGooglePlus() -Share text and image via GooglePlus.
 * 16) shareContentWithImageViaPinterest() -Share text and image via Pinterest.
 */
public class SocialMedia {
    private static final String TAG = SocialMedia.class.getSimpleName();

    /**
     * Check Facebook App is installed on device?
     *
     * @param context :Calling Context
     * @return true if app is installed else false
     * @throws Throwable
     */
    public static boolean isFacebookAppInstalled(Context context) throws Throwable {
        // Detection goes by the activities that accept a plain-text share, not by a package
        // lookup. A true result means some such activity has "facebook" in its class name, matched
        // case-sensitively, with the package name not checked.
        boolean isTwitterClientInstalled = false;
        try {
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND);
            _shareIntent.setType("text/plain");
            final PackageManager _pm = context.getApplicationContext().getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (ResolveInfo app : _activityList) {
                // The first match ends the loop; an empty activity list leaves the result false.
                if ((app.activityInfo.name).contains("facebook")) {
                    isTwitterClientInstalled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            // Every failure is logged and rethrown wrapped in a new Throwable, so callers see the
            // original only as the cause.
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return isTwitterClientInstalled;
    }

    /**
     * Share Text via Facebook
     *
     * @param context      :Calling Context
     * @param title        :Not used
     * @param textToShared :Set Text to shared via FaceBook
     * @throws Throwable
     */
    public static void shareTextViaFacebook(Context context, String title, String textToShared) throws Throwable {
        boolean isInstalled = false;
        try {
            // The connectivity check runs before any intent is built. With no network nothing is
            // launched and the caller gets CustomException with code 2, even when Facebook is
            // present.
            if (!HttpConnection.isNetConnected()) {
                CustomLogHandler.printDebuglog(TAG, AppConstant.noInternetConnection);
                throw new CustomException(AppConstant.noInternetConnection, 2);
            }
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShared);
            PackageManager pm = context.getApplicationContext().getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // Matches "facebook" anywhere in the lower-cased package or class name. When
                // several targets match, the order returned by queryIntentActivities decides which
                // one receives the share.
                if ((app.activityInfo.packageName.toLowerCase().contains("facebook") || app.activityInfo.name.toLowerCase().contains("facebook"))) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    // Setting the component makes the intent explicit, so the system chooser is
                    // skipped and only the matched activity is started.
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    // The flag is set before launching, and context must be an Activity. A failed
                    // cast or launch therefore ends up in the generic catch as a wrapped
                    // Throwable, not as the not-installed CustomException.
                    isInstalled = true;
                    ((Activity) context).startActivity(shareIntent);
                    break;
                }
            }
            // Reached with the flag false only when no resolved activity matched, including when
            // the list is empty.
            if (!isInstalled) {
                CustomLogHandler.printDebuglog(TAG, "===========Application is not installed on device");
                throw new CustomException("Facebook application is not installed on device", 2);
            }
        } catch (CustomException ce) {
            throw ce;
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
    }

    /**
     * Check Gmail App is installed on device?
     *
     * @param context :Calling Context
     * @return true if app is installed else false
     * @throws Throwable
     */
    public static boolean isGmailAppInstalled(Context context) throws Throwable {
        // Probes with ACTION_SEND_MULTIPLE and "text/html", the same action and type shareViaGmail
        // resolves with. A true result therefore means that method finds the same target. The
        // match on "Gmail" in the class name is case-sensitive.
        boolean isGmailAppInstalled = false;
        try {
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            _shareIntent.setType("text/html");
            final PackageManager _pm = context.getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (ResolveInfo app : _activityList) {
                if ((app.activityInfo.name).contains("Gmail")) {
                    isGmailAppInstalled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return isGmailAppInstalled;
    }

    /**
     * Share Text and attachment via toAddress, ccAddress and bccAddress via Gmail
     *
     * @param context      :Calling Context
     * @param filePathList :filPathList of attachment, to share via Gmail
     * @param toAddress    :Receiver email address
     * @param ccAddress    :Receiver email address
     * @param bccAddress   :Receiver email address
     * @param title        :Mail subject
     * @param textBody     :Set Text Body, to shared via Gmail
     * @throws Throwable
     */
    public static void shareViaGmail(Context context, ArrayList<String> filePathList, String[] toAddress, String[] ccAddress, String[] bccAddress, String title, String textBody) throws Throwable {
        boolean isInstalled = false;
        try {
            // Connectivity is checked first; with no network no intent is built and
            // CustomException with code 2 is thrown.
            if (!HttpConnection.isNetConnected()) {
                CustomLogHandler.printDebuglog(TAG, AppConstant.noInternetConnection);
                throw new CustomException(AppConstant.noInternetConnection, 2);
            }
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            _shareIntent.setType("text/html");
            // A null or empty list adds no EXTRA_STREAM. Paths that do not exist are skipped
            // without notice, so if none exist an empty list is still attached.
            if (filePathList != null && filePathList.size() > 0) {
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                for (int i = 0; i < filePathList.size(); i++) {
                    File file = new File(filePathList.get(i));
                    if (file.exists()) {
                        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                        uriList.add(uri);
                    }
                }
                _shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
            // toAddress is always put, even when null; cc and bcc are only added when non-null.
            _shareIntent.putExtra(Intent.EXTRA_EMAIL, toAddress);
            if (ccAddress != null)
                _shareIntent.putExtra(Intent.EXTRA_CC, ccAddress);
            if (bccAddress != null)
                _shareIntent.putExtra(Intent.EXTRA_BCC, bccAddress);
            _shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // The body is parsed as HTML, so markup in textBody arrives as styled text rather than
            // literal tags.
            _shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(textBody));
            final PackageManager _pm = context.getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (ResolveInfo app : _activityList) {
                if ((app.activityInfo.name).contains("Gmail")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    _shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    _shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    _shareIntent.setComponent(name);
                    ((Activity) context).startActivity(_shareIntent);
                    // This launch happens before the flag is set. A failed launch surfaces as a
                    // wrapped Throwable, not as the not-installed CustomException.
                    isInstalled = true;
                    break;
                }
            }
            if (!isInstalled) {
                CustomLogHandler.printDebuglog(TAG, "Application not install in your device");
                throw new CustomException("Gmail application not install in your device", 2);
            }
        } catch (CustomException ce) {
            throw ce;
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
    }

    /**
     * Check Twitter App is installed on device?
     *
     * @param context :Calling Context
     * @return true if app is installed else false
     * @throws Throwable
     */
    public static boolean isTwitterAppInstalled(Context context) throws Throwable {
        // Requires "com.twitter.android" in the activity class name, case-sensitively; the package
        // name is not checked.
        boolean isTwitterClientInstalled = false;
        try {
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND);
            _shareIntent.setType("text/plain");
            final PackageManager _pm = context.getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (ResolveInfo app : _activityList) {
                if ((app.activityInfo.name).contains("com.twitter.android")) {
                    isTwitterClientInstalled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return isTwitterClientInstalled;
    }

    /**
     * Share Text Via Twitter
     *
     * @param context :Calling Context
     * @param content :Set Text, to shared via Twitter
     * @throws Throwable
     */
    public static void shareContentViaTwitter(Context context, String content) throws Throwable {
        boolean isInstalled = false;
        try {
            // Unlike the Facebook and Gmail variants, no-network and not-installed failures here
            // are plain Throwables. They fall into the generic catch, so the caller receives a
            // Throwable whose cause carries the message.
            if (!HttpConnection.isNetConnected()) {
                CustomLogHandler.printDebuglog(TAG, AppConstant.noInternetConnection);
                throw new Throwable(AppConstant.noInternetConnection);
            }
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
            for (final ResolveInfo app : activityList) {
                // Only an exact class-name match is used. Another activity from the same package
                // is never selected.
                if ((app.activityInfo.name).equals("com.twitter.android.PostActivity")) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    shareIntent.setComponent(name);
                    isInstalled = true;
                    ((Activity) context).startActivity(shareIntent);
                    break;
                }
            }
            if (!isInstalled) {
                CustomLogHandler.printDebuglog(TAG, "Application not install in your device");
                throw new Throwable("Twitter application not install in your device");
            }
        } catch (CustomException ce) {
            throw ce;
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
    }

    /**
     * Share Content With Image Via Google+
     *
     * @param context   :Calling Context
     * @param title     :Text to be shared
     * @param url       :URL appended to the shared text
     * @param imagePath :Image path
     * @return data path of the image inserted into the media store, or null
     * @throws Throwable
     */
    public static String shareContentViaGooglePlus(Context context, String title, String url, String imagePath) throws Throwable {
        // Stays null when no image is given or the media store query returns no cursor.
        String filePath = null;
        try {
            // The shared text is title, a space, then url. E.g. "Hi" and "u" give "Hi u"; a null
            // title gives " u", and a null url gives just "Hi".
            StringBuilder info = new StringBuilder();
            if (title != null)
                info.append(title);
            if (url != null)
                info.append(" " + url);
            // context must be an Activity; any other Context fails the cast and the error is
            // wrapped by the generic catch.
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from((Activity) context);
            // setPackage restricts the share to the Google+ package. If it is absent, the launch
            // throws ActivityNotFoundException, which is mapped to the not-installed message.
            Intent shareIntent = builder.setText(info.toString()).setType("image/jpeg").getIntent().setPackage("com.google.android.apps.plus");
            if (imagePath != null) {
                // Each call copies the image into the media store as a new entry, whether or not
                // the share later succeeds.
                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath, null, null);
                Uri screenshotUri = Uri.parse(path);
                shareIntent = builder.setStream(screenshotUri).getIntent().setPackage("com.google.android.apps.plus");
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                // Reads back the DATA column of the new entry so the caller receives its
                // file-system path.
                Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), screenshotUri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
            }
            ((Activity) context).startActivityForResult(shareIntent, 1);
        } catch (ActivityNotFoundException e) {
            // Thrown from a catch clause, so the sibling Throwable catch does not wrap it and the
            // caller sees this message directly.
            throw new Throwable("Google+ application not install in your device");
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return filePath;
    }

    /**
     * Check WhatsApp App is installed on device?
     *
     * @param context :Calling Context
     * @return true if app is installed else false
     * @throws Throwable
     */
    public static boolean isWhatsAppInstalled(Context context) throws Throwable {
        // Matches "whatsapp" in the lower-cased package or class name of any plain-text share
        // target.
        boolean isWhatsAppClientInstalled = false;
        try {
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND);
            _shareIntent.setType("text/plain");
            final PackageManager _pm = context.getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (final ResolveInfo app : _activityList) {
                if ((app.activityInfo.packageName.toLowerCase().contains("whatsapp") || app.activityInfo.name.toLowerCase().contains("whatsapp"))) {
                    isWhatsAppClientInstalled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return isWhatsAppClientInstalled;
    }

    /**
     * Check Instagram App is installed on device?
     *
     * @param context :Calling Context
     * @return true if app is installed else false
     * @throws Throwable
     */
    public static boolean isInstagramAppInstalled(Context context) throws Throwable {
        boolean isInstagramAppInstalled = false;
        try {
            final Intent _shareIntent = new Intent(Intent.ACTION_SEND);
            _shareIntent.setType("image/*");
            final PackageManager _pm = context.getPackageManager();
            final List<ResolveInfo> _activityList = _pm.queryIntentActivities(_shareIntent, 0);
            for (final ResolveInfo app : _activityList) {
                if ((app.activityInfo.packageName.toLowerCase().contains("com.instagram.android") || app.activityInfo.name.toLowerCase().contains("com.instagram.android"))) {
                    isInstagramAppInstalled = true;
                    break;
                }
            }
        } catch (Throwable e) {
            CustomLogHandler.printErrorlog(e);
            throw new Throwable(e);
        }
        return isInstagramAppInstalled;
    }

    /**
     * Share Content With Image Via Facebook
     *
     * @param context   :Calling Context
     * @param imagePath :Set Image path, to be shared via Facebook
     * @param title     :Subject and text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaFacebook(Context context, String imagePath, String title) throws Throwable {
        // Unlike the text shares, this family has no connectivity check and no try/catch. Launch
        // errors reach the caller unwrapped and unlogged.
        final Uri uri = Uri.parse("file:///" + imagePath);
        final Intent defaultShareIntent = new Intent(Intent.ACTION_SEND);
        // The title is sent both as subject and as body text.
        defaultShareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_TEXT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        defaultShareIntent.setType("image/jpeg");
        defaultShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final PackageManager manager = context.getPackageManager();
        // Resolution uses the "image/jpeg" type. When no activity matches, the method returns
        // without launching anything or signalling it.
        final List<ResolveInfo> list = manager.queryIntentActivities(defaultShareIntent, 0);
        for (final ResolveInfo app : list) {
            // The first target with "facebook" in its lower-cased package or class name receives
            // the share.
            if ((app.activityInfo.packageName.toLowerCase().contains("facebook") || app.activityInfo.name.toLowerCase().contains("facebook"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                defaultShareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                defaultShareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                defaultShareIntent.setComponent(name);
                // The launch goes through the given context as is, without casting it to Activity.
                context.startActivity(defaultShareIntent);
                break;
            }
        }
    }

    /**
     * Share Content With Image Via Twitter
     *
     * @param context   :Calling Context
     * @param imagePath :Set Image path, to be shared via Twitter
     * @param title     :Text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaTwitter(Context context, String imagePath, String title) throws Throwable {
        final Uri uri = Uri.parse("file:///" + imagePath);
        final Intent defaultShareIntent = new Intent(Intent.ACTION_SEND);
        // The declared type is "text/plain", so only plain-text share targets are resolved; the
        // image travels only as EXTRA_STREAM.
        defaultShareIntent.setType("text/plain");
        defaultShareIntent.putExtra(Intent.EXTRA_TEXT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(defaultShareIntent, 0);
        for (final ResolveInfo app : list) {
            // The first target with "twitter" in its lower-cased package or class name receives
            // the share. No match means nothing is launched and nothing is reported.
            if ((app.activityInfo.packageName.toLowerCase().contains("twitter") || app.activityInfo.name.toLowerCase().contains("twitter"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                defaultShareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                defaultShareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                defaultShareIntent.setComponent(name);
                context.startActivity(defaultShareIntent);
                break;
            }
        }
    }

    /**
     * Share Content With Image Via WhatsApp
     *
     * @param context   : Calling Context
     * @param imagePath :Set Image path, to be shared via WhatsApp
     * @param title     :Text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaWhatsApp(Context context, String imagePath, String title) throws Throwable {
        // Same flow as the Facebook image share, but without a subject extra. It picks the first
        // target with "whatsapp" in its package or class name.
        final Uri uri = Uri.parse("file:///" + imagePath);
        final Intent defaultShareIntent = new Intent(Intent.ACTION_SEND);
        defaultShareIntent.putExtra(Intent.EXTRA_TEXT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        defaultShareIntent.setType("image/jpeg");
        defaultShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(defaultShareIntent, 0);
        for (final ResolveInfo app : list) {
            if ((app.activityInfo.packageName.toLowerCase().contains("whatsapp") || app.activityInfo.name.toLowerCase().contains("whatsapp"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                defaultShareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                defaultShareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                defaultShareIntent.setComponent(name);
                context.startActivity(defaultShareIntent);
                break;
            }
        }
    }

    /**
     * Share Content With Image Via Instagram
     *
     * @param context   :Calling Context
     * @param imagePath :Set Image path, to be shared via Instagram
     * @param title     :Text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaInstagram(Context context, String imagePath, String title) throws Throwable {
        // Same flow as the WhatsApp image share, matching "instagram" in the lower-cased package
        // or class name.
        final Uri uri = Uri.parse("file:///" + imagePath);
        final Intent defaultShareIntent = new Intent(Intent.ACTION_SEND);
        defaultShareIntent.putExtra(Intent.EXTRA_TEXT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        defaultShareIntent.setType("image/jpeg");
        defaultShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(defaultShareIntent, 0);
        for (final ResolveInfo app : list) {
            if ((app.activityInfo.packageName.toLowerCase().contains("instagram") || app.activityInfo.name.toLowerCase().contains("instagram"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                defaultShareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                defaultShareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                defaultShareIntent.setComponent(name);
                context.startActivity(defaultShareIntent);
                break;
            }
        }
    }

    /**
     * Share Content With File Via Gmail
     *
     * @param context  :Calling Context
     * @param filePath :Set File path, to be shared via Gmail
     * @param title    :Mail subject
     * @param content  :Set Text, to shared via Gmail
     * @throws Throwable
     */
    public static void shareContentWithFileViaGmail(Context context, String filePath, String title, String content) throws Throwable {
        // Declared as "text/plain" with the file as EXTRA_STREAM. The body is parsed as HTML
        // before being attached.
        final Uri uri = Uri.parse("file:///" + filePath);
        final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(shareIntent, 0);
        for (final ResolveInfo app : list) {
            // Matches "android.gm" in the lower-cased package or class name. This differs from
            // shareViaGmail, which looks for "Gmail" in the class name.
            if ((app.activityInfo.packageName.toLowerCase().contains("android.gm") || app.activityInfo.name.toLowerCase().contains("android.gm"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                shareIntent.setComponent(name);
                context.startActivity(shareIntent);
                break;
            }
        }
    }

    /**
     * Share Content With ImageVia Google+
     *
     * @param activity  :Calling Activity
     * @param context   :Calling Context
     * @param imagePath :Set Image path, to be shared via Google+
     * @param title     :Text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaGooglePlus(Activity activity, Context context, String imagePath, String title) throws Throwable {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        File imageFile = new File(imagePath);
        // Each call inserts a new copy of the image into the media store. The share then streams
        // that entry rather than the original file.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), null, null);
        Uri screenshotUri = Uri.parse(path);
        shareIntent = ShareCompat.IntentBuilder.from(activity)
                .setText(title)
                .setType("image/jpeg")
                .setStream(screenshotUri)
                .getIntent()
                .setPackage("com.google.android.apps.plus");
        // The launch uses context; activity serves only as the ShareCompat source.
        context.startActivity(shareIntent);
    }

    /**
     * Share Content With Image Via Pinterest
     *
     * @param context   :Calling Context
     * @param imagePath :Set Image path, to be shared via Pinterest
     * @param title     :Text to be shared
     * @throws Throwable
     */
    public static void shareContentWithImageViaPinterest(Context context, String imagePath, String title) throws Throwable {
        // Same flow as the other image shares, matching "pinterest" in the lower-cased package or
        // class name; no match launches nothing.
        final Uri uri = Uri.parse("file:///" + imagePath);
        final Intent defaultShareIntent = new Intent(Intent.ACTION_SEND);
        defaultShareIntent.putExtra(Intent.EXTRA_TEXT, title);
        defaultShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        defaultShareIntent.setType("image/jpeg");
        defaultShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final PackageManager manager = context.getPackageManager();
        final List<ResolveInfo> list = manager.queryIntentActivities(defaultShareIntent, 0);
        for (final ResolveInfo app : list) {
            if ((app.activityInfo.packageName.toLowerCase().contains("pinterest") || app.activityInfo.name.toLowerCase().contains("pinterest"))) {
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                defaultShareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                defaultShareIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                defaultShareIntent.setComponent(name);
                context.startActivity(defaultShareIntent);
                break;
            }
        }
    }
}
