/*
 * Handles a scheduled broadcast that reminds the user of a session. It reads the
 * "CancelarNotificaciones" flag from the "Login" shared preferences. With "0" it posts a
 * notification saying the named session starts in 15 minutes. With "1" it clears all of the app's
 * notifications, and any other value does nothing. Tapping the notification opens MainActivity on
 * top of its declared parent stack.
 */
package com.valrovel.eventos.Aplicacion;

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
import com.valrovel.eventos.R;

public class AlarmReceiver extends BroadcastReceiver{
    private static final String CHANNEL_ID = "com.demouser.notificationDemo.channelId";

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences dataLogin = context.getSharedPreferences("Login", context.MODE_PRIVATE);
        // A missing key reads as "0", so reminders are shown unless the flag has been set.
        String valor = dataLogin.getString("CancelarNotificaciones", "0");

        Intent i = new Intent(context, MainActivity.class);

        // The session name comes from the "Nombre" extra of the intent that triggered the alarm.
        String mensaje = intent.getExtras().getString("Nombre");

        // Se genera un stack de tareas, con actividades, el parent stack para pasar a MainActivity que es la base del sistema
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        // Aquí se añade la actividad actual, es decir, la que se ejecuta una vez pulsada la notificación
        stackBuilder.addNextIntent(i);
        // Obtenemos el intent
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        System.out.println("valor string: "+ valor );


        if (valor.equals("0")){

            System.out.println(" --------------> SE CREO LA NOTIFICACION" + mensaje);
            Notification.Builder builder =
                    new Notification.Builder(context);


            // Parametros de la notificacion
            builder.setContentTitle("La sesión '"+mensaje+"', inicia en 15 minutos.")
                    .setContentText("Recordatorio")
                    .setTicker("¡Alerta!")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent);
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);

            // Assign the notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification must name a channel to be shown. The channel with
                // this id is created below, before notify is called.
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notification = builder.build();

            // Get the notification manager
            NotificationManager notificationManager=
                    (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating the channel on every alarm is harmless. Re-registering an existing id
                // does not reset the importance the user chose.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                        "NotificationDemo",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The fixed id 0 makes each new reminder replace the previous one instead of stacking.
            notificationManager.notify(0, notification);

        }else if(valor.equals("1")){

            NotificationManager nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification posted by this app, not only reminders.
            nm.cancelAll();
            System.out.println(" --------------> SE CANCELO NOTIFICACION" + mensaje);



        }
    }
}
