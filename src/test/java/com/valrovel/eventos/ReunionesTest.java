/*
 * Robolectric tests for the meetings module, from both sides: the host of meeting 4 and an invited
 * attendee. Every test reaches the module through reuniones(), which logs in and opens module 4
 * from the main grid. Small helpers click list rows, switch ViewPager pages and confirm dialogs,
 * each followed by host.settle(). registro() then finds the changed invitation or request row in
 * the server JSON. The tests pair server IdEstatus values with the labels shown: "1" Confirmada,
 * "2" rejected, "3" Cancelada, "4" Enviada or a fresh invitation.
 */
package com.valrovel.eventos;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.InvitadoActivity;
import com.valrovel.eventos.Activity.ReunionInvitadoActivity;
import com.valrovel.eventos.Activity.ReunionesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Meetings (issue 7): ana hosts meeting 4 "Reunión con Acme", luis is invited to it, marta asked for it. */
@RunWith(RobolectricTestRunner.class)
public class ReunionesTest {

    /** From the start to the meetings module, once the grid has finished refreshing the event data. */
    private static Host reuniones(String email, String pass) {
        // Module 4 is the meetings entry of the main grid, so this lands on ReunionesActivity.
        return Host.atMainGrid(email, pass).module(4);
    }

    private static void fila(Host host, AdapterView<?> lista, int i) {
        // Each click builds a fresh row view and passes it with that row's position and adapter
        // id, as a real tap would. The settle that follows lets the screen it opens appear.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, lista.getAdapter().getItemId(i));
        host.settle();
    }

    private static View vistaFila(AdapterView<?> lista, int i) {
        return lista.getAdapter().getView(i, null, lista);
    }

    private static Host pagina(Host host, int id, int pagina) {
        ((ViewPager) host.current().findViewById(id)).setCurrentItem(pagina);
        return host.settle();
    }

    private static Host confirmar(Host host) {
        // Only the most recent alert dialog is reached, so a dialog must have been shown before
        // this is called.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return host.settle();
    }

