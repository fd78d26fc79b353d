package com.wg.framework.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * UniqueIdentifier provides ability to generate DeviceId, AndroidId, MacAddress,  uuid etc.
 */
public class UniqueIdentifier	
{
	/**
	 * <p>getPhoneDeviceId.</p>
	 * @param context a {@link android.content.Context} object.
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static String getPhoneDeviceId(Context context) throws Throwable 
	{
		// Requires the phone-state permission at runtime; any exception from the platform call
		// reaches the caller, as the method declares Throwable.
		TelephonyManager telephonyManager = (TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId(); 
	}
	
	/**
	 * <p>getAndroidId.</p>
	 * @param context a {@link android.content.Context} object.
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static String getAndroidId(Context context) throws Throwable 
	{
		// The value is read from the secure settings provider on every call; nothing is cached
		// here.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	 
	/**
	 * <p>getMACAddress.</p>
	 * @param context a {@link android.content.Context} object.
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static String getMACAddress(Context context) throws Throwable 
	{
		WifiManager wifiManager = (WifiManager) 
				context.getSystemService(Context.WIFI_SERVICE);
		// Reports the address of the Wi-Fi interface through the current connection info.
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		return wInfo.getMacAddress(); 
	}

	/**
	 * <p>getBluetoothAddress.</p>
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static String getBluetoothAddress() throws Throwable 
	{
		// getDefaultAdapter returns null on a device without Bluetooth, so there the next call
		// throws to the caller.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		return mBluetoothAdapter.getAddress();
	}
	
	/**
	 * <p>getUUID.</p>
	 *
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 * @param context a {@link android.content.Context} object.
	 */
	public static String getUUID(Context context) throws Throwable 
	{
		// Delegates to UUIDManager; this class keeps no copy of the value.
		return UUIDManager.getUUID(context);			
	}
}
