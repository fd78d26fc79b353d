package com.wg.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wg.framework.core.AppConstant;

import java.io.ByteArrayOutputStream;

/**
 * @className AppSetting: To store primitive data ( Double,Float,int,long,bitmap
 *             etc ) in SharedPreferences.
 * 
 * <p/>
 * 
 *          AppSetting.setStringSharedPref(getApplicationContext(),"Demo_Key","Demo value
 *          to be stored"); String DemoValue =
 *          AppSetting.getStringSharedPref(getApplicationContext(),"Demo_Key","");
 */

public class AppSetting {
	private static String appSharedPrefName = "DEMO";

	private static int shPrefMode = Context.MODE_PRIVATE;

	private static void setSharedPreference(Context context, int prefMode) {
		shPrefMode = prefMode;
		if (AppConstant.sharedPreference == null)
			AppConstant.sharedPreference = context.getSharedPreferences(appSharedPrefName,
					shPrefMode);
	}

	private static void setEditor(Context context) {
		setSharedPreference(context, shPrefMode);
		if (AppConstant.sharedPrefEditor == null)
			AppConstant.sharedPrefEditor = AppConstant.sharedPreference.edit();
	}

	/**
	 * Store string type data in shared preference
	 * 
	 * @param context
	 *            - Application context
	 * @param key
	 *            - key for data
	 * @param value
	 *            - value to be persist
	 */
	public static void setStringSharedPref(Context context, String key, String value) {
		setEditor(context);
		AppConstant.sharedPrefEditor.putString(key, value);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * will clear all the keys of sharedpreferences
	 * 
	 * @param context
	 *            this arg is very important
	 */

	public static void clearSharedPref(Context context) {
		setEditor(context);
		AppConstant.sharedPrefEditor.clear();
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return String value
	 */
	public static String getStringSharedPref(Context context, String key, String defaultValue) {

		setSharedPreference(context, shPrefMode);
		return AppConstant.sharedPreference.getString(key, defaultValue);
	}

	/**
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setIntSharedPref(Context context, String key, int value) {
		setEditor(context);
		AppConstant.sharedPrefEditor.putInt(key, value);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * @param context
	 * @param key
	 * @param defValue
	 * @return int value
	 */
	public static int getIntSharedPref(Context context, String key, int defValue) {
		setSharedPreference(context, shPrefMode);
		return AppConstant.sharedPreference.getInt(key, defValue);
	}

	/**
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setBooleanSharedPref(Context context, String key, boolean value) {
		setEditor(context);
		AppConstant.sharedPrefEditor.putBoolean(key, value);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * @param context
	 * @param key
	 * @param defValue
	 * @return boolean
	 */
	public static boolean getBooleanSharedPref(Context context, String key, boolean defValue) {
		setSharedPreference(context, shPrefMode);
		return AppConstant.sharedPreference.getBoolean(key, defValue);
	}

	/**
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setFloatSharedPref(Context context, String key, float value) {
		setEditor(context);
		AppConstant.sharedPrefEditor.putFloat(key, value);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * @param context
	 * @param key
	 * @param defValue
	 * @return float
	 */
	public static float getFloatSharedPref(Context context, String key, float defValue) {
		setSharedPreference(context, shPrefMode);
		return AppConstant.sharedPreference.getFloat(key, defValue);
	}

	/**
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setLongSharedPref(Context context, String key, long value) {
		setEditor(context);
		AppConstant.sharedPrefEditor.putLong(key, value);
		AppConstant.sharedPrefEditor.commit();
	}

	/**
	 * @param context
	 * @param key
	 * @param defValue
	 * @return long
	 */
	public static long getLongSharedPref(Context context, String key, long defValue) {
		setSharedPreference(context, shPrefMode);
		return AppConstant.sharedPreference.getLong(key, defValue);
	}

	/**
	 * @return shared perference name
	 */
	public static String getAppSharedPrefName() {
		return appSharedPrefName;
	}

	/**
	 * @param appSharedPrefName
	 */
	public static void setAppSharedPrefName(String appSharedPrefName) {
		AppSetting.appSharedPrefName = appSharedPrefName;
		AppConstant.sharedPreference = null;
		AppConstant.sharedPrefEditor = null;
	}

	
	/**
	 * @param bitmap
	 * @param context
	 * @param bitMapaKey
	 */
	public static void setBitmapToPreference(Bitmap bitmap, Context context, String bitMapaKey) {
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		AppSetting.setStringSharedPref(context, bitMapaKey, encodedImage);
	}

	/**
	 * @param context
	 * @param key
	 * @param bitmapKey
	 *            - default value passed to the preference lookup
	 * @return
	 */
	public static Bitmap getBitmapFromPreference(Context context, String key, String bitmapKey) {
		byte[] decodeByte = Base64.decode(AppSetting.getStringSharedPref(context, key, bitmapKey),
				0);
		return BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
	}

}
