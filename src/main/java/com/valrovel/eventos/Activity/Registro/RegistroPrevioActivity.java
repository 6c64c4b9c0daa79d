/*
 * Offers two actions. One goes to the login screen and closes this one. The other requests a
 * password-recovery e-mail for the address passed in the Correo extra. The request goes through
 * ConectWS with the operation Recuperar, the e-mail and the stored Identificador. On completion,
 * the outcome is read from the ToastWS preference rather than from the response, and either a
 * success message or a "user does not exist" warning is shown.
 */
package com.valrovel.eventos.Activity.Registro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.valdesekamdem.library.mdtoast.MDToast;

public class RegistroPrevioActivity extends AppCompatActivity{

    NetworkState networkState;
    String sIdentificador, sNombre, sEstadoToast;
    TextView TV_usuario;
    private ProgressBar progressBar;
    Button btn_iniciar_sesion, tv_recordar_contraseña;

   @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_previo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


       /**
        *
        * Preferencias del usuario
        * */
        SharedPreferences sLogin = getSharedPreferences("Login", MODE_PRIVATE);
        // getString with a null default, so Identificador is null when absent and is sent that way
        // with the recovery request.
        sIdentificador = sLogin.getString("Identificador",null);
        sNombre = sLogin.getString("IdUsuario", null);

       Intent intent= getIntent();
       // The value read from IdUsuario is replaced right away by the Nombre extra.
       sNombre = intent.getStringExtra("Nombre");

       networkState = new NetworkState(this);
       btn_iniciar_sesion = (Button) findViewById(R.id.iniciar_sesion_btn);
       tv_recordar_contraseña = (Button) findViewById(R.id.recordar_contraseña_tv);
       progressBar = (ProgressBar) findViewById(R.id.progressBarLogin);

        if(sNombre.equals("")==false){

    }


       btn_iniciar_sesion.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
             Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
             startActivity(intent);
             // finish() removes this screen, so back from the login screen does not return here.
             finish();
          }
       });

       tv_recordar_contraseña.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent = getIntent();
               String correo = intent.getStringExtra("Correo");
               // The Correo extra is read again on every tap, and the request is only attempted
               // while connected; otherwise an error toast is shown.
               if(networkState.estaConectado() == true){
                   LanzarToast(correo);}
               else{
               MDToast.makeText(getApplicationContext(),"Revisa tu conexión a internet", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR ).show();

           }
           }
       });


    }



    /**
     * Metodo para mandar llamar el webservice de recuperar contraseña
     */
    public void wsRecuperar(String correo) {
        if (networkState.estaConectado()) {
            ConectWSBackground oTaskWS = new ConectWSBackground();
            oTaskWS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "Recuperar", correo);
            Toast.makeText(this, "Se envió un correo con las instrucciones para recuperar tu contraseña", Toast.LENGTH_LONG).show();
           tv_recordar_contraseña.setEnabled(false);
            tv_recordar_contraseña.setTextColor(50757575);
        }
        else {
            Toast.makeText(getApplication(), "Necesitas conexión a internet.", Toast.LENGTH_LONG).show();
        }
    }


    public void LanzarToast(String correo) {
        ConectWS taskWS = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                // The response object is ignored; the outcome depends on the ToastWS preference
                // having been written by the time this callback runs.
                SharedPreferences sLogin = getSharedPreferences("Login", MODE_PRIVATE);
                sEstadoToast = sLogin.getString("ToastWS", "");
                toastWS(sEstadoToast);
            }
            @Override
            public void onTaskError(Object response) {
                MDToast.makeText(getApplicationContext(),"Revisa tu conexión a internet", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR ).show();
              }
        });

        taskWS.execute("Recuperar", correo, sIdentificador);
    }

    public void toastWS(String sToast){

        // Only the exact string "1" counts as success. An empty, missing or any other value shows
        // the warning instead.
        if(sToast.equals("1")){
            MDToast.makeText(getApplicationContext(),"Se envió un correo con las instrucciones para recuperar tu contraseña" ,MDToast.LENGTH_LONG, MDToast.TYPE_SUCCESS).show();
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
            // Resets ToastWS to empty after a success so that a later request does not reuse the
            // old result.
            editor.putString("ToastWS", "").apply();

            editor.apply();
    }
        else {
            MDToast.makeText(getApplicationContext(),"El usuario no existe", MDToast.LENGTH_LONG, MDToast.TYPE_WARNING ).show();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
       // Gives TouchEvent each touch and the focused view, then continues with the standard
       // dispatch.
       TouchEvent.dispatchTouchEvent(this,event,getCurrentFocus());
       return super.dispatchTouchEvent(event);
    }
}
