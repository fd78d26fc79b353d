package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.dao.QueueDao;
import com.pelridor.fragments.ChooseFriendsFragment;
import com.pelridor.fragments.ConversationsFragment;
import com.pelridor.fragments.MessageFragment;
import com.pelridor.fragments.NearByFriendsFragment;
import com.pelridor.fragments.PelriDorChatFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.model.InfoWindowData;
import com.pelridor.model.QueueVo;
import com.wg.framework.util.AppSetting;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Jobs 14-19 and 24-27: Ann's home, nearby friends, the conversation map and her conversations.
 * Bob and Cid are her friends a few hundred metres away, Dee a friend elsewhere; all are in her
 * phone's address book.
 */
public class ConversationJobsTest extends AppTestCase {
    private JsonObject bob, cid, dee;
    private MainActivity main;

    /** The home list shows Ann's conversations, follows new messages, and opens one on a tap. */
    @Test
    public void homeListsConversationsAndOpensOne() {
        String id = create(bob, "Lunch", "hi there", me);
        call("PUT", "conversation/" + id + "/join", token, null);
        start();
        waitUntil("the conversation listed", () -> visibleTexts(main).contains("hi there"));
        call("POST", "yogeomessage/" + id, tok(bob), "{\"message\":\"on my way\",\"type\":1}");
        waitUntil("the new message polled", () -> visibleTexts(main).contains("on my way"));
        tapRow("on my way", R.id.clUser_list_row_layout);
        waitForFront(main, MessageFragment.class);
        assertEquals("Bob", title());
        assertEquals(id, AppSetting.getStringSharedPref(main, "ConversionId", ""));
    }

