/*
 * Robolectric tests that drive the app through Host, which opens the app, types into fields, taps
 * views, settles pending work and reports the current activity. Tests seed Host.SERVER's JSON
 * state before opening the app. Afterwards they check the UI (activity class, latest toast, list
 * and grid contents) and what the server state recorded (tokens, recovery mails, device status).
 * Dialog and preference helpers at the top keep each test to its steps.
 */
package com.valrovel.eventos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.EventosListActivity;
import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Activity.Login.PreLoginActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Activity.Registro.RegistroActivity;
import com.valrovel.eventos.Adapter.AdapterMenu;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, pre-login, login, password recovery, event selection, main grid, logout, change of event. */
@RunWith(RobolectricTestRunner.class)
public class AccesoTest {

    /**
     * Resets Host and returns this app's entry under tipoEvento, so a test can set the event type
     * before the app opens.
     */
    private static JsonObject tipo() {
        return Host.reset().getAsJsonObject("tipoEvento").getAsJsonObject(BuildConfig.APPLICATION_ID);
    }

    /**
     * The "Login" preferences of the current activity, where the tests read TipoEvento, Token and
     * IdUsuario.
     */
    private static SharedPreferences login(Host host) {
        return host.current().getSharedPreferences("Login", Context.MODE_PRIVATE);
    }

