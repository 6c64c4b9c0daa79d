/*
 * Fetches the signed-in user's events from a web service and lets the user pick one, which is
 * stored in the DatosEvento singleton before MainActivity opens. Each onStart and each
 * swipe-to-refresh calls obtenerEventos. That method gives up when offline; otherwise it shows the
 * progress bar and runs ConectWS with the "Eventos" action and the "Identificador" saved in the
 * "Login" preferences. The callback goes straight to MainActivity when exactly one event arrives
 * and the launching intent's "CambioEvento" extra is false; otherwise it fills the list, and the
 * user chooses through a confirmation dialog. The options menu offers a logout that notifies the
 * server, clears local state and returns to LoginActivity.
 */
package com.valrovel.eventos.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Adapter.AdapterEventos;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EventosListActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private ListView listViewEventos;
    private SwipeRefreshLayout swipeEventos;
    private NetworkState networkState;
    /**
     * Rebuilt on every successful load that shows the list, replacing the previous adapter.
     */
    private AdapterEventos adapterEventos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before setContentView so the views inflated there get the default font;
        // attachBaseContext wraps the context so the setting takes effect.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_eventos_list);

        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Turns the "SwitchNotificaciones" flag on in the "Login" preferences each time the screen
        // is created; apply writes it asynchronously.
        SharedPreferences.Editor editor2 = preferences.edit();
        editor2.putBoolean("SwitchNotificaciones", true);
        editor2.apply();
        Aplication.cambiaColorNotify(this, R.color.lightblue_conv_nav);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        listViewEventos = (ListView) findViewById(R.id.listViewEventos);
        swipeEventos = (SwipeRefreshLayout) findViewById(R.id.swipeEventos);

        networkState = new NetworkState(this);

        setTitle("");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // A pull gesture reloads through the same path as onStart, so refresh and first load
        // behave identically.
        swipeEventos.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        obtenerEventos();
                    }
                }
        );
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the list every time the activity becomes
        // visible again, for example after coming back from another screen.
        obtenerEventos();
    }

    private void obtenerEventos() {

        // Offline: only the refresh spinner is stopped, so a pull gesture does not spin forever;
        // the loader and the current list are left as they are.
        if(!networkState.estaConectado())  {
            swipeEventos.setRefreshing(false);
            return;
        }

        // Callback for ConectWS; the success path casts resp to a list of jEvento, so it relies on
        // the task delivering that type for the "Eventos" action.
        OnTaskCompleted taskListener = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object resp) {

                // The loader is hidden first so the list is visible whichever branch follows,
                // including the error path inside the catch.
                mostrarUOcultarLoader(false);

                try {
                    List<jEvento> lista = (List<jEvento>) resp;
                    // The "CambioEvento" extra lets a caller force the picker even when only one
                    // event exists; it defaults to false.
                    boolean entraDesdeCambioEvento = getIntent().getExtras().getBoolean("CambioEvento", false);

                    // Example: one event and no "CambioEvento" flag, so it is stored and the app
                    // skips to MainActivity, with finish removing this screen from the back stack;
                    // two events, or one event with the flag true, show the list instead.
                    if(lista.size() == 1 && !entraDesdeCambioEvento) {
                        DatosEvento.obtenerInstancia(getApplicationContext())
                                .asignarDatosEvento(lista.get(0));
                        Intent i = new Intent(EventosListActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        mostrarEventos((List<jEvento>) resp);
                    }
                } catch (Exception e) {
                    // Any exception in this block, such as a failed cast, is only logged; nothing
                    // else changes on screen beyond the loader already being hidden.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskError(Object error) {
                // On error only the loader is hidden; the list keeps whatever it showed before.
                mostrarUOcultarLoader(false);
            }
        };

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Login",
                Context.MODE_PRIVATE);

        // Falls back to an empty string when no identifier is saved, and the request is still sent
        // with it.
        String idUsuario = preferences.getString("Identificador", "");

        // Shown before the request so the list and swipe layout stay hidden until a callback
        // arrives.
        mostrarUOcultarLoader(true);

        ConectWS wsEventos = new ConectWS(this, taskListener);
        wsEventos.execute("Eventos", idUsuario);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Switches between the loading state (progress bar visible, list and swipe layout gone) and
     * the content state; leaving the loading state also stops the swipe spinner.
     */
    private void mostrarUOcultarLoader(boolean mostrar) {
        progressBar.setVisibility(mostrar ? View.VISIBLE : View.GONE);
        listViewEventos.setVisibility(mostrar ? View.GONE : View.VISIBLE);
        swipeEventos.setVisibility(mostrar ? View.GONE : View.VISIBLE);

        if(!mostrar) {
            swipeEventos.setRefreshing(mostrar);
        }
    }

    private void mostrarEventos(final List<jEvento> eventos) {
        adapterEventos = new AdapterEventos(this, eventos);
        listViewEventos.setAdapter(adapterEventos);

        // The listener captures this same eventos list, so position indexes the list the adapter
        // was built from.
        listViewEventos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final jEvento evento = eventos.get(position);
                confirmarEvento(evento);
            }
        });
    }

    /**
     * Cancel has no listener and only dismisses the dialog; Confirm stores the event, writes "0"
     * to "CancelarNotificaciones", opens MainActivity and finishes this screen.
     */
    private void confirmarEvento(final jEvento evento) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format("¿Deseas seleccionar el evento %s?", evento.getNombre()))
                .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        DatosEvento.obtenerInstancia(getApplicationContext())
                                .asignarDatosEvento(evento);

                        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Login",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("CancelarNotificaciones", "0");
                        editor.apply();
                        System.out.println("------> Se setea 0 en EVENTOS LIST");

                        Intent i = new Intent(EventosListActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                })
                .setNegativeButton("Cancelar", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_listado_eventos, menu);
        return super.onCreateOptionsMenu(menu);
    }
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Other items fall through to the superclass, whose result is returned in every case.
        if (id == R.id.menu_salir) {
            dialogSalir();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Exit confirmation built from string resources with an empty title; confirming logs out
     * through cerrarSesion, cancelling just closes the dialog.
     */
    public void dialogSalir(){
        String salir_app = getResources().getString(R.string.salir_app);
        String salir_conf = getResources().getString(R.string.salir_salir);
        String salir_cancelar = getResources().getString(R.string.salir_cancelar);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(salir_app);
        builder.setPositiveButton(salir_conf, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cerrarSesion();
            }
        });
        builder.setNegativeButton(salir_cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }
    /**
     * Logs out. It notifies the server in the background, wipes preferences, the badge, the local
     * DB and the event data, then returns to LoginActivity.
     */
    public void cerrarSesion() {
        // Stays empty if the package lookup fails, so the server call below still goes out.
        String versionNumber = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionNumber = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String modelo = Build.MODEL;
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing push token is sent as an empty string instead of null.
        String TokenStr = preferences.getString("PushToken", null) != null ? preferences.getString("PushToken", null) : "";
        String SO = "ANDROID " + Integer.toString(Build.VERSION.SDK_INT);

        ConectWSBackground wsActualizarDispositivo = new ConectWSBackground(this);
        // Uses the thread-pool executor so this call does not wait behind other AsyncTasks on the
        // default serial executor. Arguments are positional: action, device id, an OS label such
        // as "ANDROID 23" for SDK 23, model, app version, push token, "0", user id and session
        // token. The last two are read here, before eliminaPreferencia clears the preferences, so
        // this order must be kept.
        wsActualizarDispositivo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ActualizarDispositivo", android_id, SO, modelo, versionNumber, TokenStr,"0",
                preferences.getString("Identificador", ""), preferences.getString("Token", ""));

        Aplication.eliminaPreferencia(getApplicationContext());
        // A badge count of 0 clears the launcher icon badge.
        ShortcutBadger.applyCount(this, 0);

        DBProvider db = new DBProvider(this);
        db.ClearDB();

        DatosEvento.obtenerInstancia(getApplicationContext()).eliminarDatosEvento();
        // finish after starting LoginActivity keeps Back from returning to the event list.
        Intent i = new Intent(EventosListActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }
}
