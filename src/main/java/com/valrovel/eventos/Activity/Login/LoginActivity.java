/*
 * Signs a user in to the event app with email and password through the web service, or moves
 * straight on when a saved token already exists. onCreate reads the "Login" SharedPreferences,
 * fetches the event type for this package, binds views, loads localized strings and wires the
 * click handlers. A successful login parses the response, writes the user data, token and
 * permissions to the same "Login" preferences, starts push registration and opens IntroActivity.
 * The event identifier fetched at startup is state shared with the password recovery flow, which
 * requests it again while it is still null.
 */
package com.valrovel.eventos.Activity.Login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Activity.Registro.RegistroActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.Gcm.GcmRegistrationService;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.Json.jEventoPermiso;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jTipoEvento;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings("ALL")
public class LoginActivity extends Activity {
    Context context;

    private EditText txtUsuario;
    private EditText txtPass;

    private Button btnIngresar;
    private TextView txtRecupera;
    private ProgressBar progressBar;

    TextView tvregistro;

    String sUUID;
    String sUsuario = "", sPass = "";
    ArrayList<jTipoEvento> eventoArrayList;
    /**
     * Filled from the event-type response and written to preferences as well; stays null until
     * that call succeeds, and identificadorListo relies on that null.
     */
    String sIdentificador;
    /**
     * Static copy of this app's package name, set in onCreate and sent as the key for the
     * event-type request.
     */
    public static String PACKAGE_NAME;

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    String sError_result = "", sNull_result = "", sAviso = "", sAvisos = "", lblCorreo = "", lblPassword = "";
    NetworkState ons;
    /**
     * Holds the ToastWS flag read from preferences after a recovery request completes.
     */
    String sEstadoToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Sets the default font that the Calligraphy wrapper installed in attachBaseContext
        // applies to views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Lets the layout draw behind the status bar while keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Aplication.cambiaColorNotify(this, R.color.transparentshadow);
        context = getApplicationContext();

        // Mode 0 is private to the app; a Token is present only after a previous successful login
        // saved it in result.
        SharedPreferences prefs = getSharedPreferences("Login", 0);
        String sToken = prefs.getString("Token", null);
        if (sToken != null) {
            // A session with an event already chosen goes to MainActivity; otherwise IntroActivity
            // gets CambioEvento true, unlike the false sent after a fresh login.
            if (DatosEvento.obtenerInstancia(getApplicationContext()).eventoSeleccionado())
                startActivity(new Intent(this, MainActivity.class));
            else {
                Intent i = new Intent(this, IntroActivity.class);
                i.putExtra("CambioEvento", true);
                startActivity(i);
            }
            // Removes the login screen from the back stack; the rest of onCreate still runs after
            // this call.
            finish();
        }