    /**
     * The strip lists the friends near Ann; one picked starts a one-to-one chat, none picked
     * is refused, and a group while that chat runs is refused by the server (406) and not opened.
     */
    @Test
    public void nearbyStripStartsChats() {
        start();
        waitUntil("the strip", () -> visibleTexts(main).containsAll(List.of("Bob", "Cid", "Show on map")));
        assertTrue(visibleTexts(main).contains("0.05 Miles"));
        click(main, R.id.ivCreateConversation);
        assertEquals(main.getString(R.string.message_select_friends), ok());
        tapRow("Bob", R.id.ivUserImage);
        click(main, R.id.ivCreateConversation);
        waitForFront(main, MessageFragment.class);
        assertEquals("Bob", title());
        JsonObject chat = activeOf(token).get(0).getAsJsonObject();
        assertEquals("Bob", chat.get("groupName").getAsString());
        assertEquals(2, chat.getAsJsonArray("activeUsers").size());

        main.onBackPressed();
        waitForFront(main, PelridorUserFragment.class);
        tapRow("Bob", R.id.ivUserImage);
        tapRow("Cid", R.id.ivUserImage);
        click(main, R.id.ivCreateConversation);
        nameGroup("Walk");
        waitUntil("the server's answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(front(main) instanceof PelridorUserFragment);
        assertEquals(1, activeOf(token).size());
    }

    /** "Show on map" puts the nearby friends on the map. */
    @Test
    public void nearbyFriendsOnTheMap() {
        start();
        waitUntil("the strip", () -> visibleTexts(main).contains("Show on map"));
        click(main, R.id.ivShowOnMap);
        GoogleMap map = map(waitForFront(main, NearByFriendsFragment.class));
        waitUntil("Bob and Cid on the map", () -> positions(map).containsAll(List.of(new LatLng(40.713, -74.005), new LatLng(40.714, -74.004))));
    }

    /**
     * The map polls with Ann's location and shows her friends, the conversation she is
     * invited to (joinable on Bob's pin), the smart addresses in view and not one far away; a
     * friend's popup is labelled with the place's code from the server.
     */
    @Test
    public void conversationMapShowsWhatIsNear() {
        String id = create(bob, null, "coffee?", me);
        address(tok(bob), "Cafe", 40.7135, -74.0055, true);
        address(token, "Home", 40.712, -74.007, true);
        address(tok(bob), "London", 51.5074, -0.1278, true);
        start();
        click(main, R.id.mainTvTabMap);
        GoogleMap map = map(waitForFront(main, MessageFragment.class));
        waitUntil("the addresses in view", () -> positions(map).containsAll(List.of(new LatLng(40.7135, -74.0055), new LatLng(40.712, -74.007)))
                && !positions(map).contains(new LatLng(51.5074, -0.1278)));
        waitUntil("Bob's pin offers his conversation", () -> {
            Marker bobPin = pin(map, "Bob");
            return bobPin != null && ((InfoWindowData) bobPin.getTag()).isShowJoin()
                    && id.equals(((InfoWindowData) bobPin.getTag()).getActiveConversation().getConversationId());
        });
        map.performMarkerClick(pin(map, "Cid"));
        shadowOf(Looper.getMainLooper()).idle();
        String label = placeLabel("lat=40.714&lng=-74.004");
        waitUntil("the place label in Cid's popup", () -> visibleTexts(main).contains(label));
    }

    /**
     * A tapped place's popup starts a conversation there with the friends picked: the
     * server holds it at the place with the location added, and the map shows its pin.
     */
    @Test
    public void startAtATappedPlace() {
        start();
        click(main, R.id.mainTvTabMap);
        tapPlace(waitForFront(main, MessageFragment.class));
        assertEquals(main.getString(R.string.popup_start_conversation), ((TextView) main.findViewById(R.id.tVStartConversation)).getText().toString());
        click(main, R.id.tVStartConversation);
        waitForFront(main, ChooseFriendsFragment.class);
        waitUntil("the friends", () -> visibleTexts(main).containsAll(List.of("Bob", "Cid")));
        tapRow("Bob", R.id.ivUserImage);
        tapRow("Cid", R.id.ivUserImage);
        click(main, R.id.mainIvToolbarRight);
        nameGroup("Lunch");
        waitUntil("Lunch started", () -> activeOf(token).size() == 1);
        JsonObject lunch = activeOf(token).get(0).getAsJsonObject();
        assertEquals("Lunch", lunch.get("groupName").getAsString());
        assertEquals(3, lunch.getAsJsonArray("activeUsers").size());
        assertAtThePlace(lunch);
        GoogleMap map = map(waitForFront(main, MessageFragment.class));
        waitUntil("its pin", () -> placePin(map, lunch.get("conversationId").getAsString()) != null);
    }

    /**
     * In a running conversation a tapped place becomes the conversation's place: the
     * address pins go, and the place's pin opens the conversation's popup.
     */
    @Test
    public void addLocationToConversation() {
        String id = create(null, "Lunch", "hi", bob.get("userId").getAsString());
        address(tok(bob), "Cafe", 40.7135, -74.0055, true);
        start();
        waitUntil("the conversation listed", () -> visibleTexts(main).contains("hi"));
        tapRow("hi", R.id.clUser_list_row_layout);
        MessageFragment mapScreen = waitForFront(main, MessageFragment.class);
        tapPlace(mapScreen);
        assertEquals(main.getString(R.string.popup_select_conversation), ((TextView) main.findViewById(R.id.tVStartConversation)).getText().toString());
        click(main, R.id.tVStartConversation);
        waitUntil("the place added", () -> activeOf(token).get(0).getAsJsonObject().get("isLocationAdded").getAsBoolean());
        assertAtThePlace(activeOf(token).get(0).getAsJsonObject());
        GoogleMap map = map(mapScreen);
        waitUntil("the address pins gone", () -> markers(map).stream().noneMatch(m -> "POPUP_WINDOW_MARKER".equals(m.getSnippet())));
        openPlacePin(map, id);
    }

    /** Bob's conversation at a place, to which Ann is invited, shows its pin on her map; it opens his conversation's popup. */
    @Test
    public void invitedPlaceShowsItsPin() {
        String id = call("POST", "conversation", tok(bob), "{\"groupName\":\"Picnic\",\"message\":\"here\",\"friends\":\"" + me
                + "\",\"type\":1,\"locationAdded\":true,\"broadcast\":true,\"latitude\":40.7135,\"longitude\":-74.0055}").get("conversationId").getAsString();
        start();
        click(main, R.id.mainTvTabMap);
        GoogleMap map = map(waitForFront(main, MessageFragment.class));
        waitUntil("the invitation's pin", () -> placePin(map, id) != null && ((InfoWindowData) placePin(map, id).getTag()).isShowJoin());
        openPlacePin(map, id);
    }

    /** Ann joins Bob's conversation from the invited tab. */
    @Test
    public void joinFromInvitedTab() {
        String id = create(bob, "Lunch", "hi", me);
        start();
        conversationTab(1);
        waitUntil("the invitation", () -> visibleTexts(main).contains("Bob"));
        tapRow("Bob", R.id.tvJoin);
        waitForFront(main, MessageFragment.class);
        assertEquals(id, AppSetting.getStringSharedPref(main, "ConversionId", ""));
        assertEquals(id, activeOf(token).get(0).getAsJsonObject().get("conversationId").getAsString());
    }

    /**
     * Ann ends her own conversation (its queued uploads go, the other's stay) and leaves
     * Cid's, which goes on for Cid.
     */
    @Test
    public void endAndLeave() {
        String mine = create(null, "Lunch", "hi", bob.get("userId").getAsString());
        String cids = create(cid, "Walk", "hi", me);
        call("PUT", "conversation/" + cids + "/join", token, null);
        start();
        QueueDao queue = queue();
        queue.inertQueue(upload("m1", mine));
        queue.inertQueue(upload("m2", cids));
        conversationTab(0);
        waitUntil("both conversations", () -> visibleTexts(main).containsAll(List.of("Ann", "Cid")));
        tapRow("Ann", R.id.tvLabel2);
        assertEquals(main.getString(R.string.message_end_conversation), ok());
        waitUntil("Lunch ended", () -> !visibleTexts(main).contains("Ann"));
        assertEquals(1, activeOf(token).size());
        assertEquals(List.of(cids), queue.fetchAllData().stream().map(QueueVo::getConversationId).collect(Collectors.toList()));
        tapRow("Cid", R.id.tvLabel2);
        assertEquals(main.getString(R.string.message_leave_conversation), ok());
        waitUntil("Walk left", () -> !visibleTexts(main).contains("Cid"));
        assertEquals(0, activeOf(token).size());
        assertEquals(1, activeOf(tok(cid)).size());
        assertEquals(2, call("GET", "conversations/recent", token, null).getAsJsonArray("recentConversations").size());
    }

    /** From the group's chat Ann invites Dee, the friend not in it yet. */
    @Test
    public void inviteFromChat() {
        String id = create(null, "Lunch", "hi", bob.get("userId").getAsString() + "," + cid.get("userId").getAsString());
        start();
        waitUntil("the group listed", () -> visibleTexts(main).contains("Lunch"));
        tapRow("Lunch", R.id.clUser_list_row_layout);
        waitForFront(main, MessageFragment.class);
        click(main, R.id.mainTvTabChat);
        waitForFront(main, PelriDorChatFragment.class);
        waitUntil("the members and the invite button", () -> ((RecyclerView) main.findViewById(R.id.rvMembers)).getAdapter() != null
                && main.findViewById(R.id.ivInviteFriends).getVisibility() == View.VISIBLE);
        click(main, R.id.ivInviteFriends);
        waitForFront(main, ChooseFriendsFragment.class);
        waitUntil("Dee offered", () -> visibleTexts(main).contains("Dee"));
        assertFalse(visibleTexts(main).contains("Bob"));
        tapRow("Dee", R.id.ivUserImage);
        click(main, R.id.mainIvToolbarRight);
        waitForFront(main, PelriDorChatFragment.class);
        assertEquals(id, call("GET", "conversations/invites", tok(dee), null).getAsJsonArray("invitedConversations").get(0).getAsJsonObject().get("conversationId").getAsString());
    }

    /** The three tabs list Ann's conversations, and a recent one restarts with its people. */
    @Test
    public void tabsAndRestart() {
        String old = create(null, "Lunch", "hi", cid.get("userId").getAsString());
        call("DELETE", "conversation/" + old, token, null);
        create(bob, "Walk", "hi", me);
        start();
        conversationTab(0);
        waitUntil("no active conversation", () -> page(0).contains(main.getString(R.string.b_no_conversations)));
        conversationTab(1);
        waitUntil("Bob's invitation", () -> page(1).contains("Bob"));
        conversationTab(2);
        waitUntil("the recent one", () -> page(2).containsAll(List.of("Ann", "Restart")));
        // one ended since is listed too when the tab shows again
        String tea = create(cid, "Tea", "hi", me);
        call("PUT", "conversation/" + tea + "/join", token, null);
        call("DELETE", "conversation/" + tea, tok(cid), null);
        conversationTab(1);
        conversationTab(2);
        waitUntil("both recent ones", () -> page(2).stream().filter("Restart"::equals).count() == 2);
        tapRow("Ann", R.id.tvJoin);
        assertEquals(main.getString(R.string.message_restart_conversation), ok());
        waitForFront(main, MessageFragment.class);
        JsonObject restarted = activeOf(token).get(0).getAsJsonObject();
        assertEquals(restarted.get("conversationId").getAsString(), AppSetting.getStringSharedPref(main, "ConversionId", ""));
        assertEquals("Lunch", restarted.get("groupName").getAsString());
        assertEquals("Cid", restarted.getAsJsonArray("activeUsers").get(1).getAsJsonObject().get("userName").getAsString());
    }

    // ---- Ann, her friends and her phone

    /** The phone's address book: Bob, Cid and Dee. */
    public static class AddressBook extends ContentProvider {
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String number : new String[]{"5550002", "5550003", "5550004"}) cursor.addRow(new Object[]{number, "", 2});
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Ann is on the server with her friends before @Test runs: Bob and Cid near her, Dee far away. */
    @Before
    public void friends() {
        JsonObject ann = otherUser("5550001", "Ann");
        me = ann.get("userId").getAsString();
        token = tok(ann);
        bob = friend("5550002", "Bob", 40.713, -74.005);
        cid = friend("5550003", "Cid", 40.714, -74.004);
        dee = friend("5550004", "Dee", 0, 0);
    }

    private JsonObject friend(String mobile, String name, double lat, double lng) {
        JsonObject f = friend(mobile, name, true);
        if (lat != 0) call("PUT", "user/location", tok(f), "{\"latitude\":" + lat + ",\"longitude\":" + lng + "}");
        return f;
    }

    /** Ann's phone at her place with location and contacts allowed, and the app started. */
    private void start() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        fix(40.7128, -74.006);
        main = launchSignedIn("5550001", "Ann");
        waitForFront(main, PelridorUserFragment.class);
    }

