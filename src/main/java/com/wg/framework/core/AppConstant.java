/*
 * Holds mutable static state shared across the app: platform handles, display metrics and
 * user-facing message strings. Nothing here assigns a value, so each field stays null, zero or
 * false until other code sets it, and readers must not run before that happens.
 */
package com.wg.framework.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import java.io.File;

public final class AppConstant {
    public static Context appContext;
    public static SharedPreferences sharedPreference;
    /**
     * Edits made through this editor persist only after apply or commit is called on it.
     */
    public static SharedPreferences.Editor sharedPrefEditor;
    public static Typeface typeFace;
    public static int screenWidth,screenHeight;
    public static boolean isTablet;
    public static String activityNotFoundMsg;
    public static String noInternetConnection;
    public static String connectionTimeOut;
    public static String unableToConnectServer;
    public static String dialogYesButton;
    public static String dialogNoButton;
    public static String gpsDisableMsg;
    public static File appStorageDirectory;
    public static String appName;
    public static String errorInAudioPlaying;
    public static String invalidAudioFile;
}
