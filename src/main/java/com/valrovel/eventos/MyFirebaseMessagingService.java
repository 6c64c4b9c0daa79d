/*
 * Receives Firebase Cloud Messaging messages and turns a notification payload into a system
 * notification that opens the app. onMessageReceived logs any data payload, reading its
 * extra_information entry only for the log, then passes the notification's title, body and click
 * action to sendNotification. sendNotification picks the target activity from the click action,
 * wraps it in a one-shot PendingIntent and posts the notification under a fixed id.
 */
package com.valrovel.eventos;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.valrovel.eventos.Activity.Buzon.BuzonActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag for every message this service writes.
     */
    private static final String TAG = "DeviceShareDialogFragment";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                // The data map becomes a JSONObject; getString throws JSONException when
                // extra_information is absent, and that is caught and printed, so a data-only
                // message just ends after logging.
                JSONObject json = new JSONObject(remoteMessage.getData());
                String title = json.getString("extra_information");
                Log.d(TAG, "onMessageReceived: " + "\n" +
                        "Extra Information: " + title);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();
            String click_action = remoteMessage.getNotification().getClickAction();
            Log.d(TAG, "Message Notification Title: " + title);
            Log.d(TAG, "Message Notification Body: " + body);
            Log.d(TAG, "Message Notification click_action: " + click_action);
            sendNotification(title, body, click_action);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, String click_action) {
        Intent intent = null;

        // Only "notificaciones" opens BuzonActivity; every other value, including null, opens
        // MainActivity, and the three listed values take the same route as the fallback.
        if ("notificaciones".equals(click_action)){
            intent = new Intent(this, BuzonActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("buzon".equals(click_action) || "convencion.detallesReunion".equals(click_action) || "convencion.asistenteReunion".equals(click_action)){

            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // With request code 0 and FLAG_ONE_SHOT the intent can be sent only once, and later
        // notifications reuse the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Because the id is fixed at 0, each new notification replaces the one still shown instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
