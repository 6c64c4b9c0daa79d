/*
 * Robolectric tests of what an attendee does from a session's screens: reserving, rating, asking
 * and voting on questions, live voting, notes, topic search and the tour. Every test logs in as
 * the attendee account and reaches a session through detalle(), which opens the general agenda and
 * taps a row on a given day tab. Navigation helpers come from AgendaTest, and atras() goes back
 * one screen by finishing the current activity. registro() matches server rows on two fields.
 * Where a result arrives only after server calls, the test settles up to 10 times, so a broken
 * flow fails an assertion and does not hang.
 */
package com.valrovel.eventos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.Agenda.AgendaFiltroTemasActivity;
import com.valrovel.eventos.Activity.Agenda.DetalleGActivity;
import com.valrovel.eventos.Activity.NotasActivity;
import com.valrovel.eventos.Activity.TemasListActivity;
import com.valrovel.eventos.Activity.TourActivity;
import com.valrovel.eventos.Activity.TourAsitentesActivity;
import com.valrovel.eventos.Json.jPreguntas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.valrovel.eventos.AgendaTest.enPagina;
import static com.valrovel.eventos.AgendaTest.entrar;
import static com.valrovel.eventos.AgendaTest.fila;
import static com.valrovel.eventos.AgendaTest.pagina;
import static com.valrovel.eventos.AgendaTest.sesion;
import static com.valrovel.eventos.AgendaTest.ve;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Session jobs: detail, attendees, questions, voting, notes, topics, tours. */
@RunWith(RobolectricTestRunner.class)
public class SesionTest {

    /** Luis opens the session in row `row` of the general agenda's day tab `dia`. */
    private static Host detalle(Host host, int dia, int row) {
        // Module 1 is the general agenda.
        host.pausa().module(1);
        pagina(host, dia);
        // enPagina finds the list inside the currently shown day page, because every page has its
        // own android.R.id.list.
        fila(host, (ListView) enPagina(host, android.R.id.list), row);
        // Every caller expects a session detail, so a wrong row fails here and not in a later
        // assertion.
        assertTrue(host.current() instanceof DetalleGActivity);
        return host;
    }

    /**
     * Finishing the current activity and settling leaves the previous screen current.
     */
    private static Host atras(Host host) {
        host.current().finish();
        return host.settle();
    }

