package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.MessageFragment;
import com.pelridor.fragments.OTPConfirmationFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.fragments.ProfileFragment;
import com.pelridor.fragments.SettingsFragment;
import com.pelridor.fragments.StatusFragment;
import com.pelridor.fragments.TermsFragment;
import com.wg.framework.util.AppSetting;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

public class SettingsJobsTest extends AppTestCase {
    /** The profile tab saves a new e-mail, password and photo in one multipart update. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as the phone does, so a file that is no image gives none
    public void editProfile() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = openProfile();
        click(main, R.id.pfIvEdit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // Photo gallery
        // a picked file that is no image is passed over, and another photo can be picked
        pickNoImage(main);
        click(main, R.id.pfIvEdit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        pickPhoto(main);
        type(main, R.id.pfEtEmail, "ann@example.com");
        type(main, R.id.pfEtOldPassword, "none");
        type(main, R.id.pfEtNewPassword, "secret1");
        click(main, R.id.mainIvToolbarRight);
        assertEquals(main.getString(R.string.profile_update_successfull), ok());
        JsonObject saved = me();
        assertEquals("ann@example.com", saved.get("email").getAsString());
        assertTrue(saved.get("profileImage").getAsString().endsWith(".jpg"));
        call("POST", "signin", null, "{\"countryCode\":\"+1\",\"mobile\":\"5550001\",\"password\":\"secret1\"}");
    }

    /** A bad e-mail, an old password without a new one and a short new one are refused before sending. */
    @Test
    public void badProfileRefused() {
        MainActivity main = openProfile();
        type(main, R.id.pfEtEmail, "ann@");
        click(main, R.id.mainIvToolbarRight);
        assertEquals(main.getString(R.string.enter_validEmail), ok());
        type(main, R.id.pfEtEmail, "ann@example.com");
        type(main, R.id.pfEtOldPassword, "old");
        click(main, R.id.mainIvToolbarRight);
        assertEquals(main.getString(R.string.newpassword_validation), ok());
        type(main, R.id.pfEtNewPassword, "abc");
        click(main, R.id.mainIvToolbarRight);
        assertEquals(main.getString(R.string.password_length_validation), ok());
        assertFalse(me().has("email"));
    }

    /** The status list from the server; the one chosen is ticked and saved. */
    @Test
    public void chooseStatus() {
        MainActivity main = openSettings();
        click(main, R.id.sfStatus);
        waitForFront(main, StatusFragment.class);
        assertTrue(visibleTexts(main).containsAll(java.util.List.of("Available", "Busy", "In a meeting", "At work", "Sleeping", "Do not disturb")));
        RecyclerView list = main.findViewById(R.id.rvStatus);
        list.getChildAt(1).findViewById(R.id.statusRootLL).performClick();
        waitUntil("Busy saved", () -> me().get("statusId").getAsInt() == 2);
        waitUntil("Busy ticked", () -> list.getChildAt(1).findViewById(R.id.status_enable_IV).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.status_enable_IV).getVisibility());
        assertEquals(2, AppSetting.getIntSharedPref(main, "statusid", 0));
    }

    /** Switched off in settings, the user drops out of a friend's polling; back on, returns. */
    @Test
    public void visibilityOnTheMap() {
        MainActivity main = openSettings();
        String bobs = tok(friend("5550002", "Bob", true));
        call("PUT", "user/location", token, "{\"latitude\":12.9,\"longitude\":77.6}");
        assertTrue(bobSees(bobs));
        click(main, R.id.sfSwIsVisible);
        waitUntil("hidden", () -> !bobSees(bobs));
        assertFalse(AppSetting.getBooleanSharedPref(main, "PREF_IS_USER_VISIBLE", true));
        click(main, R.id.sfSwIsVisible);
        waitUntil("shown again", () -> bobSees(bobs));
    }

    /** The app shared as text; log out signs out on the server and opens the terms screen; signing in again works. */
    @Test
    public void shareAndLogOut() {
        MainActivity main = openSettings();
        click(main, R.id.sfRLShareApp);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(main.getString(R.string.pelridor_market_place_stirng), share.getStringExtra(Intent.EXTRA_TEXT));
        click(main, R.id.sfRlLogout);
        assertEquals(main.getString(R.string.logout_message), ok());
        LoginActivity login = next(main, LoginActivity.class);
        advance(3100);
        waitForFront(login, TermsFragment.class);
        assertEquals("", AppSetting.getStringSharedPref(login, "userid", ""));
        assertThrows(AssertionError.class, () -> me());
        // the next start reaches the same server, and signing in again works
        login = toNumberSignIn();
        type(login, R.id.etNumber, "5550001");
        click(login, R.id.tvNext);
        waitForFront(login, OTPConfirmationFragment.class);
        enterCode(login, null);
        next(login, MainActivity.class);
        assertEquals(me, AppSetting.getStringSharedPref(login, "userid", ""));
    }

    /** Location updates reach the receiver, which sends them to the server and moves the user's pin on the map. */
    @Test
    public void backgroundLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launchSignedIn("5550001", "Ann");
        waitForFront(main, PelridorUserFragment.class);
        fix(12.9, 77.6);
        waitUntil("the first fix sent", () -> me().get("latitude").getAsDouble() == 12.9);
        click(main, R.id.mainTvTabMap);
        MessageFragment map = waitForFront(main, MessageFragment.class);
        advance(11000);
        fix(12.95, 77.65);
        waitUntil("the next fix sent", () -> me().get("latitude").getAsDouble() == 12.95);
        assertEquals("12.95,77.65", AppSetting.getStringSharedPref(main, "KEY_FOR_LOCATION", "")); // kept by the receiver
        assertEquals(new LatLng(12.95, 77.65), ((Marker) ReflectionHelpers.getField(map, "mCurrentMarker")).getPosition());
    }

    private MainActivity openSettings() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        click(main, R.id.mainTvTabSettings);
        waitForFront(main, SettingsFragment.class);
        return main;
    }

    private MainActivity openProfile() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        click(main, R.id.mainTvTabProfile);
        waitForFront(main, ProfileFragment.class);
        waitUntil("the profile", () -> visibleTexts(main).contains("5550001"));
        return main;
    }

    /** The user as the server has them. */
    private JsonObject me() {
        return call("GET", "user/profile/" + me, token, null);
    }

    private boolean bobSees(String bobs) {
        return call("POST", "polling", bobs, "{\"distance\":0}").getAsJsonArray("users").toString().contains("\"userId\":\"" + me + "\"");
    }

}
