/*
 * Shows the signed-in Google account's profile and uses it to register and then log the user in to
 * the backend web service. onCreate reads the last Google account and fills the screen with its
 * data. It then calls Registro, whose success callback calls abrirConexion with the email and the
 * empty password string that onCreate passed. The login response goes to result, which stores the
 * user data in the "Login" preferences, starts device registration through RegistraDispositivo and
 * opens IntroActivity. The "Identificador" value sent with the registration is read from the same
 * preferences, where PreLoginActivity.TipoEvento writes it.
 */
package com.valrovel.eventos.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

public class PerfilGoogleActivity extends AppCompatActivity {
    GoogleSignInClient mGoogleSignInClient;
    ImageView imageView;
    TextView textView;
    Button button;
    String sUUID;
    NetworkState ons;
    /**
     * Toast text for the offline branch of abrirConexion and for any exception thrown while
     * parsing the login response.
     */
    String sError_result = "";
    /**
     * Toast text for a failed login call or a null response.
     */
    String sNull_result = "";
    private ProgressBar progressBar;
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil_google);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // The client is used only by signOut; the profile itself is read from the last signed-in
        // account below.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        imageView=(ImageView)findViewById(R.id.iv_foto);
        textView =(TextView)findViewById(R.id.Datos);
        button =(Button) findViewById(R.id.singoutbton);
        // Checked in abrirConexion so the login request is sent only when the device is connected.
        ons = new NetworkState(this);

        // Check for existing Google Sign In account, if the user is already signed in
