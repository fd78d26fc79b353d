package com.wg.framework.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.Random;

/**
 * CommonUtility class  
 *
 */
public class CommonUtility {

	/**<code>TAG</code> A string constant containing class name */
	private static final String TAG = CommonUtility.class.getSimpleName();

	/**<code>DATA</code> A string constant, av used to passed parameter value signify to data  */
	private static final String DATA = "data";

	/**<code>ANDROID</code> A string constant, av used to Android  */
	private static final String ANDROID= "Android";
	
	/**<code>RAW</code> A string constant, av used to passed parameter  */
	private static final String RAW = ":raw/";

	/**<code>setIsTablet</code>
	 * Method which computes the display size and decides whether the device is treated
	 * as a tablet, storing the result in AppConstant.isTablet. */
	@SuppressWarnings("deprecation")
	public static void setIsTablet(final Context p_context) throws Throwable {

		// p_context must be an Activity, since the display is read through its window manager; any
		// other Context fails the cast and ends up in the catch below.
		try {

			// Compute and store the device width and height first
			setDisplaySize(p_context);

			// API levels 11 to 13 are always treated as tablets, without measuring the screen.
			if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB)
					|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR1)|| (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2)) {
				AppConstant.isTablet = true;
			} else {
				Display display = ((Activity) p_context).getWindowManager().getDefaultDisplay(); 
				DisplayMetrics displaymetrics = new DisplayMetrics();
				display.getMetrics(displaymetrics);   

				double x = 0, y = 0;
				x = displaymetrics.xdpi;
				y = displaymetrics.ydpi; 

				// Worked example: 1280 x 800 px at 160 dpi on both axes gives 8 in and 5 in, so
				// sqrt(64 + 25) = 9.43 in.
				double diagonalInches = Math.sqrt(Math.pow((AppConstant.screenWidth / x), 2) + Math.pow((AppConstant.screenHeight / y), 2)); 

				// Either orientation qualifies, but both bounds are strict, so an 800 x 480 screen
				// in either orientation counts as a phone.
				if (((AppConstant.screenHeight > 800) && (AppConstant.screenWidth > 480)) || ((AppConstant.screenHeight > 480) && (AppConstant.screenWidth > 800))) { 

					// The diagonal is rounded to one decimal first, so in effect a rounded value
					// of 6.9 or more is needed (6.86 becomes 6.9 and passes; 6.84 becomes 6.8 and
					// does not).
					if (getRoundedValue(diagonalInches, 1) > 6.85) { 

						// Large diagonal: treated as a tablet

						AppConstant.isTablet = true; 

					} else { 

						// Smaller diagonal: not treated as a tablet

						AppConstant.isTablet = false; 

					} 
				} else { 

					//Device is a phone

					AppConstant.isTablet = false; 

				} 
			}

		} catch (Throwable p_exception) {

			// Make sure we are resetting the value to FALSE before throwing the exception.
			AppConstant.isTablet = false;

			// Logging the exception
			CustomLogHandler.printErrorlog(p_exception);

			// Throwing exception
			throw new Throwable(p_exception);
		}
	}

	/**<code>getRoundedValue</code>
	 * Method which will round off values to a precision decimal places and return the double value
	 * @param p_var the number to be rounded off
	 * @param p_precision the decimal place it has to be rounded of to.
	 * @return Rounded value 
	 * @throws Throwable
	 *  */
	public static double getRoundedValue(double p_var, int p_precision) throws Throwable {

		// Worked example: 9.434 with precision 1 gives 94.34, then 94, then 9.4. A negative
		// precision rounds to tens and above, e.g. 1234 with -1 gives 1230. Math.round rounds
		// halves toward positive infinity, so -2.5 at precision 0 gives -2.
		double l_p = (double)Math.pow(10,p_precision);
		p_var = p_var * l_p;
		double l_tmp = Math.round(p_var);
		return (double)l_tmp/l_p;
	}

	/**
	 * isExternalStorageAvailable verifies whether external storage of device is available
	 * @return boolean value
	 */
	public static boolean isExternalStorageAvailable() throws Throwable { 

		boolean l_isAvailable = false; 

		// Only MEDIA_MOUNTED counts as available; a read-only mount is reported as unavailable.
		if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) { 

			l_isAvailable = true; 

		} 

		return l_isAvailable; 
	}

	/**
	 * Method which will return the path of the external storage in the device. Must be called only if the device has external storage
	 * @return p_path
	 * @throws Throwable 
	 */
	public static String getExternalStoragePath() throws Throwable {

		return (Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	/**<code>getAppCacheDirPath</code>
	 * getAppCacheDirPath method gives the application cache directory paths for the application
	 * @param p_context
	 * @return
	 * @throws Throwable
	 */
	public static String getAppCacheDirPath(Context p_context) throws Throwable {

		return (p_context.getCacheDir().getAbsolutePath());
	}

	/**
	 * Method which will return the path of the where databases for this application are being stored
	 * @return p_path
	 * @throws Throwable
	 */
	public static String getAppDatabasePath(Context p_context) throws Throwable {
		// The directory is set up only while appStorageDirectory is null; later calls reuse the
		// stored File.
		if (AppConstant.appStorageDirectory == null) {
			setUpAppCacheDirectory(p_context);
		}
		// The path ends with a separator, so callers can append a file name directly.
		return AppConstant.appStorageDirectory.getAbsolutePath() + File.separator + "databases" + File.separator;
	}

	/**<code>setUpAppCacheDirectory</code>
	 * setUpAppCacheDirectory method sets the directory path for the application
	 * @param p_context
	 * @throws Throwable
	 */
	public static void setUpAppCacheDirectory(Context p_context) throws Throwable {

		try {

			// The three levels are created in order and appStorageDirectory is assigned only when
			// all three makeDirectory calls return true; otherwise it keeps its previous value, or
			// falls back to the app cache directory when it has none.
			if (isExternalStorageAvailable()) {

				StringBuffer l_strBff = new StringBuffer();
				l_strBff.append(getExternalStoragePath()+File.separator+ANDROID);

				if (FileIO.makeDirectory(l_strBff.toString())) {

					l_strBff.append(File.separator+DATA);

					if (FileIO.makeDirectory(l_strBff.toString())) {

						l_strBff.append(File.separator+ p_context.getPackageName().toString());

						if(FileIO.makeDirectory(l_strBff.toString())) {
							AppConstant.appStorageDirectory = new File(l_strBff.toString());
						}
					}
				} 
			} else {
				// For devices without external storage, use app cache directory
				AppConstant.appStorageDirectory = p_context.getCacheDir();
			}
			if (AppConstant.appStorageDirectory == null) {
				AppConstant.appStorageDirectory = p_context.getCacheDir();
			}

		} catch(Throwable p_exception) {
			CustomLogHandler.printErrorlog(p_exception);
			// Every failure reaches callers as a CustomException whose message is prefixed with
			// TAG, after it has been logged.
			throw new CustomException(TAG + " Error in setUpAppCacheDirectory(Context p_context) of CommonUtility", p_exception);
		}

	}

	/** 
	 * This method returns the current OS version the application is running on. 
	 * @return 
	 */  
	public static String getCurrentOSVersion() { 

		return Build.VERSION.RELEASE; 
	}
	
	/** 
	 * This method set the display size. 
	 * @param p_context
	 */  
	@SuppressWarnings("deprecation")
	public static void setDisplaySize(Context p_context) throws Throwable { 

		// Get the screen width and heights
		Display l_display = ((Activity) p_context).getWindowManager().getDefaultDisplay();

		// Use getSize where available, otherwise the deprecated getters
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

			// getSize exists from API 13 onward; older levels use the deprecated getters below.
			Point l_size = new Point();
			l_display.getSize(l_size);
			AppConstant.screenWidth = l_size.x;
			AppConstant.screenHeight = l_size.y;
		} else {

			AppConstant.screenWidth = l_display.getWidth();
			AppConstant.screenHeight = l_display.getHeight();
		}                         
	}
	
	/**
	 * This method is used to convert dp to px dimensions. 
	 * @param p_context
	 * @param p_dp
	 * @return
	 */
	
	public static float convertDpToPx(Context p_context, float p_dp) throws Throwable {
		// 160 dpi is the baseline density, so at 480 dpi 10 dp gives 10 * 3 = 30 px.
		return (float) (p_dp * (p_context.getResources().getDisplayMetrics().densityDpi / 160f)); //DisplayMetrics.DENSITY_DEFAULT;
	}
	
	/**<code>convertPixelToDp</code>
	 *This method is used to convert px to dp dimensions.
	 * @param p_context
	 * @param p_pixel
	 * @param p_density
	 * @return dp value
	 */
	public static float convertPixelToDp(Context p_context, float p_pixel, int p_density) throws Throwable {
		// This scales p_pixel by p_density / densityDpi using float arithmetic.
		return p_pixel * p_density / p_context.getResources().getDisplayMetrics().densityDpi;
	}
	
	/**<code>getResourceID</code>
	 * Method to get the ID of the resource, which should be in the raw folder. You will need to know
	 * the id of the resource to load it.
	 * @param p_context
	 * @param p_resourceName
	 * @return
	 * @throws Throwable
	 */
	public static int getResourceID(final Context p_context, final String p_resourceName) throws Throwable {
		// The fully qualified name "package:raw/name" carries both type and package, so those
		// arguments are null; getIdentifier returns 0 when no such resource exists.
		return (p_context.getResources().getIdentifier(p_context.getPackageName() + RAW + p_resourceName, null, null));
	}

	/**<code>hideKeyboard</code>
	 * This method hides the android keyboard.
	 * param p_context
	 * param p_input
	 * @throws Throwable
	 */
	public static void hideKeyboard(Context p_context, View p_input) throws Throwable {

		// A null view is ignored; a non-null view must be an EditText, or the cast throws
		// ClassCastException.
		if(p_input!=null){
			InputMethodManager l_inputMethodManager = (InputMethodManager) p_context.getSystemService(Context.INPUT_METHOD_SERVICE);
			l_inputMethodManager.hideSoftInputFromWindow(((EditText)p_input).getWindowToken(), 0);
		}
	}

	/**<code>showKeyboard</code>
	 * This method shows the android keyboard.
	 * param p_context
	 * param p_input
	 * @throws Throwable
	 */
	public static void showKeyboard(Context p_context, View p_input) throws Throwable {
		InputMethodManager l_inputMethodManager = (InputMethodManager) p_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
		l_inputMethodManager.showSoftInput(p_input, InputMethodManager.SHOW_FORCED);
	}
	
	/**
	 * Method that will check for front camera is existence. 
	 * Returns true if the device has a front camera
	 */
	public static boolean checkFrontCamera(Context p_context) throws Throwable {
		if (p_context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
		{
			return true;
		}
		else return false;
	}
	
	/**
	 * Method used to initiate the PopupWindow
	 *
	 * @param p_view
	 * @param p_anchorView
	 * @param p_context
	 * @param p_height
	 * @param p_width
	 * @return default PopupWindow object
	 * @throws Throwable
	 */
	public static PopupWindow initiatePopupWindow(View p_view, View p_anchorView, Context p_context, int p_height, int p_width) throws Throwable {
		WeakReference<PopupWindow> l_popupWnd;
		PopupWindow l_window;
		try {
			l_window = new PopupWindow(p_context);
			l_window.setContentView(p_view);
			// A background drawable is required for setOutsideTouchable to dismiss the popup on
			// older platform versions.
			l_window.setBackgroundDrawable(new BitmapDrawable());
			l_window.setHeight(p_height);
			l_window.setWidth(p_width);
			l_window.setHeight(p_height);
			l_window.setOutsideTouchable(true);
			l_window.setTouchable(true);
			// The popup is shown immediately, directly below p_anchorView with no offset.
			l_window.showAsDropDown(p_anchorView, 0, 0);
			l_popupWnd = new WeakReference<PopupWindow>(l_window);
			return l_popupWnd.get();
		} catch (Throwable p_error) {
			throw new Throwable(p_error);
		}
	}
	
	/**<code>getMd5Byte</code>
	 * Method will generate Md5Byte for given string
	 * @param p_string
	 * @return return Md5Byte array
	 * @throws Throwable
	 */
	public static byte[] getMd5Byte(String p_string) throws Throwable {
		byte[] l_md5Byte;
		try {
			// getBytes() uses the platform default charset, so non-ASCII input can hash
			// differently across devices; the result is 16 bytes, or null if MD5 is unavailable.
			MessageDigest MD = MessageDigest.getInstance("MD5");
			MD.update(p_string.getBytes());
			l_md5Byte = MD.digest();
		} catch (NoSuchAlgorithmException p_e) {
			CustomLogHandler.printErrorlog(p_e);
			l_md5Byte = null;
		}
		return l_md5Byte;
	}

	/**<code>getFontsFromAssets</code>
	 * Method get fonts from assets..
	 * @param p_context
	 * @param p_fontName
	 * @return
	 * @throws Throwable
	 */
	public static Typeface getFontsFromAssets(Context p_context,
			String p_fontName) throws Throwable {

		Typeface l_typeFace = Typeface.createFromAsset(p_context.getAssets(),
				p_fontName);
		return l_typeFace;
	}

	/** <code>getUniqueRandomValue</code>
	 * The method is used to get a random value between distinct two values. 
	 * @param p_value     
	 * @param p_size
	 * @return
	 */
	public static int getUniqueRandomValue(int p_value, int p_size) throws Throwable {
		// The result lies in [0, p_size) and differs from p_value. p_size must be positive for
		// nextInt. If p_size is 1 and p_value is 0, every draw matches and the recursion ends only
		// in StackOverflowError.
		Random l_randomNum = new Random();
		int l_number = l_randomNum.nextInt(p_size);

		if (l_number != p_value) {
			return l_number;
		} else {
			return getUniqueRandomValue(p_value, p_size);
		}
	}

	/**<code>stringToSHA1</code>
	 * Method will generate SHA1code for given string
	 * @param p_text
	 * @return return stringToSHA1 code.
	 * @throws Throwable
	 */
	public static String stringToSHA1(final String p_text) throws Throwable {
		// Returns 40 lowercase hex characters, or "" if SHA-1 or UTF-8 is unavailable.
		String l_hashCode = "";
		MessageDigest l_md = null;
		
		try {
			l_md = MessageDigest.getInstance("SHA-1");
			l_md.reset();
			l_md.update(p_text.getBytes("UTF-8"));
			l_hashCode = byteToHex(l_md.digest());
		} catch (NoSuchAlgorithmException p_e) {
			CustomLogHandler.printErrorlog(p_e);
		} catch (UnsupportedEncodingException p_ex) {
			CustomLogHandler.printErrorlog(p_ex);
		}
		return l_hashCode;
	}

	/**<code>byteToHex</code>
	 * Method will return the lowercase hex string for the given bytes
	 * @param p_data
	 * @return hex string of the bytes.
	 */
	private static String byteToHex(final byte[] p_data) {
		String l_hashCode = "";
		Formatter l_formatter = new Formatter();
		
		for (byte l_value : p_data) {
			// Formatter treats a negative byte as unsigned, so -1 prints as "ff" and 10 prints as
			// "0a"; every byte yields exactly two characters.
			l_formatter.format("%02x", l_value);
		}
		l_hashCode = l_formatter.toString();
		l_formatter.close();
		return l_hashCode;
	}

	/** <code>getExternalSdCardPath</code>
	 * Method is used to get ExternalSdCardPath from the SECONDARY_STORAGE environment variable.
	 * @return path
	 * @throws Throwable
	 */
	public static String getExternalSdCardPath() throws Throwable {
		// Returns null when the variable is not set.
		return System.getenv("SECONDARY_STORAGE");
	}
	
	/**<code>createFolder</code>
	 * Method which will create Folder.
	 * @param p_context
	 * @param p_data
	 * @param p_folderName
	 * @return
	 * @throws Throwable
	 */
	public static boolean createFolder(final Context p_context, final String p_data, final String p_folderName) throws Throwable {
		// mkdir creates only the last level, so p_data must already exist. The result is false
		// both when the folder already existed and when creation failed.
		File l_folder = new File(p_data, p_folderName);
		boolean l_create = false;
		if (!l_folder.exists()) {
				l_create = l_folder.mkdir();	
		} 
		return l_create;
	}   
	
	/** <code> getContactsNameEmailDetails </code> 
	 * Its to get all contacts detail with name and email id 
	 * @param p_context
	 * @return arrayList of name and email id details
	 * @throws Throwable
	 */
	
	public static ArrayList<String> getContactsNameEmailDetails(final Context p_context) throws Throwable{
		
 		ArrayList<String> l_contactEmailNamesInfo = new ArrayList<String>();
 		HashSet<String> l_noRepeatEmail = new HashSet<String>();
		String l_name = null;
		String l_email = null;
		String l_strEmailAndName = "";
		
		ContentResolver l_contentResolver = p_context.getContentResolver();
		Cursor l_emailCursor = null;
		String[] l_projection = null;
		
 		l_projection = new String[] {
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID };
 		// Names without '@' sort first, then by name, then by address case-insensitively; this
 		// order decides which row is kept for duplicate addresses.
 		String profileName = "CASE WHEN " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " +
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + ", " +
                ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE";
 		
 		// This excludes empty addresses, and null ones too, since a comparison with NULL is never
 		// true in SQL.
 		String where = "" + ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
		
				// Retrieve email contacts
				l_emailCursor = l_contentResolver.query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
                l_projection, 
                where, 
                null, 
                profileName);
 
		if (l_emailCursor != null) {
    if (l_emailCursor.moveToFirst()) {
        do{
        	// Indices 1 and 3 follow the projection order (DISPLAY_NAME, DATA); reordering the
        	// projection requires changing them.
        	l_name = l_emailCursor.getString(1);
        	l_email = l_emailCursor.getString(3);
            // Duplicates are detected by lower-cased address, so the first row in sort order wins
            // and later case variants are dropped.
            if (l_noRepeatEmail.add(l_email.toLowerCase())) {
            	l_strEmailAndName	= l_name + ", " +l_email;
            	l_contactEmailNamesInfo.add(l_strEmailAndName);
            }   
        } while (l_emailCursor.moveToNext());
    }

    l_emailCursor.close();
}
       
        
		return l_contactEmailNamesInfo;
	}
	/**<code>pickColorFromView</code>
	 * Method which will pick a color from View. The function should only be used
	 * where you are using Imagebuttons
	 * @param p_view
	 * @param p_x
	 * @param p_y
	 * @return
	 */
	public static int pickColorFromView(final View p_view, final int p_x, final int p_y) throws Throwable {
		ImageView l_imageView = (ImageView) p_view;
		// p_view must be an ImageView holding a BitmapDrawable, otherwise a cast fails.
		Bitmap l_bitmap = ((BitmapDrawable) l_imageView.getDrawable()).getBitmap();

		// Scale factors from view coordinates to bitmap coordinates
		double l_wTimes = l_bitmap.getWidth() / (double) l_imageView.getWidth();
		double l_hTimes = l_bitmap.getHeight() / (double) l_imageView.getHeight();
		
		// Worked example: a 200 px wide bitmap in a 100 px wide view gives a factor of 2, so touch
		// x 10 maps to bitmap x 20.
		int l_xo = (int)(p_x*l_wTimes);
		int l_yo = (int)(p_y*l_hTimes);
		
		//choose 3x3 square
		int l_redfinal = 0;
		int l_greenfinal = 0;
		int l_bluefinal = 0;
		int l_size = 0;
		
		// The 3 x 3 square must lie inside the bitmap; a point within one pixel of an edge makes
		// getPixel throw IllegalArgumentException.
		for(int l_h = l_xo-1;l_h <= l_xo+1;l_h ++){
			for(int l_v = l_yo - 1;l_v <= l_yo + 1; l_v++){
				int l_pixel = l_bitmap.getPixel(l_h,l_v);
				l_redfinal += Color.red(l_pixel);
				l_greenfinal += Color.green(l_pixel);
				l_bluefinal += Color.blue(l_pixel);
				l_size ++;
			}
		}
		// l_size is always 9. Integer division truncates, and alpha is ignored, so the returned
		// color is opaque.
		l_redfinal /= l_size;
		l_greenfinal/= l_size;
		l_bluefinal /= l_size;
		
		return Color.rgb(l_redfinal, l_greenfinal, l_bluefinal);
	}
	
}
