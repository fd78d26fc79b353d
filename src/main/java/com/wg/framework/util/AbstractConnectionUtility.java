package com.wg.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ConnectionUtility : To check and change the connection Related functionality.
 */
public abstract class AbstractConnectionUtility {

    private static Context context;
    private static final String TAG = AbstractConnectionUtility.class.getSimpleName();

    /**
     * isWIFIActive() : Checks if WIFI connection is Active or not.
     *
     * @param context : Context object. To get WiFi state.
     * @return boolean : WiFi is Active or not.
     * @throws Throwable Throwable implementation
     */
    public static boolean isWiFiActive(Context context) throws Throwable {
        AbstractConnectionUtility.context = context;
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).
                isWifiEnabled();
    }

    /**
     * setWifiEnabled() : Enables the WiFi if it is disabled and vice versa.
     *
     * @param context   : Context object. To get WiFi state.
     * @param isEnabled : To enable the WiFi ( true : Enable. false : Disable )
     * @throws Throwable Throwable implementation
     */
    public static void setWifiEnabled(Context context, boolean isEnabled) throws Throwable {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).
                setWifiEnabled(isEnabled);
    }

    /**
     * : Enable/Disable Mobile Network Data(4G/3G).
     * To turn off / on mobile data connection, via reflection on the
     * connectivity service.
     *
     * @param context : Context
     * @param enabled : Enable / Disable
     */
    public static void setMobileDataEnabled(Context context, boolean enabled) throws Throwable {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final Class conmanClass = Class.forName(conman.getClass().getName());
        final Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
        iConnectivityManagerField.setAccessible(true);
        final Object iConnectivityManager = iConnectivityManagerField.get(conman);
        final Class iConnectivityManagerClass = Class
                .forName(iConnectivityManager.getClass().getName());
        final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);
        setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
    }

}
