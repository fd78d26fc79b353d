package com.wg.framework.http;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class HttpUtils {

	/**
	 * Check whether web URL is valid or not.
	 * 
	 * @param context
	 * @param urlstr
	 * @return true if an activity can open the URL
	 * @throws Throwable if the URL is empty
	 */
	public static boolean isValidWebURL(Context context, String urlstr) throws Throwable {
		// A null urlstr fails here with NullPointerException, and an empty one throws Throwable.
		if (urlstr.isEmpty())
			throw new Throwable(urlstr + " is null or blank");
		boolean isValid = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.parse(urlstr);
		intent.setData(data);
		final PackageManager packageManager = context.getPackageManager();
		// Valid means some installed activity handles ACTION_VIEW for it. The URL is neither
		// fetched nor syntax-checked.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() <= 0)
			isValid = false;
		return isValid;
	}

}
