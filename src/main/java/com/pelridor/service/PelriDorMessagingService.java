package com.pelridor.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelridor.R;
import com.pelridor.activities.MainActivity;
import com.pelridor.model.CommonVo;
import com.pelridor.model.DeviceTokenRequest;
import com.pelridor.network.ApiClient;
import com.pelridor.network.ApiInterface;
import com.wg.framework.log.CustomLogHandler;
import com.wg.framework.util.AppSetting;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Firebase Cloud Messaging for the app: a new push token goes to the server while a user is
 * signed in, and a message whose data holds "pelriDorPayload" (an invite or a chat message) is
 * shown as a notification whose tap hands it to MainActivity.
 */
public class PelriDorMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        registerDeviceToken(this, token);
    }

    /**
     * Sends the push token (deviceOs 1: Android) while a session token is stored; the server
     * pushes to it from then on.
     */
    public static void registerDeviceToken(Context context, String token) {
        if (token == null || AppSetting.getStringSharedPref(context, "session_token", "").isEmpty())
            return;
        DeviceTokenRequest request = new DeviceTokenRequest();
        request.setDeviceToken(token);
        request.setDeviceOs(1);
        ApiClient.getInstance().getClientWithHeader(context).create(ApiInterface.class).registerDeviceToken(request).enqueue(new Callback<CommonVo>() {
            @Override
            public void onResponse(Call<CommonVo> call, Response<CommonVo> response) {
            }

            @Override
            public void onFailure(Call<CommonVo> call, Throwable t) {
                CustomLogHandler.printErrorlog(t);
            }
        });
    }

    /**
     * The data's payload goes to MainActivity as openPayload reads it: the object under
     * "pelriDorPayload". A chat message shows its text, an invite the invited list's name.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String data = remoteMessage.getData().get("pelriDorPayload");
        if (data == null)
            return;
        try {
            JSONObject message = new JSONObject(data);
            String payload = new JSONObject().put("pelriDorPayload", message).toString();
            // Single top: a MainActivity already in front gets it through onNewIntent.
            Intent intent = new Intent(this, MainActivity.class).putExtra("pelriDorPayload", payload)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // One notification (id 2; 1 is the call's), showing the latest push and opening its payload.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                notificationManager.createNotificationChannel(new NotificationChannel("pelriDorPush",
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "pelriDorPush");
            builder.setContentIntent(pIntent);
            builder.setSmallIcon(R.drawable.small_logo_transparrent);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_circle));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(message.optString("message", getString(R.string.invite_conversation_list_screen)));
            builder.setAutoCancel(true);
            notificationManager.notify(2, builder.build());
        } catch (JSONException e) {
            CustomLogHandler.printErrorlog(e);
        }
    }
}
