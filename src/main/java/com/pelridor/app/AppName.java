/*
 * Application subclass that sets up shared services when the process starts and holds process-wide
 * state for the app's screens. onCreate initializes Places and registers HockeyApp crash
 * reporting. It then fills the framework's AppConstant strings, restores the saved user and
 * observes the process lifecycle. That observer keeps isAppInBackground in step with whether any
 * activity is started. The current activity, status response, selected value and user are plain
 * fields with getters and setters, kept for the life of the process.
 */
package com.pelridor.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.wg.framework.core.AppConstant;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.log.LogConstants;
import com.wg.framework.util.AppSetting;
import com.wg.framework.util.CommonUtility;
import com.pelridor.R;
import com.pelridor.constants.Constants;
import com.pelridor.model.GetStatusResponceVo;
import com.pelridor.model.PelridorUser;

import java.util.Locale;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;

public class AppName extends MultiDexApplication implements LifecycleObserver {
    /**
     * Set in onCreate; getAppContext returns null before that.
     */
    private static Context context;
    /**
     * Flipped by the process lifecycle callbacks below; stays false until the first ON_STOP.
     */
    private boolean isAppInBackground = false;
    private PelridorUser mUser;
    private Activity mCurrentActivity = null;
    private GetStatusResponceVo getStatusResponceVo;
    private String mSelectedValue;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The guard keeps Places from being initialized twice in one process; it uses the Maps key
        // and a US locale.
        if (!Places.isInitialized())
            Places.initialize(getApplicationContext(), getString(R.string.google_maps_api_key), Locale.US);

        // Constants.HOCKEYAPP_DEBUG picks the debug or the live HockeyApp key; the listener makes
        // crash reports upload without asking the user.
        CrashManager.register(this, Constants.HOCKEYAPP_DEBUG ? getString(R.string.hockey_app_debug_key) : getString(R.string.hockey_app_live_key), new MyCrashManagerListener());
        initApplicationConstants();
        // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP some
        // time after the last one stops, driving the two methods below.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("UCropFragment", "In foreground");
        isAppInBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("UCropFragment", "In background");
        isAppInBackground = true;
    }

    public boolean isAppInBackground() {
        return isAppInBackground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files as soon as a base context exists, before onCreate runs.
        MultiDex.install(this);
    }

    public void initApplicationConstants() {
        // Every step sits in one try block, so an exception only gets logged and skips the steps
        // after it, such as restoring the saved user.
        try {
            // Start of the LogConstants
            LogConstants.debug = false;

            // Start of the App Constants
            AppConstant.appContext = getApplicationContext();
            // fetch data from value file of the application and set these
            // value to AppConstant class variable.

            AppConstant.noInternetConnection = getString(R.string.no_internet_connection);
            AppConstant.unableToConnectServer = getString(R.string.unable_to_connect_server);
            // The timeout message reuses the unable-to-connect string.
            AppConstant.connectionTimeOut = getString(R.string.unable_to_connect_server);
            AppConstant.appName = getString(R.string.app_name);
            AppConstant.gpsDisableMsg = getString(R.string.gps_disable_msg);
            AppConstant.dialogYesButton = getString(R.string.dialog_yes_button);
            AppConstant.dialogNoButton = getString(R.string.dialog_no_button);
            // End of the App Constants

            // Set Application Shared Preferece Name.
            AppSetting.setAppSharedPrefName(AppConstant.appName);

            // create application's cache directory
            CommonUtility.setUpAppCacheDirectory(this);

            // The user is restored only when a saved USER_OBJ JSON string exists; otherwise mUser
            // stays null until setmUser is called.
            if (!AppSetting.getStringSharedPref(this, "USER_OBJ", "").isEmpty()) {
                Gson gson = new Gson();
                mUser = gson.fromJson(AppSetting.getStringSharedPref(this, "USER_OBJ", ""), PelridorUser.class);
            }
        } catch (Throwable ex) {
            CustomLogHandler.printErrorlog(ex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public Activity getCurrentActivity() {
        // Returns whatever was last passed to setCurrentActivity, or null if nothing was.
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    public GetStatusResponceVo getGetStatusResponceVo() {
        return getStatusResponceVo;
    }

    public void setGetStatusResponceVo(GetStatusResponceVo getStatusResponceVo) {
        this.getStatusResponceVo = getStatusResponceVo;
    }

    public String getmSelectedValue() {
        return mSelectedValue;
    }

    public void setmSelectedValue(String mSelectedValue) {
        this.mSelectedValue = mSelectedValue;
    }

    public static Context getAppContext() {
        return AppName.context;
    }

    public PelridorUser getmUser() {
        return mUser;
    }

    public void setmUser(PelridorUser mUser) {
        this.mUser = mUser;
    }

    public static class MyCrashManagerListener extends CrashManagerListener {
        @Override
        public boolean shouldAutoUploadCrashes() {
            // Returning true uploads pending crash reports automatically.
            return true;
        }
    }
}
