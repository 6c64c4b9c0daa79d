/*
 * Second step of sign-up: collects an email, checks it on the device, then asks the server whether
 * it can be registered. Once the field is non-empty, passes Aplication.validaEmail and the device
 * reports a connection, Registro sends the email and a stored identifier through ConectWS. The
 * callback reads the "Exists" code from the JSON reply. "0" opens RegistroDetalleActivity, "1"
 * opens RegistroPrevioActivity with the returned name and closes this screen, and "2" warns that
 * the user already exists. setLoading drives the button and progress bar, and each callback path
 * turns loading off.
 */
package com.valrovel.eventos.Activity.Registro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrovel.eventos.Activity.Login.PreLoginActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.Json.jRegistro;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RegistroActivity extends AppCompatActivity {


    MDToast mdToast;
    EditText et_correo;
    Button registro_btn;
    Button anterior_btn;
    NetworkState ons;
    /**
     * Holds the email text read on the last tap of the register button; the callback forwards this
     * field, not the method parameter.
     */
    public String sCorreo;
    /**
     * Holds the "Name" value from the last server reply, or "" when the reply has none.
     */
    public String sNombre;
    TextView tv_correo;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets the process-wide default font that Calligraphy applies to views it inflates.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        registro_btn = (Button) findViewById(R.id.btn_registro);
        anterior_btn = (Button) findViewById(R.id.btn_preRegistro);
        et_correo = (EditText) findViewById(R.id.correo_et);
        tv_correo = (TextView) findViewById(R.id.correo_vacio_tv);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);

        ons = new NetworkState(this);

        TextView tv_politic = (TextView) findViewById(R.id.tv_aviso);
        String url = "https://asociacion.example/socios/aviso_privacidad.pdf";
        tv_politic.setText(Html.fromHtml("<html><a href=\"" + url + "\">Aviso de privacidad</a></html>"));
        // Without LinkMovementMethod the HTML anchor is drawn but taps on it do nothing.
        tv_politic.setMovementMethod(LinkMovementMethod.getInstance());

        anterior_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PreLoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so Back from the pre-login screen does not return
                // here.
                finish();
            }
        });

        registro_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sCorreo = et_correo.getText().toString();
                // Only an exactly empty string gets this message; any other text, spaces included,
                // goes on to validaEmail.
                if (sCorreo.equals("")) {
                    mdToast = MDToast.makeText(getApplicationContext(), "Escribe un correo electrónico válido", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                    mdToast.show();
                    if (sCorreo.equals("")) {
                        tv_correo.setVisibility(View.VISIBLE);
                    } else {
                        tv_correo.setVisibility(View.INVISIBLE);
                    }
                } else if (!Aplication.validaEmail(sCorreo)) {
                    mdToast = MDToast.makeText(getApplicationContext(), "Correo electrónico no válido", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                    mdToast.show();
                } else {
                    // Nothing is sent and loading is not started when there is no connection, so
                    // the button stays usable.
                    if (ons.estaConectado()) {
                        Registro(sCorreo);
                    } else {
                        mdToast = MDToast.makeText(getApplicationContext(), "Revisa la conexión a internet", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                        mdToast.show();
                    }
                }
            }
        });

    }

    /**
     * The parameter shadows the field of the same name; both hold the value read in the click
     * handler.
     */
    public void Registro(String sCorreo) {

        ConectWS contacto = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object resultado) {
                try {
                    // A reply that fails to parse is only printed, after the loading state set in
                    // Registro is cleared.
                    JSONObject JSONObject = new JSONObject(String.valueOf(resultado));

                    jRegistro jsEnvia = new jRegistro();
                    // A reply without "Exists" yields "", which matches none of the status branches
                    // below and only clears the loading state.
                    jsEnvia.setCorreo(JSONObject.has("Exists") ? JSONObject.getString("Exists") : "");
                    jsEnvia.setNombre(JSONObject.has("Name") ? JSONObject.getString("Name") : "");

                    String correo = jsEnvia.getCorreo();
                    String nombre =jsEnvia.getNombre();

                    // Stored in the field so the "1" branch can pass it as the "Nombre" extra.
                    sNombre = nombre;

                    if (correo.equals("0")) {
                        Intent intent = new Intent(getApplicationContext(), RegistroDetalleActivity.class);
                        intent.putExtra("Correo", RegistroActivity.this.sCorreo);
                        registro_btn.setEnabled(false);
                        setLoading(false);
                        // Unlike the "1" branch, this screen is not finished, so Back from the
                        // detail screen returns to the email form.
                        startActivity(intent);
                    }

                    if (correo.equals("1")) {
                        Intent intent = new Intent(getApplicationContext(), RegistroPrevioActivity.class);
                        intent.putExtra("Correo", RegistroActivity.this.sCorreo);
                        intent.putExtra("Nombre", sNombre);
                        setLoading(false);
                        startActivity(intent);
                        // Finishing here drops this screen from the back stack after handing off
                        // the email and name.
                        finish();
                    }

                    if (correo.equals("2")) {
                        setLoading(false);
                        mdToast = MDToast.makeText(getApplicationContext(), "El usuario ya está registrado.", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING);
                        mdToast.show();
                    }

                    // Covers any other code, for example "" from a reply without "Exists", by just
                    // ending the loading state.
                    if (!correo.equals("0") && !correo.equals("1") && !correo.equals("2")) {
                        setLoading(false);
                    }
                } catch (Exception e) {
                    setLoading(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskError(Object resultado) {
                setLoading(false);
                mdToast = MDToast.makeText(getApplicationContext(), "Error, revise su conexión", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                mdToast.show();
            }
        });

        // The identifier comes from the "Login" preferences file and is "" when it was never
        // saved.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
        String sIdentificador = prefs.getString("Identificador", "");

        String registro = "Registro";
        // The arguments go in this order: the operation name "Registro", the email, then the
        // identifier.
        contacto.execute(registro, sCorreo, sIdentificador);
        setLoading(true);
    }

    /**
     * Disables the register button while a request is running so a second tap cannot start
     * another.
     */
    private void setLoading(boolean isLoading) {
        registro_btn.setEnabled(!isLoading);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch and the focused view go to TouchEvent first; the event then goes through
        // normal dispatch, whose result is returned.
        TouchEvent.dispatchTouchEvent(this, event, getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }

}
