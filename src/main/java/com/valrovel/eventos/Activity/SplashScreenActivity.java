/*
 * Picks the first screen after a splash delay of one second. A stored PrimeraVez of "1" means the
 * event type is already saved: online, it waits and then opens PreLoginActivity for type "1" or
 * LoginActivity otherwise; offline, it opens LoginActivity after the delay. Without that flag it
 * opens LoginActivity at once when offline, or asks the web service for the event type under the
 * app's package name, saves the type with the flag and routes the same way. The "Login"
 * preferences file holds both values, and every error path ends at LoginActivity.
 */
package com.valrovel.eventos.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Activity.Login.PreLoginActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jTipoEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds used by all three timed navigations in this class.
     */
    private static final long SPLASH_SCREEN_DELAY = 1000;
    String sPrimeravez = "", sTipoDeEvento = "";
    /**
     * Public and static; set in onCreate and used as the identifier sent with the event type
     * request.
     */
    public static String PACKAGE_NAME;
    ArrayList<jTipoEvento> eventoArrayList;
    NetworkState ons;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ons = new NetworkState(this);
        /**
         * Removes the title bar; it must be called before loading the views
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splashscreen);
        Aplication.cambiaColorNotify(this, R.color.transparentshadow);

        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Aqui se actuliza la informacion de los eventos o se obtiene de acuerdo al primer ingreso

        // Se lee la información por primera ves
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        sPrimeravez = sharedPreferences.getString("PrimeraVez", "");
        sTipoDeEvento = sharedPreferences.getString("TipoEvento", "");

        // Only the exact value "1" counts as a returning launch; a missing key reads as empty and
        // takes the first-run branch.
        if (sPrimeravez.equals("1")) {

            // A returning launch while offline goes to LoginActivity through Splash and ignores
            // the stored type.
            if (!ons.estaConectado()) {
                Splash();
            } else {
                // The task runs on the Timer's own background thread after the delay; finish
                // closes the splash so Back does not return to it.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {

                        if (sTipoDeEvento.equals("1")) {
                            Intent intent = new Intent().setClass(SplashScreenActivity.this, PreLoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent().setClass(SplashScreenActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, SPLASH_SCREEN_DELAY);
            }

            // Se realiza la conexion al servidor para obtener el tipo de evento
        } else {
            // First run while offline: no type can be fetched, so LoginActivity opens at once with
            // no delay.
            if (!ons.estaConectado()) {
                Intent intent = new Intent().setClass(SplashScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                TipoEvento(PACKAGE_NAME);
            }
        }
    }

    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_splashscreen), this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Sends the operation TipoEvento with the given identifier. The success callback expects an
     * ArrayList of jTipoEvento; it saves each element's type together with PrimeraVez "1", then
     * schedules routing based on the value it last read back. A web service error, or an exception
     * inside the callback, falls back to Splash.
     */
    public void TipoEvento(String identificador) {
        ConectWS conectWS = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {

                try {

                    eventoArrayList = new ArrayList<jTipoEvento>();
                    // A non-list result throws ClassCastException and a null one
                    // NullPointerException. Both are caught below and LoginActivity is opened.
                    eventoArrayList = (ArrayList<jTipoEvento>) result;

                    // Each element overwrites the stored type, so the last element's value
                    // remains. An empty list stores nothing.
                    for (int i = 0; i < eventoArrayList.size(); i++) {


                        String tipoEvento = eventoArrayList.get(i).getTipoEvento();
                        String identificador = eventoArrayList.get(i).getIdentificador();
                        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("TipoEvento", tipoEvento);
                        editor.putString("PrimeraVez", "1");
                        editor.apply();
                        System.out.println("Identificador" + identificador + "Tipo de evento" + tipoEvento);
                        // Reads back the value just written so the timer below routes on it; apply
                        // has already updated the in-memory preferences at this point.
                        sTipoDeEvento = sharedPreferences.getString("TipoEvento", "");
                        System.out.println(sTipoDeEvento);
                    }
                        // Also runs when the list is empty; sTipoDeEvento then keeps the value
                        // read in onCreate, which on this path is empty unless a type was stored
                        // without the flag.
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                System.out.println("es un evento de tipo: " + sTipoDeEvento);
                                System.out.println("es un evento de tipo: " + sTipoDeEvento);
                                // Type "1" leads to PreLoginActivity; any other value, including
                                // empty, leads to LoginActivity.
                                if (sTipoDeEvento.equals("1")) {
                                    Intent intent = new Intent().setClass(SplashScreenActivity.this, PreLoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent().setClass(SplashScreenActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(task, SPLASH_SCREEN_DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                    Splash();
                }
            }

            @Override
            public void onTaskError(Object result) {
                Splash();
            }
        });    // Identificar el evento al que pertenece los datos

        conectWS.execute("TipoEvento", identificador);
    }

    /**
     * Fallback route: opens LoginActivity after the delay and finishes the splash, whatever type
     * is stored.
     */
    public void Splash() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Nos lleva directamente al Login
                Intent intent = new Intent().setClass(SplashScreenActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, SPLASH_SCREEN_DELAY);
    }

}