// the GoogleSignInAccount will be non-null.
        GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);
        String Ide;
        // With no signed-in account, nothing is displayed, no registration is sent and the
        // sign-out button gets no listener.
        if(acct!=null){
            String nombre = acct.getDisplayName();
            String nombreDado = acct.getGivenName();
            String apellidoFamilia = acct.getFamilyName();
            String correoElectronico = acct.getEmail();
            String id = acct.getId();

            Uri fotoPersona = acct.getPhotoUrl();

            SharedPreferences mSharedPersonaPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
            // Defaults to "" when PreLoginActivity has not stored an identificador yet.
            Ide = mSharedPersonaPreferences.getString("Identificador", "");

            // String.valueOf turns a null photo Uri into the text "null", so the registration
            // always receives a non-null string.
            String URL =String.valueOf(fotoPersona);

            String a =nombre + " - "+ nombreDado + " - "+ apellidoFamilia + " - "
                    + correoElectronico + " - " + id;

            textView.setText(a);
            Glide.with(this)
                    .load(String.valueOf(fotoPersona))
                    .into(imageView);

            // Arguments are positional: identificador, telefono, contraseña, solicitante and
            // genero are sent empty, and the stored identificador goes last as Id.
            Registro(nombreDado,apellidoFamilia,"",URL,"",correoElectronico,"","","",Ide);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.singoutbton:
                            signOut();
                            break;
                    }
                }
            });
        }
    }
    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // onComplete runs whether sign-out succeeded or failed, so the toast and
                        // finish happen in both cases; 1 is the value of Toast.LENGTH_LONG.
                        Toast.makeText(PerfilGoogleActivity.this, "Se cerro la sesion",1).show();
                        finish();
                    }
                });
    }

    /**
     * Sends "RegistroDetalle" with the ten values in this exact order through ConectWS. The
     * success callback does not inspect the response: any completed call is treated as a
     * registration and chains straight into the login with the same email and password. An error
     * only shows a toast.
     */
    public void Registro(final String nombre, final String apellido, final String identificador,final String URL,final String telefono,final String email,final String contraseña,final String solicitante,final  String genero,final String Id){
        OnTaskCompleted listener = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                try {
                    Toast.makeText(getApplicationContext(),"Registrado con exito",Toast.LENGTH_LONG).show();
                    abrirConexion(email, contraseña);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onTaskError(Object response) {
                Toast.makeText(getApplicationContext(),"Error, revise conexión",Toast.LENGTH_LONG).show();
            }
        };
        ConectWS ws = new ConectWS(listener);
        ws.execute("RegistroDetalle",nombre,apellido,identificador,URL,telefono,email,contraseña,solicitante,genero,Id);
    }

    /**
     * The email is copied into a final local so both callbacks can pass it to result. Both
     * outcomes go to result, with a flag telling success from error.
     */
    public void abrirConexion(String usuario, String password) {

        final String sUsuario=usuario;

        OnTaskCompleted listener = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                result(true, response,sUsuario);
            }

            @Override
            public void onTaskError(Object response) {
                result(false,response,sUsuario);
            }
        };

        ConectWS ws = new ConectWS(listener);
        if (ons.estaConectado()) {
             // The device's ANDROID_ID is sent as the device identifier, and all three login
             // values are trimmed before sending.
             sUUID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            ws.execute("Login",usuario.trim(), password.trim(),sUUID.trim());
        }else
        Toast.makeText(this, sError_result, Toast.LENGTH_LONG).show();
    }
    /**
     * Expects the response to be a jResult whose data is a JSON array of jUsuarioEvento. Only the
     * first user and the first of that user's events are used. A failed cast, null data or an
     * empty array throws, and the catch turns that into the error toast.
     */
    public void result(boolean isSuccess, Object response,String aEmail) {
        try {
            if (isSuccess) {
                if (response != null) {
                    jResult resultado = new jResult();
                    resultado = (jResult) response;
                    if (resultado.getSuccess()) {
                        Gson gson = new Gson();
                        jUsuarioEvento[] arrayEventosUsuario = gson.fromJson(resultado.getData().toString(), jUsuarioEvento[].class);
                        String Permisos;
                        // Serializing the events and parsing them again converts them to
                        // jEventoPermiso[]. The first element is then turned back into a JSON
                        // string and stored as "Permisos".
                        String sA1 = gson.toJson(arrayEventosUsuario[0].getEventos());
                        jEventoPermiso[] b1 = gson.fromJson(sA1,jEventoPermiso[].class);
                        String A1 = gson.toJson(b1[0]);
                        Permisos = A1;

                        // "Nombre" is the first name and the paternal surname joined by a space.
                        // "Token" is the key whose presence makes PreLoginActivity skip the login
                        // screen.
                        SharedPreferences.Editor mSharedLogin = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        //datos del usuario
                        mSharedLogin.putString("Email", aEmail);
                        mSharedLogin.putString("IdUsuario", arrayEventosUsuario[0].getIdUsuario() );
                        arrayEventosUsuario[0].getIdUsuario();
                        mSharedLogin.putString("Nombre", arrayEventosUsuario[0].getNombre() + " " + arrayEventosUsuario[0].getApellidoPaterno());
                        mSharedLogin.putString("Token", arrayEventosUsuario[0].getToken() );
                        mSharedLogin.putString("BD", "0");
                        mSharedLogin.putString("Permisos", Permisos);
                        mSharedLogin.putString("IdDispositivo", arrayEventosUsuario[0].getIdDispositivo() );
                        // commit writes synchronously, so the values are stored before the
                        // registration service and IntroActivity are started.
                        mSharedLogin.commit();

                        //obtebenos usuarioDispositivo del usuario para registrar el dispositivo
                        RegistraDispositivo();
                        // Runs whether or not RegistraDispositivo started the service.
                        startActivity();
                    } else
                        Toast.makeText(this, resultado.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(this, sNull_result, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(this, sNull_result, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this, sError_result, Toast.LENGTH_LONG).show();
        }
    }

    private void setLoading(boolean active) {
        progressBar.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts GcmRegistrationService only when checkPlayServices reports Google Play Services as
     * available.
     */
    public void RegistraDispositivo() {
        if (checkPlayServices()) {
            Intent intent = new Intent(this, GcmRegistrationService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable problem shows Google's
     * error dialog; any other failure logs and finishes the activity. Both failure paths return
     * false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {
                Log.i("[GOOGLE PLAY]", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * This no-argument overload is separate from Activity.startActivity(Intent). It opens
     * IntroActivity with CambioEvento false and finishes, so Back does not return to this screen.
     */
    public void startActivity(){
        Intent intent = new Intent(this, IntroActivity.class);
        intent.putExtra("CambioEvento",false);
        startActivity(intent);
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first passed to TouchEvent along with the focused view, then dispatched
        // normally; the helper's result does not change the return value.
        TouchEvent.dispatchTouchEvent(this, ev, getCurrentFocus());
        return super.dispatchTouchEvent(ev);
    }
}
