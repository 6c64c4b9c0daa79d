/*
 * Final step of the sign-up flow. It collects a password and its confirmation, checks them
 * locally, and sends them to a web-service call named RegistroDetalle together with the personal
 * and company data from the launching Intent. When that call completes, it logs the new account in
 * through a Login call. It then stores the returned user id, name, token, first event's
 * permissions and device id in the Login shared preferences. Next it starts push-message
 * registration when Play services are available and opens the intro screen on a cleared task.
 * setLoading disables the register button and shows the progress bar around each network call.
 */
package com.valrovel.eventos.Activity.Registro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Aplicacion.Gcm.GcmRegistrationService;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.Json.jEventoPermiso;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.valdesekamdem.library.mdtoast.MDToast;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class RegistroDetalleContrasenaActivity extends AppCompatActivity {

    /**
     * Input pairs for the password and its confirmation, plus the labels that appear under each
     * one when it is left empty.
     */
    EditText et_contraseña, et_confirmar_contraseña;
    TextView tv_contraseña, tv_confirmar_contraseña;
    Button registro_pt2_btn, regresar_empresa;
    MDToast mdToast;
    NetworkState networkState;
    private ProgressBar progressBar;
    /**
     * Device identifier sent with the login request; it is filled from Settings.Secure.ANDROID_ID
     * in abrirConexion just before the call.
     */
    String sUUID;

    /**
     * Constante para el GCM
     * */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Localized messages loaded in onCreate; they stay empty strings until then.
     */
    String sError_result = "", sNull_result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rgistro_detalle_contrasena);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Sets Calligraphy's process-wide default font path and attribute; the same configuration
        // is repeated in each registration screen.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        /**
         *
         * Recursos
         * */
        sNull_result = getResources().getString(R.string.null_result);
        sError_result = getResources().getString(R.string.error_result);

        /**
         * Validar si existe conexión
         * */
        networkState = new NetworkState(this);

        tv_contraseña = (TextView) findViewById(R.id.contraseña_vacio_tv);
        tv_confirmar_contraseña = (TextView) findViewById(R.id.confirmar_contraseña_vacio_tv);
        registro_pt2_btn = (Button) findViewById(R.id.btn_registro_pt2);

        progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);

        et_contraseña = (EditText) findViewById(R.id.contraseña_et);
        et_confirmar_contraseña = (EditText) findViewById(R.id.confirmar_contraseña_et);

        regresar_empresa = (Button) findViewById(R.id.btn_empresa);

        TextView textView = findViewById(R.id.tv_aviso);

        String text = "<html><a href=\"https://privacidad.example/aviso_privacidad.pdf\">Aviso de privacidad</a></html>";
        // Html.fromHtml turns the anchor into a clickable span, and LinkMovementMethod is needed
        // for a tap on it to actually open the link.
        textView.setText(Html.fromHtml(text));
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        regresar_empresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the company step, which was left on the back stack with its inputs
                // intact.
                onBackPressed();
            }
        });

        registro_pt2_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String contraseña = et_contraseña.getText().toString();
                String confirmar_contraseña = et_confirmar_contraseña.getText().toString();

                // Connectivity is checked before any validation, so with no network even an empty
                // field only produces the generic error message.
                if(networkState.estaConectado()){
                    ValidarContraseñas(contraseña, confirmar_contraseña);
                } else {
                    mdToast = MDToast.makeText(getApplicationContext(),sError_result, Toast.LENGTH_LONG, MDToast.TYPE_ERROR);
                    mdToast.show();
                }
            }
        });
    }

    /**
     * Checks run in order: both fields non-empty, then equal, then at least 4 characters. Example:
     * "abc"/"abc" passes the first two and stops at length 3 < 4 with a warning, while
     * "abcd"/"abcd" goes on to Registro.
     */
    public void ValidarContraseñas(String passw, String passw2){

        // (first empty || second empty) == false is true only when both fields have text.
        if((passw.equals("") || passw2.equals("")) == false){
            if(passw.equals(passw2) == false){
                mdToast = MDToast.makeText(getApplicationContext(), "Las contraseñas no coinciden", Toast.LENGTH_LONG, MDToast.TYPE_WARNING );
                mdToast.show();
            }
            else if(passw.length() < 4){
                mdToast = MDToast.makeText(getApplicationContext(), "Contraseña mínima de 4 caracteres", Toast.LENGTH_LONG, MDToast.TYPE_WARNING);
                mdToast.show();
            }else {
                SharedPreferences sLogin = getSharedPreferences("Login", Context.MODE_PRIVATE);
                // Reads the Identificador preference written elsewhere; if it is absent, an empty
                // string is sent as the identifier.
                String sUUID = sLogin.getString("Identificador", "");
                Intent intent = getIntent();
                // The profile fields come from extras put by the company step; an extra that was
                // never put arrives here as null.
                String nombre = intent.getStringExtra("Nombre");
                String ap = intent.getStringExtra("ApellidoP");
                String am = intent.getStringExtra("ApellidoM");
                String email = intent.getStringExtra("Correo");
                String foto = intent.getStringExtra("Foto");
                String telefono = intent.getStringExtra("Telefono");
                String contra = passw;
                String confirmarContraseña = passw2;
                String empresa = intent.getStringExtra("Empresa");
                String identificador = sUUID;
                Registro(nombre,ap,am,foto,telefono,email,contra,confirmarContraseña,empresa, identificador);

            }

        }
        else{
            mdToast = MDToast.makeText(getApplicationContext(), "Completa los campos", Toast.LENGTH_LONG, MDToast.TYPE_WARNING);
            mdToast.show();

            // Each empty-field label is toggled independently, so a field filled in since the last
            // attempt has its label hidden again.
            if(passw.equals(""))
                tv_contraseña.setVisibility(View.VISIBLE);
            else
                tv_contraseña.setVisibility(View.INVISIBLE);

            if(passw2.equals(""))
                tv_confirmar_contraseña.setVisibility(View.VISIBLE);
            else
                tv_confirmar_contraseña.setVisibility(View.INVISIBLE);

        }

    }


    /**
     * Values are passed positionally after the operation name RegistroDetalle, so reordering the
     * arguments changes what is sent in each position.
     */
    public void Registro(final String sNombre, final String sApellidoP, final String sApellidoM, final String sFoto, final String sTelefono, final String sCorreo,
                         final String sContraseña, final String sConfirmarContraseña, final String sEmpresa, final  String sIdentificador){
        ConectWS taskWS = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                try{
                    // Any completed response counts as success; the response object is not
                    // inspected, and loading stays on until the follow-up login reaches result.
                    mdToast = MDToast.makeText(getApplicationContext(), "Registrado con éxito", Toast.LENGTH_LONG, MDToast.TYPE_SUCCESS);
                    mdToast.show();
                    // Logs in with the e-mail and the password just chosen, so the user enters the
                    // app without going through a separate login screen.
                    abrirConexion(sCorreo, sContraseña);
                } catch(Exception excepcion){
                    excepcion.printStackTrace();
                }

            }
            @Override
            public void onTaskError(Object response) {
                setLoading(false);
                mdToast = MDToast.makeText(getApplicationContext(), "Error, revise conexión", Toast.LENGTH_LONG, MDToast.TYPE_ERROR);
                mdToast.show();
            }
        });

        // The register button is disabled before executing, so a second tap cannot start a
        // duplicate registration while the request runs.
        setLoading(true);
        taskWS.execute("RegistroDetalle", sNombre, sApellidoP, sApellidoM, sFoto, sTelefono, sCorreo, sContraseña, sConfirmarContraseña, sEmpresa, sIdentificador);
    }


    /**
     *
     * Abrir conexión
     * */
    public void abrirConexion(final String sUsuario,final String sContraseña) {
        ConectWS taskWS = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                result(true, response, sUsuario);
            }
            @Override
            public void onTaskError(Object response) {
                result(false, response, sUsuario);
            }
        });

        // When offline, the login is never executed and loading is cleared, leaving the user on
        // this screen with a warning.
        if (networkState.estaConectado()) {
            setLoading(true);
            // ANDROID_ID is read at call time; it and both credentials are trimmed before being
            // sent as the Login parameters.
            sUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            taskWS.execute("Login",sUsuario.trim(),sContraseña.trim(), sUUID.trim());
        } else {
            setLoading(false);
            mdToast = MDToast.makeText(getApplicationContext(), sError_result, Toast.LENGTH_LONG, MDToast.TYPE_WARNING );
            mdToast.show();
        }
    }


    /**
     * Resultado del abrir conexión
     * */
    public void result (boolean isOk, Object response, String sUsuario) {
        try {
            // Loading is cleared first, so every branch re-enables the button. Any exception while
            // parsing, such as a failed cast or an empty user or event array, lands in the catch
            // and shows the generic error.
            setLoading(false);
            if (isOk){
                if(response != null) {
                    jResult oResult = new jResult();
                    oResult = (jResult) response;
                    if (oResult.getSuccess() == true) {

                        /**
                         *
                         * Asignar el usuario, idusuario y token a las preferencias
                         * */
                        Gson gson = new Gson();
                        // getData() is turned into a string and parsed as an array of users; only
                        // the first element is used afterwards.
                        jUsuarioEvento[] oUsuarios = gson.fromJson(oResult.getData().toString(), jUsuarioEvento[].class);

                        // The first user's events are serialized back to JSON and re-parsed as
                        // jEventoPermiso[]. This keeps only the first event, which is stored as a
                        // single JSON object string under Permisos.
                        String permisos = gson.toJson(oUsuarios[0].getEventos());
                        jEventoPermiso[] oEventosPermiso = gson.fromJson(permisos, jEventoPermiso[].class);
                        permisos = gson.toJson(oEventosPermiso[0]);

                        SharedPreferences sLogin = getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Editor = sLogin.edit();

                        Editor.putString("Email", sUsuario);
                        Editor.putString("IdUsuario", oUsuarios[0].getIdUsuario());
                        String sIdUsuario = oUsuarios[0].getIdUsuario();
                        Editor.putString("Nombre", oUsuarios[0].getNombre() + " " + oUsuarios[0].getApellidoPaterno());
                        Editor.putString("Token", oUsuarios[0].getToken());
                        Editor.putString("BD", "0");
                        Editor.putString("Permisos", permisos);
                        Editor.putString("IdDispositivo", oUsuarios[0].getIdDispositivo());
                        // commit writes synchronously, so the values are saved before the
                        // registration service and the next activity are started.
                        Editor.commit();


                        /**
                         *
                         * Registrar dispositivo para notificaciones
                         * */
                        RegistraDispositivo();

                        startActivity();

                    } else {
                        // A rejected login shows the server's message and leaves the user on this
                        // screen, although the account was already created by the earlier call.
                        Toast.makeText(this, oResult.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, sNull_result, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, sNull_result, Toast.LENGTH_SHORT).show();
            }

        } catch(Exception ex) {
            Toast.makeText(this, sError_result, Toast.LENGTH_LONG);
            mdToast = MDToast.makeText(getApplicationContext(), sError_result, Toast.LENGTH_LONG, MDToast.TYPE_ERROR);
            mdToast.show();
        }
    }

    /**
     * metodo para establecer si se esta cargando
     * @param loading flag booleano
     */
    private void setLoading(boolean loading) {
        registro_pt2_btn.setEnabled(!loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Registra el dispositivo para notificaciones
     * */
    public void RegistraDispositivo(){
        // Device registration starts only when checkPlayServices reports success; otherwise
        // nothing is registered and the flow continues.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, GcmRegistrationService.class);
            startService(intent);
        }
    }

    /**
     * Metodo para validar GCM
     * */
    private boolean checkPlayServices() {
        final int resultCode;
        GoogleApiAvailability googleApi;
        googleApi = GoogleApiAvailability.getInstance();
        resultCode = googleApi.isGooglePlayServicesAvailable(this);

        // For any non-success code, a resolvable error shows the Play services dialog and any
        // other error finishes this activity. Both paths return false, so no registration service
        // is started.
        if(resultCode != ConnectionResult.SUCCESS){
            if (googleApi.isUserResolvableError(resultCode)) {
                googleApi.getErrorDialog(this,resultCode,PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("[GOOGLE PLAY]", "This device is not supported.");
                // Unsupported devices close this screen; result still goes on to open the intro
                // screen afterwards.
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     *
     * Abrir inicio
     * */
    public void startActivity(){
        // A no-argument overload of the framework's startActivity name. The three flags clear the
        // whole task so back cannot return to the registration screens, and CambioEvento is sent
        // as false.
        Intent intent = new Intent(this, IntroActivity.class);
        intent.putExtra("CambioEvento", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Lets TouchEvent see every touch together with the focused view before normal dispatch;
        // super's result is returned unchanged.
        TouchEvent.dispatchTouchEvent(this,event,getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }
}