    /** A conversation the owner (null: Ann) starts on the server with the given friends invited. */
    private String create(JsonObject owner, String group, String message, String friends) {
        return call("POST", "conversation", owner == null ? token : tok(owner), "{\"groupName\":" + (group == null ? null : "\"" + group + "\"")
                + ",\"message\":\"" + message + "\",\"friends\":\"" + friends + "\",\"type\":1}").get("conversationId").getAsString();
    }

    private com.google.gson.JsonArray activeOf(String who) {
        return call("GET", "conversations/active", who, null).getAsJsonArray("activeConversations");
    }

    private static QueueVo upload(String messageId, String conversationId) {
        QueueVo row = new QueueVo();
        row.setMessageId(messageId);
        row.setConversationId(conversationId);
        row.setType(4);
        row.setLocalURL("/sdcard/photo.jpg");
        return row;
    }

    // ---- what Ann does and sees

    private String title() {
        return ((TextView) main.findViewById(R.id.mainTvToolbarTitle)).getText().toString();
    }

    private void conversationTab(int page) {
        if (!(front(main) instanceof ConversationsFragment)) click(main, R.id.mainTvTabConversations);
        ConversationsFragment tabs = waitForFront(main, ConversationsFragment.class);
        tabs.tabLayout.getTabAt(page).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts on a page of the conversation tabs. */
    private List<String> page(int page) {
        return visibleTexts(((ConversationsFragment) front(main)).viewPagerAdapter.getItem(page).getView());
    }

    /** Taps the view `id` in the list row that shows `text`. */
    private void tapRow(String text, int id) {
        View tap = find(main.getWindow().getDecorView(), text, id);
        if (tap == null) throw new AssertionError("no row " + text);
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getParent() instanceof RecyclerView && view.findViewById(id) != null && visibleTexts(view).contains(text)) return view.findViewById(id);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, id);
            if (found != null) return found;
        }
        return null;
    }

    private void nameGroup(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etGroupName)).setText(name);
        dialog.findViewById(R.id.tvCreateGrp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the map

    /** The stand-in map's markers. */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) {
        try {
            java.lang.reflect.Field field = GoogleMap.class.getDeclaredField("mMarkers");
            field.setAccessible(true);
            return new ArrayList<>((List<Marker>) field.get(map));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<LatLng> positions(GoogleMap map) {
        return markers(map).stream().map(Marker::getPosition).collect(Collectors.toList());
    }

    /** The friend's pin. */
    private static Marker pin(GoogleMap map, String friend) {
        return pinTagged(map, tag -> tag.getFriendUsers() != null && friend.equals(tag.getFriendUsers().getUserName()));
    }

    /** The first marker whose tag the app drew it with matches. */
    private static Marker pinTagged(GoogleMap map, Predicate<InfoWindowData> matches) {
        for (Marker m : markers(map)) {
            if (m.getTag() instanceof InfoWindowData && matches.test((InfoWindowData) m.getTag())) return m;
        }
        return null;
    }

    /** The label the server's code gives a place, as the popups show it. */
    private String placeLabel(String place) {
        JsonObject code = call("GET", "encode?" + place, token, null).getAsJsonObject("geoCode");
        return String.join(".\n", code.get("z1").getAsString(), code.get("z2").getAsString(), code.get("z3").getAsString(), code.get("z4").getAsString());
    }

    /** Ann taps the map at the Cafe's place: its pin is dropped and its popup opens. */
    private void tapPlace(MessageFragment screen) {
        GoogleMap map = map(screen);
        waitUntil("the map loaded", () -> !markers(map).isEmpty()); // its listeners set with Ann's pin
        map.performMapClick(new LatLng(40.7135, -74.0055));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAtThePlace(JsonObject conversation) {
        assertTrue(conversation.get("isLocationAdded").getAsBoolean());
        assertEquals(40.7135, conversation.get("latitude").getAsDouble(), 1e-9);
        assertEquals(-74.0055, conversation.get("longitude").getAsDouble(), 1e-9);
    }

    /** The pin of the conversation's place. */
    private static Marker placePin(GoogleMap map, String conversationId) {
        return pinTagged(map, tag -> tag.isLocationAdded() && tag.getActiveConversation() != null
                && conversationId.equals(tag.getActiveConversation().getConversationId()));
    }

    /** Ann taps the conversation's place pin: the conversation's popup, labelled with the place, whose View profile keeps the map. */
    private void openPlacePin(GoogleMap map, String conversationId) {
        waitUntil("the place's pin", () -> placePin(map, conversationId) != null);
        map.performMarkerClick(placePin(map, conversationId));
        shadowOf(Looper.getMainLooper()).idle();
        String label = placeLabel("lat=40.7135&lng=-74.0055");
        waitUntil("the place label in the popup", () -> visibleTexts(main).contains(label));
        click(main, R.id.tVViewProfile); // a place has no friend's profile: the map stays
        waitForFront(main, MessageFragment.class);
    }
}
