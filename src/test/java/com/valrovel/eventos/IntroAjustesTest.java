/*
 * Robolectric tests that drive the app through Host against the stub server and then check both
 * the screens and the server's JSON state. They cover three areas: device registration after
 * login, the intro guide's pages and dots, and the notification settings screen. Each test starts
 * from a fresh server state, because Host.launch or Host.atMainGrid reloads the data file. Android
 * does not run started services here, so correrServicios plays that part. A test must call it
 * after the action that queues the registration and before it reads the server's "dispositivos"
 * array.
 */
package com.valrovel.eventos;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Activity.NotificacionActivity;
import com.valrovel.eventos.Adapter.GuidePageAdapter;
import com.valrovel.eventos.Aplicacion.Gcm.GcmPushTokenRefresh;
import com.valrovel.eventos.Aplicacion.Gcm.GcmRegistrationService;
import com.valrovel.eventos.DB.DBProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric only applies a shadow to classes it instruments, so the library's
 * com.google.android.gms.common package is listed in instrumentedPackages for the
 * GoogleApiAvailability shadow to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntroAjustesTest.PlayServicesInstalado.class, instrumentedPackages = "com.google.android.gms.common")
public class IntroAjustesTest {

    /** The device has Google Play services installed and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalado {
        /**
         * Ignores the context and reports Play services as available in every test of the class.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** After a login the device is posted with its push token; a token refresh posts it again. */
    @Test
    public void loginRegistraDispositivoYRefrescoLoVuelveAEnviar() {
        // This login stops on the intro screen, since it does not tap btn_Intro.
        Host host = login("luis@example.com", "luis123");
        // Runs the registration service that the login queued, so the server's device list holds
        // this device.
        correrServicios();
        SharedPreferences login = host.current().getSharedPreferences("Login", 0);
        // The UUID looked up is the ANDROID_ID that Host.open writes into Settings.Secure.
        JsonObject disp = dispositivo("a1b2c3d4e5f60708");
        assertNotNull(login.getString("PushToken", null));
        assertEquals(login.getString("PushToken", null), disp.get("PushToken").getAsString());
        // Joining the three fields lets one assertion check the user id, status and identifier
        // together, for example "2|1|EVT1".
        assertEquals("2|1|EVT1", disp.get("IdUsuario").getAsString() + "|" + disp.get("Estatus").getAsString()
                + "|" + disp.get("Identificador").getAsString());
        // The device id the server assigned is kept locally in the "Login" preferences.
        assertEquals(disp.get("IdDispositivo").getAsString(), login.getString("IdDispositivo", null));

        // Overwrites the token held for the device, so the final equality can only hold if the
        // refresh sends the current token again.
        disp.addProperty("PushToken", "caducado");
        // onTokenRefresh is called directly on a created service; the work it starts stays queued
        // until correrServicios runs it.
        Robolectric.buildService(GcmPushTokenRefresh.class).create().get().onTokenRefresh();
        correrServicios();
        // Looks the device up again instead of reusing disp, so the check reads the state as it is
        // after the refresh.
        assertEquals(login.getString("PushToken", null), dispositivo("a1b2c3d4e5f60708").get("PushToken").getAsString());
    }

    /** The guide pages through GuidePageAdapter, the dots follow, "Saltar" opens the event list. */
    @Test
    public void introPasaPaginasYSaltarAbreEventos() {
        Host host = login("ana@example.com", "ana123");
        Activity intro = host.current();
        assertTrue(intro instanceof IntroActivity);
        ViewPager pager = (ViewPager) intro.findViewById(R.id.guidePages);
        assertTrue(pager.getAdapter() instanceof GuidePageAdapter);
        // The guide adapter supplies five pages.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(host.texts().contains("Bienvenido"));

        // Page index 2 is the third page; settle lets the page-change callbacks update the text
        // and the dots.
        pager.setCurrentItem(2);
        host.settle();
        assertTrue(host.texts().contains("Networking"));
        ViewGroup puntos = (ViewGroup) intro.findViewById(R.id.viewGroup);
        // Dot children follow page indexes: the current page's dot is white and the others are
        // grey.
        assertEquals(R.drawable.circle_white, shadowOf(puntos.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.circle_grey, shadowOf(puntos.getChildAt(0).getBackground()).getCreatedFromResId());

        // Tapping btn_Intro skips the rest of the guide.
        host.tap(R.id.btn_Intro);
        assertTrue(host.current() instanceof MainActivity);
    }

    /** The reminder switch is stored and read back; a permission switch asks for its permission. */
    @Test
    public void ajustesGuardanRecordatorioYPidenPermiso() {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        Activity ajustes = abrirAjustes(host);
        Switch recordatorio = (Switch) ajustes.findViewById(R.id.notficaciones_switch);
        // The reminder setting starts enabled.
        assertTrue(recordatorio.isChecked());
        recordatorio.performClick();
        // The click alone persists the new value, with no save step; DBProvider reads it back from
        // the database.
        assertFalse(new DBProvider(ajustes).obtenerNofit());
        // Leaving the settings screen means reopening it rebuilds the switch from what was stored,
        // not from the old view.
        host.tap(R.id.indicator);
        assertFalse(((Switch) abrirAjustes(host).findViewById(R.id.notficaciones_switch)).isChecked());

        // The reopened settings activity, which is the one the permission request is made from.
        Activity otra = host.current();
        Switch camara = (Switch) otra.findViewById(R.id.switchCamera);
        camara.performClick();
        ShadowActivity.PermissionsRequest pedido = shadowOf(otra).getLastRequestedPermission();
        assertEquals(102, pedido.requestCode);
        // Request code 102 carries only the camera permission.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, pedido.requestedPermissions);
        // The user allows it in Android's dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand after the grant, so the callback and the app's
        // permission state both report it granted.
        otra.onRequestPermissionsResult(102, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(camara.isChecked());
        // Once granted, the camera switch stays on and can no longer be toggled.
        assertFalse(camara.isEnabled());
    }

    /**
     * Same steps as Host.atMainGrid without the intro tap, so the test is left on the intro
     * screen.
     */
    private static Host login(String correo, String pass) {
        return Host.launch().settle().type(R.id.activity_login_txtUsuario, correo)
                .type(R.id.activity_login_txtPassword, pass).tap(R.id.activity_login_btnSingIn);
    }

    private static Activity abrirAjustes(Host host) {
        // Opens the settings through the current activity's options menu; settle then lets Host
        // bring up the activity that was started.
        shadowOf(host.current()).clickMenuItem(R.id.menu_notify);
        Activity ajustes = host.settle().current();
        assertTrue(ajustes instanceof NotificacionActivity);
        return ajustes;
    }

    /** Android runs the services the app started (an IntentService's work on its worker); only the device registration matters here. */
    private static void correrServicios() {
        Intent i;
        // Drains every queued service start; only the registration service is run, and every other
        // start is dropped.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(GcmRegistrationService.class.getName())) {
                // onHandleIntent is protected in IntentService, so it is called by reflection,
                // synchronously on the test thread.
                ReflectionHelpers.callInstanceMethod(Robolectric.buildService(GcmRegistrationService.class, i).create().get(),
                        "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, i));
            }
        }
    }

    private static JsonObject dispositivo(String uuid) {
        for (JsonElement d : Host.SERVER.state().getAsJsonArray("dispositivos")) {
            if (d.getAsJsonObject().get("UUID").getAsString().equals(uuid)) return d.getAsJsonObject();
        }
        // Returns null when no device has that UUID, and the callers then fail on the first field
        // they read.
        return null;
    }
}
