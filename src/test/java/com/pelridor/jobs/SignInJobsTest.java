/*
 * Drives the sign-in and first-run screens of LoginActivity from a launch through to MainActivity,
 * stepping through fragments by clicking views, typing and waiting for the expected fragment to
 * come to the front. Results are checked against stored preferences or against the server, queried
 * over HTTP with a user's token. toPasswordSignIn and signInByPhone build on toNumberSignIn, and
 * pickCountry hands control back to whichever fragment opened the country list. PhoneContacts
 * supplies fixed rows for the contacts and SIM authorities. texts flattens visible TextView text
 * into a pipe-separated string, which row and the list assertions match against.
 */
package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.LoginActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.AddNamePhotoFragment;
import com.pelridor.fragments.BroadCastMessageFragment;
import com.pelridor.fragments.CommonWebViewFragment;
import com.pelridor.fragments.ContactsFragment;
import com.pelridor.fragments.CountryListFragment;
import com.pelridor.fragments.FindFriendsFragment;
import com.pelridor.fragments.FingerScannerFragment;
import com.pelridor.fragments.ForgotFragment;
import com.pelridor.fragments.LocationFragment;
import com.pelridor.fragments.LoginFragment;
import com.pelridor.fragments.NumberSignInFragment;
import com.pelridor.fragments.OTPConfirmationFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.fragments.QuickConversationFragment;
import com.pelridor.fragments.SecurityConfirmFragment;
import com.pelridor.fragments.SettingsFragment;
import com.pelridor.fragments.SignupFragment;
import com.pelridor.fragments.TermsFragment;
import com.wg.framework.util.AppSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.locks.LockSupport;


/** Jobs 1-13 of "start, sign-in and first-run setup", from the launcher against the replacement server. */
public class SignInJobsTest extends AppTestCase {

