/*
 * Walks the main grid's content modules by number: awards (6), recognitions (7), maps (8),
 * sponsors (9), exhibitors (10), help (12) and the inbox (14). Each test opens a module, checks
 * the texts it loads from the fake server and taps into detail screens. Where the app writes back,
 * such as comments, read marks or deletions, the test reads the server's state through registro.
 * Two tests change server records before the module loads: one serves a generated PNG from a local
 * HTTP server for the map, and one moves a session's date. tocarFila and contiene settle and check
 * the way the other test classes do.
 */
package com.valrovel.eventos;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrovel.eventos.Activity.ArosCategoriasActivity;
import com.valrovel.eventos.Activity.ArosNominadosActivity;
import com.valrovel.eventos.Activity.Buzon.BuzonActivity;
import com.valrovel.eventos.Activity.Buzon.DetalleBuzonActivity;
import com.valrovel.eventos.Activity.DesglosesActivity;
import com.valrovel.eventos.Activity.DetalleExpositorActivity;
import com.valrovel.eventos.Activity.DetallePatrocinadorActivity;
import com.valrovel.eventos.Activity.ExpositorActivity;
import com.valrovel.eventos.Aplicacion.TouchImageView;
import com.valrovel.eventos.Json.jAgenda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Awards, recognitions, maps, sponsors, exhibitors, help and the inbox, each from the main grid. */
@RunWith(RobolectricTestRunner.class)
public class ContenidosTest {

    /** Taps a module of the main grid once the app has finished loading it (a loading item can't be tapped). */
    private static Host tocarFila(Host host, int idLista, int pos) {
        ListView list = (ListView) host.current().findViewById(idLista);
        // Passes the adapter-built view and the adapter's id, so the item listener sees what a
        // real tap gives, and returns the settled host so calls can chain.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
        return host.settle();
    }

    private static JsonObject registro(String tabla, String campo, String valor) {
        for (JsonElement e : Host.SERVER.state().getAsJsonArray(tabla)) {
            // Returns the live record, the first in the table whose field matches, so changes to
            // it reach the server's answers.
            if (e.getAsJsonObject().get(campo).getAsString().equals(valor)) return e.getAsJsonObject();
        }
        throw new AssertionError(tabla + " " + valor);
    }

