/*
 * Exercises smart addresses inside MainActivity: one's own addresses on a map tab and a list tab,
 * creating and editing one, adding notes, and opening an address sent in a chat to copy it, save
 * it, share it or route to it. Addresses, notes and conversations are set up through server calls
 * with a user's token. The screens are then driven by clicks, typed text and touch events on the
 * map, and the results are compared with what the server returns. tap hits map markers by
 * projecting a LatLng to screen pixels. code builds the dotted four-part form of a zoom code for
 * those comparisons.
 */
package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.AnnotationListFragment;
import com.pelridor.fragments.CreateSmartAddressFragment;
import com.pelridor.fragments.MyAddressFragment;
import com.pelridor.fragments.MyAddressMapFragment;
import com.pelridor.fragments.PelriDorChatFragment;
import com.pelridor.fragments.ShowRouteFragment;
import com.pelridor.fragments.SmartAddressMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmartAddressJobsTest extends AppTestCase {
    /**
     * Two fixed points. The tests place addresses, map taps, location fixes and route queries at
     * them, so every coordinate is known.
     */
    private static final LatLng HOME = new LatLng(40.7128, -74.006), WORK = new LatLng(40.758, -73.9855);

    /** Settings → my smart addresses: the map tab's marker opens the address, the list tab has a row each, a code copied. */
    @Test
    public void myAddressesOnMapAndList() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        // Addresses are created on the server before the screen opens, so the list loads both of
        // them.
        String home = address(token, "Home", HOME.latitude, HOME.longitude, false).get("id").getAsString();
        JsonObject work = address(token, "Work", WORK.latitude, WORK.longitude, false);
        MyAddressFragment addresses = openMyAddresses(main);
        waitUntil("the list", () -> visibleTexts(main).stream().anyMatch(t -> t.endsWith(":: Work")));
        tap(child(addresses, MyAddressMapFragment.class), HOME); // the map opens on the first address; its marker opens its notes
        // The notes screen must open for the tapped address, checked through the id in its
        // arguments.
        assertEquals(home, waitForFront(main, AnnotationListFragment.class).getArguments().getString("smartAddressId"));
        main.onBackPressed();
        waitForFront(main, MyAddressFragment.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        RecyclerView list = main.findViewById(R.id.rvMyAddress);
        // Adapter position 1 holds the second address created, so its copy button must put that
        // address's code on the clipboard.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.copyClipboard).performClick();
        assertEquals(code(work), ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    /** A new address from a tap on the map and a place searched for the street, a required name, then an edit. */
    @Test
    public void createAndEditAnAddress() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        openMyAddresses(main);
        click(main, R.id.mACreateButton);
        CreateSmartAddressFragment create = waitForFront(main, CreateSmartAddressFragment.class);
        // A map click at HOME makes the app fill the field from that point's code. Its text starts
        // with the latitude to five places, "40.71280".
        map(create).performMapClick(HOME);
        waitUntil("the street from the code", () -> text(main, R.id.saEdtApt).startsWith("40.71280"));
        // the street field opens the place search; the place found moves the pin
        main.findViewById(R.id.saEdtstreet).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        // The started autocomplete screen is built from the captured intent, so its result can be
        // fed back.
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search.intent).setup().get();
        Address found = new Address(Locale.US);
        found.setLatitude(WORK.latitude);
        found.setLongitude(WORK.longitude);
        // The autocomplete screen's geocoder is given the WORK address as its lookup result, so
        // the search resolves to that point.
        shadowOf((Geocoder) ReflectionHelpers.getField(places, "mGeocoder")).setFromLocation(List.of(found));
        // The query field is the first child of the screen's content view.
        EditText query = (EditText) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        query.setText("Times Square");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The autocomplete result is delivered back to MainActivity by hand, with the request's
        // own intent.
        shadowOf(main).receiveResult(search.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        waitUntil("the street from the place", () -> text(main, R.id.saEdtApt).startsWith("40.75800"));
        click(main, R.id.saBtnSave);
        // Saving without a display name is refused.
        assertEquals(main.getString(R.string.sa_select_displayName), ok());
        type(main, R.id.saEdtDisplayName, "Office");
        click(main, R.id.saBtnSave);
        assertEquals(main.getString(R.string.sa_success), ok());
        JsonObject saved = mine().get(0).getAsJsonObject();
        assertEquals("Office", saved.get("displayName").getAsString());
        // The saved zoom code must equal the server's encoding of WORK, which shows the pin moved
        // to the searched place before saving.
        assertEquals(code(call("GET", "encode?lat=" + WORK.latitude + "&lng=" + WORK.longitude, token, null).getAsJsonObject("geoCode")), code(saved.getAsJsonObject("zoomCode")));
        // back on the list, the address opens for editing
        waitForFront(main, MyAddressFragment.class);
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        waitUntil("the new row", () -> visibleTexts(main).stream().anyMatch(t -> t.endsWith(":: Office")));
        ((RecyclerView) main.findViewById(R.id.rvMyAddress)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mARootLL).performClick();
        waitForFront(main, CreateSmartAddressFragment.class);
        assertEquals("Office", text(main, R.id.saEdtDisplayName));
        type(main, R.id.saEdtDisplayName, "Head office");
        click(main, R.id.saBtnSave);
        assertEquals(main.getString(R.string.sa_update_success), ok());
        assertEquals("Head office", mine().get(0).getAsJsonObject().get("displayName").getAsString());
        // Editing changes the address in place instead of adding a second one.
        assertEquals(1, mine().size());
        waitUntil("the edited row", () -> visibleTexts(main).stream().anyMatch(t -> t.endsWith(":: Head office")));
    }

    /** The notes of an address, opened from its marker: listed, an empty note refused, a new one added on top. */
    @Test
    public void notesOnAnAddress() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        String id = address(token, "Home", HOME.latitude, HOME.longitude, false).get("id").getAsString();
        // The note is stored on the server before the screen opens, so it must be listed on
        // arrival.
        call("POST", "smartaddress/" + id + "/annotations", token, "{\"annotation\":\"Gate code 1234\"}");
        MyAddressFragment addresses = openMyAddresses(main);
        waitUntil("the list", () -> visibleTexts(main).stream().anyMatch(t -> t.endsWith(":: Home")));
        tap(child(addresses, MyAddressMapFragment.class), HOME);
        waitForFront(main, AnnotationListFragment.class);
        waitUntil("the note", () -> visibleTexts(main).contains("Gate code 1234"));
        // Sending with empty text is refused.
        click(main, R.id.alfIvSend);
        assertEquals(main.getString(R.string.empty_msg), ok());
        type(main, R.id.alfEtSend, "Ring twice");
        click(main, R.id.alfIvSend);
        waitUntil("the new note", () -> visibleTexts(main).contains("Ring twice"));
        // The newest note is shown above the older one, and the server lists it first too.
        assertTrue(visibleTexts(main).indexOf("Ring twice") < visibleTexts(main).indexOf("Gate code 1234"));
        assertEquals("Ring twice", call("GET", "smartaddress/" + id + "/annotations", token, null)
                .getAsJsonArray("smartAddressAnnotations").get(0).getAsJsonObject().get("annotation").getAsString());
    }

    /** A smart address Bob sends in chat: opened on its map, its code copied, added to my list, shared by a short link. */
    @Test
    public void addressReceivedInChat() throws Exception {
        MainActivity main = launchSignedIn("5550001", "Ann");
        String office = openCardFromChat(main);
        click(main, R.id.tvCopyLocation);
        assertEquals("Smart Address Copied", ok());
        assertEquals(code(call("GET", "smartaddress/" + office, token, null)),
                ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        click(main, R.id.tvAddSmartAddress);
        assertEquals("SmartAddress added to your list.", ok());
        assertEquals(office, mine().get(0).getAsJsonObject().get("id").getAsString());
        click(main, R.id.tVShareLocation);
        // A one-slot array lets the lambda keep the inner share intent it finds while waiting.
        Intent[] share = new Intent[1];
        waitUntil("the share sheet", () -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            // The chooser carries the actual share intent in EXTRA_INTENT. Started activities are
            // drained until one carries it.
            return started != null && (share[0] = started.getParcelableExtra(Intent.EXTRA_INTENT)) != null;
        });
        // The shared text is a short link. Opening it without following redirects exposes the
        // Location header, which must be the address's full URL.
        HttpURLConnection link = (HttpURLConnection) new URL(share[0].getStringExtra(Intent.EXTRA_TEXT)).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(main.getString(R.string.main_smart_address_url, office), link.getHeaderField("Location"));
    }

    /** The route from where I am to the marker of an address received in chat, as the directions answer it. */
    @Test
    public void routeToAMarker() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launchSignedIn("5550001", "Ann");
        openCardFromChat(main);
        click(main, R.id.tVShowRoute);
        waitForFront(main, ShowRouteFragment.class);
        // The location fix is set at HOME, so the route runs from HOME to the address at WORK.
        fix(HOME.latitude, HOME.longitude);
        // The same directions request is made directly, without a token, to learn the expected
        // distance and duration text.
        JsonObject leg = call("GET", "maps/api/directions/json?origin=" + HOME.latitude + "," + HOME.longitude + "&destination="
                + WORK.latitude + "," + WORK.longitude, null, null).getAsJsonArray("routes").get(0).getAsJsonObject().getAsJsonArray("legs").get(0).getAsJsonObject();
        // Expected form: the distance text, then a comma and a space, then the duration text.
        String expected = leg.getAsJsonObject("distance").get("text").getAsString() + ", " + leg.getAsJsonObject("duration").get("text").getAsString();
        waitUntil("the route", () -> text(main, R.id.srTvRouteInfo).equals(expected));
    }

    /** Bob sends Ann his shareable address in a conversation; Ann joins it, opens the address from the chat and taps its marker. */
    private String openCardFromChat(MainActivity main) {
        String bob = tok(otherUser("5550002", "Bob"));
        String office = address(bob, "Bob's office", WORK.latitude, WORK.longitude, true).get("id").getAsString();
        // Creates a conversation from the other user to the signed-in user; the type is passed as
        // is.
        String conv = call("POST", "conversation", bob, "{\"friends\":\"" + me
                + "\",\"type\":1}").get("conversationId").getAsString();
        // The message has an empty body; it carries the address through its smartAddressId.
        call("POST", "yogeomessage/" + conv, bob, "{\"message\":\"\",\"type\":5,\"smartAddressId\":\"" + office + "\"}");
        click(main, R.id.mainTvTabConversations);
        ((TabLayout) main.findViewById(R.id.tlConversation)).getTabAt(1).view.performClick();
        // The invitation appears on the second conversations tab.
        waitUntil("the invitation", () -> visibleTexts(main).contains("Join"));
        clickText(main, "Join");
        // The chat tab shows only after joining, so it is awaited before the click.
        waitUntil("the chat tab", () -> main.findViewById(R.id.mainTvTabChat).isShown());
        click(main, R.id.mainTvTabChat);
        waitForFront(main, PelriDorChatFragment.class);
        RecyclerView messages = main.findViewById(R.id.messagesList);
        // The first message holder is the address card, and it may not be laid out yet, hence the
        // wait.
        waitUntil("the address in the chat", () -> messages.findViewHolderForAdapterPosition(0) != null);
        messages.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment onMap = waitForFront(main, SmartAddressMapFragment.class);
        waitUntil("its name", () -> visibleTexts(main).contains("Bob's office"));
        // Tapping the marker shows the card with the copy, add, share and route actions that the
        // callers use.
        tap(onMap, WORK);
        waitUntil("its card", () -> main.findViewById(R.id.tvCopyLocation) != null && main.findViewById(R.id.tvCopyLocation).isShown());
        return office;
    }

    private static void clickText(MainActivity main, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches by case-insensitive containment. The first shown match is
        // clicked, and get throws if none is shown.
        main.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.stream().filter(View::isShown).findFirst().get().performClick();
        // Runs the main looper, so the work posted by the click completes before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MyAddressFragment openMyAddresses(MainActivity main) {
        click(main, R.id.mainTvTabSettings);
        click(main, R.id.sfcreateSmartAddress);
        return waitForFront(main, MyAddressFragment.class);
    }

    private JsonArray mine() {
        return call("GET", "smartaddress", token, null).getAsJsonArray("smartAddresses");
    }

    private static String code(JsonObject sa) {
        JsonObject z = sa.has("zoomCode") ? sa.getAsJsonObject("zoomCode") : sa;
        return z.get("z1").getAsString() + "." + z.get("z2").getAsString() + "." + z.get("z3").getAsString() + "." + z.get("z4").getAsString();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Only the direct child fragments of parent are searched; throws when none has the type.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A finger on the screen's map just above the point, where a pin standing on it is drawn. */
    private void tap(Fragment screen, LatLng at) {
        advance(600); // the address screen hands the addresses to its map half a second after they come
        // Projects the point to screen pixels through the map's current camera.
        Point p = map(screen).getProjection().toScreenLocation(at);
        View view = screen.getChildFragmentManager().findFragmentById(R.id.map).getView();
        // A down and an up at the same pixel, both stamped at time zero, make a single tap rather
        // than a press held down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        // Runs the main looper, so the marker's click handling completes before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
