package com.pelridor.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sinch.android.rtc.calling.Call;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.CallScreenActivity;
import com.pelridor.app.AppName;
import com.pelridor.model.CommonVo;
import com.pelridor.model.CountryVo;
import com.pelridor.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens.
 */
public class Utility {

    private static final String TAG = Utility.class.getSimpleName();

    /**
     * True if any network reports CONNECTED.
     */
    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppName.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && cm.getAllNetworkInfo() != null) {
            for (NetworkInfo networkInfo : cm.getAllNetworkInfo()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                    return true;
            }
        }
        return false;
    }

    /**
     * The server's error body, {"message": "..."}.
     */
    public static CommonVo parseError(String errorBody) {
        return new Gson().fromJson(errorBody, CommonVo.class);
    }

    /**
     * A path the server gives relative to its base URL (ApiClient.getBaseUrl) made absolute.
     * Absolute URLs, null and "" are returned as they are.
     */
    public static String imageFullUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://"))
            return path;
        String baseUrl = ApiClient.getBaseUrl(AppName.getAppContext());
        if (!baseUrl.endsWith("/"))
            baseUrl = baseUrl + "/";
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * Every country of R.array.CountryCodes ("dial,ISO"), named in the device language and sorted
     * by name, with its dial code as "+" and the digits.
     */
    public static ArrayList<CountryVo> getCountryList(FragmentActivity activity) {
        ArrayList<CountryVo> countryList = new ArrayList<>();
        for (String item : activity.getResources().getStringArray(R.array.CountryCodes)) {
            String[] codes = item.split(",");
            CountryVo countryVo = new CountryVo();
            countryVo.setCountrycode(codes[1]);
            countryVo.setCountryName(new Locale("", codes[1]).getDisplayCountry());
            countryVo.setCountryDialCode("+" + codes[0]);
            countryList.add(countryVo);
        }
        Collections.sort(countryList, (lhs, rhs) -> lhs.getCountryName().compareToIgnoreCase(rhs.getCountryName()));
        return countryList;
    }

    /**
     * The dial code of the country with the ISO 3166 code iso (any case), e.g. "IN" gives "+91";
     * "" when the country is not in R.array.CountryCodes.
     */
    public static String getCountryCode(FragmentActivity activity, String iso) {
        for (String item : activity.getResources().getStringArray(R.array.CountryCodes)) {
            String[] codes = item.split(",");
            if (codes[1].equalsIgnoreCase(iso))
                return "+" + codes[0];
        }
        return "";
    }

    /**
     * The app's folder for pictures, ending with a separator.
     */
    public static String getImageStorageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new file path for a captured picture, in the pictures folder.
     */
    public static String getImageFilePath(Context context) {
        return getImageStorageDir(context) + "IMG_" + System.currentTimeMillis() + ".png";
    }

    /**
     * A new video file name, starting with a separator, for appending to the pictures folder.
     */
    public static String getVideoFileName(Context context) {
        return File.separator + "VID_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * The (empty) file at filePath, with its folder created.
     */
    public static File createImageFile(FragmentActivity activity, String filePath) throws IOException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * A file path for a file:, media or content: Uri. Content that has no file path of its own is
     * copied into the cache folder first.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri) && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            path = getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        if (path == null) {
            File file = new File(context.getCacheDir(), "MEDIA_" + System.currentTimeMillis());
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                path = file.getAbsolutePath();
            } catch (Throwable t) {
                CustomLogHandler.printErrorlog(t);
            }
        }
        return path;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(0);
        } catch (Throwable t) {
            CustomLogHandler.printDebuglog(TAG, "no file path for " + uri);
        }
        return null;
    }

    public static String getFormattedDate(long timeInMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * Seconds as "mm:ss" after a red bullet, as HTML.
     */
    public static String showTimeWithBullet(FragmentActivity activity, int seconds) {
        return "<font color='#FF0000'>&#9679;</font> " + FormatUtils.getDurationString(seconds);
    }

    /**
     * Characters typed against the limit, e.g. "12/500".
     */
    public static void setRangeText(Context context, int count, TextView textView, int maxCount) {
        textView.setText(count + "/" + maxCount);
    }

    /**
     * Asks a yes/no question through BaseActivity.showYesNoDialog; pick hears true for yes. The
     * action code is the caller's own and is not passed on.
     */
    public static void showYesNoDialog(FragmentActivity activity, String message, int action, BaseActivity.onUserPick pick) {
        ((BaseActivity) activity).showYesNoDialog(activity, message, activity.getString(R.string.dialog_yes_button),
                activity.getString(R.string.dialog_no_button), userAction -> pick.userPick(userAction == 1));
    }

    /**
     * The action view turns inactive, with its icon (drawn above the text) set to drawableRes.
     */
    public static void disabledView(FragmentActivity activity, TextView textView, int drawableRes) {
        textView.setEnabled(false);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public static void enableView(FragmentActivity activity, TextView textView, int drawableRes) {
        textView.setEnabled(true);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    /**
     * Sizes a message bubble to its text, at most half the screen wide (the text then wraps), so
     * it can be drawn into a map pin.
     */
    public static void wrapLayout(Context context, TextView textView, LinearLayout layout) {
        int maxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        if (params != null) {
            params.width = textView.getMeasuredWidth() > maxWidth ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(params);
        }
        layout.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layout.requestLayout();
    }

    public static boolean validateEmail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches();
    }

    public static boolean isContactsAdded(Context context) {
        return AppSetting.getBooleanSharedPref(context, "isContactsAdded", false);
    }

    public static void setContactsAdded(Context context, boolean added) {
        AppSetting.setBooleanSharedPref(context, "isContactsAdded", added);
    }

    public static boolean isLocationAdded(Context context) {
        return AppSetting.getBooleanSharedPref(context, "isLocationAdded", false);
    }

    public static void setLocationAdded(Context context, boolean added) {
        AppSetting.setBooleanSharedPref(context, "isLocationAdded", added);
    }

    /**
     * Places a voice call to the friend's mobile number (their calling id, see "sinch_username")
     * through the bound SinchService, and shows it on CallScreenActivity.
     */
    public static void callNumber(FragmentActivity activity, String number, String name) {
        Call call = ((BaseActivity) activity).getSinchServiceInterface().callUser(number);
        Intent intent = new Intent(activity, CallScreenActivity.class);
        intent.putExtra("CALL_ID", call.getCallId());
        intent.putExtra("username", name);
        activity.startActivity(intent);
    }

    public static void dialPhoneNumer(FragmentActivity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * Opens a user's profile; the logged-in user's own id opens the editable own profile.
     */
    public static void openUserProfileFragment(FragmentActivity activity, String userId, int isFriend) {
        if (AppSetting.getStringSharedPref(activity, "userid", "").equals(userId))
            FragmentController.addProfileFragment(activity, userId);
        else
            FragmentController.addUserProfileFragment(activity, userId, isFriend);
    }
}
