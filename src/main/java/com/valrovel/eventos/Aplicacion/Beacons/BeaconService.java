package com.valrovel.eventos.Aplicacion.Beacons;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

public class BeaconService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
        if (prefs.getString("CancelarNotificaciones", "0").equals("0")) {
            Beacons provider = new Beacons(getApplicationContext());
            provider.onCreate();

            prefs.edit().putString("BeaconsStop", "0").apply();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
