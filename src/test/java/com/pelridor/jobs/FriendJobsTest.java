/*
 * Robolectric tests of the friends tab, friend requests, friend profiles, blocking and Sinch voice
 * calls, each driving a signed-in MainActivity through its views and then checking the server's
 * side with call(...). Friends and requests are set up on the server first, and the boolean passed
 * to friend(...) decides whether the person is an accepted friend or only a pending request. Tests
 * that call anyone first run bobsPhone(), which sets the two shared fields. Those fields are Bob's
 * Sinch client and the bound SinchService, and endCalls tears both down after each test.
 */
package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.CallScreenActivity;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.BlockedUserListFragment;
import com.pelridor.fragments.FriendsFragment;
import com.pelridor.fragments.UserProfileFragment;
import com.pelridor.service.SinchService;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FriendJobsTest extends AppTestCase {
    /**
     * Sinch client signed in as Bob's number, the receiving end of calls; null in tests that never
     * call bobsPhone().
     */
    private SinchClient bobsPhone;
    /**
     * SinchService created by hand, whose binder is what the app receives when it binds to the
     * service.
     */
    private ServiceController<SinchService> calls;

    @After
    public void endCalls() {
        // Both fields are only set by bobsPhone(), so tests without calls leave them null and need
        // the checks.
        if (bobsPhone != null) bobsPhone.terminate();
        if (calls != null) calls.destroy();
    }

    /** The friends tab lists each friend with status, number and e-mail; the e-mail opens a mail app. */
    @Test
    public void friendsListWithMail() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        // Bob's e-mail is set on his own profile using his token, so Ann's list can show it.
        call("POST", "user/profile", tok(friend("5550002", "Bob", true)), null, "email", "bob@example.com");
        // Passing false leaves Cat as a pending request, so she is counted in the tab title and
        // not listed as a row.
        friend("5550003", "Cat", false);
        RecyclerView list = openFriends(main);
        waitUntil("Bob's row and Cat's request", () -> visibleTexts(main).containsAll(List.of("Bob", "Available", "5550002", "bob@example.com", "Friend Requests(1)")));
        // Only the accepted friend gets a row; Cat's request is shown only as "Friend
        // Requests(1)".
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.frlLlEmail).performClick();
        // The mail intent is read from EXTRA_INTENT because the started intent wraps it, as a
        // chooser does.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("bob@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** Two requests pending; the second accepted, the first rejected. */
    @Test
    public void friendRequestsAcceptedOrRejected() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        friend("5550003", "Cat", false);
        friend("5550004", "Dan", false);
        openFriends(main);
        waitUntil("the requests", () -> visibleTexts(main).contains("Friend Requests(2)"));
        ((TabLayout) main.findViewById(R.id.ffTbFriends)).getTabAt(1).view.performClick();
        // Switching tabs shows a dialog while the requests load; its view holders are only
        // reliable once it is gone.
        waitUntil("the requests reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView requests = main.findViewById(R.id.frfRvFriend);
        // Dan, the second request, sits at position 1.
        requests.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frrBtnAccept).performClick();
        assertEquals("You are now friends with Dan", ok());
        assertTrue(visibleTexts(main).contains("Friend Requests(1)"));
        // After Dan is accepted and leaves the requests, Cat is the only one left at position 0.
        requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frrBtnReject).performClick();
        assertEquals(main.getString(R.string.reject_msg), ok());
        // The server side must agree: no pending requests remain for Ann.
        assertEquals(0, call("GET", "api/secured/geocode/v1/getpendingrequest/" + me, token, null).getAsJsonArray("users").size());
        // Only the accepted request became a friendship, so the list holds just Dan.
        JsonArray friends = call("POST", "friends", token, "{}").getAsJsonArray("friends");
        assertEquals(1, friends.size());
        assertEquals("Dan", friends.get(0).getAsJsonObject().get("userName").getAsString());
        ((TabLayout) main.findViewById(R.id.ffTbFriends)).getTabAt(0).view.performClick();
        waitUntil("Dan in the friends list", () -> visibleTexts(main).contains("Dan"));
    }

    /** A friend's profile with their shareable smart addresses only; the number places a call. */
    @Test
    public void friendProfileWithSharedAddresses() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        String bob = tok(friend("5550002", "Bob", true));
        // One shareable and one private address; the profile must list only the first.
        address(bob, "Bob home", true);
        address(bob, "Bob office", false);
        // Bob's client has to be running before the tap so that the call has somewhere to arrive.
        List<Call> atBob = bobsPhone();
        openFriends(main).getChildAt(0).performClick();
        waitForFront(main, UserProfileFragment.class);
        // The row text is the zoom code parts joined by dots, then " :: " and the display name, as
        // built by address().
        waitUntil("the addresses", () -> visibleTexts(main).contains("K.12.3456.7890 :: Bob home"));
        assertTrue(visibleTexts(main).containsAll(List.of("Bob", "5550002", "Block")));
        assertFalse(visibleTexts(main).contains("K.12.3456.7890 :: Bob office"));
        click(main, R.id.opfTvPhoneNumber);
        CallScreenActivity screen = next(main, CallScreenActivity.class);
        // The call screen's first text is the callee's name.
        assertEquals("Bob", visibleTexts(screen).get(0));
        // The call reaching Bob's listener proves the tap placed a real call.
        waitUntil("the call at Bob's", () -> atBob.size() == 1);
    }

    /** Block from the profile (the friend leaves the list), unblock from settings' blocked list. */
    @Test
    public void blockAndUnblock() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        friend("5550002", "Bob", true);
        openFriends(main).getChildAt(0).performClick();
        waitForFront(main, UserProfileFragment.class);
        waitUntil("the profile", () -> visibleTexts(main).contains("5550002"));
        assertEquals(View.GONE, main.findViewById(R.id.opfTvUnfriend).getVisibility());
        // Blocking asks first and then reports, hence the two ok() results below.
        click(main, R.id.opfTvBlock);
        assertEquals("Do you want to block Bob?", ok());
        assertEquals("Bob has been blocked.", ok());
        waitForFront(main, FriendsFragment.class);
        waitUntil("Bob gone from the friends", () -> !visibleTexts(main).contains("Bob"));
        // The server keeps the block in the user's blocked list.
        assertEquals("Bob", blocked().get(0).getAsJsonObject().get("userName").getAsString());
        click(main, R.id.mainTvTabSettings);
        click(main, R.id.sfRlBlockedUser);
        waitForFront(main, BlockedUserListFragment.class);
        waitUntil("Bob blocked", () -> visibleTexts(main).contains("Bob"));
        ((RecyclerView) main.findViewById(R.id.flfRvFriend)).getChildAt(0).performClick();
        waitForFront(main, UserProfileFragment.class);
        waitUntil("the profile", () -> visibleTexts(main).containsAll(List.of("Unblock", "5550002")));
        // The same view now reads "Unblock", so the same id toggles the block off.
        click(main, R.id.opfTvBlock);
        assertEquals("Do you want to unblock Bob?", ok());
        assertEquals("Bob has been unblocked.", ok());
        // Unblocking the only blocked user leaves the list empty.
        waitUntil("the empty list", () -> visibleTexts(main).contains(main.getString(R.string.no_block_user_found)));
        assertEquals(0, blocked().size());
        click(main, R.id.mainTvTabFriends);
        waitUntil("Bob back", () -> visibleTexts(main).contains("Bob"));
    }

    /** A call from the list rings, is answered, speaker and mute work, and it ends at its time limit. */
    @Test
    public void callAFriendUntilTheTimeLimit() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        friend("5550002", "Bob", true);
        List<Call> atBob = bobsPhone();
        openFriends(main).getChildAt(0).findViewById(R.id.frlLlPhone).performClick();
        CallScreenActivity screen = next(main, CallScreenActivity.class);
        // Before Bob's client answers, the screen shows only the name and "calling".
        assertEquals(List.of("Bob", main.getString(R.string.calling)), visibleTexts(screen));
        waitUntil("ringing", () -> visibleTexts(screen).contains(main.getString(R.string.ringing)));
        atBob.get(0).answer();
        // "00:59" is the time left one second into the answered call, counting down from a minute.
        waitUntil("the time left", () -> visibleTexts(screen).contains("00:59"));
        click(screen, R.id.speaker);
        click(screen, R.id.mute);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn() && audio.isMicrophoneMute());
        // Advancing 60 s reaches the limit, and the call must end on Bob's side as hung up.
        advance(60000);
        waitUntil("the call over", () -> atBob.get(0).getDetails().getEndCause() == CallEndCause.HUNG_UP);
        // Speaker and mute are both turned back off when the call ends.
        assertFalse(audio.isSpeakerphoneOn() || audio.isMicrophoneMute());
        // The screen finishes a second after the call ends.
        advance(1000);
        assertTrue(screen.isFinishing());
    }

    /** An incoming call answered then hung up; the next one declined. */
    @Test
    public void incomingCallsAnsweredOrDeclined() {
        MainActivity main = launchSignedIn("5550001", "Ann");
        friend("5550002", "Bob", true);
        bobsPhone();
        // The map tab needs fine location before it opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(main, R.id.mainTvTabMap); // the map screen starts the calling service
        // Incoming calls can only be shown once the app's service interface is bound and started.
        waitUntil("calls on", () -> main.getSinchServiceInterface() != null && main.getSinchServiceInterface().isStarted());
        // The "username" header carries the caller's name that the incoming screen shows.
        Call first = bobsPhone.getCallClient().callUser("5550001", Map.of("username", "Bob"));
        CallScreenActivity screen = next(main, CallScreenActivity.class);
        assertEquals(List.of("Bob", main.getString(R.string.incoming_voice_call)), visibleTexts(screen));
        click(screen, R.id.answerButton);
        waitUntil("the time left", () -> visibleTexts(screen).contains("00:59"));
        click(screen, R.id.hangupButton);
        assertEquals(CallEndCause.HUNG_UP, first.getDetails().getEndCause());
        Call second = bobsPhone.getCallClient().callUser("5550001", Map.of("username", "Bob"));
        CallScreenActivity ringing = next(main, CallScreenActivity.class);
        click(ringing, R.id.declineButton);
        // Declining ends the call as DENIED, unlike the hang-up above.
        assertEquals(CallEndCause.DENIED, second.getDetails().getEndCause());
        assertTrue(ringing.isFinishing());
    }

    private void address(String owner, String name, boolean shareable) {
        // With z1..z4 of K, 12, 3456 and 7890 and the name "Bob home", the profile shows
        // "K.12.3456.7890 :: Bob home".
        call("POST", "smartaddress", owner, "{\"displayName\":\"" + name + "\",\"shareable\":" + shareable
                + ",\"zoomCode\":{\"z1\":\"K\",\"z2\":\"12\",\"z3\":\"3456\",\"z4\":\"7890\",\"lat\":12.9,\"lng\":77.6},"
                + "\"name\":{\"first\":\"Bob\"},\"address\":{\"street\":\"Main St\"}}");
    }

    private JsonArray blocked() {
        // Ann's blocked users, read from the server with her token.
        return call("GET", "users?filter=blocked", token, null).getAsJsonArray("blockedUsers");
    }

    /** Bob's phone, on for calls (the calls reaching it are kept), and Ann's calling permissions granted. */
    private List<Call> bobsPhone() {
        // Filled by the listener below with each call that reaches Bob's client, in arrival order.
        List<Call> reaching = new ArrayList<>();
        // The user id is Bob's number, so calls placed to "5550002" reach this client.
        bobsPhone = Sinch.getSinchClientBuilder().context(app).userId("5550002").build();
        bobsPhone.getCallClient().addCallClientListener((client, call) -> reaching.add(call));
        bobsPhone.start();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Created before the binding is registered, because its onBind result is handed out for
        // every bind to SinchService.
        calls = Robolectric.buildService(SinchService.class).create();
        // Robolectric does not bind services itself; this makes the app's bindService receive the
        // created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SinchService.class), calls.get().onBind(null));
        return reaching;
    }

    /** The friends tab, once its list has come. */
    private RecyclerView openFriends(MainActivity main) {
        click(main, R.id.mainTvTabFriends);
        waitForFront(main, FriendsFragment.class);
        RecyclerView list = main.findViewById(R.id.flfRvFriend);
        // The wait ends either when rows appear or when the empty-list text shows, so it also
        // works with no friends.
        waitUntil("the friends", () -> list.getChildCount() > 0 || visibleTexts(main).contains("No friends yet"));
        return list;
    }
}
