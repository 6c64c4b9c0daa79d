/*
 * Robolectric tests that drive sign-up from the launcher screen and check what reaches the fake
 * server held in Host.SERVER.state(). Each test starts from inicioConRegistro(), which resets that
 * state, enables registration and settles on the pre-login screen. The test then works the screens
 * through Host's tap/type chain. Assertions read the server JSON back with usuario() and compare
 * it with what was typed. tomarFoto() fakes the camera round trip, and the Google test fakes the
 * sign-in library's answer, so both paths reach the same IntroActivity.
 */
package com.valrovel.eventos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Activity.Login.PreLoginActivity;
import com.valrovel.eventos.Activity.Registro.RegistroPrevioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets BitmapFactory really decode the JPEG sent to the server, so the test
 * can check its measured size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistroTest {

    /** A new e-mail goes through the wizard with a camera photo, is registered and logged in. */
    @Test
    public void registroNuevoConFotoEntraAlIntro() throws Exception {
        // The wizard runs in a fixed order: e-mail, then name and photo, then company and phone,
        // then password. Each step's Next button must be tapped before the next screen's fields
        // exist.
        Host host = inicioConRegistro().tap(R.id.btn_registrarme);
        host.type(R.id.correo_et, "nora@example.com").tap(R.id.btn_registro);
        host.type(R.id.nombre_et_pt2, "Nora").type(R.id.et_apellidoP, "Ruiz").type(R.id.et_apellidoM, "Paz");
        // The photo is taken while the name screen is current, because that screen holds the photo
        // view that opens the menu.
        tomarFoto(host.current(), 800, 600);
        host.tap(R.id.btn_siguiente);
        host.type(R.id.et_Empresa, "Globex").type(R.id.et_telefono, "5599990000").tap(R.id.btn_siguiente);
        host.type(R.id.contraseña_et, "abc").type(R.id.confirmar_contraseña_et, "abc").tap(R.id.btn_registro_pt2);
        // "abc" has 3 characters, one short of the 4-character minimum, so only the toast appears.
        assertEquals("Contraseña mínima de 4 caracteres", ShadowToast.getTextOfLatestToast());
        // A null lookup proves the rejected password sent nothing to the server.
        assertNull(usuario("nora@example.com"));

        // "nora1" has 5 characters, so it passes the minimum and matches its confirmation.
        host.type(R.id.contraseña_et, "nora1").type(R.id.confirmar_contraseña_et, "nora1").tap(R.id.btn_registro_pt2);
        assertTrue(host.current() instanceof IntroActivity);
        JsonObject u = usuario("nora@example.com");
        // Joining the six stored fields with "|" checks them all in one comparison and shows which
        // one differs on failure.
        assertEquals("Nora|Ruiz|Paz|Globex|5599990000|nora1", u.get("Nombre").getAsString() + "|"
                + u.get("ApellidoPaterno").getAsString() + "|" + u.get("ApellidoMaterno").getAsString() + "|"
                + u.get("Empresa").getAsString() + "|" + u.get("telefono").getAsString() + "|" + u.get("Contrasena").getAsString());
        // The new user's id must also be in the first event's "usuarios" list, which means
        // registration enrolled the user in the event.
        assertTrue(Host.SERVER.state().getAsJsonArray("eventos").get(0).getAsJsonObject().getAsJsonArray("usuarios")
                .contains(u.get("IdUsuario")));
        // PictureTools halves the 800x600 shot once (inSampleSize 2) before it is sent as Base64.
        byte[] jpeg = Base64.decode(Host.SERVER.state().getAsJsonObject("fotos").get("1").getAsString(), Base64.DEFAULT);
        Bitmap enviada = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(400, enviada.getWidth());
        assertEquals(300, enviada.getHeight());
        // The local "Login" preferences keep the given name and paternal surname joined by one
        // space.
        assertEquals("Nora Ruiz", host.current().getSharedPreferences("Login", 0).getString("Nombre", null));
    }

    /** An e-mail known to the server but not to this event opens RegistroPrevio with its name. */
    @Test
    public void correoConocidoAbreRegistroPrevio() {
        // Each test needs a freshly reset server, so this must run before the enrolment list is
        // changed.
        Host host = inicioConRegistro();
        JsonArray inscritos = Host.SERVER.state().getAsJsonArray("eventos").get(0).getAsJsonObject().getAsJsonArray("usuarios");
        // Removing id "3" from the event's enrolment list leaves that sample account on the server
        // but outside this event. That is the case that sends the e-mail step to RegistroPrevio.
        inscritos.remove(new JsonPrimitive("3"));
        host.tap(R.id.btn_registrarme).type(R.id.correo_et, "marta@example.com").tap(R.id.btn_registro);
        assertTrue(host.current() instanceof RegistroPrevioActivity);
        JsonObject marta = usuario("marta@example.com");
        // The screen receives "Nombre" as given name plus paternal surname, the same join the
        // Login preferences use.
        assertEquals(marta.get("Nombre").getAsString() + " " + marta.get("ApellidoPaterno").getAsString(),
                host.current().getIntent().getStringExtra("Nombre"));

        host.tap(R.id.recordar_contraseña_tv);
        assertEquals("Se envió un correo con las instrucciones para recuperar tu contraseña", ShadowToast.getTextOfLatestToast());
        // The recovery request is recorded server-side under the e-mail typed on the first screen.
        assertTrue(Host.SERVER.state().getAsJsonArray("recuperaciones").contains(new JsonPrimitive("marta@example.com")));
        host.tap(R.id.iniciar_sesion_btn);
        assertTrue(host.current() instanceof LoginActivity);
    }

    /** An empty e-mail shows its message; a touch outside the field hides the keyboard. */
    @Test
    public void correoVacioMuestraAvisoYTocarFueraOcultaTeclado() {
        // Tapping the register button with the e-mail field never typed in is the empty case.
        Host host = inicioConRegistro().tap(R.id.btn_registrarme).tap(R.id.btn_registro);
        assertEquals("Escribe un correo electrónico válido", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.correo_vacio_tv).getVisibility());

        Activity registro = host.current();
        EditText correo = (EditText) registro.findViewById(R.id.correo_et);
        correo.requestFocus();
        // Robolectric is told which view holds focus, so the activity's getCurrentFocus() returns
        // the e-mail field when the touch arrives.
        shadowOf(registro).setCurrentFocus(correo);
        InputMethodManager imm = (InputMethodManager) registro.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so the later assertion proves the touch hid it.
        imm.showSoftInput(correo, 0);
        int[] boton = new int[2];
        registro.findViewById(R.id.btn_registro).getLocationOnScreen(boton);
        long t = SystemClock.uptimeMillis();
        // The ACTION_DOWN lands 5 pixels inside the register button, a point outside the e-mail
        // field.
        registro.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, boton[0] + 5, boton[1] + 5, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /** The account Google's service signed in is registered and logged in by PerfilGoogleActivity. */
    @Test
    public void accesoConGoogleRegistraYEntra() throws Exception {
        Host host = inicioConRegistro();
        Activity preLogin = host.current();
        // inicioConRegistro() settles on the pre-login screen, which holds the Google button.
        assertTrue(preLogin instanceof PreLoginActivity);
        ((android.view.ViewGroup) preLogin.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The intent the button started is kept so the fake answer below can be matched to that
        // same request.
        Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        // Google's sign-in service: it signs the account in, keeps it as the library does and answers.
        GoogleSignInAccount cuenta = GoogleSignInAccount.zaa("{\"id\":\"1077\",\"email\":\"gaby@example.com\","
                + "\"displayName\":\"Gabriela Soto\",\"givenName\":\"Gabriela\",\"familyName\":\"Soto\","
                + "\"photoUrl\":\"https://lh3.example/gaby.jpg\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"g1077\",\"grantedScopes\":[\"email\",\"profile\",\"openid\"]}");
        // The account is saved in the library's Storage before the result arrives. Code that asks
        // the library for the last signed-in account then finds it.
        Storage.getInstance(preLogin).saveDefaultGoogleSignInAccount(cuenta,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
        // RESULT_OK carries the account and a success Status under the extras keys that the
        // sign-in library reads from the result intent.
        shadowOf(preLogin).receiveResult(pedido, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", cuenta).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // Settling lets the answer reach PerfilGoogleActivity and that screen finish registration
        // and login.
        host.settle();

        assertTrue(host.current() instanceof IntroActivity);
        JsonObject u = usuario("gaby@example.com");
        // The display name is split into Nombre and ApellidoPaterno, and the profile photo URL is
        // stored as Foto.
        assertEquals("Gabriela Soto https://lh3.example/gaby.jpg", u.get("Nombre").getAsString() + " "
                + u.get("ApellidoPaterno").getAsString() + " " + u.get("Foto").getAsString());
        // The id kept locally must equal the id the server assigned, which proves the login used
        // the new record.
        assertEquals(u.get("IdUsuario").getAsString(), host.current().getSharedPreferences("Login", 0).getString("IdUsuario", null));
    }

    /** The launcher with the event type "1" (registration and Google sign-in), set before its request is answered. */
    private static Host inicioConRegistro() {
        // The event settings are keyed by the app's package id, so BuildConfig.APPLICATION_ID
        // picks this build's entry in "tipoEvento".
        Host.reset().getAsJsonObject("tipoEvento").getAsJsonObject(BuildConfig.APPLICATION_ID).addProperty("TipoEvento", "1");
        return Host.open().settle();
    }

    /**
     * Finds the first server user whose CorreoElectronico equals the given address, or returns
     * null when none does.
     */
    private static JsonObject usuario(String correo) {
        for (JsonElement u : Host.SERVER.state().getAsJsonArray("usuarios")) {
            if (u.getAsJsonObject().get("CorreoElectronico").getAsString().equals(correo)) return u.getAsJsonObject();
        }
        return null;
    }

    /** The user picks "take photo"; the device's camera app writes its shot to the given Uri and returns. */
    private static void tomarFoto(Activity act, int ancho, int alto) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting camera and storage permissions up front keeps the app from stopping at a
        // permission request before it sends the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "com.android.camera";
        camara.activityInfo.name = "com.android.camera.Camera";
        // A resolvable camera activity is registered so the capture intent finds a handler and the
        // app goes on to start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);

        act.findViewById(R.id.activity_registrodetalle_foto).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu listener is called directly with the "take photo" item, the same as a user
        // choosing it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_tomar));
        Intent pedido = shadowOf(app).getNextStartedActivity();
        // EXTRA_OUTPUT is where the app expects the camera to write the shot.
        Uri destino = pedido.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap foto = Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.BLUE);
        // The Uri path is mapped to a real file by stripping its "/external_files/" prefix. For
        // example, "/external_files/a.jpg" becomes a.jpg inside getExternalFilesDir(null).
        OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), destino.getPath().replaceFirst("^/external_files/", "")));
        // The picture is a solid blue bitmap saved as JPEG at quality 90 with the requested width
        // and height.
        foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The app gets RESULT_OK with an empty intent, since the picture was already written to
        // the output Uri.
        shadowOf(act).receiveResult(pedido, Activity.RESULT_OK, new Intent());
    }
}
