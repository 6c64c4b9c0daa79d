/*
 * Handles the alarm broadcast whose intent carries a notification id and a notification, and posts
 * that notification only when obtenerNofit returns true and existeAgendaPersonal finds that id.
 */
package com.valrovel.eventos.Aplicacion;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrovel.eventos.DB.DBProvider;

public class NotificationPublisher extends BroadcastReceiver {

    /**
     * Extra keys that the scheduling code must also use when filling the intent.
     */
    public static String NOTIFICATION_ID = "notification-id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        String idNotificacion = intent.getStringExtra(NOTIFICATION_ID);
        DBProvider dbProvider = new DBProvider(context);

        if (dbProvider.obtenerNofit() && dbProvider.existeAgendaPersonal(idNotificacion)) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = intent.getParcelableExtra(NOTIFICATION);
            // The id string is the tag with fixed id 0, so each agenda entry has its own
            // notification and a repeat for the same entry replaces it.
            notificationManager.notify(idNotificacion, 0, notification);
        }
    }
}
