/*
 * Tracks the device position by subscribing one listener to both GPS and network location updates
 * and keeping the latest latitude and longitude in shared fields. startLocationService must run
 * first. It registers the listener, seeds the fields from the last known network fix, and offers
 * the location settings in a dialog when both providers are off. Updates then overwrite the fields
 * until stopLocationService unregisters the listener. The fields read 0.0 until a fix arrives, and
 * isGPSEnable and isNetworkEnable need the manager that start sets.
 */
package com.wg.framework.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import com.wg.framework.core.AppConstant;
import com.wg.framework.log.CustomLogHandler;

public class ChangeLocationHandler {
	private Context m_context;
	private Double m_currentLat = 0.0, m_currentLon = 0.0;
	private LocationManager locationManager = null;
	private LocationListener locationListener = null;
	/**
	 * Updates are requested at intervals near 2000 ms, and a zero distance means no movement is
	 * needed for a fix to be delivered.
	 */
	private static final long MIN_TIME = 2000;
	private static final float MIN_DISTANCE = 0;
	private static final String TAG = ChangeLocationHandler.class.getSimpleName();
	
	public ChangeLocationHandler(Context p_context) {
		m_context = p_context;
	}
	
	public void startLocationService() throws Throwable {
		locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
		locationListener = new MyLocationListener();
		
		// Both providers feed the same listener, so whichever reports last sets the fields.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,locationListener);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME, MIN_DISTANCE, locationListener);
		
		// Seeding from the cached network fix gives callers a value before any update arrives; if
		// none is cached, both stay at 0.0.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(location!=null)
		{
			m_currentLat = location.getLatitude();
			m_currentLon = location.getLongitude();
		}
	
		// The dialog appears only when neither provider is enabled; one enabled provider is
		// enough.
		if(!locationManager.isProviderEnabled(locationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(locationManager.NETWORK_PROVIDER)){
			showDialog();
		}
	}
	
	public void  stopLocationService() throws Throwable {
		if(locationManager!=null)
		{
			// Setting the manager to null makes a second stop do nothing.
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}
	
	public Double getCurrentLat() {
		
		return m_currentLat;
	}
	
	public void setCurrentLatitude(Double p_lat) {
		m_currentLat = p_lat;
	}
	
	public Double getCurrentLongitude() {
		return m_currentLon;
	}
	
	public void setCurrentLongitude(Double p_lon) {
		m_currentLon = p_lon;
	}
	
	public boolean isGPSAvailable() {
		// Reports hardware support, not whether the user has the provider turned on; isGPSEnable
		// checks that.
		return m_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
	}
	
	public boolean isNetworkAvailable() {
		return m_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
	}
	
	public boolean isGPSEnable() {
		// Throws NullPointerException before startLocationService or after stopLocationService,
		// since locationManager is null then.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public boolean isNetworkEnable() {
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
	
	public void showDialog() throws Throwable {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_context);

		builder.setTitle(AppConstant.appName);
		builder.setMessage(AppConstant.gpsDisableMsg);
		builder.setPositiveButton(AppConstant.dialogYesButton,	new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,	int which) {
								// Opens the system location settings; the context must be an
								// Activity for the cast.
								Intent iLocationService = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								((Activity)m_context).startActivity(iLocationService);
							}
						});
		
		builder.setNegativeButton(AppConstant.dialogNoButton,	new DialogInterface.OnClickListener() {

							// Dismissing the dialog is the only effect of the negative button.
							public void onClick(DialogInterface dialog,	int which) {
							}
						});

		builder.show();
	}
	
	/**
	 * Callbacks arrive on the looper of the thread that requested updates and write the outer
	 * class's fields.
	 */
	private class MyLocationListener implements LocationListener {
		public void onLocationChanged(Location location) {
			if(location!=null)
			{
				m_currentLat = location.getLatitude();
				m_currentLon = location.getLongitude();
			}
		}

		public void onProviderDisabled(String provider) {
			CustomLogHandler.printDebuglog(TAG, " onProviderDisabled(String provider) "+provider);
		}

		public void onProviderEnabled(String p_provider) {
			CustomLogHandler.printDebuglog(TAG, " onProviderEnabled(String p_provider) "+p_provider);
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Statuses other than the three listed fall through without logging.
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				CustomLogHandler.printDebuglog(TAG, provider + " out of service");
				break;

			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				CustomLogHandler.printDebuglog(TAG, provider + " temporarily unavailable");
				break;

			case LocationProvider.AVAILABLE:
				CustomLogHandler.printDebuglog(TAG, provider + " available again");
				break;
			}
		}
	}
}