    /** The map image, served over HTTP as the event's image host would. */
    private static String imagen() {
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A blank 40×20 ARGB image compressed to PNG bytes.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            final byte[] bytes = png.toByteArray();
            // Port 0 lets the system pick a free port on the loopback address, and the URL below
            // reads the port it got.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    ex.getResponseHeaders().add("Content-Type", "image/png");
                    // The exact body length is sent as the response size, so the client reads the
                    // whole image.
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                }
            });
            http.start();
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/mapa.png";
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void contiene(Host host, String... textos) {
        List<String> t = host.texts();
        assertTrue(t.toString(), t.containsAll(Arrays.asList(textos)));
    }

    @Test
    public void awardsPorDiaYDesglose() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(6);
        // Two days are shown, each listing places with their points.
        contiene(host, "10 Marzo", "Ana", "120 puntos", "Lugar 2, 90 puntos", "11 Marzo", "Lugar 1, 150 puntos");
        ListView list = (ListView) host.current().findViewById(R.id.listAwards);
        // Tapping the points area of the first row opens its breakdown.
        list.getChildAt(0).findViewById(R.id.item_awards_lyPnts).performClick();
        host.settle();
        assertEquals(DesglosesActivity.class, host.current().getClass());
        contiene(host, "Asistencia a sesión", "90");
    }

    @Test
    public void reconocimientosCategoriasYNominados() {
        Host host = Host.launch();
        // Session 6's start is changed before login. With this change the first category opens its
        // nominees; the next test, without it, stays on the categories screen.
        registro("sesiones", "IdSesion", "6").addProperty("FechaInicio", "2026-12-16 18:00:00");
        host.settle().type(R.id.activity_login_txtUsuario, "luis@example.com").type(R.id.activity_login_txtPassword, "luis123")
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);
        host.module(7);
        contiene(host, "Mejor ponencia", "Innovación del año");
        tocarFila(host, R.id.listCategorias, 0);
        assertEquals(ArosNominadosActivity.class, host.current().getClass());
        contiene(host, "Carlos Méndez", "Ana Torres");
    }

    @Test
    public void reconocimientosAntesDeLaCeremoniaNoAbren() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(7);
        tocarFila(host, R.id.listCategorias, 0);
        assertEquals(ArosCategoriasActivity.class, host.current().getClass());
    }

    @Test
    public void mapas() {
        Host host = Host.atMainGrid("luis@example.com", "luis123");
        // The map record's image is pointed at the local server before module 8 loads.
        registro("mapas", "IdMapa", "1").addProperty("Imagen", imagen());
        host.module(8);
        contiene(host, "Salón principal");
        TouchImageView mapa = (TouchImageView) host.current().findViewById(R.id.imgFoto);
        // A drawable shows the image was downloaded and decoded.
        assertTrue(mapa.getDrawable() != null);
    }

    @Test
    public void patrocinadoresDetalleYComentario() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(9);
        contiene(host, "Oro", "Acme Patrocinios");
        // Row 1 of the sponsor list is a sponsor, and row 0 holds the level heading.
        tocarFila(host, R.id.list, 1);
        assertEquals(DetallePatrocinadorActivity.class, host.current().getClass());
        contiene(host, "Patrocinador principal del evento.", "Sitio de Acme", "Video de Acme", "Taller de innovación", "Reunión con Acme");

        host.tap(R.id.comment);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.enviacomentario_text)).setText("Muy buen stand");
        d.findViewById(R.id.enviacomentario_lyButtonAceptar).performClick();
        host.settle();
        // The comment is stored under the sponsor's company id 1.
        assertEquals("Muy buen stand", registro("comentarios", "IdEmpresa", "1").get("Comentario").getAsString());
    }

    @Test
    public void comentarioVacioNoSeEnvia() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(9);
        tocarFila(host, R.id.list, 1).tap(R.id.comment);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.enviacomentario_lyButtonAceptar).performClick();
        host.settle();
        // With empty text the field shows the comment_title string as its error, and the server
        // stores no comment.
        assertEquals(host.current().getString(R.string.comentario_title), ((EditText) d.findViewById(R.id.enviacomentario_text)).getError().toString());
        assertEquals(0, Host.SERVER.state().getAsJsonArray("comentarios").size());
    }

    @Test
    public void expositoresBusquedaYDetalle() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(10);
        // The SearchView is the action view of the toolbar's search item.
        SearchView buscar = (SearchView) ((Toolbar) host.current().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_busqueda).getActionView();
        buscar.setQuery("zz", false);
        host.settle();
        // "zz" matches no exhibitor.
        assertEquals(0, ((ListView) host.current().findViewById(R.id.listExpositor)).getAdapter().getCount());
        buscar.setQuery("Carl", false);
        host.settle();
        tocarFila(host, R.id.listExpositor, 0);
        assertEquals(DetalleExpositorActivity.class, host.current().getClass());
        contiene(host, "Carlos Méndez Ortiz", "Instituto Futuro", "Investigador en innovación.", "Bienvenida e inauguración");
        ListView sesiones = (ListView) host.current().findViewById(android.R.id.list);
        // The detail's second session item, read as a jAgenda.
        assertEquals("Conferencia magistral", ((jAgenda) sesiones.getAdapter().getItem(1)).getNombre());
    }

    @Test
    public void ponenteCurriculumYFoto() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(10);
        tocarFila(host, R.id.listExpositor, 0);
        // From the exhibitor's detail, its first session, then the first exhibitor listed on that
        // session, leading to the speaker screen.
        tocarFila(host, android.R.id.list, 0);
        tocarFila(host, R.id.detalle_listExpositores, 0);
        assertEquals(ExpositorActivity.class, host.current().getClass());
        contiene(host, "Carlos Méndez Ortiz", "Investigador en innovación.");
        host.tap(R.id.expositor_imgFoto);
        // Tapping the photo opens a dialog with a zoomable image.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.imgFoto) instanceof TouchImageView);
    }

    @Test
    public void ayudaAbreElPdf() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(12);
        WebView web = (WebView) host.current().findViewById(R.id.webViewAyuda);
        // The help PDF's URL is embedded as the url parameter of a document viewer, and that
        // viewer page is what the WebView loads.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=http://127.0.0.1:1/ayuda.pdf", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void buzonVerNotificacion() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(14);
        contiene(host, "Bienvenida", "Cambio de sala");
        // Row 1 is notification 4, which must be marked "visto" once viewed.
        tocarFila(host, R.id.listBuzon, 1);
        assertEquals(DetalleBuzonActivity.class, host.current().getClass());
        contiene(host, "Cambio de sala", "El taller de innovación será en la Sala 2.");
        assertEquals("1", registro("notificaciones", "IdNotificacion", "4").get("visto").getAsString());
    }

    @Test
    public void buzonEliminar() {
        Host host = Host.atMainGrid("luis@example.com", "luis123").module(14);
        ListView list = (ListView) host.current().findViewById(R.id.listBuzon);
        // Long-pressing row 0, notification 3, and confirming sets it inactive on the server and
        // removes it from the list.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("0", registro("notificaciones", "IdNotificacion", "3").get("activo").getAsString());
        assertTrue(!host.texts().contains("Bienvenida"));
    }
}
