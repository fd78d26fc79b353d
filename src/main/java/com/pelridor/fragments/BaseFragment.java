/*
 * A base fragment for the app's screens. It forwards dialogs and analytics to the hosting
 * activity, handles login and main-screen navigation, holds a Room database handle, launches
 * camera, gallery and crop intents, and makes geocode and profile network calls. Its main flow
 * gathers contacts. fetchDeviceContacts or fetchDeviceContactsString resets a counter and asks for
 * READ_CONTACTS through the generated permissions dispatcher. Once permission is granted and a
 * contact-list fragment is in front, a background task reads SIM contacts while a cursor loader
 * reads device phone contacts, and both fill nonUserTemp. requestForContact acts only after both
 * sources report: it posts the joined numbers to the server for syncListener, or hands the raw
 * string to DeviceContactFetchListener. Because this state lives in fields shared across
 * callbacks, each new gathering must begin with one of the two fetch methods.
 */
package com.pelridor.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.room.Room;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sinch.gson.Gson;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;
import com.wg.framework.view.ActivityHelper;
import com.yalantis.ucrop.UCrop;
import com.pelridor.R;
import com.pelridor.activities.BaseActivity;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.app.AppName;
import com.pelridor.constants.Constants;
import com.pelridor.db.AppDatabase;
import com.pelridor.model.ContactRequest;
import com.pelridor.model.Conversation;
import com.pelridor.model.GeoCodeEncodeRequest;
import com.pelridor.model.NonUser;
import com.pelridor.model.SyncContactResponse;
import com.pelridor.model.PelridorUser;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.pelridor.service.PelriDorMessagingService;
import com.pelridor.utils.FragmentController;
import com.pelridor.utils.PhoneNumberUtils;
import com.pelridor.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