    /**
     * Values are compared as strings through getAsString(), so numeric ids are passed as "1" and
     * not as numbers. The method returns the first match, or null.
     */
    private static JsonObject registro(String tabla, String campo, String valor) {
        for (com.google.gson.JsonElement e : Host.SERVER.state().getAsJsonArray(tabla)) {
            if (e.getAsJsonObject().get(campo).getAsString().equals(valor)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The guests tab of meeting 4 as the host sees it. */
    private static Host invitadosDelAnfitrion() {
        Host host = reuniones("ana@example.com", "ana123");
        // Row 0 is the host's only meeting in the sample data, meeting 4.
        fila(host, (ListView) host.current().findViewById(R.id.listview_reuniones), 0);
        // Page 1 of the detail's pager is the guests tab.
        return pagina(host, R.id.viewpager, 1);
    }

    private static ListView listaInvitados(Host host) {
        return (ListView) host.current().findViewById(R.id.detalle_reunion_listInvitados);
    }

    /** The attendee's slot screen (search, invitations, requests) for the one slot of the sample. */
    private static Host mercadoDeLuis() {
        Host host = reuniones("luis@example.com", "luis123");
        // The attendee's list has a single row, the slot, and opening it shows the search,
        // invitations and requests tabs.
        fila(host, (ListView) host.current().findViewById(R.id.listview_reuniones), 0);
        return host;
    }

    @Test
    public void anfitrionVeSusReunionesYAbreElDetalle() {
        Host host = reuniones("ana@example.com", "ana123");
        assertTrue(host.current() instanceof ReunionesActivity);
        // The meeting's title proves the host's list was loaded from the server.
        assertTrue(host.texts().contains("Reunión con Acme"));
        fila(host, (ListView) host.current().findViewById(R.id.listview_reuniones), 0);
        assertTrue(host.current() instanceof DetalleReunionActivity);
        assertTrue(host.texts().contains("Reunión de negocios con el equipo de Acme."));
    }

    // Attendee side
    @Test
    public void asistenteVeSuEspacioYAbreElMercado() {
        Host host = reuniones("luis@example.com", "luis123");
        assertTrue(host.texts().contains("Reuniones de negocio"));
        fila(host, (ListView) host.current().findViewById(R.id.listview_reuniones), 0);
        assertTrue(host.current() instanceof ReunionInvitadoActivity);
        // The slot screen shows the date before the slot name.
        assertTrue(host.texts().contains("11-mar-2027 Reuniones de negocio"));
    }

    @Test
    public void asistenteAceptaLaInvitacionEnElDetalle() {
        Host host = mercadoDeLuis();
        // Page 0 of the slot screen holds the search list.
        pagina(host, R.id.container, 0);
        fila(host, (ListView) host.current().findViewById(R.id.listBusquedas), 0);
        assertTrue(host.current() instanceof DetalleReunionActivity);
        assertTrue(host.texts().contains("Enviada"));
        host.tap(R.id.detallereunion_btnAceptar);
        // Accepting from the detail sets the invitation to "1", which the screen then shows as
        // Confirmada.
        assertEquals("1", registro("invitaciones", "IdInvitacionXReunion", "1").get("IdEstatus").getAsString());
        assertTrue(host.texts().contains("Confirmada"));
    }

    // Request branch: without an invitation the attendee asks for the meeting
    @Test
    public void asistenteSolicitaLaReunion() {
        Host host = mercadoDeLuis();
        // Removing the only invitation after the slot screen loads leaves the attendee uninvited.
        // The detail then offers a request in place of an acceptance.
        Host.SERVER.state().getAsJsonArray("invitaciones").remove(0);
        fila(host, (ListView) host.current().findViewById(R.id.listBusquedas), 0);
        assertTrue(host.texts().contains("Sin Reservar"));
        host.tap(R.id.detallereunion_btnAceptar);
        // The new request is stored with IdEstatus "4", shown as Enviada, for the attendee's user
        // id "2".
        JsonObject s = registro("solicitudes", "IdUsuario", "2");
        assertEquals("4", s.get("IdEstatus").getAsString());
        assertTrue(host.texts().contains("Enviada"));
    }

    @Test
    public void anfitrionAceptaSolicitudYRetiraInvitacion() {
        Host host = invitadosDelAnfitrion();
        ListView lista = listaInvitados(host);
        // The guests tab lists two people: the invited attendee in row 0 and the person who asked,
        // in row 1.
        assertEquals(2, lista.getAdapter().getCount());
        assertTrue(host.texts().contains("Marta Ruiz"));
        View aceptar = vistaFila(lista, 1).findViewById(R.id.item_reunioninvitado_check);
        // The accept mark is visible on the request row, which is still pending.
        assertEquals(View.VISIBLE, aceptar.getVisibility());
        aceptar.performClick();
        host.settle();
        // Accepting the request turns its IdEstatus to "1".
        assertEquals("1", registro("solicitudes", "IdSolicitudesXReuniones", "1").get("IdEstatus").getAsString());
        assertTrue(host.texts().contains("Confirmada"));
        // The uncheck mark on row 0 withdraws the invitation, which goes to "3" (Cancelada).
        vistaFila(listaInvitados(host), 0).findViewById(R.id.item_reunioninvitado_uncheck).performClick();
        host.settle();
        assertEquals("3", registro("invitaciones", "IdInvitacionXReunion", "1").get("IdEstatus").getAsString());
        assertTrue(host.texts().contains("Cancelada"));
    }

    @Test
    public void anfitrionInvitaYElInvitadoApareceEnLaPestana() {
        Host host = invitadosDelAnfitrion();
        host.tap(R.id.imgaddInvRP);
        assertTrue(host.current() instanceof InvitadoActivity);
        // InvitadoActivity opens with a dialog that must be dismissed before its list can be used.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ListView lista = (ListView) host.current().findViewById(R.id.listInvitados);
        // Two people can be invited; row 1 is the one not yet invited to meeting 4.
        assertEquals(2, lista.getAdapter().getCount());
        fila(host, lista, 1);
        // The floating button sends the picked invitations and returns to the meeting detail.
        host.tap(R.id.fab);
        assertTrue(host.current() instanceof DetalleReunionActivity);
        // The new invitation for user id "3" starts at IdEstatus "4".
        assertEquals("4", registro("invitaciones", "IdUsuario", "3").get("IdEstatus").getAsString());
        assertEquals("INVITACION", ((android.widget.TextView) vistaFila(listaInvitados(host), 1)
                .findViewById(R.id.item_reunionininvitado_tipo)).getText().toString());
    }

    // The cap: no more picks than MaximoInvitaciones, counting those already invited
    @Test
    public void noSeInvitaMasAllaDelMaximo() {
        Host host = invitadosDelAnfitrion();
        // The cap is lowered to 1 on the server after the detail has loaded. With one invitation
        // already out, any new pick would make two.
        registro("reuniones", "IdSesion", "4").addProperty("MaximoInvitaciones", "1");
        host.tap(R.id.imgaddInvRP);
        ListView lista = (ListView) host.current().findViewById(R.id.listInvitados);
        fila(host, lista, 1);
        // The pick is refused with the reuniones_invitados message.
        assertEquals(host.current().getString(R.string.reuniones_invitados), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asistenteAceptaLaInvitacionEnElMercado() {
        Host host = mercadoDeLuis();
        ListView busquedas = (ListView) host.current().findViewById(R.id.listBusquedas);
        // The search row's id is 4, the meeting id, which ties the slot screen to the host's
        // meeting.
        assertEquals(4, busquedas.getAdapter().getItemId(0));
        ListView invitaciones = (ListView) host.current().findViewById(R.id.listInvitaciones);
        assertEquals(1, invitaciones.getAdapter().getCount());
        vistaFila(invitaciones, 0).findViewById(R.id.img_aceptar).performClick();
        // Accepting asks for confirmation, and the positive button makes it happen.
        confirmar(host);
        assertEquals("1", registro("invitaciones", "IdInvitacionXReunion", "1").get("IdEstatus").getAsString());
        assertTrue(host.current() instanceof DetalleReunionActivity);
        assertTrue(host.texts().contains("Confirmada"));
    }

    // Rejecting removes the invitation from the tab
    @Test
    public void asistenteRechazaLaInvitacion() {
        Host host = mercadoDeLuis();
        ListView invitaciones = (ListView) host.current().findViewById(R.id.listInvitaciones);
        vistaFila(invitaciones, 0).findViewById(R.id.img_cancelar).performClick();
        confirmar(host);
        // A rejected invitation gets IdEstatus "2".
        assertEquals("2", registro("invitaciones", "IdInvitacionXReunion", "1").get("IdEstatus").getAsString());
        // The adapter count drops from 1 to 0, so the tab no longer lists it.
        assertEquals(0, invitaciones.getAdapter().getCount());
    }
}
