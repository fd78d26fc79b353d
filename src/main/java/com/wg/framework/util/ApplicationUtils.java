package com.wg.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wg.framework.io.FileIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * @className ApplicationUtils: Low level Application utility.
 */

public class ApplicationUtils {

	public enum AppVersion {
		VERSION_CODE, VERSION_NAME
	}

	public enum NetworkConnectionType {
		MOBILE_NETOWRK, WIFI_NETWORK, NO_NETWORK
	}

	/**
	 * getAppVersionInfo()
	 * 
	 * @param context
	 *            Context object
	 * @return String: application version code or name as specified in Android
	 *         Manifest file, null for any other appVersion.
	 * @throws Throwable Throwable implementation
	 */
	public static String getAppVersionInfo(Context context, AppVersion appVersion) throws Throwable {
		String versionInfo = null;
		PackageInfo packageInfo;

		packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		if (appVersion == AppVersion.VERSION_CODE)
			versionInfo = String.valueOf(packageInfo.versionCode);
		else if (appVersion == AppVersion.VERSION_NAME)
			versionInfo = packageInfo.versionName;

		return versionInfo;
	}

	/**
	 * getTopActivityName() : Used to get class name of activity running at
	 * the moment.
	 * 
	 * @param context
	 *            : Context object.
	 * @return String: return the Package name along with class name of the
	 *         activity running at the moment. For example:- For
	 *         "com.wg.activties.LoginActivity" : Package name:
	 *         com.wg.activties, Class name : LoginActivity.
	 * @throws Throwable Throwable implementation
	 */
	public static String getTopActivityName(Context context) throws Throwable {
		ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		String activityName = null;

		if (taskInfo.size() > 0) {
			activityName = taskInfo.get(0).topActivity.getClassName();
		}

		return activityName;
	}

	/**
	 * getLogInfo() : Get the Error/Info/exception Logs from logcat.
	 * 
	 * @param DirectoryPath
	 *            : Log path of file to be saved.
	 * @param fileName
	 *            : Log File name e.g Log.txt.
	 * @return boolean : File is saved or not.
	 * @throws Throwable Throwable implementation
	 */
	public static boolean getLogInfo(String DirectoryPath, String fileName) throws Throwable {
		boolean islogCreated = true;
		BufferedReader bufferredReader = null;
		Process logcatProcess = null;
		try {
			if (DirectoryPath.isEmpty() || !(FileIO.isFileExist(DirectoryPath)))
				throw new FileNotFoundException();

			StringBuilder log = new StringBuilder();

			logcatProcess = Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "-s", "*:*", });

			bufferredReader = new BufferedReader(new InputStreamReader(
					logcatProcess.getInputStream()));

			String line;
			while ((line = bufferredReader.readLine()) != null) {
				// * returns the lines till end of each line "\n".
				String highlight = "<span class=\"rep_msg\">" + line.substring(2, line.length())
						+ "<\\/span>";
				if (line.startsWith("I/")) {
					log.append(line.replace(line, "<span class=\"rep_info\">Info<\\/span>")
							+ highlight);
					log.append("<\\/br>");
				} else if (line.startsWith("W/")) {
					log.append(line.replace(line, "<span class=\"rep_warn\">Warning<\\/span>")
							+ highlight);
					log.append("<\\/br>");
				} else if (line.startsWith("D/")) {
					log.append(line.replace(line, "<span class=\"rep_debug\">Debug<\\/span>")
							+ highlight);
					log.append("<\\/br>");
				} else {
					log.append(line.replace(line, "<span class=\"rep_err\">Error<\\/span>")
							+ highlight);
					log.append("<\\/br>");
				}
			}

			if (logcatProcess != null)
				logcatProcess.destroy();
			File file = new File(DirectoryPath, fileName);
			file.createNewFile();

			FileOutputStream outputStream = new FileOutputStream(file, true);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(outputStream);
			myOutWriter.append(log.toString());
			myOutWriter.close();
			outputStream.close();
			logcatProcess.destroy();
			bufferredReader.close();

		} catch (Throwable ex) {
			
			throw ex;
		} finally {
			if (logcatProcess != null)
				logcatProcess.destroy();
			if (bufferredReader != null)
				bufferredReader.close();
		}
		return islogCreated;
	}

	/**
	 * getApplicationPermissions() : get the list of permissions given for the
	 * package.
	 * 
	 * @param context
	 *            : Context object.
	 * @return List<String>: List of permissions given for the package. Empty if
	 *         there is no permission.
	 * @throws Throwable Throwable implementation
	 */
	public static List<String> getApplicationPermissions(Context context)
			throws Throwable {

		// * get the list of permissions given for the package.
		List<String> permissionList = new ArrayList<String>();
		String[] requestedPermissions = null;
		try {

			requestedPermissions = context
					.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (requestedPermissions != null) {
				for (String string : requestedPermissions) {
					permissionList.add(string);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			
			throw new Throwable(e);
		}
		return permissionList;
	}

	/**
	 * Brings the application running on background to foreground.
	 * 
	 * @param context
	 *            Application context
	 * @param cls
	 *            Class class of Activity
	 * @throws Throwable Throwable implementation
	 */
	public static void bringApplicationToForeground(Context context, Class<Object> cls)
            throws Throwable {
		if(cls==null){
			throw new Throwable(" bringApplicationForeground(Context context, Class<Object> classObject) :   Class object is null");
		}
        final Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClass(context, cls)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(),
                intent, 0);

        resultPendingIntent.send();

    }

	/**
	 * Checks if background service is running.
	 * 
	 * @param context
	 *            Application Context
	 * @return true if service is running else false
	 * @throws Throwable Throwable implementation
	 */
	public static boolean isBackgroundServiceRunning(Context context) throws Throwable {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Activity.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (context.getPackageName().equals(service.service.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check whether the application is in background or foreground
	 * 
	 * @param context
	 *            Context
	 * @return true if application in background else false.
	 * @throws Throwable Throwable implementation
	 */
	public static boolean isApplicationSentToBackground(Context context) throws Throwable {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Removes binding from drawable of given view.
	 * 
	 * @param view
	 *            View
	 * @throws Throwable Throwable implementation
	 */
	public static void unbindDrawables(View view) throws Throwable {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Gets Application Icon
	 * 
	 * @param context
	 *            Application context.
	 * @return Drawable application icon
	 * @throws Throwable Throwable implementation
	 */
	public static Drawable getAppIcon(Context context) throws Throwable {
		Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
		return d;
	}
}