import permissions.dispatcher.RuntimePermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The PermissionsDispatcher processor generates BaseFragmentPermissionsDispatcher from the
 * annotated methods below, which supplies onReadContactsWithPermissionCheck and
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class BaseFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Default target of enocodeGeoCode(LatLng); while it is null, the geocode response is read but
     * not shown.
     */
    public TextView mLocationName;
    /**
     * Built in onCreate with main-thread queries allowed, so DAO calls such as
     * deleteDataForEndConversation run on the caller's thread.
     */
    AppDatabase appDatabase;
    /**
     * Set in onViewCreated on API 23 and later only; it stays null on older devices.
     */
    FingerprintManager fingerprintManager;
    public List<Conversation> activeUsers = new ArrayList<>();
    public List<Conversation> inviteUsers = new ArrayList<>();
    public List<Conversation> recentUsers = new ArrayList<>();
    /**
     * Receives the contact match result from getContactList; it keeps whatever the last
     * fetchDeviceContacts call set.
     */
    private syncListener syncListener;
    private DeviceContactFetchListener deviceContactFetchListener;
    private Uri imageFilePath;
    /**
     * Counts the contact sources (device loader and SIM task) that have finished;
     * requestForContact proceeds only when it reaches 2.
     */
    private int mCount = 0;
    /**
     * Replaced with a new list in ReadContactFromSIMCard.onPreExecute for each fetch, then filled
     * by both sources; listeners get this same list object.
     */
    private ArrayList<NonUser> nonUserTemp = new ArrayList<>();
    private String conversationID;
    /**
     * Fallback country code read from preferences at the start of fetchDeviceContacts;
     * fetchDeviceContactsString leaves it as it was.
     */
    private String mCountryCode;
    private PelridorUser userObj;
    /**
     * Stored in onAttach; getProfile's callback casts it to BaseActivity to save the profile.
     */
    private Context context;
    /**
     * Shows nothing when the fragment is detached or hosted by an activity other than
     * LoginActivity or MainActivity.
     */
    public void showDialog(Context context, String titleName, String message, int actionType, BaseActivity.onUserAction listener)
    {
        if(getActivity() != null) {
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).showDialog(context, titleName, message, actionType, listener);
            }

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).showDialog(context, titleName, message, actionType, listener);
            }
        }

    }

    /**
     * Tracks the screen only when the host is a BaseActivity.
     */
    public void screenTrackingWithFirebase(String screenName) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity.screenTracking(screenName, getActivity());
        }
    }

    /**
     * NUMBER and NAME are positions in PROJECTION, so reordering the projection means updating
     * them; TYPE is fetched but not read by index.
     */
    private interface ProfileQuery {
        String[] PROJECTION = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.TYPE,
        };

        int NUMBER = 0;
        int NAME = 1;
    }

    /**
     * The event is logged under name, with key stored as "event_screen_name".
     */
    public void logEventWithFirebase(String name, String key) {
        if (getActivity() instanceof BaseActivity) {
            Bundle params = new Bundle();
            params.putString("event_screen_name", key);
            BaseActivity.logEventWithCategoryInFirebase(name, params);
        }
    }

    /**
     * The event name always comes from R.string.event_sent_message; for example, ("Chat", "image")
     * logs it with event_screen_name=Chat and type=image.
     */
    public void logEventForSendMessage(String name, String key) {
        Bundle params = new Bundle();
        params.putString("event_screen_name", name);
        params.putString("type", key);
        logEventWithFirebase(getString(R.string.event_sent_message), params);
    }

    public void logEventWithFirebase(String name, Bundle params) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity.logEventWithCategoryInFirebase(name, params);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment instance builds its own database object on the "pelridor-db" file.
        appDatabase = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "pelridor-db").allowMainThreadQueries().build();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // FingerprintManager exists only from API 23 (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);
        }
        // Runs each time the view is created, so a keyboard left open by the previous screen is
        // closed.
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a view there is no window token, so nothing is hidden.
        if (inputManager != null && getView() != null) {
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Saves the user, registers the Firebase token for messaging, then routes: an old user with a
     * user name goes to the main screen, and anyone else goes to the add-photo fragment.
     */
    public void loginSuccess(PelridorUser userObj,boolean isFlow) {
        ((BaseActivity) getActivity()).storeUserDataToPreference(userObj);
        PelriDorMessagingService.registerDeviceToken(getActivity(), FirebaseInstanceId.getInstance().getToken());
        AppSetting.getBooleanSharedPref(getActivity(), "isNumberVerified", userObj.isIsUserVerify());
        if ((userObj.isOldUser() && userObj.getUserName() != null)) {
            openMainScreen(false);
        } else {
            FragmentController.addAddPhotoFragment(getActivity(), "FROM_BASEACTIVITY");
        }
    }

    /**
     * Delegates to the host's own openMainScreen; with any other host it does nothing.
     */
    public void openMainScreen(Context context, boolean isFromLogin) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openMainScreen(getActivity(), isFromLogin);
        } else if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).openMainScreen(getActivity(), isFromLogin);
        }
    }

    /**
     * Starts MainActivity with the "firstUserLogin" extra and finishes the current activity, so
     * Back does not return to it.
     */
    public void openMainScreen(boolean isFromLogin) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("firstUserLogin", isFromLogin);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * Starts a server-matched contact fetch; converationId is sent with the request so the server
     * can match against that conversation.
     */
    public void fetchDeviceContacts(syncListener syncListener, String converationId) {
        this.syncListener = syncListener;
        this.conversationID = converationId;
        // Resetting here lets the two-source gate in requestForContact count from zero for this
        // fetch.
        mCount = 0;
        mCountryCode = AppSetting.getStringSharedPref(getActivity(), "usercontrycode", "");
        mayRequestContacts();
    }

    public PelridorUser getUserObj() {
        // Reads the user held by the AppName application object, not the userObj field.
        return ((AppName) getActivity().getApplicationContext()).getmUser();
    }

    public void setUserObj(PelridorUser userObj) {
        this.userObj = userObj;
    }

    /**
     * Starts a fetch whose result is the comma-joined number string; it does not touch
     * syncListener, conversationID or mCountryCode.
     */
    public void fetchDeviceContactsString(DeviceContactFetchListener syncListener) {
        mCount = 0;
        this.deviceContactFetchListener = syncListener;
        mayRequestContacts();
    }

    public void mayRequestContacts() {
        // The generated method calls onReadContacts when READ_CONTACTS is already granted;
        // otherwise it requests the permission and routes the outcome to the annotated methods
        // below.
        BaseFragmentPermissionsDispatcher.onReadContactsWithPermissionCheck(this);
    }

    /**
     * Empty here; onReadContacts and onPermissionDeniedForReadContacts call these hooks on the
     * ContactsFragment or FindFriendsFragment in front.
     */
    public void onContactsPermissionGrant() {
    }

    public void onContactsPermissionDenied() {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // Phone numbers and names of all device contacts.
        return new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                ProfileQuery.PROJECTION,
                null, null, null);
    }

    @OnShowRationale(android.Manifest.permission.READ_CONTACTS)
    void onShowRationaleForReadContacts(PermissionRequest request) {
        // Continues straight to the system request without showing a rationale.
        request.proceed();
    }

    /**
     * Only the contact fragment currently in front is told; ContactsFragment is checked before
     * FindFriendsFragment.
     */
    @OnPermissionDenied(android.Manifest.permission.READ_CONTACTS)
    void onPermissionDeniedForReadContacts() {
        // instanceof is false for null, so the cast below runs only on a matching fragment.
        if (FragmentController.isThisFragmentInFront(getActivity(), "ContactsFragment") instanceof ContactsFragment) {
            ContactsFragment fragment = ((ContactsFragment) FragmentController.isThisFragmentInFront(getActivity(), "ContactsFragment"));
            if (fragment != null) {
                fragment.onContactsPermissionDenied();
            }
        } else if (FragmentController.isThisFragmentInFront(getActivity(), "findFriendFragment") instanceof FindFriendsFragment) {
            FindFriendsFragment fragment = ((FindFriendsFragment) FragmentController.isThisFragmentInFront(getActivity(), "findFriendFragment"));
            if (fragment != null) {
                fragment.onContactsPermissionDenied();
            }
        }

    }

    @NeedsPermission(android.Manifest.permission.READ_CONTACTS)
    void onReadContacts() {
        // These three screens use the SIM-plus-device contact flow, while ContactsFragment is only
        // told that permission was granted.
        if (FragmentController.isThisFragmentInFront(getActivity(), "findFriendFragment") instanceof FindFriendsFragment
                || FragmentController.isThisFragmentInFront(getActivity(), "ChooseFriendsFragment") instanceof ChooseFriendsFragment
                || FragmentController.isThisFragmentInFront(getActivity(), "TAG_PELRIDOR_USER_FRAGMENT") instanceof PelridorUserFragment) {
            // The task's onPreExecute also starts the device-contact loader, so both sources begin
            // here.
            new ReadContactFromSIMCard().execute();
        } else if (FragmentController.isThisFragmentInFront(getActivity(), "ContactsFragment") instanceof ContactsFragment) {
            ContactsFragment fragment = ((ContactsFragment) FragmentController.isThisFragmentInFront(getActivity(), "ContactsFragment"));
            if (fragment != null) {
                fragment.onContactsPermissionGrant();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The generated dispatcher must see the result, or the annotated callbacks never run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        BaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    /**
     * A permanent refusal is not reported to any fragment, so the waiting screen is left without a
     * result.
     */
    @OnNeverAskAgain(android.Manifest.permission.READ_CONTACTS)
    void onNeverAskForReadContacts() {

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // On an empty cursor, isAfterLast is true right away and the loop is skipped.
        cursor.moveToFirst();
        String currentNumber = "";
        while (!cursor.isAfterLast()) {
            String phoneNumber = cursor.getString(ProfileQuery.NUMBER);
            NonUser nonUserObj = new NonUser();
            nonUserObj.setMobile(phoneNumber);
            // Normalizing sets the country code but keeps the number as read.
            nonUserObj = normalizePhoneNumber(nonUserObj);
            String name = cursor.getString(ProfileQuery.NAME);
            nonUserObj.setName(name);
            String newNumber = nonUserObj.getMobile();
            // Only repeats on neighbouring rows are dropped; for rows 555, 555, 777, 555 this adds
            // 555, 777 and 555, since the query gives no sort order.
            if (!currentNumber.equals(newNumber)) {
                nonUserTemp.add(nonUserObj);
            }
            currentNumber = newNumber;
            cursor.moveToNext();
        }

        // Marks the device loader as one of the two finished sources.
        requestForContact();
    }

    private void requestForContact() {
        // Pre-increment: the loader makes it 1 and the SIM task makes it 2, which proceeds; any
        // later delivery (3 and up) does nothing until a fetch resets it.
        if (++mCount == 2) {
            if (null != nonUserTemp && nonUserTemp.size() > 0) {
                getContactList();
            } else {
                if (syncListener != null) {
                    // With no contacts at all, the listener gets null for both the response and
                    // the list.
                    syncListener.syncData(null, null);
                }
            }
            // This runs apart from the server call: with PelridorUserFragment in front, the
            // listener gets the numbers joined with commas, e.g. "555,777," with a trailing comma.
            if (FragmentController.isThisFragmentInFront(getActivity(), "TAG_PELRIDOR_USER_FRAGMENT") instanceof PelridorUserFragment) {
                StringBuffer stringUserId = new StringBuffer();
                if (!nonUserTemp.isEmpty()) {
                    for (NonUser nonUserObj : nonUserTemp) {
                        stringUserId.append(nonUserObj.getMobile());
                        stringUserId.append(",");
                    }
                }
                if (deviceContactFetchListener != null)
                    deviceContactFetchListener.syncData(stringUserId.toString());
            }
        }
    }

    /**
     * Picks the country code matched from the number against the CountryCodes array, or falls back
     * to mCountryCode; the mobile is written back unchanged in both branches.
     */
    private NonUser normalizePhoneNumber(NonUser nonUserObj) {

        try {
            String phOne = nonUserObj.getMobile();
            CustomLogHandler.printDebuglog("CONTACTS NUMBER", "CONTACTS NUMBER Before = " + phOne);
            // A StringIndexOutOfBoundsException from matching is swallowed below, so the contact
            // keeps the fields set so far and is still returned.
            String[] mStringArray = getResources().getStringArray(R.array.CountryCodes);
            String mCode = PhoneNumberUtils.getPhoneNumberCountryCode(mStringArray, phOne);
            if (TextUtils.isEmpty(mCode)) {
                nonUserObj.setCountryCode(mCountryCode);
                nonUserObj.setMobile(phOne);
            } else {
                nonUserObj.setCountryCode(mCode);
                nonUserObj.setMobile(phOne);
            }
            CustomLogHandler.printDebuglog("CONTACTS NUMBER", "CONTACTS NUMBER After = phone=" + nonUserObj.getMobile() + ",country=" + nonUserObj.getCountryCode());
        } catch (StringIndexOutOfBoundsException e) {

        }
        return nonUserObj;

    }

    /**
     * Sends all gathered numbers with the conversation ID to the server and passes the outcome to
     * syncListener; without a network it shows the host's network alert instead.
     */
    private void getContactList() {
        try {
            if (Utility.isNetConnected()) {
                // The blocking progress dialog is left out when this is the PelridorUserFragment.
                if (!(this instanceof PelridorUserFragment)) {
                    ActivityHelper.showProgressDialog((getActivity()), "Loading...", false);
                }
                CustomLogHandler.printDebuglog("Log ", "getContactList");
                CustomLogHandler.printDebuglog("Failure on find friends: ", "Loading msg shown");
                // The client is built with the app's request headers for the calling activity.
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                ContactRequest contactObj = new ContactRequest();
                StringBuffer stringUserId = new StringBuffer();
                if (!nonUserTemp.isEmpty()) {
                    for (NonUser nonUserObj : nonUserTemp) {
                        stringUserId.append(nonUserObj.getMobile());
                        stringUserId.append(",");
                    }
                }
                contactObj.setConversationId(conversationID);
                // The search text is every number followed by a comma, in list order.
                contactObj.setSearchText(stringUserId.toString());
                final Call<SyncContactResponse> call = apiInterface.getContactsById(contactObj);
                call.enqueue(new Callback<SyncContactResponse>() {
                    @Override
                    public void onResponse(final Call<SyncContactResponse> call, final Response<SyncContactResponse> response) {
                        // Success needs a 2xx status and a non-null body; anything else takes the
                        // error branch.
                        if (null != response && response.isSuccessful()
                                && null != response.body()) {
                            try {
                                ActivityHelper.dismissProgressDialog();
                                String fbUser = new Gson().toJson(response.body().getUsers());
                                // The returned users are cached as JSON under "pelridorFriends",
                                // replacing the previous value.
                                AppSetting.setStringSharedPref(getActivity(), "pelridorFriends", fbUser);
                                if (syncListener != null) {
                                    // The listener gets both the server result and the full local
                                    // list, so it can tell matched users from the rest.
                                    syncListener.syncData(response.body(), nonUserTemp);
                                }
                                CustomLogHandler.printDebuglog("Failure on find friends: ", "Loading msg dimiss");
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        } else {

                            try {
                                ActivityHelper.dismissProgressDialog();
                                CustomLogHandler.printDebuglog("Failure on find friends: ", "Loading msg dimiss");
                                // On an error response, the listener gets a null result with the
                                // local list.
                                syncListener.syncData(null, nonUserTemp);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            // This has its own try, apart from the one above, so the error dialog
                            // is shown even when the listener call throws, and a fragment detached
                            // meanwhile, which has no strings to give, shows nothing.
                            try {
                                showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<SyncContactResponse> call, final Throwable t) {
                        // Network failure is handled like an error response, but in one try block,
                        // so a throw from the listener skips the dialog.
                        try {
                            ActivityHelper.dismissProgressDialog();
                            CustomLogHandler.printDebuglog("Failure on find friends: ", getString(R.string.something_wrong));
                            CustomLogHandler.printDebuglog("Failure on find friends: ", "Loading msg dimiss");
                            syncListener.syncData(null, nonUserTemp);
                            showDialog(getActivity(), getString(R.string.app_name), getString(R.string.something_wrong), Constants.NO_ACTION, null);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                        /* Network is not available..Show Msg to User */
                ((BaseActivity) getActivity()).showNetworkAlertDialog(getActivity());
            }
        } catch (Throwable ee) {
            ee.printStackTrace();
        }

    }


    /**
     * Removes the queued rows for that conversation on the calling thread.
     */
    public void deleteDataForEndConversation(String conversationId) {
        appDatabase.queueDao().deleteQueueDataFromConversationId(conversationId);
    }

    /**
     * Type 3 takes a photo and type 4 records a video; other types do nothing.
     */
    public void openCameraIntentBase(int type) {
        switch (type) {
            case 3:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e("IOError", ex.getMessage());
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The authority is packageName + ".provider" and has to match a
                        // FileProvider declared in the manifest.
                        imageFilePath = FileProvider.getUriForFile(getActivity(),
                                getActivity().getPackageName() + ".provider",
                                photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
                        // With EXTRA_OUTPUT set, the camera writes the photo to imageFilePath, and
                        // results come back with request code 33.
                        startActivityForResult(takePictureIntent, 33);
                    }
                }

                break;
            case 4:
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Request code 1 is also used for the gallery video pick, so both reach
                // onActivityResult alike.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "IMG_" + System.currentTimeMillis() + "_";
        // createTempFile inserts random digits between prefix and suffix, giving
        // IMG_<millis>_<digits>.png in the app's external pictures folder.
        File imageFile = File.createTempFile(imageFileName, ".png", getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        return imageFile;
    }

    /**
     * Lombok's SneakyThrows rethrows checked exceptions such as IOException without declaring
     * them.
     */
    @SneakyThrows
    int getMediaDuration(String mediaUri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(getActivity(), Uri.parse(mediaUri));
        // The duration metadata is a millisecond string, and integer division truncates it; for
        // example, 90500 gives 90 seconds.
        long durationMillSec = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        mediaMetadataRetriever.release();
        return (int) (durationMillSec / 1000L);
    }

    String getRandomId() {
        // Returns the stored "userid" preference, or "" if none is saved.
        return AppSetting.getStringSharedPref(getActivity(), "userid", "");
    }

    String getRandomId1() {
        // The low 64 bits of a random UUID, written in decimal, so the result can be negative.
        return Long.toString(UUID.randomUUID().getLeastSignificantBits());
    }


    UCrop basisConfig(UCrop uCrop) {
        // Fixes the crop frame at 4:3.
        uCrop = uCrop.withAspectRatio(4, 3);
        return uCrop;
    }

    /**
     * PNG at quality 100 with bottom controls hidden; with free-style crop off, the user cannot
     * change the aspect ratio set in basisConfig.
     */
    UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        options.setCompressionQuality(100);

        options.setHideBottomControls(true);

        options.setFreeStyleCropEnabled(false);

        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        return uCrop.withOptions(options);
    }

    /**
     * Type 1 picks a video (request code 1) and type 2 picks an image (request code 11); other
     * types do nothing.
     */
    public void openGalleryIntent(int type) {
        switch (type) {
            case 1:
                Intent intent = new Intent();
                // setTypeAndNormalize lowercases the MIME type before setting it.
                intent.setTypeAndNormalize("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.open_gallery_label)), 1);
                break;
            case 2:
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimeTypes = {"image/jpeg", "image/png"};
                galleryIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                startActivityForResult(Intent.createChooser(galleryIntent,
                        getString(R.string.open_gallery_image_label)), 11);
                break;
        }
    }

    protected int getFileSizeInMB(String path) {
        // A null path gives 0, as does a missing file, since File.length is 0 for it.
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        // Integer division truncates: 5,500,000 bytes gives 5371 KB and then 5 MB.
        long length = file.length() / 1024 / 1024;
        return Integer.parseInt(String.valueOf(length));
    }



    public void enocodeGeoCode(LatLng latlng) {
        // Writes into mLocationName.
        enocodeGeoCode(latlng, mLocationName);
    }

    /**
     * Does nothing when offline; on a response with a geocode, its text is shown in locationName,
     * and failures are ignored.
     */
    public void enocodeGeoCode(LatLng latlng, final TextView locationName) {
        try {
            if (Utility.isNetConnected()) {
                ApiInterface apiInterface = ApiClient.getInstance().getClientWithHeader(getActivity()).create(ApiInterface.class);
                Map<String, Double> map = new HashMap<String, Double>();

                // The server gets the coordinates under the keys "lat" and "lng".
                map.put("lat", latlng.latitude);
                map.put("lng", latlng.longitude);
                final Call<GeoCodeEncodeRequest> call = apiInterface.encodeGeoCode(map);
                call.enqueue(new Callback<GeoCodeEncodeRequest>() {
                    @Override
                    public void onResponse(Call<GeoCodeEncodeRequest> call, Response<GeoCodeEncodeRequest> response) {
                        try {
                            if (null != locationName) {
                                GeoCodeEncodeRequest resData = response.body();
                                if (resData != null) {
                                    if (resData.getGeoCode() != null) {
                                        // Retrofit delivers Android callbacks on the main thread,
                                        // so the view can be updated here.
                                        locationName.setText(resData.getGeoCode().getZoomCodeWithSeprateLine());
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<GeoCodeEncodeRequest> call, Throwable t) {

                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, fetches the profile and has the host activity save it; errors are printed or
     * ignored.
     */
    public void getProfile(String usreID) {

        try {


            if (Utility.isNetConnected()) {
                ApiClient.getInstance().getClientWithHeader(getActivity())
                        .create(ApiInterface.class).getProfile(usreID).enqueue(new Callback<PelridorUser>() {
                    @Override
                    public void onResponse(Call<PelridorUser> call, Response<PelridorUser> response) {
                        try {
                            // The onAttach context is cast to BaseActivity to store the profile.
                            if (response.body() != null) {
                                ((BaseActivity) context).storeUserDataToPreference(response.body());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<PelridorUser> call, Throwable t) {

                    }
                });

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    public interface syncListener {
        /**
         * Gets the server result and the local list; both are null when no contacts were found,
         * and only the result is null when the request failed.
         */
        void syncData(SyncContactResponse object, ArrayList<NonUser> nonUserTemp);
    }

    public interface DeviceContactFetchListener {
        /**
         * Gets the comma-joined numbers, each followed by a comma.
         */
        void syncData(String stringUserId);
    }

    /**
     * Reads SIM phonebook entries on a background thread, then on the main thread adds them to
     * nonUserTemp and counts as one contact source.
     */
    public class ReadContactFromSIMCard extends AsyncTask<Object, Object, Object> {
        @Override
        protected Object doInBackground(Object[] params) {
            Cursor simContacts = null;
            ArrayList<NonUser> simContactList = new ArrayList<>();
            try {
                Uri uri = Uri.parse("content://icc/adn");


                // query may return null; the check below skips reading in that case.
                simContacts = getActivity().getContentResolver().query(uri, null, null, null, null);
                if (null != simContacts && simContacts.getCount() > 0) {
                    while (simContacts.moveToNext()) {
                        NonUser nonUserObj = new NonUser();
                        // getColumnIndex returns -1 for a missing column, so getString throws; the
                        // catch below keeps the rows already read.
                        String name = simContacts.getString(simContacts.getColumnIndex("name"));
                        String phone = simContacts.getString(simContacts.getColumnIndex("numberWithCode"));
                        nonUserObj.setName(name);
                        nonUserObj.setMobile(phone);
                        nonUserObj = normalizePhoneNumber(nonUserObj);
                        // SIM contacts are appended without the adjacent-duplicate check used for
                        // device contacts. They join nonUserTemp on the main thread, in
                        // onPostExecute, so the device contacts' loader never races this thread.
                        simContactList.add(nonUserObj);

                    }
                }
            } catch (Throwable t) {


                // Errors are only logged, and the partial list is still returned.
                CustomLogHandler.printErrorlog(t);
            } finally {
                if (null != simContacts) {
                    // Closed in finally so the cursor is released even after an error.
                    simContacts.close();
                }
            }
            return simContactList;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The result is the ArrayList returned by doInBackground.
            nonUserTemp.addAll((ArrayList<NonUser>) object);
            // Counts the SIM source; together with the loader, this brings mCount to 2.
            requestForContact();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch starts a new list, which the device contacts and the SIM contacts both
            // add to, in whichever order they finish.
            nonUserTemp = new ArrayList<>();
            // onPreExecute already runs on the main thread, and runOnUiThread runs the Runnable at
            // once when called from that thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If loader 0 already exists, initLoader reuses it and delivers its last
                    // cursor again instead of querying anew.
                    getLoaderManager().initLoader(0, null, BaseFragment.this);
                }
            });
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for getProfile's callback.
        this.context = context;
    }

    /**
     * onLoadFinished keeps no reference to the cursor, so there is nothing to release here.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
