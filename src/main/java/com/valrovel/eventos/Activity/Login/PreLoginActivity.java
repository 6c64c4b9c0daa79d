/*
 * Serves as the entry screen before login. If a login token is already stored in the "Login"
 * preferences, it opens MainActivity when an event is selected and IntroActivity with CambioEvento
 * true otherwise, then finishes. The screen also offers email login, registration, and Google
 * sign-in, which on success opens PerfilGoogleActivity. Each creation also requests the event
 * types for the app's package name and stores the returned identificador under "Identificador",
 * where PerfilGoogleActivity reads it for registration.
 */
package com.valrovel.eventos.Activity.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrovel.eventos.Activity.IntroActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Activity.Registro.RegistroActivity;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Json.jTipoEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class PreLoginActivity extends AppCompatActivity {
    Button btnIniciarSesion;
    Button btnRegistro;
    /**
     * Static copy of the application package name, set in onCreate and sent as the TipoEvento id.
     */
    public static String PACKAGE_NAME;
    ArrayList<jTipoEvento> eventoArrayList;

    GoogleSignInClient googleSignInClient;

    SignInButton singInButton;
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult.
     */
    int RC_SIGN_IN = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreferences mSharedLoginPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String Token = mSharedLoginPreferences.getString("Token", null);
        // "Token" is written by a successful login, so a stored token means the user is treated as
        // already logged in.
        if( Token != null ) {
            DatosEvento datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
            if (datosEvento.eventoSeleccionado())
                startActivity(new Intent(this, MainActivity.class));
            else {
                Intent intent = new Intent(this, IntroActivity.class);
                intent.putExtra("CambioEvento",true);
                startActivity(intent);
            }
            // finish does not end onCreate, so the rest of the setup still runs, including the
            // TipoEvento request.
            finish();
        }

        singInButton =(SignInButton)findViewById(R.id.sign_in_button);
        setGooglePlusButtonText(singInButton,"Acceder con Google");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this,gso);

        singInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.sign_in_button:
                        signIn();
                        break;
                }
            }
        });
        btnIniciarSesion =(Button) findViewById(R.id.btn_iniciosesion);
        btnRegistro =(Button) findViewById(R.id.btn_registrarme);

        PACKAGE_NAME = getApplicationContext().getPackageName();
        TipoEvento(PACKAGE_NAME);

        btnRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent = new Intent(PreLoginActivity.this, RegistroActivity.class);
                 startActivity(intent);
                 // Finishing here means Back from the registration screen does not return to this
                 // one.
                 finish();
            }
        });

        btnIniciarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent = new Intent(PreLoginActivity.this, LoginActivity.class);
                 startActivity(intent);
                 // Same as registration: the pre-login screen is finished so it is not left on the
                 // back stack.
                 finish();
            }
        });

    }

    ///logear y registrar con google
    private void signIn(){
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent,RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // Only results for RC_SIGN_IN are handled; other request codes are only passed to
            // super.
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed. The account is not passed on,
            // because PerfilGoogleActivity reads it through getLastSignedInAccount. This activity
            // is not finished here.
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

            startActivity(new Intent(this,PerfilGoogleActivity.class));

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Error al iniciar", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    /**
     * Walks the button's direct children and sets the text of the first TextView found, then
     * stops; if there is none, the button keeps its default text.
     */
    protected void setGooglePlusButtonText(SignInButton signInButton, String buttonText) {
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }

    /**
     * Sends "TipoEvento" with the given id and expects an ArrayList of jTipoEvento. Each element
     * overwrites "Identificador", so with two elements X and Y the stored value ends as Y's
     * identificador. An empty list leaves the key untouched. Errors are ignored, and exceptions
     * are only printed.
     */
    public void TipoEvento(final String Id){
        OnTaskCompleted listener = new OnTaskCompleted() {

            @Override
            public void onTaskCompleted(Object response) {
                try {
                    eventoArrayList = new ArrayList<>();
                    eventoArrayList= (ArrayList<jTipoEvento> ) response;

                    for (int i=0;i<eventoArrayList.size();i++)
                    {   SharedPreferences.Editor mSharedPersonaPreferences = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        // The blank value is replaced by the next put in the same editor before
                        // apply, so only the element's identificador is saved.
                        mSharedPersonaPreferences.putString("Identificador", "");
                        String A=eventoArrayList.get(i).getTipoEvento();
                        String B =eventoArrayList.get(i).getIdentificador();
                        mSharedPersonaPreferences.putString("Identificador", B);
                        mSharedPersonaPreferences.apply();
                        System.out.println(A+B);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onTaskError(Object response) {
            }
        };

        ConectWS ws = new ConectWS(listener);
        ws.execute("TipoEvento",Id);
    }
}
