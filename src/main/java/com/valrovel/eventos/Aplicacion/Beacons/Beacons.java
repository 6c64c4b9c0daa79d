/*
 * Wraps an AltBeacon BeaconManager as a BeaconConsumer. onCreate registers a frame layout, binds
 * to the beacon service and starts ranging over a region with no identifier filter. Each ranging
 * callback takes the first beacon in the batch and looks it up through DBProvider. It then either
 * stops ranging, when the "BeaconsStop" preference is "1", or checks the distance and, within 12
 * meters, posts a "RegistrarBeacon" request with the stored UID through ConectWSBackground. The
 * context is static, so all instances share the one passed to the most recent constructor call.
 */
package com.valrovel.eventos.Aplicacion.Beacons;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Network.ConectWSBackground;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;

public class Beacons implements BeaconConsumer {
    public static final String TAG = "[Beacons]";
    private static Beacons beacons = new Beacons(Beacons.context);
    /**
     * Shared by every instance and overwritten by each constructor call; getApplicationContext and
     * the range callback read it.
     */
    static Context context;
    Region region;
    BackgroundPowerSaver backgroundPowerSaver;
    private BeaconManager beaconManager;
    private NotificationManager mNotificationManager;

    public Beacons(Context context) {
        this.context = context;

    }

    protected void onCreate() {

        try {
            // getInstanceForApplication returns the app-wide manager, so each onCreate call
            // appends another parser to the same parser list.
            beaconManager = BeaconManager.getInstanceForApplication(context);
            // The layout syntax declares three identifiers of 16, 2 and 2 bytes, a power byte and
            // a data byte; getId1, getId2 and getId3 below read those identifiers.
            BeaconParser parser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25");
            beaconManager.getBeaconParsers().add(parser);
            beaconManager.bind(this);
            backgroundPowerSaver = new BackgroundPowerSaver(context);

            // bind connects asynchronously, and the library calls onBeaconServiceConnect again
            // once connected; the direct call sets up ranging right away. Any exception in this
            // block is swallowed silently.
            onBeaconServiceConnect();


        } catch (Exception e) {

        }
    }

    protected void onDestroy() {
        // Requires onCreate to have run first, because beaconManager is only assigned there.
        beaconManager.unbind(this);
    }

    @Override
    public void onBeaconServiceConnect() {
        RangeNotifier rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                if (beacons.size() > 0) {
                    // Only one beacon per ranging cycle is handled; any others reported in the
                    // same batch are ignored.
                    Beacon beacon = beacons.iterator().next();
                    String idBeacon2 = beacon.getId3().toString();
                    DBProvider provider = new DBProvider(getApplicationContext());
                    provider.obtenerBeacons(idBeacon2);

                    //Comprobar si se detuvo el servicio de Beacon
                    SharedPreferences prefs = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
                    String stopBeaconsApp = prefs.getString("BeaconsStop","0");

                    // Stopping uses the region passed to the callback and removes only this
                    // notifier, so the check runs again on each cycle until ranging actually
                    // stops.
                    if(stopBeaconsApp.equals("1")){
                        try {
                            beaconManager.stopRangingBeaconsInRegion(region);
                            beaconManager.removeRangeNotifier(this);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }else{
                        revisarRango(beacon.getDistance(), beacon.getId1().toString(), beacon.getId2().toString(), beacon.getId3().toString());
                    }
                }
            }

        };

        // Null identifiers match any beacon. The stored region is the one disableMonitoring later
        // stops, and it matches the ranged regions through the shared unique id.
        region = new Region("myRangingUniqueId", null, null, null);
        try {
            // A new binding replaces the notifiers of an earlier one, so a sighting posts once.
            beaconManager.removeAllRangeNotifiers();
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
            beaconManager.addRangeNotifier(rangeNotifier);

            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
            beaconManager.addRangeNotifier(rangeNotifier);

        } catch (RemoteException e) {
        }


    }


    /**
     * Undoes onBeaconServiceConnect: it stops the stored region and drops every notifier.
     * enableMonitoring below restarts ranging by running that setup again.
     */
    public void disableMonitoring() {
        try {
            beaconManager.stopRangingBeaconsInRegion(region);
            beaconManager.removeAllRangeNotifiers();
            Toast.makeText(getApplicationContext(), "STOP beacons", Toast.LENGTH_LONG).show();

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void enableMonitoring() {
        onBeaconServiceConnect();
    }

    @Override
    public Context getApplicationContext() {
        return context;
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
    }


    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        // The library binds its scanning service through this method, so binding goes through the
        // shared static context.
        return context.bindService(intent, serviceConnection, i);
    }

    /**
     * Example: a distance of 8.5 posts a record for id3 with id2, while 15.0 is only logged. The
     * log line is written for every call either way.
     */
    public void revisarRango(Double distance, String idBeacon1, String idBeacon2, String idBeacon3) {
        if (distance <= 12) {
            //Guardar Registro-----idBeacon3
            guardarRegistro(idBeacon3, idBeacon2);
        }
        Log.d(TAG, "distance: " + distance + " id:" + idBeacon1 + "/" + idBeacon2 + "/" + idBeacon3);
    }

    /**
     * Callers pass the third identifier as Beacon2 and the second as BeaconNombre. uid is null
     * until GcmRegistrationService stores "UID". Requests use the thread-pool executor, so several
     * can run at the same time.
     */
    public void guardarRegistro(String Beacon2, String BeaconNombre) {
        SharedPreferences prefs = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        String uid = prefs.getString("UID", null);
        new ConectWSBackground(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "RegistrarBeacon", uid, Beacon2, BeaconNombre);
    }
}
