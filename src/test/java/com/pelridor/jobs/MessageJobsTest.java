package com.pelridor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelridor.AppTestCase;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.fragments.AudioFragment;
import com.pelridor.fragments.CameraFragment;
import com.pelridor.fragments.ConversationsFragment;
import com.pelridor.fragments.MessageFragment;
import com.pelridor.fragments.MyAddressListFragment;
import com.pelridor.fragments.PelriDorChatFragment;
import com.pelridor.fragments.PelridorUserFragment;
import com.pelridor.fragments.ShowMediaFragment;
import com.pelridor.fragments.VideoFragment;
import com.pelridor.model.QueueVo;
import com.pelridor.service.PelriDorMessagingService;
import com.stfalcon.chatkit.messages.MessagesList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MessageJobsTest extends AppTestCase {

    private MainActivity main;
    private String conv, bobToken;

    /** From the map: text, a photo captured by the camera and a smart address go to the conversation; blank text does not. */
    @Test
    public void mapSendsTextAndCapturedPhoto() {
        openConversation();
        click(main, R.id.fabAddConversatioan);
        type(main, R.id.etInputBox, "   ");
        click(main, R.id.ivSend);
        type(main, R.id.etInputBox, " on my way ");
        click(main, R.id.ivSend);
        waitUntil("text sent", () -> history().size() == 2);
        assertEquals("on my way", message(0).get("message").getAsString());
        grantDevices();
        click(main, R.id.fabAddConversatioan);
        capturePhoto();
        waitUntil("photo sent", () -> history().size() == 3);
        assertEquals(4, message(0).get("type").getAsInt());
        waitUntil("photo uploaded", () -> message(0).has("mediaUrl"));
        assertTrue(queue().fetchAllData().isEmpty());
        String home = address(token, "Home", 40.7, -74, false).get("id").getAsString();
        click(main, R.id.fabAddConversatioan);
        click(main, R.id.ivSmartAddress);
        pickSmartAddress();
        waitUntil("smart address sent", () -> history().size() == 4);
        assertEquals(5, message(0).get("type").getAsInt());
        assertEquals(home, message(0).get("smartAddressId").getAsString());
    }

    /**
     * Text, a voice message recorded through MediaRecorder, a video recorded and trimmed and a smart
     * address are sent from the chat and their files uploaded.
     */
    @Test
    public void chatSendsTextVoiceVideoAndSmartAddress() throws Exception {
        openChat();
        type(main, R.id.etInputBox, "hi bob");
        click(main, R.id.ivSend);
        waitUntil("text sent", () -> history().size() == 2);
        assertTrue(visibleTexts(main).contains("hi bob"));
        grantDevices();
        recordVoice();
        click(main, R.id.ivVideo);
        waitForFront(main, VideoFragment.class);
        click(main, R.id.video);
        click(main, R.id.video);
        advance(1100);
        click(main, R.id.mainIvToolbarRight);
        waitForFront(main, PelriDorChatFragment.class);
        for (File video : main.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles((dir, name) -> name.startsWith("VID_"))) {
            duration(video, "4000");
        }
        main.findViewById(R.id.trimmer).findViewWithTag("save").performClick();
        waitUntil("voice and video sent", () -> history().size() == 4);
        assertEquals(2, message(0).get("type").getAsInt());
        assertEquals(3, message(1).get("type").getAsInt());
        waitUntil("their files uploaded", () -> message(0).has("mediaUrl") && message(1).has("mediaUrl"));
        String home = address(token, "Home", 40.7, -74, false).get("id").getAsString();
        click(main, R.id.ivSmartAddress);
        pickSmartAddress();
        waitUntil("smart address sent", () -> history().size() == 5);
        assertEquals(home, message(0).get("smartAddressId").getAsString());
    }

    /** The chat shows the newest page of history and its members, pages back on scrolling, and shows new messages. */
    @Test
    public void chatPagesHistoryShowsMembersAndNewMessages() {
        openConversation();
        for (int i = 1; i <= 14; i++) call("POST", "yogeomessage/" + conv, bobToken, "{\"message\":\"m" + i + "\",\"type\":1}");
        click(main, R.id.mainTvTabChat);
        waitForFront(main, PelriDorChatFragment.class);
        MessagesList list = main.findViewById(R.id.messagesList);
        waitUntil("the newest page", () -> visibleTexts(main).contains("m14"));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rvMembers)).getAdapter().getItemCount());
        list.scrollToPosition(9);
        waitUntil("the older page", () -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(0);
        call("POST", "yogeomessage/" + conv, bobToken, "{\"message\":\"are you there?\",\"type\":1}");
        waitUntil("the new message", () -> visibleTexts(main).contains("are you there?"));
        assertEquals(16, list.getAdapter().getItemCount());
    }

    /**
     * Bob's photo and video open full screen (the video in the player) and download to
     * storage once storage access is allowed; his voice message plays.
     */
    @Test
    public void receivedMediaIsViewedAndDownloaded() throws Exception {
        openConversation();
        for (int type : new int[]{4, 2, 3}) {
            String id = call("POST", "yogeomessage/" + conv, bobToken, "{\"message\":\"\",\"type\":" + type + "}").get("messageId").getAsString();
            call("POST", "yogeomessage/upload/" + id, bobToken, null, "file", "bytes of " + type);
        }
        String voiceUrl = message(0).get("mediaUrl").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceUrl), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(main, R.id.mainTvTabChat);
        waitForFront(main, PelriDorChatFragment.class);
        MessagesList list = main.findViewById(R.id.messagesList);
        waitUntil("the media in the chat", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("bytes of 4", download(list, 2, "image.jpeg"));
        main.onBackPressed();
        waitForFront(main, PelriDorChatFragment.class);
        assertEquals("bytes of 2", download(list, 1, "Simple.mp4"));
        main.onBackPressed();
        waitForFront(main, PelriDorChatFragment.class);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitForFront(main, AudioFragment.class);
        assertEquals(R.drawable.stop_icon, shadowOf(((ImageView) main.findViewById(R.id.audio)).getDrawable()).getCreatedFromResId());
    }

    /**
     * The phone's push token reaches the server; a pushed invite's notification opens the
     * invited tab with it highlighted, a pushed chat message's opens its chat, once.
     */
    @Test
    public void pushNotificationOpensTheInviteOrTheChat() {
        startConversation();
        Robolectric.setupService(PelriDorMessagingService.class).onNewToken("ann-phone");
        waitUntil("the token registered", () -> "ann-phone".equals(server.deviceToken(token)));
        JsonObject invite = new JsonObject();
        invite.addProperty("conversationId", conv);
        MainActivity invited = openNotification(invite).get();
        ConversationsFragment tabs = waitForFront(invited, ConversationsFragment.class);
        assertEquals(1, tabs.getCurrentFragmentInConversation());
        RecyclerView rows = tabs.viewPagerAdapter.getItem(1).getView().findViewById(R.id.rvData);
        waitUntil("the invite listed", () -> rows.getChildCount() == 1);
        assertEquals(invited.getColor(R.color.send_message_text_color),
                ((ColorDrawable) rows.getChildAt(0).findViewById(R.id.rlMainContainer).getBackground()).getColor());
        ActivityController<MainActivity> tapped = openNotification(message(0));
        MainActivity chat = tapped.get();
        waitForFront(chat, PelriDorChatFragment.class);
        waitUntil("the chat shown", () -> visibleTexts(chat).contains("hello ann"));
        // recreated (after a theme change, say), it keeps the screens it had and adds none
        int screens = chat.getSupportFragmentManager().getBackStackEntryCount();
        MainActivity recreated = tapped.recreate().get();
        assertEquals(screens, recreated.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * A voice message sent from the chat waits in the Room queue; when it cannot be
     * uploaded it is tried again, and after three more failed tries its row is marked failed and
     * the chat shows it.
     */
    @Test
    public void failedUploadIsRetriedThenShownFailed() throws Exception {
        openChat();
        grantDevices();
        recordVoice();
        waitUntil("the voice queued", () -> queue().fetchAllData().size() == 1);
        QueueVo row = queue().fetchAllData().get(0);
        assertEquals(message(0).get("messageId").getAsString(), row.getMessageId());
        assertTrue(new File(Uri.parse(row.getLocalURL()).getPath()).delete()); // the file is lost before its upload
        for (int tries = 1; tries <= 3; tries++) {
            int failed = tries;
            waitUntil("failed tries: " + failed, () -> queue().fetchAllData().get(0).getUploadCounter() == failed);
        }
        waitUntil("marked failed", () -> queue().fetchAllData().get(0).isStatus());
        assertFalse(message(0).has("mediaUrl"));
        waitUntil("shown failed", () -> visibleTexts(main).contains(main.getString(R.string.ui_upload_failed)));
    }

    // ---- the conversation and the person on the other side

    /** Bob, a friend of Ann's (request sent by him, accepted by her), starts a conversation with her; she opens it from home. */
    private void openConversation() {
        startConversation();
        waitForFront(main, PelridorUserFragment.class);
        waitUntil("the conversation listed", () -> visibleTexts(main).contains("hello ann"));
        RecyclerView list = main.findViewById(R.id.rvPelridorUser);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.clUser_list_row_layout).performClick();
        waitForFront(main, MessageFragment.class);
    }

    private void startConversation() {
        main = launchSignedIn("5550001", "Ann");
        bobToken = tok(friend("5550002", "Bob", true));
        conv = call("POST", "conversation", bobToken, "{\"friends\":\"" + me + "\",\"message\":\"hello ann\",\"latitude\":40.7,\"longitude\":-74}")
                .get("conversationId").getAsString();
    }

    /** Firebase hands the service a message whose data holds the payload; the person taps the notification it shows. */
    private ActivityController<MainActivity> openNotification(JsonObject payload) {
        Robolectric.setupService(PelriDorMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("pelridor@fcm.googleapis.com").addData("pelriDorPayload", payload.toString()).build());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(MainActivity.class, tap).setup();
    }

    /** The conversation opened from home, then its chat tab. */
    private void openChat() {
        openConversation();
        click(main, R.id.mainTvTabChat);
        waitForFront(main, PelriDorChatFragment.class);
        waitUntil("the history shown", () -> visibleTexts(main).contains("hello ann"));
    }

    /** In the chat: the microphone records three seconds, and the tick sends them. */
    private void recordVoice() throws IOException {
        click(main, R.id.ivAudio);
        AudioFragment recorder = waitForFront(main, AudioFragment.class);
        click(main, R.id.audio);
        File voice = new File(recorder.getArguments().getString("KEY_AUDIO_FILE_NAME"));
        Files.write(voice.toPath(), new byte[]{1, 2, 3}); // what the microphone records
        duration(voice, "3000");
        advance(1100);
        click(main, R.id.audio);
        click(main, R.id.mainIvToolbarRight);
        waitForFront(main, PelriDorChatFragment.class);
    }

    /** The length in ms that the media file's header gives. */
    private static void duration(File file, String duration) {
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
    }

    /** Taps the first address of the list that the send button opened; back on the sender it is sent. */
    private void pickSmartAddress() {
        waitForFront(main, MyAddressListFragment.class);
        RecyclerView list = main.findViewById(R.id.rvMyAddress);
        waitUntil("the addresses listed", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.mARootLL).performClick();
        advance(200);
    }

    /** Opens the message at this position full screen, taps download, allows storage access; the saved file's text. */
    private String download(MessagesList list, int position, String savedAs) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitForFront(main, ShowMediaFragment.class);
        waitUntil("loaded", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, ShadowToast.getTextOfLatestToast()); // no player error
        click(main, R.id.mainIvToolbarRight);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        grantDevices();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ok(); // downloaded
        return new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), savedAs).toPath()));
    }

    /** The camera button, the shutter, the tick: the photo goes to the crop and then to the conversation. */
    private void capturePhoto() {
        click(main, R.id.ivCamera);
        waitForFront(main, CameraFragment.class);
        click(main, R.id.image);
        click(main, R.id.mainIvToolbarRight);
    }

    private void grantDevices() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The conversation's newest messages, as Bob's phone reads them. */
    private JsonArray history() {
        return call("GET", "chathistory/" + conv + "?pageNo=1&pageSize=10", bobToken, null).getAsJsonArray("messages");
    }

    private JsonObject message(int newest) {
        return history().get(newest).getAsJsonObject();
    }
}
