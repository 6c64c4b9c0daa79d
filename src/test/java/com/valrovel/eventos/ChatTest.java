/*
 * Exercises the chat module (module 15 of the main grid), the contacts screen and the two push
 * paths. The chat tests act as one user, then often log out and log in as the other user to check
 * that side. They read the fake server's state to see channels, read marks, hidden channels and
 * messages, and messages are checked to be stored encrypted. The push tests feed a message
 * straight into the Firebase messaging service, or broadcast a GCM intent. After the GCM push, the
 * started pending-notifications service runs and the test scans broadcasts for the badge count it
 * sends.
 */
package com.valrovel.eventos;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.Buzon.BuzonActivity;
import com.valrovel.eventos.Activity.Chat.ContactosActivity;
import com.valrovel.eventos.Activity.Chat.ConversationActivity;
import com.valrovel.eventos.Activity.DetalleExpositorActivity;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Aplicacion.Gcm.GcmBroadcastReceiver;
import com.valrovel.eventos.Aplicacion.Gcm.NotificacionesPendientesService;
import com.valrovel.eventos.CryptLib.CryptLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Login to the main grid from the login screen, as Host.atMainGrid does after its launch. */
    private static Host entrar(Host host, String email, String pass) {
        return host.type(R.id.activity_login_txtUsuario, email).type(R.id.activity_login_txtPassword, pass)
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);
    }

    private static View fila(Host host, int lista, int pos) {
        ListView l = (ListView) host.current().findViewById(lista);
        // Returns a freshly built row view from the adapter, not one attached to the list.
        return l.getAdapter().getView(pos, null, l);
    }

    private static void tocarFila(Host host, int lista, int pos) {
        ListView l = (ListView) host.current().findViewById(lista);
        // Unlike the adapter-built rows elsewhere, this passes the list's attached child at that
        // position and an id of 0.
        l.performItemClick(l.getChildAt(pos), pos, 0);
        host.settle();
    }

    /** Socket events arrive on the client's threads: settle until the screen shows the text. */
    private static void esperar(Host host, String texto) {
        // Settles at most eight times, stopping once the text shows up.
        for (int i = 0; i < 8 && !host.texts().contains(texto); i++) {
            host.settle();
        }
        assertTrue(host.texts() + " lacks " + texto, host.texts().contains(texto));
    }

    private static void aceptarDialogo() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void mensajeCifradoLlegaAlOtroUsuario() throws Exception {
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(15);
        // The list shows the other user, the last message and an unread count of 1.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Luis Pérez", "Hola Ana, ¿nos vemos en el taller?", "1")));

        tocarFila(host, R.id.listChat, 0);
        assertTrue(host.current() instanceof ConversationActivity);
        assertTrue(host.texts().contains("Hola Ana, ¿nos vemos en el taller?"));
        // Opening the conversation makes the server record a read mark of "1" for user "1" on the
        // channel.
        assertEquals("1", Host.SERVER.state().getAsJsonArray("canales").get(0).getAsJsonObject()
                .getAsJsonObject("leidos").get("1").getAsString());

        host.type(R.id.message_input, "Sí, a las 11").tap(R.id.send_button);
        esperar(host, "Sí, a las 11");
        // Index 1 is the message just sent, after the one already seeded.
        JsonObject m = Host.SERVER.state().getAsJsonArray("mensajes").get(1).getAsJsonObject();
        assertEquals("1", m.get("IdUsuario").getAsString());
        // The stored text is not the plain message, yet decrypting it with CryptLib's random-IV
        // scheme and the chat key gives it back.
        assertNotEquals("Sí, a las 11", m.get("Mensaje").getAsString());
        assertEquals("Sí, a las 11", new CryptLib().decryptCipherTextWithRandomIV(m.get("Mensaje").getAsString(), "CHAT_KEY_PLACEHOLDER"));

        // Luis logs in and finds Ana's message, unread, in his chat list and in the conversation.
        host.current().onBackPressed();
        // Two back presses reach the main grid, where logging out is confirmed through its dialog.
        host.settle().current().onBackPressed();
        host.settle();
        shadowOf(host.current()).clickMenuItem(R.id.menu_salir);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        entrar(host.settle(), "luis@example.com", "luis123").module(15);
        // The second user sees the reply with an unread count of 1.
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Ana Torres", "Sí, a las 11", "1")));
        tocarFila(host, R.id.listChat, 0);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Hola Ana, ¿nos vemos en el taller?", "Sí, a las 11")));
    }

    @Test
    public void contactoSinCanalAbreUnoNuevoYSuFotoElPerfil() {
        Host host = Host.launch().settle();
        // deepCopy keeps the new exhibitor from sharing its fields with the seeded one.
        JsonObject expositora = Host.SERVER.state().getAsJsonArray("expositores").get(0).getAsJsonObject().deepCopy();
        for (String k : new String[]{"IdUsuario:3", "Nombre:Marta", "ApellidoPaterno:Ruiz", "ApellidoMaterno:León", "Empresa:Grupo Sur"}) {
            // Each entry is split at its colon into field and value, so values must not contain a
            // colon.
            expositora.addProperty(k.split(":")[0], k.split(":")[1]);
        }
        Host.SERVER.state().getAsJsonArray("expositores").add(expositora);
        entrar(host, "ana@example.com", "ana123").module(15).tap(R.id.fabChat);
        assertTrue(host.current() instanceof ContactosActivity);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("Luis Pérez", "Marta Ruiz", "Grupo Sur")));

        ListView l = (ListView) host.current().findViewById(R.id.listContactos);
        ((View) l.getChildAt(1).findViewById(R.id.item_contactoFoto).getParent()).performClick();
        host.settle();
        assertTrue(host.current() instanceof DetalleExpositorActivity);
        assertTrue(host.texts().contains("Marta Ruiz León"));
        host.current().onBackPressed();

        tocarFila(host.settle(), R.id.listContactos, 1);
        assertTrue(host.current() instanceof ConversationActivity);
        assertTrue(host.texts().contains("Marta Ruiz"));
        JsonObject canal = Host.SERVER.state().getAsJsonArray("canales").get(1).getAsJsonObject();
        // Tapping a contact with no channel makes the server create one for users 1 and 3.
        assertEquals("[\"1\",\"3\"]", canal.get("usuarios").toString());
    }

    @Test
    public void mensajeVacioNoSeEnvia() {
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(15);
        tocarFila(host, R.id.listChat, 0);
        host.tap(R.id.send_button);
        // An empty input only shows a toast.
        assertEquals("Escribe un mensaje", ShadowToast.getTextOfLatestToast());
        // Only the seeded message is still on the server.
        assertEquals(1, Host.SERVER.state().getAsJsonArray("mensajes").size());
    }

    @Test
    public void pulsacionLargaOcultaElCanal() {
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(15);
        ListView l = (ListView) host.current().findViewById(R.id.listChat);
        // The long-click listener is called directly with row 0, then the confirmation dialog is
        // accepted.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
        aceptarDialogo();
        host.settle();
        // Hiding adds the user's id to the channel's "ocultos" list, and the emptied list shows
        // its placeholder text.
        assertEquals("[\"1\"]", Host.SERVER.state().getAsJsonArray("canales").get(0).getAsJsonObject().get("ocultos").toString());
        assertTrue(host.texts().contains("No tienes conversaciones"));
    }

    private static Notification notificacion(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void pushDeFirebaseAbreElBuzon() throws Exception {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        // The message has no data entries and carries only a notification part.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(
                Collections.<String, String>emptyMap(), new RemoteMessage.Notification("Aviso", "Revisa tu buzón", "notificaciones")));
        Notification n = notificacion(0);
        assertEquals("Aviso", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Revisa tu buzón", n.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent opens the inbox, which must then show a seeded notification.
        n.contentIntent.send();
        host.settle();
        assertTrue(host.current() instanceof BuzonActivity);
        assertTrue(host.texts().contains("Cambio de sala"));
    }

    @Test
    public void pushDeGcmAbreLaReunionYActualizaPendientes() throws Exception {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        // A second request, from user 2, is added so the pending count below becomes 2.
        JsonObject solicitud = Host.SERVER.state().getAsJsonArray("solicitudes").get(0).getAsJsonObject().deepCopy();
        solicitud.addProperty("IdSolicitudesXReuniones", "2");
        solicitud.addProperty("IdUsuario", "2");
        Host.SERVER.state().getAsJsonArray("solicitudes").add(solicitud);
        // The launcher that shows badges listens for ShortcutBadger's broadcast.
        ComponentName lanzador = new ComponentName("com.example.launcher", "com.example.launcher.Insignias");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(lanzador);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(lanzador,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // The category is the app's id, so the app's GCM receiver gets the broadcast. The extras
        // name module 4 and session 4.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(BuildConfig.APPLICATION_ID)
                .putExtra("Mensaje", "Tienes una nueva solicitud").putExtra("Modulo", "4").putExtra("IdSesion", "4");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        host.settle();
        Notification n = notificacion(GcmBroadcastReceiver.NOTIFICATION_ID);
        assertEquals("Tienes una nueva solicitud", n.extras.getString(Notification.EXTRA_TEXT));
        Intent abre = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DetalleReunionActivity.class.getName(), abre.getComponent().getClassName());
        assertEquals("4", abre.getStringExtra("IdSesion"));

        Intent servicio = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            // Keeps the last started intent whose component is the pending-notifications service.
            servicio = i.getComponent() != null && i.getComponent().getClassName().equals(NotificacionesPendientesService.class.getName()) ? i : servicio;
        }
        // Clearing earlier broadcasts means only those sent by the service are scanned.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Robolectric.buildService(NotificacionesPendientesService.class, servicio).create().startCommand(0, 1);
        int insignia = -1;
        // Up to 100 rounds, stopping as soon as a broadcast carries "badge_count". Later
        // broadcasts in the same round overwrite earlier ones.
        for (int i = 0; i < 100 && insignia < 0; i++) {
            for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                insignia = b.hasExtra("badge_count") ? b.getIntExtra("badge_count", -1) : insignia;
            }
            host.settle();
        }
        // The seeded request plus the one added above.
        assertEquals(2, insignia);
    }
}