    /**
     * Clicks the positive button of the newest AlertDialog, then settles so the navigation it
     * triggers finishes before the asserts.
     */
    private static void confirm(Host host) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
    }

    @Test
    public void firstLaunchAsksTheEventTypeAndLaterLaunchesUseTheStoredOne() {
        // Set before opening, so the first launch reads "1"; the asserts then expect it stored
        // under TipoEvento.
        tipo().addProperty("TipoEvento", "1");
        Host host = Host.open().settle();
        assertTrue(host.current() instanceof PreLoginActivity);
        assertEquals("1", login(host).getString("TipoEvento", ""));

        // Per the test's name, the second launch keeps the stored type even though the server now
        // answers "0", so it still reaches PreLoginActivity.
        tipo().addProperty("TipoEvento", "0");
        assertTrue(Host.open().settle().current() instanceof PreLoginActivity);
    }

    @Test
    public void preLoginOpensLoginAndRegistration() {
        tipo().addProperty("TipoEvento", "1");
        // Each tap starts from a fresh Host.open, so the two buttons are checked independently.
        assertTrue(Host.open().settle().tap(R.id.btn_iniciosesion).current() instanceof LoginActivity);
        assertTrue(Host.open().settle().tap(R.id.btn_registrarme).current() instanceof RegistroActivity);
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheRightOneOpensTheIntro() {
        Host host = Host.launch().settle()
                .type(R.id.activity_login_txtUsuario, "ana@example.com").type(R.id.activity_login_txtPassword, "nope")
                .tap(R.id.activity_login_btnSingIn);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        // A refused login must leave no Token in the preferences.
        assertNull(login(host).getString("Token", null));

        // The same host keeps the typed email; only the password changes.
        host.type(R.id.activity_login_txtPassword, "ana123").tap(R.id.activity_login_btnSingIn);
        assertTrue(host.current() instanceof IntroActivity);
        assertEquals("1", login(host).getString("IdUsuario", ""));
        // The stored Token must be a key of the server's tokens map that points to user "1", which
        // ties the session to the logged-in user.
        assertEquals("1", Host.SERVER.state().getAsJsonObject("tokens").get(login(host).getString("Token", "")).getAsString());
        host.tap(R.id.btn_Intro);
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // Both fields are empty. Only the toast text and staying on LoginActivity are checked.
        Host host = Host.launch().settle().tap(R.id.activity_login_btnSingIn);
        assertEquals("Campos Correo y Contraseña requeridos", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof LoginActivity);
    }

    /**
     * Taps the recovery link, writes the email into the newest dialog's field, taps its accept
     * layout and settles for the server reply.
     */
    private static void recover(Host host, String email) {
        host.tap(R.id.activity_login_txtRecupera);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_recuperauser_txtPassword)).setText(email);
        dialog.findViewById(R.id.alert_recuperauser_lyButtonAceptar).performClick();
        host.settle();
    }

    @Test
    public void passwordRecoveryTellsWhetherTheMailWasSent() {
        Host host = Host.launch().settle();
        recover(host, "luis@example.com");
        assertEquals("Se envió un correo con las instrucciones para recuperar tu contraseña", ShadowToast.getTextOfLatestToast());
        // The server records each requested address in recuperaciones; the first entry must be the
        // one just sent.
        assertEquals("luis@example.com", Host.SERVER.state().getAsJsonArray("recuperaciones").get(0).getAsString());
        // An address the server does not know gets its "El usuario no existe" message.
        recover(host, "nadie@example.com");
        assertEquals("El usuario no existe", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Deep-copies the first event so the edits don't touch the original, then appends it as event
     * "2" with its own name and colour. It then logs in and passes the intro; callers expect
     * EventosListActivity at that point.
     */
    private static Host withTwoEvents() {
        Host.reset();
        JsonObject otro = Host.SERVER.state().getAsJsonArray("eventos").get(0).getAsJsonObject().deepCopy();
        otro.addProperty("IdEvento", "2");
        otro.addProperty("Nombre", "Congreso Norte");
        otro.addProperty("Color", "#2E7D32");
        Host.SERVER.state().getAsJsonArray("eventos").add(otro);
        return Host.open().settle()
                .type(R.id.activity_login_txtUsuario, "ana@example.com").type(R.id.activity_login_txtPassword, "ana123")
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);
    }

    @Test
    public void choosingAnEventStoresItAndOpensTheMainGrid() {
        Host host = withTwoEvents();
        assertTrue(host.current() instanceof EventosListActivity);
        assertTrue(host.texts().contains("Congreso Norte"));
        ListView list = (ListView) host.current().findViewById(R.id.listViewEventos);
        // Position 1 is the second row; the later assertion expects event "2" from it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        confirm(host);
        assertTrue(host.current() instanceof MainActivity);
        // The choice must be kept in DatosEvento, and the main screen must show the chosen event's
        // name.
        assertEquals("2", DatosEvento.obtenerInstancia(host.current()).obtenerIdEvento());
        assertTrue(host.texts().contains("Congreso Norte"));
    }

    /**
     * Reads the titles through the adapter, in adapter order, so items that are not laid out on
     * screen are counted too.
     */
    private static List<String> grid(Host host) {
        GridView grid = (GridView) host.current().findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((jMenu) grid.getAdapter().getItem(i)).getTitulo());
        return names;
    }

    @Test
    public void mainGridFollowsTheServerModulesFillsTheDatabaseAndShowsTheBadges() {
        Host.reset();
        JsonArray notificaciones = Host.SERVER.state().getAsJsonArray("notificaciones");
        // One notification becomes unseen; the Buzón badge below is expected to read 2.
        notificaciones.get(0).getAsJsonObject().addProperty("visto", "0");
        JsonObject solicitud = Host.SERVER.state().getAsJsonArray("solicitudes").get(0).getAsJsonObject().deepCopy();
        // Two more copies of the first request are added, both with IdSolicitudesXReuniones "9";
        // the Reuniones badge is then expected to read 3.
        solicitud.addProperty("IdSolicitudesXReuniones", "9");
        Host.SERVER.state().getAsJsonArray("solicitudes").add(solicitud);
        Host.SERVER.state().getAsJsonArray("solicitudes").add(solicitud.deepCopy());
        Host host = Host.open().settle()
                .type(R.id.activity_login_txtUsuario, "ana@example.com").type(R.id.activity_login_txtPassword, "ana123")
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);

        List<String> names = grid(host);
        // The menu follows the server's module list: 15 items, from Agenda first to Chat last.
        assertEquals(15, names.size());
        assertEquals("Agenda", names.get(0));
        assertEquals("Chat", names.get(14));
        DBProvider db = new DBProvider(host.current());
        // Login must have filled the local database: two event days, categories, chat rows and
        // agenda or exhibitor rows.
        assertEquals(2, db.obtenerDiasEvento().size());
        // Passes when either the personal agenda or the exhibitor table has rows.
        assertFalse(db.obtenerTodaAgendaPersnal().isEmpty() && db.obtenerExpositores().isEmpty());
        assertFalse(db.obtenerCategorias().isEmpty());
        assertFalse(db.obtenerChat().isEmpty());

        AdapterMenu menu = (AdapterMenu) ((GridView) host.current().findViewById(R.id.gridView)).getAdapter();
        assertEquals(2, menu.obtenerItemPorNombre("Buzón").getNotificaciones());
        assertEquals(3, menu.obtenerItemPorNombre("Reuniones").getNotificaciones());
        assertEquals(1, menu.obtenerItemPorNombre("Chat").getNotificaciones());
    }

    /**
     * The server's first registered device; logout must set its Estatus to "0".
     */
    private static JsonObject device() {
        return Host.SERVER.state().getAsJsonArray("dispositivos").get(0).getAsJsonObject();
    }

    @Test
    public void logoutFromTheMainMenuTellsTheServerAndOpensTheLogin() {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        // The shadow triggers the options item; confirm then accepts the dialog that the menu
        // action opens.
        shadowOf(host.current()).clickMenuItem(R.id.menu_salir);
        confirm(host);
        assertTrue(host.current() instanceof LoginActivity);
        assertNull(login(host).getString("Token", null));
        assertEquals("0", device().get("Estatus").getAsString());
        // Logout must also empty the local database, so no event days remain.
        assertTrue(new DBProvider(host.current()).obtenerDiasEvento().isEmpty());
    }

    @Test
    public void logoutFromTheEventListTellsTheServerAndOpensTheLogin() {
        Host host = withTwoEvents();
        shadowOf(host.current()).clickMenuItem(R.id.menu_salir);
        confirm(host);
        assertTrue(host.current() instanceof LoginActivity);
        // The same logout outcome is reached from the event list, before any event has been
        // chosen.
        assertNull(login(host).getString("Token", null));
        assertEquals("0", device().get("Estatus").getAsString());
    }

    @Test
    public void changeOfEventGoesBackToTheEventList() {
        Host host = Host.atMainGrid("ana@example.com", "ana123");
        shadowOf(host.current()).clickMenuItem(R.id.menu_cambiar);
        confirm(host);
        assertTrue(host.current() instanceof EventosListActivity);
        // Changing the event reopens the list with CambioEvento set, lists the sample event again,
        // and leaves no event selected in DatosEvento.
        assertTrue(host.current().getIntent().getBooleanExtra("CambioEvento", false));
        assertTrue(host.texts().contains("Evento Ejemplo"));
        assertFalse(DatosEvento.obtenerInstancia(host.current()).eventoSeleccionado());
    }
}
