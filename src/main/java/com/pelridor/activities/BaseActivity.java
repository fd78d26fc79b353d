/*
 * Abstract base activity that keeps the screen on and records itself in the AppName application as
 * the current activity while resumed. When Constants.TRACKING_FLAG is set it also sets up Firebase
 * Analytics in a static field that the static tracking helpers share. Runtime permissions go
 * through PermissionsDispatcher, and the granted action is routed to whichever fragment
 * FragmentController reports in front, looked up by tag. Location permission has its own flow
 * (code 101, with a round trip through the app settings screen under code 1001). SinchService is
 * bound on demand once its permissions are granted, and a stored callback is told 1 when the
 * service is ready. It also holds shared dialog helpers, user-preference storage and a Retrofit
 * profile fetch whose result goes to the profile fragment in front.
 */
package com.pelridor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sinch.android.rtc.SinchError;
import com.sinch.gson.Gson;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.pelridor.R;
import com.pelridor.app.AppName;
import com.pelridor.common.LocationFetcherFused;
import com.pelridor.constants.Constants;
import com.pelridor.fragments.AddNamePhotoFragment;
import com.pelridor.fragments.AudioFragment;
import com.pelridor.fragments.LocationFragment;
import com.pelridor.fragments.MessageFragment;
import com.pelridor.fragments.NearByFriendsFragment;
import com.pelridor.fragments.ProfileFragment;
import com.pelridor.fragments.ShowMediaFragment;
import com.pelridor.fragments.ShowRouteFragment;
import com.pelridor.fragments.SignupFragment;
import com.pelridor.fragments.SmartAddressMapFragment;
import com.pelridor.fragments.UserProfileFragment;
import com.pelridor.fragments.VideoFragment;
import com.pelridor.fragments.PelriDorChatFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.service.SinchService;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.Utility;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RuntimePermissions
public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection, SinchService.StartFailedListener {
    /**
     * Request codes exposed for subclasses and fragments; they do not collide with 1001, 16 and
     * 101, which onActivityResult handles here (REQUEST_VIDEO_TRIMMER is 0x01, that is 1).
     */
    public static final int PICK_IMAGE            = 11;
    public static final int REQUEST_CAPTURE_IMAGE = 33;
    public static final int CROPPED_IMAGE         = 22;
    public static final int REQUEST_VIDEO_TRIMMER = 0x01;

    /**
     * Static, so one analytics instance serves every activity; it stays null until some activity's
     * onCreate runs with TRACKING_FLAG set, and until then each static logging helper does
     * nothing.
     */
    public static FirebaseAnalytics   mFirebaseAnalytics;
    public static final int EXIT_DLG = 1;
    /**
     * Assigned in onCreate and dereferenced in onResume, onPause and onDestroy, so those must not
     * run before onCreate.
     */
    protected AppName mMyApp;

    /**
     * Created lazily by getLocationFetcher; onActivityResult null-checks it because it may never
     * have been requested.
     */
    LocationFetcherFused locationFetcher;
    /**
     * Listener stored by callSinchSDK and cleared by removeOnsinchSDKPermission; it receives 1
     * once the Sinch service is ready, either at once or later through onStarted.
     */
    private onSinchSDKPermission sinchSDKPermission;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; sinchSDKPermissionOnNeed
     * treats null as "not bound yet" and binds.
     */
    private SinchService.SinchServiceInterface mSinchServiceInterface;
    /**
     * Holds the bindService result so onDestroy unbinds only when the bind succeeded.
     */
    private boolean mSinchServiceBound;
    // single interface which can be used for any actions done by user
    public interface onUserAction {
        void userAction(int action);
    }

    public interface onUserPick {
        void userPick(Boolean picked);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies to every subclass: the display stays on while any of these activities is
        // visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Get Instance of App so that we can get current activity
        mMyApp = (AppName) this.getApplicationContext();
        if (Constants.TRACKING_FLAG)
            initFireBase();
    }

    /**
     * Init Firebase Analytics
     */
    private void initFireBase() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    /**
     * Use the same object for any screen tracking
     *
     * @param screenName
     */
    public static void screenTracking(String screenName, Activity activity) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
        }
    }

    public static void logEventWithFirebase(String eventName) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, null);
        }
    }

    public static void logEventWithCategoryInFirebase(String eventName, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public void showNetworkAlertDialog(final Context context) {

        ((Activity) context).runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setTitle(context.getResources().getString(R.string.app_name));
            builder.setMessage(context.getString(R.string.no_internet));
            // The empty listener still makes the button close the dialog, which is the builder's
            // default behaviour.
            builder.setPositiveButton(getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        });

    }

    /**
     * @param context
     * @param message        Display dialog message
     * @param positiveAction Action for Positive button
     * @param negativeAction Action for Negative button
     * @param action         User action - 1 If taken confirmation for Positive else 0 For Negative
     */
    public void showYesNoDialog(final Context context, String message, String positiveAction, String negativeAction, final onUserAction action) {
        ((Activity) context).runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setTitle(context.getResources().getString(R.string.app_name));
            builder.setMessage(message);
            builder.setPositiveButton(positiveAction, (dialog, which) -> {
                if (action != null)
                    action.userAction(1);
            });
            builder.setNegativeButton(negativeAction, (dialog, which) -> {
                if (action != null)
                    action.userAction(0);
            });
            builder.show();
        });

    }

    /**
     * Reuses one LocationFetcherFused per activity instance, so callers and onActivityResult act
     * on the same fetcher.
     */
    public LocationFetcherFused getLocationFetcher() {
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcherFused(BaseActivity.this);
        }
        return locationFetcher;
    }

    /**
     * Shows a non-cancelable OK dialog. With a listener, OK only forwards action to it. Without
     * one, action picks the navigation: SMART_ADDRESS_CREATE_SUCCESS goes back and stops,
     * NO_ACTION only closes, 17 asks a MainActivity context to show its map, and any other value
     * goes back.
     */
    public void showDialog(final Context context, final String title, final String message, final int action, final onUserAction listener) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This checks the base activity, not the passed context; showing a dialog on a
                // finishing activity's window can throw BadTokenException.
                if (!isFinishing()) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
                    dialogBuilder.setTitle(title);
                    dialogBuilder.setCancelable(false);

                    // A null or empty message falls back to the generic something_wrong text, so
                    // the dialog never shows without a body.
                    if (message != null && !"".equalsIgnoreCase(message))
                        dialogBuilder.setMessage(message);
                    else
                        dialogBuilder.setMessage(getString(R.string.something_wrong));

                    dialogBuilder.setPositiveButton(getString(R.string.dialog_ok_btn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener == null) {

                                if (action == Constants.SMART_ADDRESS_CREATE_SUCCESS) {
                                    onBackPressed();
                                    Fragment fragmentInFront = FragmentController.isThisFragmentInFront(BaseActivity.this, "message");
                                    if (fragmentInFront != null && fragmentInFront instanceof MessageFragment) {
                                    }
                                    return;
                                } else if (action == Constants.NO_ACTION)
                                    return;
                                else if (action == 17) {
                                    if (context instanceof MainActivity)
                                        ((MainActivity) context).setMapFragment();
                                } else
                                    onBackPressed();
                            }
                            // Only reached with a listener, because every listener-less branch
                            // either returns or navigates above.
                            if (listener != null) {
                                listener.userAction(action);
                            }

                        }
                    });
                    dialogBuilder.show();
                }
            }
        });
    }


    // Used for Audio Fragment
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void checkRecordAudioPermission() {
        if (FragmentController.isThisFragmentInFront(BaseActivity.this, "AudioFragment") instanceof AudioFragment) {
            AudioFragment fragmentC = (AudioFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "AudioFragment");
            if (fragmentC != null)
                fragmentC.playAudio();
        }
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRecordAudioPermissionRational(final PermissionRequest request) {
        // Continues the request at once without showing any rationale UI, so the user sees only
        // the system prompt again.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void audioPermissionDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void neverAskAgainForAudioPermission() {

    }

    // Galley Video
    public void checkForStoragePermission() {
        BaseActivityPermissionsDispatcher.getGalleryVideoPermissionWithPermissionCheck(BaseActivity.this);

    }

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void getGalleryVideoPermission() {
        if (FragmentController.isThisFragmentInFront(BaseActivity.this, "PelriDorChatFragment") instanceof PelriDorChatFragment) {
            PelriDorChatFragment fragmentC = (PelriDorChatFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "PelriDorChatFragment");
            if (fragmentC != null)
                fragmentC.openGalleryIntent();
        }
        if (FragmentController.isThisFragmentInFront(BaseActivity.this, "message") instanceof MessageFragment) {
            MessageFragment fragmentC = (MessageFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "message");
            if (fragmentC != null)
                fragmentC.openGalleryIntent();
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "showMediaFragment") instanceof ShowMediaFragment) {
            ShowMediaFragment fragmentC = (ShowMediaFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "showMediaFragment");
            if (fragmentC != null)
                fragmentC.downloadMedia();
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "VideoFragment") instanceof VideoFragment) {
            VideoFragment fragmentC = (VideoFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "VideoFragment");
            if (fragmentC != null)
                fragmentC.saveFile();
        }
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void galleryVideoPermissionRational(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void galleryVideoPermissionDeniel() {
        // Storage denial is the only denial in this class that gives feedback; the other
        // @OnPermissionDenied handlers are silent.
        Toast.makeText(BaseActivity.this, "Storage permission Denied.", Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void neverAskGalleryVideoPermission() {
    }

    /**
     * Used both as the permission request code for location and as the result code checked in
     * onActivityResult for the location-settings resolution.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Requests again only when none of fine, coarse and background is granted; if any
                // one is granted, checkLocationPermission repeats the same test and ends in
                // updateOnRequestPermissionResult.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(getLocationPermissionsToRequest(),
                            REQUEST_CODE_PERMISSIONS);
                } else {
                    checkLocationPermission();
                }
            }
        }
        if (requestCode == 16) // 16 request code of Google Api Client before connecting
        {
            // Only acts when the fragment in front has the tag signupFragment, and the instanceof
            // check guards the cast.
            if (FragmentController.getFrontFragmentTag(BaseActivity.this).equals(("signupFragment"))) {
                Fragment fragmentById = FragmentController.getFragmentByTag(BaseActivity.this, "signupFragment");
                if (fragmentById instanceof SignupFragment) {
                    ((SignupFragment) fragmentById).checkApiClient();
                }
            }
        }

        // RESULT_OK marks the settings change as accepted and resumes the fetcher; RESULT_CANCELED
        // just restarts location updates with the current settings.
        if (requestCode == REQUEST_CODE_PERMISSIONS && resultCode == RESULT_OK) {
            if (locationFetcher != null){
                locationFetcher.setLocationSettingsSuccess();
                locationFetcher.onResume();
            }
        }else if (requestCode == REQUEST_CODE_PERMISSIONS && resultCode == RESULT_CANCELED) {
            if (locationFetcher != null)
                locationFetcher.startLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateOnRequestPermissionResult();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                new AlertDialog.Builder(this, R.style.AlertDialogTheme).setMessage("To use this app, please allow location permission.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.dialog_ok_btn, (dialog, which) -> checkLocationPermission()).show();
            } else {
                // Otherwise the system will no longer prompt, so this dialog can only send the
                // user to the app's settings page.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Permission Required");
                alert.setCancelable(false);
                alert.setMessage("You have to Allow permission to access user location");
                alert.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialoge, int which) {

                        Intent intentGoToSetting = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        // Code 1001 makes onActivityResult re-check the location permissions when
                        // the user comes back from settings.
                        startActivityForResult(intentGoToSetting, 1001);

                    }
                });
                AlertDialog dialog = alert.create();
                dialog.show();
            }
        } else {
            // Without this forwarding, the audio, storage and Sinch permission methods would never
            // run after the system dialog.
            BaseActivityPermissionsDispatcher.onRequestPermissionsResult(BaseActivity.this, requestCode, grantResults);
        }
    }

    /**
     * Delivers a location grant to the first matching front fragment, tested in this order:
     * signup, message, route, location, user list, nearby friends, smart address. Only the message
     * branch also starts Sinch.
     */
    private void updateOnRequestPermissionResult() {

        if (FragmentController.isThisFragmentInFront(BaseActivity.this, "signupFragment") instanceof SignupFragment) {
            SignupFragment fragmentC = (SignupFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "signupFragment");
            if (fragmentC != null) {
                fragmentC.signUpWithLocation();
            }

        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "message") instanceof MessageFragment) {
            MessageFragment fragmentC = (MessageFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "message");
            if (fragmentC != null) {
                fragmentC.updateLocation();
            }
            // A null argument keeps any listener stored earlier, so a previous caller still
            // receives the ready signal.
            callSinchSDK(null);
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "ShowRouteFragment") instanceof ShowRouteFragment) {
            ShowRouteFragment fragmentC = (ShowRouteFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "ShowRouteFragment");
            if (fragmentC != null) {
                fragmentC.updateLocation();
            }
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "LocationFragment") instanceof LocationFragment) {
            LocationFragment fragmentC = (LocationFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "LocationFragment");
            if (fragmentC != null) {
                fragmentC.onLocationPermissionGrant();
            }
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "TAG_PELRIDOR_USER_FRAGMENT") instanceof PelridorUserFragment) {
            PelridorUserFragment fragmentC = (PelridorUserFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "TAG_PELRIDOR_USER_FRAGMENT");
            if (fragmentC != null) {
                fragmentC.onLocationPermissionGrant();
            }
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "nearByFriendsFragment") instanceof NearByFriendsFragment) {
            NearByFriendsFragment fragmentC = (NearByFriendsFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "nearByFriendsFragment");
            if (fragmentC != null) {
                fragmentC.updateLocation();
            }
        } else if (FragmentController.isThisFragmentInFront(BaseActivity.this, "smartAddressFragment") instanceof SmartAddressMapFragment) {
            SmartAddressMapFragment fragmentC = (SmartAddressMapFragment) FragmentController.isThisFragmentInFront(BaseActivity.this, "smartAddressFragment");
            if (fragmentC != null) {
                fragmentC.updateLocation();
            }
        }

    }

    /**
     * Walks the onboarding steps in order: location first, then contacts, then the find-friend
     * screen if requested, else the user list. For example, with location and contacts both added
     * and forFindFriend false, the user fragment is added.
     */
    public void openMainScreen(FragmentActivity context, boolean forFindFriend) {
        if (!Utility.isLocationAdded(context))
            FragmentController.addLocationFragment(context);
        else if (!Utility.isContactsAdded(context))
            FragmentController.addContactsFragment(context);
        else if (forFindFriend && Utility.isContactsAdded(context))
            FragmentController.addFindFriendFragment(context, true);
        else
            FragmentController.addPelridorUserFragment(context);
    }

    /**
     * Entry point for audio; the dispatcher prompts if needed and then calls
     * checkRecordAudioPermission.
     */
    public void checkAudioPermission() {
        BaseActivityPermissionsDispatcher.checkRecordAudioPermissionWithPermissionCheck(BaseActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as current; onPause and onDestroy clear it again through
        // clearReferences.
        mMyApp.setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the application never points at a paused activity.
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        // The binding was made on the application context, so it is released on that same context,
        // and only once.
        if (mSinchServiceBound) {
            getApplicationContext().unbindService(this);
            mSinchServiceBound = false;
        }
        super.onDestroy();

    }

    /**
     * Clears only when this activity is still the registered one. If activity B resumes before A
     * is destroyed, A's onDestroy leaves B registered.
     */
    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        if (this.equals(currActivity)) {
            mMyApp.setCurrentActivity(null);
        }
    }

    //sinch package permission process
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void sinchSDKPermissionOnNeed() {
        if (getSinchServiceInterface() != null) {
            if (sinchSDKPermission != null)
                sinchSDKPermission.sinchSDKPermission(1);
        } else {
            FirebaseApp.initializeApp(this);
            mSinchServiceBound = getApplicationContext().bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);
        }
    }

    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void sinchSDKPermissionOnShow(final PermissionRequest request) {
        // Proceeds straight to the system prompt with no explanation shown.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void sinchSDKPermissionOnDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void sinchSDKPermissionOnNeverAsk() {
    }

    /**
     * Does nothing inside LoginActivity. A null listener leaves the stored one in place, while a
     * non-null one replaces it before the permission check starts.
     */
    public void callSinchSDK(onSinchSDKPermission sinchSDKPermission) {
        if (!(this instanceof LoginActivity)) {
            if (sinchSDKPermission != null)
                this.sinchSDKPermission = sinchSDKPermission;

            BaseActivityPermissionsDispatcher.sinchSDKPermissionOnNeedWithPermissionCheck(BaseActivity.this);
        }
    }

    public interface onSinchSDKPermission {
        void sinchSDKPermission(int result);
    }

    /**
     * Callers should clear the listener when they go away, so later onStarted or already-connected
     * signals do not reach them.
     */
    public void removeOnsinchSDKPermission() {
        sinchSDKPermission = null;
    }

    /**
     * From Android 11 (R) on, the platform does not grant background location in the same request
     * as foreground location, so it is left out there.
     */
    private String[] getLocationPermissionsToRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        return new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
    }

    /**
     * Below Marshmallow, permissions are granted at install, so the grant path runs directly; from
     * M on it requests only when none of the three location permissions is held.
     */
    public void checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(getLocationPermissionsToRequest(),
                        REQUEST_CODE_PERMISSIONS);
            } else {
                updateOnRequestPermissionResult();
            }
        } else {
            updateOnRequestPermissionResult();
        }

    }

    //----------------------------------------IMP for SinchService----------------------------------------------

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The class-name check keeps connections to any other service from being treated as
        // SinchService.
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
            // Registering as start listener is what routes the service's onStarted and
            // onStartFailed back to this activity.
            mSinchServiceInterface.setStartListener(this);
            // Calls the no-argument hook so subclasses can react once the interface is available.
            onServiceConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (SinchService.class.getName().equals(componentName.getClassName())) {
            mSinchServiceInterface = null;
            onServiceDisconnected();
        }
    }

    /**
     * Empty hooks; subclasses override them to react to connect and disconnect without re-checking
     * the component name.
     */
    protected void onServiceConnected() {
        // for subclasses
    }

    protected void onServiceDisconnected() {
        // for subclasses
    }

    public SinchService.SinchServiceInterface getSinchServiceInterface() {
        return mSinchServiceInterface;
    }

    @Override
    public void onStarted() {
        // Same signal as the already-connected path in sinchSDKPermissionOnNeed, so listeners see
        // 1 whichever way the service became ready.
        if (sinchSDKPermission != null)
            sinchSDKPermission.sinchSDKPermission(1);
    }

    @Override
    public void onStartFailed(SinchError e) {
        //Nothing
    }

    /**
     * The user must be non-null. The session token is overwritten only when the new one is
     * non-empty, so an empty token keeps the stored one. Username is written to both username and
     * usernameTemp, and mobile to both userPhone and sinch_username. The whole object is also
     * saved as JSON under USER_OBJ and set on the AppName instance.
     */
    public void storeUserDataToPreference(PelridorUser user) {//store user data to prefrences
        AppSetting.setStringSharedPref(BaseActivity.this, "userid", user.getUserId());
        if(user.getSessionToken() != null && !user.getSessionToken().isEmpty() && !user.getSessionToken().equalsIgnoreCase(""))
            AppSetting.setStringSharedPref(this,"session_token",user.getSessionToken());
        AppSetting.setStringSharedPref(BaseActivity.this, "usercontrycode", user.getCountryCode());
        AppSetting.setBooleanSharedPref(BaseActivity.this, "KEY_PREF_IS_OLD_USER", user.isOldUser());

        AppSetting.setStringSharedPref(BaseActivity.this, "username", user.getUserName());
        AppSetting.setStringSharedPref(BaseActivity.this, "usernameTemp", user.getUserName());
        AppSetting.setStringSharedPref(BaseActivity.this, "userImage", user.getProfileImage());

        AppSetting.setStringSharedPref(BaseActivity.this, "userPhone", user.getMobile());

        AppSetting.setBooleanSharedPref(BaseActivity.this, "isNumberVerified", user.isIsUserVerify());

        AppSetting.setIntSharedPref(BaseActivity.this, "statusid", user.getStatusId());

        AppSetting.setBooleanSharedPref(BaseActivity.this, "PREF_IS_USER_VISIBLE", user.isVisible());

        AppSetting.setStringSharedPref(BaseActivity.this, "sinch_username", user.getMobile());
        AppSetting.setStringSharedPref(BaseActivity.this, "username", user.getUserName());

        /*to store user object as json*/
        AppSetting.setStringSharedPref(BaseActivity.this, "USER_OBJ", new Gson().toJson(user));
        ((AppName)getApplicationContext()).setmUser(user);
    }

    /**
     * With no connection it shows only the network dialog. Otherwise it shows a progress dialog
     * and enqueues the Retrofit call, and both callbacks dismiss that dialog first. A successful
     * body goes to whichever profile-style fragment is in front. An HTTP 400 shows the message
     * parsed from the error body, any other failed response shows the generic text, and a
     * transport failure shows the singup_fail text.
     */
    public void getProfile(String userId) {
        try {
            if (Utility.isNetConnected()) {
                ActivityHelper.showProgressDialog(this, "Loading...",false);                /*call retrofit*/

                Call<PelridorUser> call = ApiClient.getInstance().getClientWithHeader(this).create(ApiInterface.class).getProfile(userId);
                call.enqueue(new Callback<PelridorUser>() {
                    @Override
                    public void onResponse(Call<PelridorUser> call, Response<PelridorUser> response) {
                        try {
                            ActivityHelper.dismissProgressDialog();
                            if (response != null && response.isSuccessful() && response.body() != null) {

                                // Each tag is tested separately, but only the tag currently in
                                // front can match, so at most one fragment is updated per
                                // response.
                                if (FragmentController.getFrontFragmentTag(BaseActivity.this).equals("ProfileFragment")) {
                                    ProfileFragment profileFragment = (ProfileFragment) FragmentController.getFragmentByTag(BaseActivity.this, "ProfileFragment");
                                    if (profileFragment != null) {
                                        profileFragment.updateProfileData(response.body());
                                    }
                                }
                                if (FragmentController.getFrontFragmentTag(BaseActivity.this).equals("UserProfileFragment")) {
                                    UserProfileFragment profileFragment = (UserProfileFragment) FragmentController.getFragmentByTag(BaseActivity.this, "UserProfileFragment");
                                    if (profileFragment != null) {
                                        profileFragment.updateProfileData(response.body());
                                    }
                                }
                                if (FragmentController.getFrontFragmentTag(BaseActivity.this).equals("addPhotoFragment")) {
                                    AddNamePhotoFragment profileFragment = (AddNamePhotoFragment) FragmentController.getFragmentByTag(BaseActivity.this, "addPhotoFragment");
                                    if (profileFragment != null) {
                                        profileFragment.updateProfileData(response.body());
                                    }
                                }
                            } else if (response != null && response.code() == 400) {
                                // The error body's string() reads the stream, so this is the only
                                // place that consumes it.
                                showDialog(BaseActivity.this, getString(R.string.app_name), Utility.parseError(response.errorBody().string()).getMessage(), com.pelridor.constants.Constants.NO_ACTION, null);
                            } else {
                                showDialog(BaseActivity.this, getString(R.string.app_name), getString(R.string.something_wrong), com.pelridor.constants.Constants.NO_ACTION, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<PelridorUser> call, Throwable t) {

                        try {
                            ActivityHelper.dismissProgressDialog();
                            showDialog(BaseActivity.this, getString(R.string.app_name), getString(R.string.singup_fail), com.pelridor.constants.Constants.NO_ACTION, null);
                        } catch (Throwable t1) {
                            t1.printStackTrace();
                        }
                    }
                });

            } else {
                showNetworkAlertDialog(BaseActivity.this);
            }
        } catch (Throwable t) {
            // Also covers errors while building the client or enqueuing; the progress dialog may
            // then stay visible because no callback will dismiss it.
            t.printStackTrace();
        }
    }

}
