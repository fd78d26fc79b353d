package com.wg.framework.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wg.framework.core.AppConstant;
import com.wg.framework.exception.CustomException;
import com.wg.framework.io.FileIO;
import com.wg.framework.log.CustomLogHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Activity Helper provides functionality to show alert dialog,progress dialog,open
 * an internal intent such as for package,contact search,for playing video,audio etc.
 * ActivityHelper also provide the unbind layout functionality to make the memory efficient.
 * 
 *
 */
public class ActivityHelper {
	
	/**
	 * Only one progress dialog is tracked at a time: showProgressDialog overwrites this reference,
	 * and dismissProgressDialog acts only on the latest one.
	 */
	private static ProgressDialog progressDialog = null ;
	
	private static final String TAG = ActivityHelper.class.getSimpleName() ;

	/**
	 * <p>setTypeFace.</p>
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param filePath a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void setTypeFace(Context context,String filePath) throws Throwable {	
		// The typeface is kept in AppConstant.typeFace and shared by every text view that setFont
		// touches.
		AppConstant.typeFace = Typeface.createFromAsset(context.getAssets(),filePath);
	}

	/**
	 * Set xml font .
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param textView a {@link android.widget.TextView} object.
	 * @param filePath a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void setFont(Context context,TextView textView,String filePath) throws Throwable{
		
		// A null filePath leaves the view's typeface unchanged.
		if(filePath != null){			
			// The font file is loaded only once. After that the filePath of later calls is
			// ignored, so all views get the first font loaded.
			if(AppConstant.typeFace == null){
				setTypeFace(context,filePath);
			}			
			textView.setTypeface(AppConstant.typeFace);   	
		}
	}
	
	/**
	 * <p>getStreamFromRawFolder.</p>
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param resourceId a int.
	 * @return a {@link java.io.InputStream} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static InputStream getStreamFromRawFolder(Context context,int resourceId) throws Throwable {
		// The caller owns the returned stream and must close it.
		return context.getResources().openRawResource(resourceId);		
	}
	
	/**
	 * <p>getTextDataFromRawFolder.</p>
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param resourceId a int.
	 * @return a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static String getTextDataFromRawFolder(Context context,int resourceId) throws Throwable {			
		InputStream is = context.getResources().openRawResource(resourceId);
		return FileIO.convertStreamToString(is);			
	}
	
	/**
	 * Get Bitmap Image from the raw folder.
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param resourceId a int.
	 * @return a {@link android.graphics.Bitmap} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static Bitmap getImageBitmapFromRawFolder(Context context,int resourceId) throws Throwable {	
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {		
			inputStream = context.getResources().openRawResource(resourceId);
			// decodeStream returns null when the data is not an image it can decode, so the result
			// may be null without an exception.
			bitmap = BitmapFactory.decodeStream(inputStream); 
		} catch (Throwable t) {			
			CustomLogHandler.printErrorlog(t);
			throw new Throwable(t);
		} finally {
			if(inputStream != null){
				try {
					// Closing in finally releases the stream whether decoding succeeded or failed.
					// A failure here is thrown and replaces any earlier result or exception.
					inputStream.close();
				} catch (Throwable th) {
					CustomLogHandler.printErrorlog(th);
					throw new Throwable(th);
				}
			}
		}
		return bitmap ;
	}
	
	/**
	 * Get Bitmap from Assets Folder.
	 *
	 * @param mContext a {@link android.content.Context} object.
	 * @param imageName a {@link java.lang.String} object.
	 * @return a {@link android.graphics.Bitmap} object.
	 * @throws com.wg.framework.exception.CustomException if any.
	 */
	public static Bitmap getBitmapFromAssets(Context mContext,String imageName)
            throws CustomException{
		
		InputStream is = null;		
		Resources mResources = mContext.getResources();
		Bitmap bitmap;
		try {
			is = mResources.getAssets().open(imageName);
		} catch (IOException e) {			
			CustomLogHandler.printErrorlog(e);
			// Both catch branches wrap the error in the same CustomException after logging it.
			throw new CustomException(
                    "Error in getBitmapFromAssets() method of ActivityHelper class", e);
		} catch (Throwable e) {			
			CustomLogHandler.printErrorlog(e);
			throw new CustomException(
                    "Error in getBitmapFromAssets() method of ActivityHelper class", e);
		}					
		// The result is null if the asset cannot be decoded as an image.
		try {
			bitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				CustomLogHandler.printErrorlog(e);
			}
		}
		return bitmap ;
	}	
	/**
	 * Unbind View from the Layout.
	 *
	 * @param view a {@link android.view.View} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void unbindLayoutViews(View view) throws Throwable {		
		 if (view.getBackground() != null) {			 
			 // Clearing the callback drops the drawable's reference back to the view.
			 view.getBackground().setCallback(null);
	     }	
		 // Adapter-backed views are skipped because the adapter manages their children and
		 // AdapterView does not support removeAllViews. ListView and GridView are AdapterViews, so
		 // the last check already covers them.
		 if (view instanceof ViewGroup && !(view instanceof ListView) 
				 && !(view instanceof GridView)
				 && !(view instanceof AdapterView)) {
	         // Children are unbound depth-first, before their parent removes them.
	         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	        	 unbindLayoutViews(((ViewGroup) view).getChildAt(i));
	         }
	         ((ViewGroup) view).removeAllViews();
	     }	
	}
	
	/**
	 * method used to open intent such as for package,contact search,for playing video,audio etc.
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param action a {@link java.lang.String} object.
	 * @param uri a {@link android.net.Uri} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void openInternalIntent(Context context,String action,Uri uri)
            throws Throwable {		
		// A null action or uri does nothing.
		if (action != null && uri != null)
		{			
			Intent intent = new Intent(action, uri);
			// Any uri containing "sms:" is started only on a device with telephony; otherwise the
			// call returns without feedback.
			if(uri.toString().contains("sms:"))
			{
				PackageManager pm = context.getPackageManager();
				if(pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
				{
					context.startActivity(intent);
				}
			}
			else
			{
				context.startActivity(intent);
			}
		}			
	}
	
	/**
	 * showing the Progress Dialog.
	 *
	 * @param cancelable a boolean.
	 * @param message a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 * @param context a {@link android.content.Context} object.
	 */
	public static void showProgressDialog(Context context,String message,
			boolean cancelable) throws Throwable {		
		progressDialog = null ;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);	
		
		// The context must be an Activity or the cast throws. The dialog is stored even when it is
		// not shown, so dismissProgressDialog still clears it.
		if(!((Activity)context).isFinishing()){
			progressDialog.show();
		}		
	}
	
	/**
	 * To show the system dialog.
	 *
	 * @param buttonText a {@link java.lang.String} object.
	 * @param title a {@link java.lang.String} object.
	 * @param message a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 * @param context a {@link android.content.Context} object.
	 */
	public static void showDialog(Context context,
			String message,final String title,final String buttonText) throws Throwable {		
		if(context  == null)
			return;		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);		
		builder.setCancelable(false);	
		// With setCancelable(false), this button is the only way to close the dialog; clicking it
		// just dismisses it.
		builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {	
				 //nothing to do
			}
		});				
		AlertDialog alert = builder.create();
		alert.show();		
	}		
	
	/**
	 * Dismiss the Progress Dialog.
	 *
	 * @throws java.lang.Throwable if any.
	 */
	public static void dismissProgressDialog() throws Throwable {	
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// The reference is cleared even when the dialog was not showing.
		progressDialog = null ;
	}
	
	/**
	 * Applying animation on the Layout.
	 *
	 * @param start a float.
	 * @param end a float.
	 * @param duration a int.
	 * @param context a {@link android.content.Context} object.
	 * @param intent a {@link android.content.Intent} object.
	 * @throws java.lang.Throwable if any.
	 * @param view a {@link android.view.View} object.
	 */
	public static void applyRotation(final Context context,View view,
			final Intent intent,int duration, float start, float end) throws Throwable {		

		try {
			// Find the center of the container
			float centerX = view.getWidth() / 2.0f;
			float centerY = view.getHeight() / 2.0f;

			// Create a new rotation with the supplied parameters
			// The animation listener starts the given intent when the rotation ends
			FlipAnimation rotation =  new FlipAnimation(start, end, centerX, centerY);
			rotation.setDuration(duration);
			// fillAfter keeps the view at the end angle until the next activity appears.
			rotation.setFillAfter(true);
			rotation.setInterpolator(new AccelerateInterpolator());
			rotation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				/** {@inheritDoc} */
				@Override
				public void onAnimationEnd(Animation animation) {
					// NO_ANIMATION stops the system transition from playing over the flip that
					// just finished.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					context.startActivity(intent);								
				}
			});
			view.startAnimation(rotation);		
		} catch (Throwable e) {			
			CustomLogHandler.printErrorlog(e);
			// Any failure is logged and thrown again as a CustomException.
			throw new CustomException(
                    TAG +" Error in applyRotation(final Context context,int duration,"
									+ " float start, float end,View view,final Intent intent)"
                            + " function",e);
		}
	}	
	
	/**
	 * Opening Screen for the Setting .
	 *
	 * @param context a {@link android.content.Context} object.
	 * @param action a {@link java.lang.String} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void openSettingScreen(Context context,String action) throws Throwable
	{
		Intent intent = null ;
	
		// The application details screen needs a "package:" uri naming this app; every other
		// action is sent without data.
		if(action.equalsIgnoreCase(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)){
			
			String packageName = "package:" + context.getPackageName();
			intent = new Intent(action,Uri.parse(packageName));
		}
		else{
			intent = new Intent(action);	
		}		
		context.startActivity(intent);
	}	
	
	/**
	 * setting the fragment.
	 *
	 * @param replaceId a int.
	 * @param fragment a {@link androidx.fragment.app.Fragment} object.
	 * @param value a {@link java.lang.String} object.
	 * @param activity a {@link android.app.Activity} object.
	 * @throws java.lang.Throwable if any.
	 */
	public static void setFragment(Activity activity, int replaceId, Fragment fragment, String value) throws Throwable{

		// The activity must be a FragmentActivity or the cast throws.
		FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(replaceId, fragment, value);
		// commit is asynchronous, so the fragment is not attached yet when this returns. It throws
		// IllegalStateException if the activity's state is already saved.
		ft.commit();
	}	

}
