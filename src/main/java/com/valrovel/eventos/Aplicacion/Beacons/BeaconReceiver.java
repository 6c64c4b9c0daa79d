/*
 * Decides on each broadcast whether beacon scanning should run, using the "CancelarNotificaciones"
 * flag in the "Login" preferences. When the flag is "0", it starts a Beacons instance, clears the
 * "BeaconsStop" flag and, on Android O and later, registers a notification channel. When the flag
 * is "1", it cancels every notification the app has posted. Any other value leaves everything
 * unchanged.
 */
package com.valrovel.eventos.Aplicacion.Beacons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.valrovel.eventos.Activity.MainActivity;
import com.facebook.FacebookSdk;

public class BeaconReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "com.example.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key defaults to "0", so a device that never set the flag takes the start
        // branch.
        SharedPreferences prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        String stopBeaconsNtf = prefs.getString("CancelarNotificaciones", "0");

        Intent notificationIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);

        // Only "0" and "1" are acted on; any other stored string makes the receiver do nothing.
        if (stopBeaconsNtf.equals("0")) {
            System.out.println(" --------------> SE CREO LA NOTIFICACION");

            //BEACONS
            Beacons provider = new Beacons(FacebookSdk.getApplicationContext());
            // Beacons keeps its context in a static field shared by all instances, so this
            // constructor call replaces whatever context an earlier instance held before onCreate
            // binds to the beacon service.
            provider.onCreate();

            SharedPreferences prefs2 = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs2.edit();
            // Writing "0" clears the stop flag that the Beacons range callback checks on every
            // sighting, so ranging is not halted by a stale "1" right after starting.
            editor.putString("BeaconsStop", "0").apply();
            editor.commit();

            System.out.println("----  ---->SE ENCIENDEN BEACONS");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID); // Channel ID
            }

            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from API 26; creating one with an ID that is already
                // registered does not add a duplicate, so this is safe on every broadcast.
                NotificationChannel nc = new NotificationChannel(CHANNEL_ID, "NotificationDemo", NotificationManager.IMPORTANCE_DEFAULT);
                nManager.createNotificationChannel(nc);
            }
        } else if (stopBeaconsNtf.equals("1")) {

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification from this app, including push notifications
            // posted by GcmBroadcastReceiver, not only beacon-related ones.
            notificationManager.cancelAll();

            System.out.println("--------> SE CANCELO NOTIFICACION BEACONS");
        }

    }


}
