/*
 * Robolectric tests for the profile module, the QR contact exchange and the attendee photo
 * preview, each driving the app through Host and checking screens plus stub-server state. Cards
 * are encrypted with CryptLib under CLAVE: leerQr reads a QR bitmap with ZXing and decrypts it,
 * and the scan tests encrypt cards the same way before passing them to the scanner activity.
 * tomarFoto serves two profile tabs: it grants permissions, registers a camera app and picks "take
 * photo". It then writes a JPEG where the capture intent asks and returns RESULT_OK, and waits for
 * the upload. Any change to server state is made after the reload that launch performs and before
 * the action that reads it.
 */
package com.valrovel.eventos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrovel.eventos.Activity.CodigoQR.CodigoQrActivity;
import com.valrovel.eventos.Activity.CodigoQR.DetalleCodigoQR;
import com.valrovel.eventos.Activity.PerfilActivity;
import com.valrovel.eventos.Activity.PreViewActivity;
import com.valrovel.eventos.Aplicacion.TouchImageView;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Fragment.ListAgendaFragment;
import com.valrovel.eventos.Fragment.ListAsistenteFragment;
import com.valrovel.eventos.Fragment.PerfilDatosFragmen;
import com.valrovel.eventos.Fragment.PerfilTarjetaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PerfilTest {
    /**
     * The one key used both to encrypt scanned cards and to decrypt the profile QR codes; the
     * assertions only pass when it matches the key the app uses.
     */
    private static final String CLAVE = "YOUR_ENCRYPTION_KEY";

    @Test
    public void perfilMuestraTarjetaDatosYCambiaFoto() throws Exception {
        // Launch is kept apart from settle so server state can be edited after the reload and
        // before login.
        Host host = Host.launch();
        // Adds companion id 3 to user 1, so the profile lists that companion among its texts.
        usuario("1").getAsJsonArray("Acompanantes").add(new JsonPrimitive("3"));
        host.settle().type(R.id.activity_login_txtUsuario, "ana@example.com").type(R.id.activity_login_txtPassword, "ana123")
                .tap(R.id.activity_login_btnSingIn).tap(R.id.btn_Intro);
        // Module 3 of the main grid opens the profile.
        host.module(3);
        assertTrue(host.current() instanceof PerfilActivity);
        // The decrypted card holds six pipe-separated fields, ending with the user id 1 and the
        // event identifier.
        assertEquals("Ana Torres|Acme Patrocinios|ana@example.com|5511112222|1|AcmeEventos",
                leerQr((ImageView) fragmento(host, PerfilTarjetaFragment.class).getView().findViewById(R.id.QR_Image)));
        // Checks the two tab titles alongside the user's data and the companion.
        assertTrue(host.texts().containsAll(Arrays.asList("Tarjeta", "Datos", "Ana Torres", "Acme Patrocinios", "R-001", "Marta", "AE123", "XK9P2L")));

        // The photo is changed from the card tab.
        tomarFoto(host, fragmento(host, PerfilTarjetaFragment.class));
    }

    @Test
    public void pestanaDatosTomaFotoUnaVez() throws Exception {
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(3);
        ((TabLayout) host.current().findViewById(R.id.tablayout_perfil)).getTabAt(1).select();
        // settle first so the selected tab's fragment is attached before it is looked up.
        tomarFoto(host.settle(), fragmento(host, PerfilDatosFragmen.class));
    }

    @Test
    public void codigoQrIntercambiaContacto() throws Exception {
        // Module 13 opens the QR detail screen, which shows the user's own card.
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(13);
        assertTrue(host.current() instanceof DetalleCodigoQR);
        assertTrue(host.texts().contains("Ana Torres"));
        assertEquals("Ana Torres|Acme Patrocinios|ana@example.com|5511112222|1|AcmeEventos",
                leerQr((ImageView) host.current().findViewById(R.id.QR_Image)));

        // The camera is granted beforehand so the scan button leads straight to CodigoQrActivity,
        // as the next assertion expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        host.tap(R.id.btn_escanear);
        assertTrue(host.current() instanceof CodigoQrActivity);
        // Luis shows his card; the scanner library hands the decoded text to the activity.
        String tarjetaLuis = new CryptLib().encryptPlainTextWithRandomIV(
                "Luis Pérez|Soluciones Norte|luis@example.com|5533334444|2|AcmeEventos", CLAVE);
        ((CodigoQrActivity) host.current()).handleResult(new Result(tarjetaLuis, null, null, BarcodeFormat.QR_CODE));
        // The contact intent is read before any settle: settle takes the next started activity too
        // and drops it when it has no component.
        Intent contacto = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, contacto.getAction());
        // The contact name gets the event name appended in parentheses.
        assertEquals("Luis Pérez (Evento Ejemplo)", contacto.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("Soluciones Norte", contacto.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("luis@example.com", contacto.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("5533334444", contacto.getStringExtra(ContactsContract.Intents.Insert.PHONE));

        // The app settles after the scan (the scanner finishes), however soon the server stores the pair.
        host.settle();
        // Polls for up to ten settles until an entry appears, because the post to the server can
        // finish after the first settle.
        JsonArray red = Host.SERVER.state().getAsJsonArray("networking");
        for (int i = 0; i < 10 && red.size() == 0; i++) host.settle();
        assertEquals(1, red.size());
        assertEquals("1", red.get(0).getAsJsonObject().get("IdUsuarioLocal").getAsString());
        // The pair records the local user as 1 and the scanned user as 2.
        assertEquals("2", red.get(0).getAsJsonObject().get("IdUsuarioEscaneado").getAsString());
        // The scanner has finished, so the QR detail screen shows again.
        assertTrue(host.current() instanceof DetalleCodigoQR);

        // A card whose company is empty keeps the fields after it in place.
        host.tap(R.id.btn_escanear);
        ((CodigoQrActivity) host.current()).handleResult(new Result(new CryptLib().encryptPlainTextWithRandomIV(
                "Marta Ruiz||marta@example.com|5555556666|3|AcmeEventos", CLAVE), null, null, BarcodeFormat.QR_CODE));
        contacto = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Splitting on "|" keeps the empty field, so the company is empty and the email and phone
        // stay in their own places.
        assertEquals("", contacto.getStringExtra(ContactsContract.Intents.Insert.COMPANY));
        assertEquals("marta@example.com", contacto.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
        assertEquals("5555556666", contacto.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        host.settle();
        // Waits the same way for the second pair to be stored.
        for (int i = 0; i < 10 && red.size() == 1; i++) host.settle();
        assertEquals("3", red.get(1).getAsJsonObject().get("IdUsuarioEscaneado").getAsString());
    }

    @Test
    public void codigoQrAjenoNoEsCompatible() {
        Host host = Host.atMainGrid("ana@example.com", "ana123").module(13);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        host.tap(R.id.btn_escanear);
        ((CodigoQrActivity) host.current()).handleResult(new Result("https://example.com/promo", null, null, BarcodeFormat.QR_CODE));
        // A text that is not an encrypted card is rejected with a toast.
        assertEquals("Código QR no compatible, intente de nuevo", ShadowToast.getTextOfLatestToast());
        host.settle();
        assertTrue(host.current() instanceof DetalleCodigoQR);
        // The rejected scan posts nothing to the server.
        assertEquals(0, Host.SERVER.state().getAsJsonArray("networking").size());
    }

    @Test
    public void fotoDeAsistenteEnVistaPrevia() throws Exception {
        // pausa lets the main grid's pause reload of AGENDA and TEMAS finish before module 1 opens
        // the agenda that reads them.
        Host host = Host.atMainGrid("ana@example.com", "ana123").pausa().module(1);
        // Ana's photo is an image the server holds.
        Bitmap foto = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A 300x200 blue image is stored as a base64 JPEG under key "9" of the server's "fotos".
        foto.eraseColor(Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        foto.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Host.SERVER.state().getAsJsonObject("fotos").addProperty("9", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
        // User 1's photo address points at that stored image.
        usuario("1").addProperty("Foto", Host.SERVER.url() + "fotos/9.jpg");

        // "Taller de innovación" (session 2), which Ana reserved, then its attendees tab.
        ListView agenda = (ListView) fragmento(host, ListAgendaFragment.class).getView().findViewById(android.R.id.list);
        // Row 1 is the agenda's second entry, clicked through its view and adapter id as a user
        // tap would be.
        agenda.performItemClick(agenda.getChildAt(1), 1, agenda.getAdapter().getItemId(1));
        host.settle();
        ListView asistentes = (ListView) fragmento(host, ListAsistenteFragment.class).getView().findViewById(android.R.id.list);
        // The first attendee row is user 1.
        assertEquals("Ana Torres", ((TextView) asistentes.getChildAt(0).findViewById(R.id.item_asistente_nombre)).getText().toString());
        // Tapping the attendee's photo opens the preview with the photo address as its "Uri"
        // extra.
        asistentes.getChildAt(0).findViewById(R.id.item_asistente_foto).performClick();
        host.settle();
        assertTrue(host.current() instanceof PreViewActivity);
        assertEquals(Host.SERVER.url() + "fotos/9.jpg", host.current().getIntent().getStringExtra("Uri"));
        // A Glide drawable on the preview shows the image was fetched from the server and decoded.
        assertTrue(((TouchImageView) host.current().findViewById(R.id.preview_img)).getDrawable() instanceof GlideBitmapDrawable);
    }

    /**
     * Returns null when no user has that id.
     */
    private static JsonObject usuario(String id) {
        for (JsonElement u : Host.SERVER.state().getAsJsonArray("usuarios")) {
            if (u.getAsJsonObject().get("IdUsuario").getAsString().equals(id)) return u.getAsJsonObject();
        }
        return null;
    }

    private static String fotoEnBD() {
        // get(0) throws when the local database has no row for user 1.
        return new DBProvider(RuntimeEnvironment.getApplication()).obtenerUsuario("1").get(0).getFoto();
    }

    /**
     * Returns the first attached fragment of the given class, or null; the current activity must
     * be an AppCompatActivity.
     */
    private static Fragment fragmento(Host host, Class<?> clase) {
        for (Fragment f : ((AppCompatActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(f)) return f;
        }
        return null;
    }

    /** Tab's photo → "Tomar foto": one camera request; the shot the camera writes is uploaded and the server's address stored. */
    private static void tomarFoto(Host host, Fragment pestana) throws Exception {
        // The user allows the camera; the device has a camera app that writes the shot where it is asked to.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.android.camera";
        camara.activityInfo.name = "com.android.camera.Camera";
        // Registers a camera app for ACTION_IMAGE_CAPTURE, so the capture intent resolves to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);

        pestana.getView().findViewById(R.id.activity_perfil_foto).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the "take photo" item, as a tap on it would
        // do.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_tomar));
        // The newest activity started for a result must be the capture request.
        Intent pedido = shadowOf(host.current()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
        // Exactly one camera request: what the app started before it (newest first) is not another.
        ShadowActivity.IntentForResult antes = shadowOf(host.current()).getNextStartedActivityForResult();
        assertTrue(antes == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(antes.intent.getAction()));
        // The camera writes the shot into the file behind the app's FileProvider address (external_files/...).
        Uri destino = pedido.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Maps the FileProvider address onto the file: for example "/external_files/a.jpg" loses
        // its prefix and becomes "a.jpg" under getExternalFilesDir(null).
        File archivo = new File(host.current().getExternalFilesDir(null), destino.getPath().substring("/external_files/".length()));
        // An 800x800 red shot written as a JPEG at quality 90.
        Bitmap foto = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.RED);
        OutputStream out = new FileOutputStream(archivo);
        foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Delivers RESULT_OK to the fragment's activity as the camera app would on return.
        shadowOf(host.current()).receiveResult(pedido, Activity.RESULT_OK, new Intent());

        String url = Host.SERVER.url() + "fotos/1.jpg";
        // Waits for up to ten settles until the local database holds the server address.
        for (int i = 0; i < 10 && !url.equals(fotoEnBD()); i++) host.settle();
        assertEquals(url, usuario("1").get("Foto").getAsString());
        byte[] jpeg = Base64.decode(Host.SERVER.state().getAsJsonObject("fotos").get("1").getAsString(), Base64.DEFAULT);
        Bitmap subida = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The uploaded image is 200 pixels wide, so the 800-pixel shot was scaled down before
        // upload.
        assertEquals(200, subida.getWidth());
        assertEquals(url, fotoEnBD());
    }

    /**
     * Copies the drawable's pixels row by row (stride = width), binarizes them for ZXing, decodes
     * the QR text and decrypts it with CLAVE; the drawable must be a BitmapDrawable.
     */
    private static String leerQr(ImageView qr) throws Exception {
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String cifrado = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        return new CryptLib().decryptCipherTextWithRandomIV(cifrado, CLAVE);
    }
}