        PACKAGE_NAME = getApplicationContext().getPackageName();
        // Starts the asynchronous event-type request; its callback uses tvregistro, which setViews
        // assigns right after.
        TipoEvento(PACKAGE_NAME);
        setViews();
        setVars();
        setClickEvents();

    }

    /**
     * Asks the service for the event types of the package, saves each entry's identifier to
     * preferences and to sIdentificador, and shows the register link only for type "1". With
     * several entries the last one wins: types "1" then "2" leave the link invisible and the
     * second identifier stored. A failed cast or parse, such as a null result, lands in the catch
     * and shows the generic error toast.
     */
    public void TipoEvento(String packageName) {
        new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                try {
                    // The fresh list is replaced at once by the cast result.
                    eventoArrayList = new ArrayList<jTipoEvento>();
                    eventoArrayList = (ArrayList<jTipoEvento>) result;

                    for (int cont = 0; cont < eventoArrayList.size(); cont++) {
                        SharedPreferences prefs = getSharedPreferences("Login", 0);
                        SharedPreferences.Editor edit = prefs.edit();
                        // The empty value is overwritten by the identifier put on the same editor
                        // before apply.
                        edit.putString("Identificador", "");
                        String tipoEvento = eventoArrayList.get(cont).getTipoEvento();
                        sIdentificador = eventoArrayList.get(cont).getIdentificador();
                        edit.putString("Identificador", sIdentificador);
                        edit.apply();
                        System.out.println(tipoEvento+sIdentificador);

                        if(tipoEvento.equals("1")){
                            tvregistro.setVisibility(View.VISIBLE);
                        }
                        else{
                            // INVISIBLE hides the link but keeps its space in the layout.
                            tvregistro.setVisibility(View.INVISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
                }
            }

            @Override
            public void onTaskError(Object result) {
                MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
            }
        }).execute("TipoEvento", packageName);
    }

    /**
     * Besides binding the views, writes CancelarNotificaciones as "1" to the Login preferences
     * every time it runs.
     */
    private void setViews() {
        btnIngresar = (Button) findViewById(R.id.activity_login_btnSingIn);
        progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);
        txtRecupera = (TextView) findViewById(R.id.activity_login_txtRecupera);
        txtUsuario = (EditText) findViewById(R.id.activity_login_txtUsuario);
        txtPass = (EditText) findViewById(R.id.activity_login_txtPassword);
        tvregistro = (TextView) findViewById(R.id.tv_registro);
        SharedPreferences prefs = getSharedPreferences("Login", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("CancelarNotificaciones", "1");
        edit.apply();
        System.out.println("----> Se setea 1 en LOGIN");
    }

    /**
     * The recovery link checks connectivity before opening its dialog; ons comes from setVars,
     * which onCreate calls before this method.
     */
    public void setClickEvents() {
        tvregistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Registro(v);
            }
        });
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickIngresar(v);
            }
        });
        txtRecupera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ons.estaConectado())
                    alertDialog();
                else
                    MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
            }
        });
    }

    /**
     * Must run before any click or callback that shows these messages or checks connectivity
     * through ons.
     */
    public void setVars() {
        sError_result = getResources().getString(R.string.error_result);
        sNull_result = getResources().getString(R.string.null_result);
        sAviso = getResources().getString(R.string.login_aviso);
        sAvisos = getResources().getString(R.string.login_avisos);
        lblCorreo = getResources().getString(R.string.login_correo);
        lblPassword = getResources().getString(R.string.login_password);
        ons = new NetworkState(this);

    }

    /*
    * -------------------------------------------
    *  Deshabilitar campos (verdadero falso)
    * -------------------------------------------
    */
    private void setLoading(boolean loading) {
        // Disables every input while a request is in flight so a second login or recovery cannot
        // start; the progress bar is shown only in this state.
        btnIngresar.setEnabled(!loading);
        txtRecupera.setEnabled(!loading);
        txtUsuario.setEnabled(!loading);
        txtPass.setEnabled(!loading);
        tvregistro.setEnabled(!loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Finishes after opening registration, so Back does not return to this screen.
     */
    public void Registro(View view) {
        Intent i = new Intent(this, RegistroActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Maps validaElementos codes to messages: 0 bad email format, 1 email missing, 2 password
     * missing, 3 both missing, 4 valid and sent. For example an empty email with password "abc"
     * gives code 1, so sAviso is shown with the bolded email label.
     */
    public void onClickIngresar(View view) {
        sUsuario = txtUsuario.getText().toString();
        sPass = txtPass.getText().toString();
        switch (validaElementos(sUsuario, sPass)) {
            case 0:
                MDToast.makeText(getApplicationContext(), fromHtml("Campo @var1 inv\u00e1lido".replace("@var1", "<b>" + lblCorreo + "</b>")) + "", MDToast.LENGTH_LONG, 2).show();
                break;
            case 1:
                MDToast.makeText(getApplicationContext(), fromHtml(sAviso.replace("@var1", "<b>" + lblCorreo + "</b>")) + "", MDToast.LENGTH_LONG, 2).show();
                break;
            case 2:
                MDToast.makeText(getApplicationContext(), fromHtml(sAviso.replace("@var1", "<b>" + lblPassword + "</b>")) + "", MDToast.LENGTH_LONG, 2).show();
                break;
            case 3:
                MDToast.makeText(getApplicationContext(), fromHtml(sAvisos.replace("@var1", "<b>" + lblCorreo + "</b> y <b>" + lblPassword + "</b>")) + "", MDToast.LENGTH_LONG, 2).show();
                break;
            case 4:
                abrirConexion();
                break;
        }
    }

    /**
     * API 24 and later use the overload with flags, where 0 selects legacy parsing; older versions
     * use the deprecated one-argument form.
     */
    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= 24)
            return Html.fromHtml(text, 0);
        else
            return Html.fromHtml(text);
    }

    public int validaElementos(String sCorreo, String sContrasena) {
        if (!Aplication.validaString(sCorreo) && !Aplication.validaString(sContrasena))
            return 3;
        else if (!Aplication.validaString(sCorreo))
            return 1;
        else if (!Aplication.validaString(sContrasena))
            return 2;
        else if (!Aplication.validaEmail(sCorreo))
            return 0;
        else
            return 4;
    }

    /**
     * Both callbacks route to result with a success flag; the request is sent only when connected,
     * with trimmed email and password plus the device ANDROID_ID.
     */
    public void abrirConexion() {
        ConectWS conn = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                result(true, result);
            }

            @Override
            public void onTaskError(Object result) {
                result(false, result);
            }
        });
        if (ons.estaConectado()) {
            // Loading is cleared in result on every path, including the error callback.
            setLoading(true);
            // ANDROID_ID from Settings.Secure identifies this device to the login service.
            sUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            conn.execute("Login", sUsuario.trim(), sPass.trim(), sUUID.trim());
        } else
            MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
    }

    /**
     * Clears loading first so the form is usable again whatever happens. On a successful jResult,
     * the data is parsed as a jUsuarioEvento array and only the first user and its first event
     * permission are kept; empty arrays or a failed cast throw and end in the generic error toast.
     */
    public void result(boolean s, Object result) {
        try {
            setLoading(false);
            if (s) {
                if (result != null) {
                    jResult jr = new jResult();
                    jr = (jResult) result;
                    if (jr.getSuccess()) {
                        jUsuarioEvento[] jue = null;
                        Gson json = new Gson();
                        jue = json.fromJson(jr.getData().toString(), jUsuarioEvento[].class);
                        jEventoPermiso[] jep = null;
                        // Round-trips eventos through Gson to turn them into jEventoPermiso
                        // objects; only jep[0] is stored, as JSON, under Permisos.
                        jep = json.fromJson(json.toJson(jue[0].getEventos()), jEventoPermiso[].class);
                        String jsonTmp = json.toJson(jep[0]);

                        SharedPreferences prefs = getSharedPreferences("Login", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        // Stores the email as typed, while the login request sent it trimmed.
                        editor.putString("Email", sUsuario);
                        editor.putString("IdUsuario", jue[0].getIdUsuario());
                        jue[0].getIdUsuario();
                        editor.putString("Nombre", jue[0].getNombre() + " " + jue[0].getApellidoPaterno());
                        // This token is what onCreate checks on later launches to skip the login
                        // screen.
                        editor.putString("Token", jue[0].getToken());
                        editor.putString("BD", "0");
                        editor.putString("Permisos", jsonTmp);

                        editor.putString("IdDispositivo", jue[0].getIdDispositivo());
                        // commit writes synchronously, so the values are saved before the
                        // registration service and the next screen start.
                        editor.commit();

                        RegistraDispositivo();
                        startActivity();
                    } else {
                        // A response with success false shows the server's own message.
                        Toast.makeText(this, jr.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MDToast.makeText(getApplicationContext(), sNull_result, MDToast.LENGTH_LONG, 3).show();
                }
            } else {
                // The error callback shows the same message as a null result.
                MDToast.makeText(getApplicationContext(), sNull_result, MDToast.LENGTH_LONG, 3).show();
            }
        } catch (Exception e) {
            MDToast.makeText(this.getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
        }
    }

    /**
     * CambioEvento false tells IntroActivity this is a fresh login, unlike the true sent from
     * onCreate.
     */
    public void startActivity() {
        Intent intent = new Intent(LoginActivity.this, IntroActivity.class);
        intent.putExtra("CambioEvento", false);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        TouchEvent.dispatchTouchEvent(this, event, getCurrentFocus());
        return super.dispatchTouchEvent(event);
    }

    /**
     * Builds the password recovery dialog; Accept validates the email and calls LanzarToast,
     * Cancel only dismisses.
     */
    public void alertDialog() {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.setContentView(R.layout.alert_recuperauser);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // getIdentifier returns 0 if the platform has no titleDivider, then findViewById returns
        // null and the resulting exception is swallowed below.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        try { // Catch exception if divider not found
            divider.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        } catch (Exception e) {
        }

        LinearLayout lyButtonAceptar = (LinearLayout) dialog.findViewById(R.id.alert_recuperauser_lyButtonAceptar);
        LinearLayout lyButtonCancelar = (LinearLayout) dialog.findViewById(R.id.alert_recuperauser_lyButtonCancelar);
        // The field is prefilled with whatever is in the login email box.
        final EditText txtEMail = (EditText) dialog.findViewById(R.id.alert_recuperauser_txtPassword);
        if (!txtUsuario.equals(""))
            txtEMail.setText(txtUsuario.getText());

        lyButtonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and bad format each set an error on the field and keep the dialog
                // open; only a valid address dismisses it.
                if (txtEMail.getText().toString().trim().equals("")) {
                    txtEMail.setError("Ingresa un correo electrónico");
                } else if (!Aplication.validaEmail(txtEMail.getText().toString())) {
                    txtEMail.setError("Correo electrónico inválido");
                } else {
                    dialog.dismiss();
                    LanzarToast(txtEMail.getText().toString());
                }
            }
        });

        lyButtonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * When the identifier is missing, requests the event types again, shows the null-result
     * message and returns false, so the user must retry once the response arrives.
     */
    private boolean identificadorListo() {
        if (sIdentificador != null)
            return true;
        TipoEvento(PACKAGE_NAME);
        MDToast.makeText(getApplicationContext(), sNull_result, MDToast.LENGTH_LONG, 3).show();
        return false;
    }

    /**
     * Runs the recovery request on the thread pool executor, so it does not wait behind other
     * AsyncTasks on the serial default; no callback is attached here.
     */
    public void wsRecuperar(String sEmail) {
        if (!identificadorListo())
            return;
        if (ons.estaConectado()) {
            ConectWSBackground conn = new ConectWSBackground();
            conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Recuperar", sEmail, sIdentificador);
        } else {
            MDToast.makeText(getApplicationContext(), sError_result, MDToast.LENGTH_LONG, 3).show();
        }
    }

    /**
     * Sends the recovery request with the email and the event identifier; completion reads the
     * outcome from the ToastWS preference rather than from result.
     */
    public void LanzarToast(String email) {
        if (!identificadorListo())
            return;
        ConectWS conect = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                SharedPreferences prefs = getSharedPreferences("Login", 0);
                sEstadoToast = prefs.getString("ToastWS", "");
                toastWS(sEstadoToast);
                setLoading(false);

            }

            @Override
            public void onTaskError(Object result) {
                MDToast.makeText(getApplicationContext(), "Revisa tu conexión a internet", MDToast.LENGTH_LONG, 0).show();
                setLoading(false);
            }
        });
        conect.execute("Recuperar", email, sIdentificador);
        // Loading is set after execute; both callbacks clear it.
        setLoading(true);
    }

    /**
     * "1" shows the success message and resets ToastWS to "" so a later request does not reuse the
     * old value; any other value, including "", shows the user-not-found message.
     */
    public void toastWS(String estado) {
        if (estado.equals("1")) {
            MDToast.makeText(getApplicationContext(), "Se envió un correo con las instrucciones para recuperar tu contraseña", MDToast.LENGTH_LONG, 1).show();
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Login", 0);
            SharedPreferences.Editor edit = prefs.edit();
            edit.putString("ToastWS", "").apply();
            edit.apply();
        } else {
            MDToast.makeText(getApplicationContext(), "El usuario no existe", MDToast.LENGTH_LONG, 2).show();
        }
    }

    public void RegistraDispositivo() {
        // Push registration starts only when Play Services is usable on this device.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, GcmRegistrationService.class);
            startService(intent);
        }
    }

    /**
     * A resolvable problem shows Google's fix dialog; anything else logs and finishes this
     * activity. Both cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result))
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            else {
                Log.i("[GOOGLE PLAY]", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the login screen's analytics label each time the activity becomes visible.
        Aplication.sendAnalytics(getResources().getString(R.string.login_analytics), this);
    }
}