    /**
     * A row matches only when both fields equal their given string values; otherwise the method
     * returns null.
     */
    private static JsonObject registro(String tabla, String k1, String v1, String k2, String v2) {
        for (JsonElement e : Host.SERVER.state().getAsJsonArray(tabla)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(k1).getAsString().equals(v1) && o.get(k2).getAsString().equals(v2)) return o;
        }
        return null;
    }

    /**
     * Depth-first search for the first view of the given class, checking the view itself before
     * its children. Returns null when none is found.
     */
    private static <T extends View> T buscar(View v, Class<T> clase) {
        if (clase.isInstance(v)) return clase.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = buscar(((ViewGroup) v).getChildAt(i), clase);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * The latest dialog must be an AlertDialog for getButton to work.
     */
    private static void tapDialogo(int boton) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(boton).performClick();
    }

    @Test
    public void detalleReservaConEmpalmeEncuestaYCancela() {
        // Day tab 0, row 1 is the workshop session with id "2".
        Host host = detalle(Host.atMainGrid("luis@example.com", "luis123"), 0, 1);
        ve(host, "Taller de innovación", "Sala 2", "11:00 - 13:00",
                "Sin Reservar", "Reservar", "¿Cómo calificas el taller?");
        // The server now has Luis's tour overlapping the workshop: he is asked first.
        sesion("3").addProperty("FechaInicio", "2027-03-10 12:00:00");
        host.tap(R.id.detalle_btnReservar);
        // The overlap dialog appears only after the server answers, so the test settles until a
        // dialog exists, at most 10 times.
        for (int n = 0; n < 10 && ShadowAlertDialog.getLatestDialog() == null; n++) host.settle();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Confirming despite the overlap completes the reservation.
        tapDialogo(DialogInterface.BUTTON_POSITIVE);
        host.settle();
        ve(host, "Reservado");
        // The reservation is stored for user "2" and session "2".
        assertNotNull(registro("reservas", "IdUsuario", "2", "IdSesion", "2"));
        // A rating of the survey is sent and the question goes away.
        GridView calificaciones = (GridView) ((ViewGroup) host.current().findViewById(R.id.detalle_lyEncuestas)).getChildAt(1);
        // Position 2 is the third rating, which the server stores as Calificacion "3".
        calificaciones.performItemClick(calificaciones.getAdapter().getView(2, null, calificaciones), 2, 2);
        for (int n = 0; n < 10 && host.texts().contains("¿Cómo calificas el taller?"); n++) host.settle();
        assertEquals("3", registro("evaluaciones", "IdUsuario", "2", "IdEncuestasXSesion", "1").get("Calificacion").getAsString());
        assertFalse(host.texts().contains("¿Cómo calificas el taller?"));
        // The personal agenda follows.
        atras(atras(host));
        // Module 2 is the personal agenda, which now lists the reserved workshop with its time.
        host.module(2);
        ve(host, "Taller de innovación\n11:00 - 13:00");
        atras(host);
        ve(detalle(host, 0, 1), "Reservado");
        // Tapping the button again on a reserved session cancels the reservation and deletes its
        // server row.
        host.tap(R.id.detalle_btnReservar);
        ve(host, "Sin Reservar");
        assertNull(registro("reservas", "IdUsuario", "2", "IdSesion", "2"));
    }

    @Test
    public void asistentesDelServidorYSinConexionDeLaBD() {
        Host host = Host.atMainGrid("luis@example.com", "luis123");
        // Offline, the list comes from the DB rows of those who attended.
        registro("reservas", "IdUsuario", "1", "IdSesion", "2").addProperty("Asistio", "1");
        detalle(host, 0, 1);
        // Page 1 of the detail is the attendees tab.
        pagina(host, 1);
        ve(host, "Ana Torres");
        atras(host);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Deleting the server row proves the second, offline view is not read from the server.
        Host.SERVER.state().getAsJsonArray("reservas").remove(0);
        // The agenda is still current after atras(), so row 1 reopens the same session.
        fila(host, (ListView) enPagina(host, android.R.id.list), 1);
        pagina(host, 1);
        ve(host, "Ana Torres");
    }

    @Test
    public void preguntasNuevaYVoto() {
        Host host = detalle(Host.atMainGrid("luis@example.com", "luis123"), 0, 0);
        pagina(host, 2);
        // The sample question starts with 1 vote.
        ve(host, "¿Habrá memorias del evento?", "1", "Voto");
        host.type(R.id.detalle_pregunta_txtpregunta, "¿Dónde están las diapositivas?").tap(R.id.detalle_pregunta_imgsend);
        ve(host, "¿Dónde están las diapositivas?");
        assertNotNull(registro("preguntas", "IdUsuario", "2", "Pregunta", "¿Dónde están las diapositivas?"));
        ListView lista = (ListView) host.current().findViewById(R.id.detalle_pregunta_list);
        // The new question takes index 0, which pushes the sample question to index 1.
        assertEquals("¿Habrá memorias del evento?", ((jPreguntas) lista.getAdapter().getItem(1)).getPregunta());
        lista.getChildAt(1).findViewById(R.id.item_pregunta_lyvotar).performClick();
        // Voting ends when the row shows 2, after at most 10 settles.
        for (int n = 0; n < 10 && !"2".equals(((android.widget.TextView) lista.getChildAt(1).findViewById(R.id.item_pregunta_lblnumbervoto)).getText().toString()); n++) host.settle();
        // The server keeps one entry per vote in "Votos", so 2 entries mean the vote was added to
        // the existing one.
        assertEquals(2, registro("preguntas", "IdPreguntasXSesion", "1", "IdSesion", "1").getAsJsonArray("Votos").size());
        assertEquals("2", ((android.widget.TextView) lista.getChildAt(1).findViewById(R.id.item_pregunta_lblnumbervoto)).getText().toString());

        // Quotes in the text reach the server as they were typed.
        host.type(R.id.detalle_pregunta_txtpregunta, "¿Habrá \"networking\" al final?").tap(R.id.detalle_pregunta_imgsend);
        ve(host, "¿Habrá \"networking\" al final?");
        assertNotNull(registro("preguntas", "IdUsuario", "2", "Pregunta", "¿Habrá \"networking\" al final?"));
    }

    @Test
    public void preguntaVaciaMuestraAviso() {
        Host host = detalle(Host.atMainGrid("luis@example.com", "luis123"), 0, 0);
        pagina(host, 2);
        host.type(R.id.detalle_pregunta_txtpregunta, "  ").tap(R.id.detalle_pregunta_imgsend);
        assertEquals(host.current().getString(R.string.pregunta_placeholder), ShadowToast.getTextOfLatestToast());
        // The table still holds only the sample question, so whitespace-only text is never sent.
        assertEquals(1, Host.SERVER.state().getAsJsonArray("preguntas").size());
    }

    @Test
    public void votacionEnVivo() {
        Host host = Host.launch().settle();
        // The session starts now, so its voting is open (it opens one hour before the start).
        sesion("1").addProperty("FechaInicio", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The session start is changed before login, so the data loaded at login already has
        // voting open.
        detalle(entrar(host, "luis@example.com", "luis123"), 0, 0);
        // Page 3 of the detail is the live voting tab.
        pagina(host, 3);
        ve(host, "¿Qué tema te interesa más?", "Tecnología", "Negocios");
        GridView opciones = (GridView) host.current().findViewById(R.id.gridViewVotacion);
        // Option position 1, "Negocios", is stored with IdOpcion "2".
        opciones.performItemClick(opciones.getAdapter().getView(1, null, opciones), 1, 1);
        host.settle();
        // The vote needs the confirmation dialog's positive button before it is sent.
        tapDialogo(DialogInterface.BUTTON_POSITIVE);
        host.settle();
        ve(host, "Negocios");
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.lyResultadosVotacion).getVisibility());
        assertEquals("2", registro("votosOpcion", "IdUsuario", "2", "IdPregunta", "1").get("IdOpcion").getAsString());
    }

    @Test
    public void notaGuardadaSeMuestraDeNuevo() {
        Host host = detalle(Host.atMainGrid("luis@example.com", "luis123"), 0, 0);
        host.tap(R.id.note);
        assertTrue(host.current() instanceof NotasActivity);
        // "Sin Modificar" is shown while the session has no saved note.
        ve(host, "Sin Modificar");
        host.type(R.id.txtNota, "Pedir la presentación").tap(R.id.fab);
        // Leaving and reopening the notes screen proves the text was saved and not just left in
        // the field.
        atras(host).tap(R.id.note);
        ve(host, "Pedir la presentación");
        String fecha = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean conFecha = false;
        // The last-modified label must be followed by today's date in yyyy-MM-dd. The assertion
        // message lists all visible texts when none matches.
        for (String t : host.texts()) conFecha |= t.startsWith(host.current().getString(R.string.notas_ultimamodificacion) + " " + fecha);
        assertTrue(host.texts().toString(), conFecha);
    }

    @Test
    public void temasFiltranYAbrenSusSesiones() {
        // Module 11 opens the topics list.
        Host host = Host.atMainGrid("luis@example.com", "luis123").pausa().module(11);
        assertTrue(host.current() instanceof TemasListActivity);
        ve(host, "Innovación");
        // The SearchView has no id here, so it is found by class in the window's view tree.
        SearchView search = buscar(host.current().getWindow().getDecorView(), SearchView.class);
        // "zzz" matches no topic, so the empty-list message appears.
        search.setQuery("zzz", false);
        host.settle();
        ve(host, "No hay temas");
        // The lowercase "inno" still finds "Innovación".
        search.setQuery("inno", false);
        host.settle();
        ListView temas = (ListView) host.current().findViewById(R.id.listViewTemas);
        fila(host, temas, 0);
        assertTrue(host.current() instanceof AgendaFiltroTemasActivity);
        ve(host, "Innovación", "Bienvenida e inauguración", "Taller de innovación");
        ListView sesiones = (ListView) host.current().findViewById(R.id.listViewAgendaPorTema);
        // The topic's agenda lists three sessions.
        assertEquals(3, sesiones.getAdapter().getCount());
        fila(host, sesiones, 2);
        ve(host, "El futuro de los eventos.");
    }

    @Test
    public void tourCancelaReservaAsistentesYCompartir() {
        // Module 5 opens the tour, on which the sample user starts with a reservation.
        Host host = Host.atMainGrid("luis@example.com", "luis123").pausa().module(5);
        assertTrue(host.current() instanceof TourActivity);
        ve(host, "Recorrido por la ciudad", "Tour guiado por el centro histórico.", "Reservado");
        // Tapping while reserved cancels, which removes the server row for session "3".
        host.tap(R.id.tour_btnRegistrar);
        ve(host, "Sin Reservar");
        assertNull(registro("reservas", "IdUsuario", "2", "IdSesion", "3"));
        atras(host);
        host.module(2);
        // With the tour cancelled, the personal agenda page has no item views.
        assertEquals(0, ((ViewGroup) enPagina(host, R.id.listpersonal_lyItem)).getChildCount());
        atras(host);
        ve(host.module(5), "Sin Reservar");
        host.tap(R.id.tour_btnRegistrar);
        ve(host, "Reservado");
        // Reserving again is confirmed straight away, with Espera "0" and not a waiting-list
        // place.
        assertEquals("0", registro("reservas", "IdUsuario", "2", "IdSesion", "3").get("Espera").getAsString());

        host.current().findViewById(R.id.btnTwi).performClick();
        Intent twitter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The first share button sends an intent aimed at a specific app package, with the tour
        // title in its text.
        assertEquals("com.twitter.android", twitter.getPackage());
        assertTrue(twitter.getStringExtra(Intent.EXTRA_TEXT).contains("Recorrido por la ciudad"));
        host.current().findViewById(R.id.btnFace).performClick();
        Intent facebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The second share button starts a specific activity class and not a generic share
        // chooser.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // The attendees area opens the tour's attendee list, which now includes the user who just
        // reserved.
        host.tap(R.id.tour_lyAsistentes);
        assertTrue(host.current() instanceof TourAsitentesActivity);
        ve(host, "Luis Pérez");
    }
}
