/*
 * Drives the agenda screens through Robolectric with the Host helper. Each test logs in, opens an
 * agenda module from the main grid, picks a ViewPager page or search result and taps a row, then
 * checks which activity comes up and what text it shows. Some tests change a session in the fake
 * server's state before logging in, so the app loads the altered data. The helpers settle the host
 * after every tap or page change so the app's requests are answered before anything is asserted.
 */
package com.valrovel.eventos;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentActivity;
import android.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.Agenda.AgendaBusquedaActivity;
import com.valrovel.eventos.Activity.Agenda.AgendaGActivity;
import com.valrovel.eventos.Activity.Agenda.AgendaPActivity;
import com.valrovel.eventos.Activity.Agenda.DetalleGActivity;
import com.valrovel.eventos.Activity.DetalleReunionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agenda jobs: general agenda, search, personal agenda. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    /** Login after the test changed the server's data (Host.launch reloads it). */
    static Host entrar(Host host, String email, String pass) {
        // Each Host call returns the host, so typing both credentials, the sign-in tap and the
        // intro tap run as one chain on the same instance.
        return host.type(R.id.activity_login_txtUsuario, email).type(R.id.activity_login_txtPassword, pass)
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);
    }

    static void fila(Host host, ListView lista, int pos) {
        // Builds the row's view from the adapter and passes the adapter's own id, so the list's
        // item listener gets the same position and id that a real tap would give. Settling
        // afterwards lets the opened activity start.
        lista.performItemClick(lista.getAdapter().getView(pos, null, lista), pos, lista.getAdapter().getItemId(pos));
        host.settle();
    }

    /** The view with that id on the page the ViewPager shows. */
    static View enPagina(Host host, int id) {
        // The tag is the one FragmentPagerAdapter gives its pages: "android:switcher:" plus the
        // pager id plus the page index. Only the fragment of the page on screen is found, and a
        // page that was never created gives null and makes the call fail.
        int n = ((ViewPager) host.current().findViewById(R.id.viewpager)).getCurrentItem();
        return ((FragmentActivity) host.current()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + n).getView().findViewById(id);
    }

    static Host pagina(Host host, int n) {
        ((ViewPager) host.current().findViewById(R.id.viewpager)).setCurrentItem(n, false);
        // Passing false skips the scroll animation, so the page is current at once and settling
        // only has to run the page's loading.
        return host.settle();
    }

    /** The screen comes to show all these texts once the app's requests are answered. */
    static void ve(Host host, String... textos) {
        // Settles at most ten times and stops as soon as every text is on screen. The assertion
        // below prints the whole text list when some text is still missing.
        for (int n = 0; n < 10 && !host.texts().containsAll(java.util.Arrays.asList(textos)); n++) host.settle();
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList(textos)));
    }

    static JsonObject sesion(String id) {
        // Returns the live object held in the server state, so properties added to it change what
        // the server answers from then on.
        for (com.google.gson.JsonElement e : Host.SERVER.state().getAsJsonArray("sesiones")) {
            if (e.getAsJsonObject().get("IdSesion").getAsString().equals(id)) return e.getAsJsonObject();
        }
        // No session carries that id, so the test fails with the id as its message.
        throw new AssertionError(id);
    }

    @Test
    public void agendaGeneralPorDiaAbreDetalle() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").pausa().module(1);
        assertTrue(host.current() instanceof AgendaGActivity);
        ve(host, "10 Mar", "11 Mar", "Bienvenida e inauguración",
                "09:00 - 10:00", "Salón principal", "Carlos", "Taller de innovación");
        // Row 0 of the list on the first page, the first session of the first day.
        fila(host, (ListView) enPagina(host, android.R.id.list), 0);
        assertTrue(host.current() instanceof DetalleGActivity);
        ve(host, "Bienvenida e inauguración",
                "Apertura del evento con preguntas y votación en vivo.", "Carlos Méndez", "Innovación", "Presentación de bienvenida");
    }

    @Test
    public void agendaGeneralReunionAbreDetalleDeReunion() {
        // Launching without logging in leaves time to change the session before the app loads its
        // data.
        Host host = Host.launch().settle();
        // Making session 4 visible in the general agenda puts it first on page 1, and the item id
        // asserted below confirms it is the row that gets tapped.
        sesion("4").addProperty("VisibleGeneral", "1");
        host = entrar(host, "luis@example.com", "luis123").pausa().module(1);
        pagina(host, 1);
        ListView lista = (ListView) enPagina(host, android.R.id.list);
        assertEquals(4L, lista.getAdapter().getItemId(0));
        fila(host, lista, 0);
        assertTrue(host.current() instanceof DetalleReunionActivity);
    }

    @Test
    public void busquedaPorNombre() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").pausa().module(1);
        shadowOf(host.current()).clickMenuItem(R.id.menu_busqueda);
        host.settle();
        assertTrue(host.current() instanceof AgendaBusquedaActivity);
        SearchView search = (SearchView) host.current().findViewById(R.id.search_view);
        // false filters the results without submitting the query.
        search.setQuery("Taller", false);
        host.settle();
        ListView lista = (ListView) host.current().findViewById(R.id.list);
        // Only one session matches "Taller".
        assertEquals(1, lista.getAdapter().getCount());
        ve(host, "Taller de innovación");
        fila(host, lista, 0);
        assertTrue(host.current() instanceof DetalleGActivity);
        // Finishing the detail returns to the search screen, and the same SearchView is used again
        // for a query that matches nothing.
        host.current().finish();
        host.settle();
        search.setQuery("zzz", false);
        host.settle();
        ve(host, "No se encontraron sesiones");
    }

    @Test
    public void agendaPersonalSimultaneasAbreTrack() {
        Host host = Host.launch().settle();
        // Session 2 is moved to 16:00–17:00 on the 10th. The assertions below then expect one
        // block labelled 16:00 - 19:00, and a track dialog with a single entry.
        sesion("2").addProperty("FechaInicio", "2027-03-10 16:00:00");
        sesion("2").addProperty("FechaFin", "2027-03-10 17:00:00");
        host = entrar(host, "luis@example.com", "luis123").module(2);
        assertTrue(host.current() instanceof AgendaPActivity);
        ViewGroup bloques = (ViewGroup) enPagina(host, R.id.listpersonal_lyItem);
        assertEquals(1, bloques.getChildCount());
        ve(host, "Recorrido por la ciudad\n16:00 - 19:00");
        bloques.getChildAt(0).performClick();
        host.settle();
        Dialog track = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) track.findViewById(R.id.alert_track_gridView);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking the only grid entry must close the dialog and open that session's detail.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        host.settle();
        assertFalse(track.isShowing());
        assertTrue(host.current() instanceof DetalleGActivity);
        ve(host, "Taller de innovación");
    }
}
