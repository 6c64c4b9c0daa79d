/*
 * Turns each incoming push broadcast into a system notification and then starts
 * NotificacionesPendientesService to refresh the badge count. It acts only when an "IdUsuario" is
 * stored in the "Login" preferences. The push extras supply the text ("Mensaje"), the module
 * ("Modulo") and an optional meeting id. The meeting id chooses whether a tap opens
 * DetalleReunionActivity or MainActivity.
 */
package com.valrovel.eventos.Aplicacion.Gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.R;

public class GcmBroadcastReceiver extends BroadcastReceiver {

    /**
     * notify reuses this fixed ID, so each new push replaces the notification already shown
     * instead of stacking a new one.
     */
    public static final int NOTIFICATION_ID = 1;
    private android.app.NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        sendNotification(intent.getExtras(), context);
    }

    private void sendNotification(Bundle info, Context context) {
        // Without a stored IdUsuario, nothing is shown and no badge refresh is started.
        String UID = context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("IdUsuario", null);
        if(UID != null) {
            String mensaje = info.getString("Mensaje");
            String modulo = info.getString("Modulo");

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = getIntent(info, context);
            intent.putExtra("Modulo", modulo);
            // With CLEAR_TOP and SINGLE_TOP, an instance of the target activity already on top is
            // reused and receives the intent through onNewIntent; activities above an existing
            // instance are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent
            // whose extras are overwritten. This matches the single replaced notification.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // setSmallIcon is called twice and the later call wins; both calls use the launcher
            // icon.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "CONVENCION")
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(mensaje))
                    .setContentTitle("Eventos")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(drawableToBitmap(ContextCompat.getDrawable(context, R.mipmap.ic_launcher)))
                            // Dismiss notification once the user touches it.
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentText(mensaje)
                    .setPriority(Notification.PRIORITY_HIGH);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

            // Refreshes the launcher badge after each displayed push.
            Intent intentSync = new Intent(context, NotificacionesPendientesService.class);
            context.startService(intentSync);
        }
    }

    /**
     * Example: an IdSesion of null, "" or "0" opens MainActivity, while "42" opens
     * DetalleReunionActivity with extra IdSesion "42".
     */
    private Intent getIntent(Bundle info, Context context) {
        String idSesion = info.getString("IdSesion");
        Intent intent;
        if (idSesion == null || idSesion.equals("")  || idSesion.equals("0"))
            intent = new Intent(context, MainActivity.class);
        else {
            intent = new Intent(context, DetalleReunionActivity.class);
            intent.putExtra("IdSesion", idSesion);
        }
        return intent;

    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable, such as a vector or adaptive
     * icon, is drawn onto a new ARGB_8888 bitmap at its intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Drawables without an intrinsic size report -1. Clamping to 1 gives a 1×1 bitmap instead
        // of a failing createBitmap call.
        intrinsicWidth = intrinsicWidth > 0 ? intrinsicWidth : 1;
        intrinsicHeight = intrinsicHeight > 0 ? intrinsicHeight : 1;

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas, or draw would render into an empty area.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}
