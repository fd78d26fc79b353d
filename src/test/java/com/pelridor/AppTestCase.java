package com.pelridor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.PelridorUser;
import com.pelridor.utils.Utility;
import com.pelridor.app.AppName;
import com.pelridor.utils.FragmentController;
import com.wg.framework.core.AppConstant;
import com.wg.framework.util.AppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        app = (AppName) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.pelridor.androidx-startup");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelridor.firebaseinitprovider");
        AppSetting.setStringSharedPref(app, "base_url", baseUrl());
    }

    @After
    public void stopServer() {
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
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * The app started by a person who signed in before (by phone, with a name) and went through the
     * first-run screens: the splash takes them to MainActivity's home screen.
     */
    protected MainActivity launchSignedIn(String mobile, String name) {
        otherUser(mobile, name);
        LoginActivity login = launch();
        PelridorUser user = new Gson().fromJson(call("POST", "authentication", null,
                "{\"mobile\":\"" + mobile + "\",\"countryCode\":\"+1\"}"), PelridorUser.class);
        login.storeUserDataToPreference(user);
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
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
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

    // ---- another person using the same server (a second phone) ----

    /** Signs a person in on the server by phone number and returns the answer (userId, sessionToken). */
    protected JsonObject otherUser(String mobile, String name) {
        JsonObject user = call("POST", "authentication", null, "{\"mobile\":\"" + mobile + "\",\"countryCode\":\"+1\"}");
        String token = user.get("sessionToken").getAsString();
        call("POST", "user/profile", token, null, "userId", user.get("userId").getAsString(), "userName", name);
        return user;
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