    /** The row of a list on screen that shows `text`. */
    private View row(Activity activity, int listId, String text) {
        // Only the list's attached children are searched, so a row scrolled out of the laid-out
        // range is not found.
        RecyclerView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when one of its visible TextViews ends with text. The trailing pipe
            // stops "Bo" from matching a row that shows "Bob".
            if (texts(list.getChildAt(i)).contains(text + "|")) return list.getChildAt(i);
        }
        // The failure message lists every visible text in the list, to show what was there
        // instead.
        throw new AssertionError(text + " not in " + texts(list));
    }

    @Test
    public void aNewerVersionAsksForTheUpdateInsteadOfGoingOn() {
        // Sets the version the server advertises, so the launch sees a newer release than its own.
        server.setAndroidVersion("41");
        LoginActivity login = launch();
        advance(3100);
        assertEquals(login.getString(R.string.force_update_msg), ok());
        // The prompt's action opens the server's download page, checked through the URL of the
        // next started activity.
        assertEquals(baseUrl() + "download/android", shadowOf(login).getNextStartedActivity().getDataString());
        // Even after more time passes, the flow must not reach the terms screen: the update prompt
        // blocks the way on.
        advance(3100);
        assertFalse(front(login) instanceof TermsFragment);
    }

    @Test
    public void termsLinksOpenTheirPagesAndAgreeGoesToNumberSignIn() {
        LoginActivity login = toTerms();
        Spanned terms = (Spanned) ((TextView) login.findViewById(R.id.tvTermsDescription)).getText();
        // The loop takes the first two clickable spans to be the terms of service and privacy
        // policy links, in that order.
        ClickableSpan[] links = terms.getSpans(0, terms.length(), ClickableSpan.class);
        String[] pages = {"mobile-terms-of-service.html", "mobile-privacy-policy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(login.findViewById(R.id.tvTermsDescription));
            waitForFront(login, CommonWebViewFragment.class);
            String url = shadowOf((WebView) login.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.endsWith(pages[i]));
            // Back must return to the terms screen, so the next link is tried from the same state.
            login.onBackPressed();
            waitForFront(login, TermsFragment.class);
        }
        click(login, R.id.tvAcceptTerms);
        waitForFront(login, NumberSignInFragment.class);
    }

    @Test
    public void theChosenCountryGoesBackToNumberSignIn() {
        LoginActivity login = toNumberSignIn();
        // In touch mode, requestFocus on the code field acts like a tap, and that is what opens
        // the country list here.
        login.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true); // a finger on the screen: a tap focuses the field
        // Lets the touch-mode change be processed before focus is requested.
        advance(10);
        login.findViewById(R.id.etCountryCode).requestFocus();
        pickCountry(login, "India", NumberSignInFragment.class);
        type(login, R.id.etNumber, "98765");
        click(login, R.id.tvNext);
        waitForFront(login, OTPConfirmationFragment.class);
        // The confirmation screen shows the chosen dial code before the number: India and 98765
        // give "+91 98765".
        assertTrue(visibleTexts(login).contains("+91 98765"));
    }

    /** In the country list (indexed by initial letter), searches for the country and taps it: back to `asker`. */
    private void pickCountry(LoginActivity login, String name, Class<? extends Fragment> asker) {
        // The short clock advances let the list fill and the search filter apply before rows are
        // read.
        waitForFront(login, CountryListFragment.class);
        advance(100);
        // Before any search, the list opens on the section header for A, which shows the index by
        // initial letter.
        assertTrue(texts(login.findViewById(R.id.cclRvCountryList)).startsWith("A|"));
        type(login, R.id.slEtSearch, name);
        advance(100);
        // Only attached rows are searched, so the typed search is what brings the country into
        // reach.
        row(login, R.id.cclRvCountryList, name).performClick();
        advance(200);
        // Waiting for asker confirms that the choice returned to the fragment that opened the
        // list.
        waitForFront(login, asker);
    }

    /** The number sign-in screen's link to the password sign-in screen. */
    private LoginActivity toPasswordSignIn() {
        LoginActivity login = toNumberSignIn();
        click(login, R.id.tvSignInPassword);
        waitForFront(login, LoginFragment.class);
        return login;
    }

    /** A new user signs in by phone: the name and photo screen. */
    private LoginActivity signInByPhone() {
        LoginActivity login = toNumberSignIn();
        // A number with no account yet, so verifying it leads to the new-user name and photo
        // screen rather than home.
        type(login, R.id.etNumber, "5550123");
        click(login, R.id.tvNext);
        waitForFront(login, OTPConfirmationFragment.class);
        enterCode(login, null);
        waitForFront(login, AddNamePhotoFragment.class);
        return login;
    }

    /**
     * The phone's address book (the contacts provider): Phone rows of number, name, type. Under
     * the SIM card's authority, "icc", it gives the card's one contact, and the address book is
     * the slower of the two to read.
     */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each entry is a number and then a name; query adds the mobile type as a third column.
         */
        static final String[][] ROWS = {{"555-0001", "Ann"}, {"+44 7700 900123", "Bob"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The SIM authority returns its own two-column cursor, whatever projection was asked
            // for.
            if ("icc".equals(uri.getAuthority())) {
                MatrixCursor sim = new MatrixCursor(new String[]{"name", "numberWithCode"});
                sim.addRow(new Object[]{"Cy", "+1 555 0003"});
                return sim;
            }
            // Sleeps 300 ms on every address-book query, so this read ends after the SIM read.
            LockSupport.parkNanos(300_000_000L);
            // The columns follow the caller's projection, so it must name exactly three columns,
            // in number, name, type order. Otherwise addRow throws on the count mismatch.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) cursor.addRow(new Object[]{row[0], row[1], ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            return cursor;
        }

        /**
         * Returning true from onCreate marks the provider ready. Writes are not applied and return
         * null or zero.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void phoneSignInStoresTheSessionAndGoesToNameAndPhoto() {
        LoginActivity login = signInByPhone();
        // The session is read back from preferences and used against the server, proving the
        // stored token works and belongs to the new number.
        String userId = AppSetting.getStringSharedPref(login, "userid", "");
        String token = AppSetting.getStringSharedPref(login, "session_token", "");
        assertEquals("5550123", call("GET", "user/profile/" + userId, token, null).get("mobile").getAsString());
    }

    @Test
    public void phoneSignInRefusesAnEmptyNumberAndAWrongCode() {
        LoginActivity login = toNumberSignIn();
        // Next with no number is refused on the screen, before any code is sent.
        click(login, R.id.tvNext);
        assertEquals(login.getString(R.string.mobilenum_validation), ok());
        type(login, R.id.etNumber, "5550123");
        click(login, R.id.tvNext);
        waitForFront(login, OTPConfirmationFragment.class);
        enterCode(login, "000000");
        assertEquals("Please provide valid OTP", ok());
        // After a wrong code no user id is stored, so no session was started.
        assertEquals("", AppSetting.getStringSharedPref(login, "userid", ""));
    }

    @Test
    public void appLockAsksForTheCodeOrFingerprintAtTheNextStart() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        waitForFront(main, PelridorUserFragment.class);
        click(main, R.id.mainTvTabSettings);
        waitForFront(main, SettingsFragment.class);
        click(main, R.id.security);
        waitForFront(main, SecurityConfirmFragment.class);
        // Choosing the code option turns on the lock that the next launch must pass.
        click(main, R.id.tvOTP);

        // A second LoginActivity acts as the next start. It must stop at code confirmation and not
        // start MainActivity until the code is entered.
        LoginActivity login = launch();
        advance(3100);
        waitForFront(login, OTPConfirmationFragment.class);
        assertFalse(startedMain(login));
        enterCode(login, null);
        next(login, MainActivity.class);

        // Gives the device fingerprint hardware with one enrolled finger before the Touch ID
        // switch is used.
        ShadowFingerprintManager fingers = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        // main is still the activity from the first launch, and it changes the lock to
        // fingerprint.
        click(main, R.id.security);
        waitForFront(main, SecurityConfirmFragment.class);
        click(main, R.id.swTouchId);

        login = launch();
        advance(3100);
        waitForFront(login, FingerScannerFragment.class);
        assertFalse(startedMain(login));
        // A successful scan is the only step between the scanner screen and MainActivity.
        fingers.authenticationSucceeds();
        next(login, MainActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes images as the phone does, so a file that is no image gives none
    public void firstRunSetsNameAndPhotoSyncsContactsInvitesAndBroadcasts() throws Exception {
        // Created on the server first, so the synced address book holds one registered user among
        // the non-users.
        JsonObject ann = otherUser("5550001", "Ann");
        // Both authorities are served by PhoneContacts, whose query branches on the authority.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneContacts.class, "icc");
        LoginActivity login = signInByPhone();
        // name and photo: an empty name is refused, then a gallery photo and a name are saved
        click(login, R.id.ivNext);
        // Next with an empty name is refused before anything is saved.
        assertEquals(login.getString(R.string.username_validation), ok());
        click(login, R.id.ivUserImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        advance(10);
        allow(login);
        // a picked file that is no image is passed over, and another photo can be picked
        pickNoImage(login);
        click(login, R.id.ivUserImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        advance(10);
        pickPhoto(login);
        type(login, R.id.etName, "Zoe");
        click(login, R.id.ivNext);
        // location, then contacts: the phone's and the SIM card's contacts are synced, non-users
        // listed to invite
        waitForFront(login, LocationFragment.class);
        // The profile is read with the other user's token, so the name and photo are checked as
        // another user sees them.
        String me = AppSetting.getStringSharedPref(login, "userid", "");
        JsonObject profile = call("GET", "user/profile/" + me, tok(ann), null);
        assertEquals("Zoe", profile.get("userName").getAsString());
        assertTrue(profile.has("profileImage") && !profile.get("profileImage").isJsonNull());
        // Each OK button leads to a permission request, answered before the next screen can come.
        click(login, R.id.apl_btnOk);
        allow(login);
        waitForFront(login, ContactsFragment.class);
        click(login, R.id.apl_btnOk);
        allow(login);
        waitForFront(login, FindFriendsFragment.class);
        // The sync runs asynchronously, so a non-user row is awaited before the order is checked.
        waitUntil("contacts synced", () -> texts(login.findViewById(R.id.fffRvFriends)).contains("Bob|"));
        assertTrue(texts(login.findViewById(R.id.fffRvFriends)).startsWith("Ann|")); // the user ahead of the non-users
        // The SIM card's contact joins the address-book contacts in the same list.
        assertTrue(texts(login.findViewById(R.id.fffRvFriends)).contains("Cy|"));
        // a search lists the matching contacts under their header
        type(login, R.id.slEtSearch, "bo");
        // The filtered list must start with the non-users header and then hold the matching
        // contact's row.
        waitUntil("the search", () -> texts(login.findViewById(R.id.fffRvFriends)).matches(login.getString(R.string.non_gegeo_header_name) + "\\|.*Bob\\|.*"));
        row(login, R.id.fffRvFriends, "Bob").findViewById(R.id.srlBtnInvite).performClick();
        assertEquals(login.getString(R.string.invitation_msg), ok());
        // Clearing the search restores the full list, with the registered user first again.
        type(login, R.id.slEtSearch, "");
        waitUntil("the whole list", () -> texts(login.findViewById(R.id.fffRvFriends)).startsWith("Ann|"));
        // the add icon asks Ann to be friends; Ann sees the request
        row(login, R.id.fffRvFriends, "Ann").findViewById(R.id.srlIvAddUser).performClick();
        String annId = ann.get("userId").getAsString();
        // The invited user's pending-request list, queried with that user's own token, must name
        // the new user.
        waitUntil("Ann's request", () -> call("GET", "api/secured/geocode/v1/getpendingrequest/" + annId, tok(ann), null).getAsJsonArray("users").toString().contains("Zoe"));
        // skip to the first broadcast: Ann, a user among the contacts, gets the message
        click(login, R.id.ffBtnskip);
        waitForFront(login, QuickConversationFragment.class);
        advance(100);
        ((CompoundButton) row(login, R.id.rvQuickConversation, "Ann").findViewById(R.id.cbSelectFriend)).setChecked(true);
        click(login, R.id.btnStartConversation);
        waitForFront(login, BroadCastMessageFragment.class);
        type(login, R.id.etMessage, "Hello from Zoe");
        click(login, R.id.tVSendMessage);
        next(login, MainActivity.class);
        String annToken = tok(ann);
        // The invited user's first conversation invite is taken to be the broadcast; its history
        // must hold the sent text.
        String conversation = call("GET", "conversations/invites", annToken, null).getAsJsonArray("invitedConversations")
                .get(0).getAsJsonObject().get("conversationId").getAsString();
        String history = call("GET", "chathistory/" + conversation + "?pageNo=1&pageSize=10", annToken, null).toString();
        assertTrue(history, history.contains("Hello from Zoe"));
    }

    /** Contacts refused (not for good): the app goes on to home. */
    @Test
    public void refusingContactsGoesOnToHome() {
        LoginActivity login = signInByPhone();
        type(login, R.id.etName, "Zoe");
        click(login, R.id.ivNext);
        waitForFront(login, LocationFragment.class);
        click(login, R.id.apl_btnOk);
        allow(login);
        waitForFront(login, ContactsFragment.class);
        // With the rationale flag set, the denial below is one that can be asked again, not a
        // permanent refusal.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        click(login, R.id.apl_btnOk);
        // Denying contacts still leads on to MainActivity.
        allow(login, false);
        next(login, MainActivity.class);
    }

    @Test
    public void forgotPasswordAndPasswordSignInWithTheChosenCountry() {
        // Registers a +44 account directly on the server, so the screens only have to sign in to
        // it.
        call("POST", "signup", null, "{\"countryCode\":\"+44\",\"mobile\":\"7700900123\",\"password\":\"secret\",\"userName\":\"Bob\"}");
        LoginActivity login = toPasswordSignIn();
        click(login, R.id.llTvForgotPassword);
        waitForFront(login, ForgotFragment.class);
        // Tapping the code field opens the country list; the chosen country must come back to the
        // forgot-password screen.
        click(login, R.id.fpfEtCode);
        pickCountry(login, "United Kingdom", ForgotFragment.class);
        type(login, R.id.fpfEtMobileNumber, "7700900123");
        click(login, R.id.fpfBtnSend);
        assertEquals("Password reset instructions were sent to +44 7700900123", ok()); // and back to sign-in
        waitForFront(login, LoginFragment.class);
        click(login, R.id.llEtCode);
        pickCountry(login, "United Kingdom", LoginFragment.class);
        type(login, R.id.llEtMobileNumber, "7700900123");
        type(login, R.id.llEtPassword, "wrong");
        click(login, R.id.llBtnSignIn);
        // A wrong password keeps the user on the sign-in screen and shows the server's message.
        assertEquals("Invalid mobile number or password", ok());
        type(login, R.id.llEtPassword, "secret");
        click(login, R.id.llBtnSignIn);
        next(login, MainActivity.class);
        // Signing in stores the account's name as the server has it.
        assertEquals("Bob", AppSetting.getStringSharedPref(login, "username", ""));
    }

    @Test
    public void signUpRefusesARegisteredNumberAndRegistersANewOne() {
        // Registers the number first, so the first sign-up attempt collides with it.
        call("POST", "signup", null, "{\"countryCode\":\"+1\",\"mobile\":\"5550001\",\"password\":\"x\"}");
        LoginActivity login = toPasswordSignIn();
        click(login, R.id.llTvSignUp);
        waitForFront(login, SignupFragment.class);
        type(login, R.id.suEtName, "Zoe");
        type(login, R.id.suEtMobileNumber, "5550001");
        type(login, R.id.suEtPassword, "secret");
        click(login, R.id.suBtnSignUp);
        allow(login);
        assertEquals("This mobile number is already registered", ok());
        type(login, R.id.suEtMobileNumber, "5550123");
        click(login, R.id.suBtnSignUp);
        assertEquals(login.getString(R.string.signup_success), ok());
        waitForFront(login, AddNamePhotoFragment.class);
        // Signing in with the new credentials must give the same user id that the app stored after
        // sign-up.
        JsonObject user = call("POST", "signin", null, "{\"countryCode\":\"+1\",\"mobile\":\"5550123\",\"password\":\"secret\"}");
        assertEquals(AppSetting.getStringSharedPref(login, "userid", ""), user.get("userId").getAsString());
    }

    private static boolean startedMain(Activity activity) {
        // peek leaves the intent in the started-activity queue, unlike getNextStartedActivity.
        Intent i = shadowOf(activity).peekNextStartedActivity();
        // False when nothing was started or the intent names no component.
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /** The texts shown in a view and its children. */
    private static String texts(View view) {
        // A TextView yields its text plus a pipe, whatever its own visibility. Example: visible
        // TextViews "Ann" and "online" in a row give "Ann|online|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Only VISIBLE children are descended into, so GONE and INVISIBLE subtrees are skipped. A
        // view that is neither a TextView nor a ViewGroup yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
