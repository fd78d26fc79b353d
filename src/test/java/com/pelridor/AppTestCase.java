package com.pelridor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.room.Room;
import androidx.startup.InitializationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.Utility;
import com.pelridor.app.AppName;
import com.pelridor.dao.QueueDao;
import com.pelridor.db.AppDatabase;
import com.pelridor.fragments.NumberSignInFragment;
import com.pelridor.fragments.TermsFragment;
import com.pelridor.utils.FragmentController;
import com.wg.framework.core.AppConstant;
import com.wg.framework.util.AppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the app as Android does (AppName, then the launcher activity) against a fresh replacement
 * server on loopback, and drives it as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {
    protected StubServer server;
    protected AppName app;
    /** The signed-in user's id and session token (set by launchSignedIn). */
    protected String me, token;
    /** The activities this test reached; closed after it. */
    private final List<Activity> opened = new ArrayList<>();
    private AppDatabase database;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        app = (AppName) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.pelridor.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelridor.firebaseinitprovider");
        AppSetting.setStringSharedPref(app, "base_url", baseUrl());
    }

    /**
     * The person leaves the app (its screens poll the server until paused); answers still on their
     * way reach it before the statics are reset. FileProvider caches the folders it resolved in a
     * static; each test has folders of its own.
     */
    @After
    public void stopServer() throws InterruptedException {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : opened) {
            if (activity.isDestroyed()) continue;
            phone.callActivityOnPause(activity);
            phone.callActivityOnStop(activity);
            phone.callActivityOnDestroy(activity);
        }
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            advance(10);
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        if (database != null) database.close();
        server.stop();
        // the app's preferences are cached in statics, which outlive this test's Application
        AppConstant.sharedPreference = null;
        AppConstant.sharedPrefEditor = null;
    }

    protected String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** The launcher activity from the manifest, created, started and resumed. */
    protected LoginActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return opened(Robolectric.buildActivity(LoginActivity.class, intent).setup().get());
    }

    /** A new user launches the app: the terms after the splash. */
    protected LoginActivity toTerms() {
        LoginActivity login = launch();
        advance(3100);
        waitForFront(login, TermsFragment.class);
        return login;
    }

    /** Launch, agree to the terms: the number sign-in screen. */
    protected LoginActivity toNumberSignIn() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("us"); // a SIM on a US network
        LoginActivity login = toTerms();
        click(login, R.id.tvAcceptTerms);
        waitForFront(login, NumberSignInFragment.class);
        return login;
    }

    private <T extends Activity> T opened(T activity) {
        opened.add(activity);
        return activity;
    }

    /**
     * The app started by a person who signed in before (by phone, with a name) and went through the
     * first-run screens: the splash takes them to MainActivity's home screen.
     */
    protected MainActivity launchSignedIn(String mobile, String name) {
        otherUser(mobile, name);
        LoginActivity login = launch();
        JsonObject user = call("POST", "authentication", null, "{\"mobile\":\"" + mobile + "\",\"countryCode\":\"+1\"}");
        me = user.get("userId").getAsString();
        token = tok(user);
        login.storeUserDataToPreference(new Gson().fromJson(user, PelridorUser.class));
        Utility.setLocationAdded(login, true);
        Utility.setContactsAdded(login, true);
        advance(3100);
        return next(login, MainActivity.class);
    }

    /** The activity that `from` started, created, started and resumed as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        waitUntil(type.getSimpleName() + " started", () -> {
            advance(100);
            Intent started = shadowOf(from).peekNextStartedActivity();
            return started != null && started.getComponent() != null
                    && type.getName().equals(started.getComponent().getClassName());
        });
        return opened(Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get());
    }

    /** Runs the main looper until the condition holds (network answers come on other threads; upload retries every 10 s of real time). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            advance(5); // the app's clock moves on as the real one does
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run (delayed posts such as the splash's 3 s). */
    protected void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected Fragment front(FragmentActivity activity) {
        String tag = FragmentController.getFrontFragmentTag(activity);
        return tag == null ? null : activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends Fragment> T waitForFront(FragmentActivity activity, Class<T> type) {
        waitUntil(type.getSimpleName() + " in front", () -> type.isInstance(front(activity)));
        return type.cast(front(activity));
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) fail("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The texts a person sees on the activity's screen. */
    protected static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Waits for the one-time code the sign-in service sent, types it (or `code`) and sends it. */
    protected void enterCode(Activity activity, String code) {
        waitUntil("code sent", () -> !ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String sent = logs.get(logs.size() - 1).msg;
        type(activity, R.id.tvPinEditText, code != null ? code : sent.substring(sent.length() - 6));
        click(activity, R.id.btnSend);
    }

    /** The message of the app's dialog in front, which is then closed with its positive button. */
    protected String ok() {
        waitUntil("a message", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(200);
        return message;
    }

    /** The person allows what the system's permission dialog asks. */
    protected void allow(Activity activity) {
        allow(activity, true);
    }

    /** The person answers the system's permission dialog: allows, or refuses if not `granted`. */
    protected void allow(Activity activity, boolean granted) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.getAction())) asked = shadowOf(activity).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        if (granted) shadowOf(app).grantPermissions(names);
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        advance(10);
    }

    /** The gallery the app opened answers with a picture. */
    protected void pickPhoto(Activity activity) throws IOException {
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, photo);
    }

    /** The gallery the app opened answers with a file that is no image. */
    protected void pickNoImage(Activity activity) throws IOException {
        File notes = new File(app.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "no picture".getBytes());
        pick(activity, notes);
    }

    private void pick(Activity activity, File file) {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** The map (the stand-in) that the screen's map fragment shows. */
    protected GoogleMap map(Fragment screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    /** The phone's GPS finds itself here. */
    protected void fix(double lat, double lng) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lng);
        at.setTime(System.currentTimeMillis());
        at.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
    }

    /** The app's upload queue, read as the app reads it (one database for the test, closed after it). */
    protected QueueDao queue() {
        if (database == null) database = Room.databaseBuilder(app, AppDatabase.class, "pelridor-db").allowMainThreadQueries().build();
        return database.queueDao();
    }

    // ---- another person using the same server (a second phone) ----

    /** Signs a person in on the server by phone number and returns the answer (userId, sessionToken). */
    protected JsonObject otherUser(String mobile, String name) {
        JsonObject user = call("POST", "authentication", null, "{\"mobile\":\"" + mobile + "\",\"countryCode\":\"+1\"}");
        call("POST", "user/profile", tok(user), null, "userId", user.get("userId").getAsString(), "userName", name);
        return user;
    }

    protected static String tok(JsonObject user) {
        return user.get("sessionToken").getAsString();
    }

    /** Another person asks the signed-in user to be friends; the user accepts if `accept`. Their sign-in answer. */
    protected JsonObject friend(String mobile, String name, boolean accept) {
        JsonObject other = otherUser(mobile, name);
        call("POST", "api/secured/geocode/v1/sendrequest", tok(other), "{\"requestedusersid\":\"" + me + "\"}");
        if (accept) call("POST", "friendrequest", token, "{\"accepted\":true,\"userId\":\"" + other.get("userId").getAsString() + "\"}");
        return other;
    }

    /** A smart address the server stores for the person with this token, at the code the server gives the point. */
    protected JsonObject address(String owner, String name, double lat, double lng, boolean shareable) {
        JsonObject code = call("GET", "encode?lat=" + lat + "&lng=" + lng, owner, null).getAsJsonObject("geoCode");
        return call("POST", "smartaddress", owner, "{\"displayName\":\"" + name + "\",\"shareable\":" + shareable
                + ",\"name\":{\"first\":\"Ann\",\"middle\":\"\",\"last\":\"Lee\"},\"address\":{\"street\":\"Main St\"},\"zoomCode\":" + code
                + ",\"geoLocation\":{\"lat\":" + lat + ",\"lng\":" + lng + "}}").getAsJsonArray("smartAddresses").get(0).getAsJsonObject();
    }

    /** A plain HTTP call to the server, as the other person's phone would make it. */
    protected JsonObject call(String method, String path, String token, String json, String... formFields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            byte[] body = null;
            if (json != null) {
                c.setRequestProperty("Content-Type", "application/json");
                body = json.getBytes(StandardCharsets.UTF_8);
            } else if (formFields.length > 0) {
                String boundary = "b0undary";
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < formFields.length; i += 2) {
                    sb.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                            .append(formFields[i]).append("\"\r\n\r\n").append(formFields[i + 1]).append("\r\n");
                }
                body = sb.append("--").append(boundary).append("--\r\n").toString().getBytes(StandardCharsets.UTF_8);
            }
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (c.getResponseCode() >= 400) throw new AssertionError(method + " " + path + ": " + c.getResponseCode() + " " + text);
            return text.isEmpty() || !text.startsWith("{") ? new JsonObject() : new Gson().fromJson(text, JsonObject.class);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
