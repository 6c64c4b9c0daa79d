/*
 * Checks the reminder and beacon features. It covers the alarms the app sets after its first data
 * load, the notifications those alarms raise, and the cases that stop them: reminders turned off,
 * logging out or changing event. It also checks that a sighted session beacon records attendance
 * once. The helpers read Robolectric's shadow AlarmManager and NotificationManager, fire the
 * stored alarms and idle the main looper so the receivers run. principal waits for the stored
 * "VersionDB" preference as the sign that loading has finished. Beacon sightings are simulated by
 * calling every ranging notifier registered with the app's BeaconManager.
 */
package com.valrovel.eventos;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Aplicacion.AlarmReceiver;
import com.valrovel.eventos.Aplicacion.Beacons.BeaconReceiver;
import com.valrovel.eventos.Aplicacion.Beacons.BeaconService;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvisosTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The alarms the app set for the given receiver. */
    private static List<ScheduledAlarm> alarmas(Class<?> receptor) {
        List<ScheduledAlarm> r = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Keeps only the alarms whose PendingIntent targets the given receiver, matched by the
            // component's class name. Alarms with no operation are skipped.
            if (a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receptor.getName())) {
                r.add(a);
            }
        }
        return r;
    }

    private static NotificationManager avisos() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String titulo(Notification n) {
        // A missing notification gives a null title instead of an exception, so assertions can
        // compare it directly.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** Ana at the main grid once its first data load (which sets the alarms) has finished. */
    private static Host principal() throws Exception {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        // Settles up to ten times while VersionDB is still at its default of 0, meaning the load
        // has not stored a version yet.
        for (int i = 0; i < 10 && app().getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("VersionDB", 0) == 0; i++) {
            host.settle();
        }
        return host;
    }

    private static AlarmManager alarmas() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    private static long fecha(String f) throws Exception {
        // Parses in the JVM's default time zone, giving epoch milliseconds comparable with alarm
        // trigger times. For example, "2027-03-10 10:45:00" becomes that local instant.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f).getTime();
    }

    private static void dispara(Class<?> receptor) {
        for (ScheduledAlarm a : alarmas(receptor)) {
            // Fires each matching alarm. The looper is idled afterwards so the broadcasts these
            // alarms send are delivered and their receivers run.
            shadowOf(alarmas()).fireAlarm(a);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void menu(Host host, int id) {
        shadowOf(host.current()).clickMenuItem(id);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    private static final String AVISO = "La sesión 'Taller de innovación', inicia en 15 minutos.";

    @Test
    public void recordatorioQuinceMinutosAntesDeLaSesionReservada() throws Exception {
        principal();
        List<ScheduledAlarm> r = alarmas(AlarmReceiver.class);
        assertEquals(1, r.size());
        // Compared to the second. 10:45:00 is fifteen minutes before an 11:00 start, the lead time
        // the AVISO text announces.
        assertEquals(fecha("2027-03-10 10:45:00") / 1000, r.get(0).triggerAtTime / 1000);
        // A later start, some seconds on, replaces the session's alarm instead of adding one.
        Thread.sleep(1100);
        // Opening the app again starts a new data load, which sets the alarm again.
        Host.open().settle();
        assertEquals(1, alarmas(AlarmReceiver.class).size());
        dispara(AlarmReceiver.class);
        Notification n = shadowOf(avisos()).getNotification(0);
        assertEquals(AVISO, titulo(n));
        // The PendingIntent may hold a stack of intents, and the last one, the activity that ends
        // up in front, must be MainActivity.
        Intent[] abre = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), abre[abre.length - 1].getComponent().getClassName());
    }

    /** Turns reminders on or off in the settings screen, then the app is started again from its icon. */
    private static Host recordatorios(Host host, boolean activos) {
        shadowOf(host.current()).clickMenuItem(R.id.menu_notify);
        ((Switch) host.settle().current().findViewById(R.id.notficaciones_switch)).setChecked(activos);
        host.current().onBackPressed();
        host.settle();
        return Host.open().settle();
    }

    @Test
    public void sinRecordatoriosNoHayAlarmas() throws Exception {
        Host host = recordatorios(principal(), false);
        // The alarms set while the reminders were on go off; a new start sets none.
        dispara(AlarmReceiver.class);
        host = Host.open().settle();
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(alarmas(AlarmReceiver.class).isEmpty());
        recordatorios(host, true);
        // Turning reminders back on and restarting schedules the alarm again.
        assertFalse(alarmas(AlarmReceiver.class).isEmpty());
    }

    @Test
    public void cerrarSesionCancelaLosRecordatorios() throws Exception {
        Host host = principal();
        menu(host, R.id.menu_salir);
        dispara(AlarmReceiver.class);
        // Nothing at id 0 means the fired alarms posted no reminder.
        assertNull(shadowOf(avisos()).getNotification(0));
    }

    @Test
    public void cambiarDeEventoCancelaLosRecordatorios() throws Exception {
        Host host = principal();
        menu(host, R.id.menu_cambiar);
        dispara(AlarmReceiver.class);
        assertNull(shadowOf(avisos()).getNotification(0));
    }

    @Test
    public void beaconDeLaSesionRegistraLaAsistenciaUnaVez() throws Exception {
        Host host = principal();
        // The device is set to report Bluetooth LE support before the beacon alarm is fired.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        List<ScheduledAlarm> b = alarmas(BeaconReceiver.class);
        assertEquals(1, b.size());
        // 10:59:59 is one second before an 11:00 start.
        assertEquals(fecha("2027-03-10 10:59:59") / 1000, b.get(0).triggerAtTime / 1000);
        dispara(BeaconReceiver.class);
        // The alarm goes off again: still one visit record per sighting.
        dispara(BeaconReceiver.class);

        detecta(host, "7");
        // Two alarm firings and one sighting still give a single check-in.
        assertEquals(1, Host.SERVER.state().getAsJsonArray("checkins").size());
        JsonObject checkin = Host.SERVER.state().getAsJsonArray("checkins").get(0).getAsJsonObject();
        // The check-in names user 1 with major 1 and minor 7, and the first reservation below is
        // marked as attended.
        assertEquals("1", checkin.get("IdUsuario").getAsString());
        assertEquals("1", checkin.get("major").getAsString());
        assertEquals("7", checkin.get("minor").getAsString());
        assertEquals("1", Host.SERVER.state().getAsJsonArray("reservas").get(0).getAsJsonObject().get("Asistio").getAsString());
        Notification n = shadowOf(avisos()).getNotification(0);
        assertEquals("Check-in", titulo(n));
        assertEquals("Bienvenido al Taller de innovación", n.extras.getString(Notification.EXTRA_TEXT));

        // Clearing the notifications means any notification found after the second sighting must
        // come from that sighting.
        avisos().cancelAll();
        detecta(host, "7");
        // A second sighting of the same beacon posts nothing.
        assertTrue(shadowOf(avisos()).getAllNotifications().isEmpty());
    }

    @Test
    public void bluetoothEncendidoIniciaElServicioDeBeacons() throws Exception {
        Host host = principal();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Simulates the system broadcast that Bluetooth has turned on.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent servicio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BeaconService.class.getName(), servicio.getComponent().getClassName());
        // Starting the service with the intent it was launched with lets it run as it would on the
        // device before the sighting is delivered.
        Robolectric.buildService(BeaconService.class, servicio).create().startCommand(0, 1);
        detecta(host, "7");
        assertEquals("Check-in", titulo(shadowOf(avisos()).getNotification(0)));
    }

    /** The radio sees the session's beacon: the library hands it to the range notifiers. */
    private static void detecta(Host host, String minor) {
        // The beacon has major "1" and the given minor, with a fixed transmit power and signal
        // strength.
        Beacon b = new Beacon.Builder().setId1("2f234454-cf6d-4a0f-adf2-f4911ba9ffa6").setId2("1").setId3(minor)
                .setTxPower(-59).setRssi(-60).build();
        // Iterates over a copy, so notifiers added or removed while a sighting is handled don't
        // disturb the loop.
        for (RangeNotifier n : new ArrayList<>(BeaconManager.getInstanceForApplication(app()).getRangingNotifiers())) {
            // A region with all ids null matches any beacon.
            n.didRangeBeaconsInRegion(Collections.singleton(b), new Region("myRangingUniqueId", null, null, null));
        }
        host.settle();
    }
}
