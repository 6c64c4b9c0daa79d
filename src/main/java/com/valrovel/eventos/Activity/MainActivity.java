/*
 * Serves as the home screen for the selected event: it builds a grid of the event's active modules
 * from the local database, opens each module's screen on tap, and shows per-item loading spinners
 * and badge counts. Most state lives in the "Login" SharedPreferences file, which holds VersionDB,
 * the UltimaActualizacion* timestamps and the notification flags that the methods here read and
 * write. onCreate compares the stored database version with the local one. On a mismatch it
 * fetches modules from the server, then builds the menu and runs the full database update.
 * Otherwise it builds the menu straight from the local database. On each pause it asks the server
 * for module dates, and ActualzarModulos compares them with the stored timestamps to decide what
 * to reload. Session alarms are scheduled for the personal agenda and for beacon sessions, and
 * they are cancelled again before the event data is wiped on change of event or logout.
 */
package com.valrovel.eventos.Activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrovel.eventos.Activity.Agenda.AgendaGActivity;
import com.valrovel.eventos.Activity.Agenda.AgendaPActivity;
import com.valrovel.eventos.Activity.Buzon.BuzonActivity;
import com.valrovel.eventos.Activity.Chat.ChatActivity;
import com.valrovel.eventos.Activity.CodigoQR.DetalleCodigoQR;
import com.valrovel.eventos.Activity.Login.LoginActivity;
import com.valrovel.eventos.Adapter.AdapterMenu;
import com.valrovel.eventos.Aplicacion.AlarmReceiver;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.Beacons.BeaconReceiver;
import com.valrovel.eventos.Aplicacion.Beacons.BeaconService;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jMenu;
import com.valrovel.eventos.Json.jModulo;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.Network.OnTaskCompletedWProgress;
import com.valrovel.eventos.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Methods that touch adapterMenu return early while it is null, because the grid only exists after
 * setMenuOptions has read the active modules.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Log tag used when cancelling beacon alarms.
     */
    private static final String TAG = "BarcodeMain";
    private GridView gridView;
    private ProgressBar progressBar;
    /**
     * Replaced by a new adapter on every setMenuOptions call, so callbacks look items up again
     * instead of holding on to jMenu objects from an older adapter.
     */
    private AdapterMenu adapterMenu;

    private TextView lblTitulo;
    private ArrayList<jMenu> NavItems;
    private String[] sTitulos;
    private DatosEvento datosEvento;
    private DBProvider db;
    /**
     * Indexed by module id minus one in setMenuOptions, so the order of R.array.nav_icons must
     * follow the module ids.
     */
    private TypedArray NavIcons;
    private NetworkState oCnn;
    private static final int BARCODE_READER_REQUEST_CODE = 1;
    MDToast mdToast;
    String key = "YOUR_KEY";

    /**
     * Holds the last server date parsed by CompararFechas.
     */
    Date dateAPIAgendaGeneral;
    /**
     * Menu item id that actualizarModulosXFecha marks as loading and clears again when its request
     * completes.
     */
    int ModuloLoader;

    /**
     * Name of the web method that actualizarModulosXFecha sends along with the event id.
     */
    String executeMetodo;

    /**
     * Request code passed to requestPermissions by revisarPermisosApp.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    DBProvider odb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes this install to the "NEWS" Firebase Cloud Messaging topic, so broadcast
        // pushes for that topic reach the device.
        FirebaseMessaging.getInstance().subscribeToTopic("NEWS");
        /* Para cambiar la letra */
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The content view must be set before any findViewById call below.
        setContentView(R.layout.activity_main);

        gridView = ((GridView) this.findViewById(R.id.gridView));
        progressBar = ((ProgressBar) this.findViewById(R.id.progressBar));
        lblTitulo = (TextView) findViewById(R.id.activity_main_lblTitulo);
        // DatosEvento is fetched with the application context, so the instance does not hold on to
        // this activity.
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        // Refers to the same view as lblTitulo and shows the event name stored for the selected
        // event.
        TextView tvTitulo = (TextView) findViewById(R.id.activity_main_lblTitulo);
        tvTitulo.setText(datosEvento.obtenerNombreEvento());
        db = new DBProvider(this);

        // Conexion
        oCnn = new NetworkState(this);

        // Cargar controles
        setTitle("");
        // The color strings come from the stored event data. Color.parseColor throws
        // IllegalArgumentException when a string is not a valid color, and this line is outside
        // any try block.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        // Loaded before the menu is built, because setMenuOptions reads icons from this array by
        // module id.
        this.NavIcons = getResources().obtainTypedArray(R.array.nav_icons);
        sTitulos = getResources().getStringArray(R.array.nav_options);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        // The main screen is the root of the module screens, so the action bar shows no up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        //MENU DE OPCIONES
        int iVersionActual = db.obtenerVersionBD();

        // In onCreate no adapter has been built yet, so this call returns at its first check. The
        // general agenda is refreshed later through ActualzarModulos.
        actualizarAgendarGeneral();

        try {
            SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
            int iVersionBDRegistrada = pref.getInt("VersionDB", 0);

            // A stored version that differs from the local one, including the first run where the
            // stored value defaults to 0, triggers a module fetch, and the menu is only built when
            // that call completes. Otherwise the menu comes straight from the local database
            // without a full update, and the meetings request can find module 4 in the new
            // adapter.
            if (iVersionBDRegistrada != iVersionActual) {
                obtenerModulosActivos();
            } else {
                setMenuOptions(false);
                obtenerReuniones();
                notificacionesEventos();
                encenderBeacons();
            }

        } catch (Exception ex) {
            mdToast = MDToast.makeText(getApplicationContext(), "Error al obtener modulos", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
            mdToast.show();

        }
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Defaults to true, but CargarNotificaciones sets it to false on every onResume. The
        // insertarNotif call therefore runs on the first creation, and again only if something
        // else turns the flag back on.
        Boolean switchNotificaciones = pref.getBoolean("SwitchNotificaciones", true);
        if (switchNotificaciones){
            try{
                odb = new DBProvider(this);
                odb.insertarNotif(1);
            }catch (Exception e){
                System.out.println("error "+e);
            }
        }
        // Runs in both branches. Each alarm is keyed by a fixed request code, so scheduling it
        // again replaces the pending alarm instead of adding a second one.
        notificacionesEventos();
        encenderBeacons();
        SharedPreferences.Editor editor = pref.edit();
        // Stores "0" here, and cambiarEvento stores "1" before it leaves the event.
        editor.putString("CancelarNotificaciones", "0");
        editor.apply();
        System.out.println("------> Se setea 0 en EVENTOS LIST");
        String variable = pref.getString("CancelarNotificaciones", null);
        System.out.println("Variable: " + variable);

    }


    /**
     * Either the grid or the progress bar is shown, never both. Passing true hides the grid while
     * modules load.
     */
    private void mostrarUOcultarLoader(boolean bMostrar) {
        gridView.setVisibility(bMostrar ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(bMostrar ? View.VISIBLE : View.GONE);
    }

    /**
     * A single shared request object: actualizarBD starts it with "ActualizaBDS", and
     * eliminarInformacionEvento and cerrarSesion cancel it before wiping data, so no update writes
     * into a database that is being cleared.
     */
    ConectWS actualizaBDListener = new ConectWS(this, new OnTaskCompletedWProgress() {
        @Override
        public void onTaskCompleted(Object result) {

            try {
                ArrayList<jModulo> aModulos = (ArrayList<jModulo>) result;

                //guardamos la version de la bd local
                SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                // Storing the current local version makes the next onCreate see matching versions
                // and skip the module fetch.
                edit.putInt("VersionDB", db.obtenerVersionBD());
                edit.commit();
                // Alarms are rebuilt after the update because the agenda tables may have new or
                // moved sessions.
                notificacionesEventos();
                encenderBeacons();
            } catch (Exception e) {

            }
        }

        @Override
        public void onPublishProgress(Integer progress) {
            // The server task reports progress one module at a time, and each report clears the
            // spinner on one grid item.
            progresActualizacionBD(progress);
        }

        @Override
        public void onTaskError(Object error) {
        }
    });

    /**
     * Coming back to this screen refreshes host meetings and reschedules alarms, since other
     * screens may have changed the personal agenda.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads datosEvento if it is null, because the methods called next read the event id
        // from it.
        if (datosEvento == null) {
            datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        }

        obtenerReuniones();
        notificacionesEventos();
        encenderBeacons();
    }

    /**
     * Marks module 1, the general agenda opened by mostrarActivity, as loading and clears its
     * badge, then requests "CargarAgendaGeneralON" for the event. Nothing is sent when the menu is
     * not built yet or the event has no module 1.
     */
    private void actualizarAgendarGeneral() {
        if (adapterMenu == null) {
            return;
        }

        jMenu oModulo = adapterMenu.obtenerItemPorId(1);
        if (oModulo == null) {
            return;
        }

        oModulo.setCargando(true);
        oModulo.setNotificaciones(0);
        adapterMenu.notifyDataSetChanged();

        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if (result instanceof jResult) {
                    jResult oRes = (jResult) result;
                    // A successful jResult records an "AgendaG" change in the local database. Any
                    // other result type just clears the spinner.
                    if (oRes.getSuccess()) {
                        db.guardarCambio("AgendaG");
                    }
                }

                // The item is looked up again because setMenuOptions may have replaced the adapter
                // while the request was running.
                jMenu oModulo = adapterMenu.obtenerItemPorId(1);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        // Re-read on each request so the current event id is sent even after the event data has
        // been reloaded.
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("CargarAgendaGeneralON", datosEvento.obtenerIdEvento());
    }


    /**
     * Same loading pattern as actualizarAgendarGeneral, but the item and the web method come from
     * the ModuloLoader and executeMetodo fields. CompararFechas calls it when a server date is
     * newer than the stored one.
     */
    private void actualizarModulosXFecha() {


        if (adapterMenu == null) {
            return;
        }


        jMenu oModulo = adapterMenu.obtenerItemPorId(ModuloLoader);
        if (oModulo == null) {
            return;
        }

        oModulo.setCargando(true);
        oModulo.setNotificaciones(0);
        adapterMenu.notifyDataSetChanged();


        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if (result instanceof jResult) {
                    jResult oRes = (jResult) result;
                    if (oRes.getSuccess()) {
                    }
                }

                // Looked up again after completion because the adapter may have been rebuilt in
                // the meantime.
                jMenu oModulo = adapterMenu.obtenerItemPorId(ModuloLoader);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute(executeMetodo, datosEvento.obtenerIdEvento());
    }

    /**
     * Asks the server for pending meetings and reads "Pendientes" from the first element of the
     * returned array. For example, data [{"Pendientes":3}] puts 3 on the Reuniones item and on the
     * launcher icon. An empty array, a missing key or a failed cast throws inside the try, and the
     * badge is left as it was.
     */
    private void cargarNotificacionesPendientesReuniones() {
        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                try {
                    jResult oResult = (jResult) result;
                    JSONArray aData = new JSONArray(oResult.getData().toString());
                    int count = aData.getJSONObject(0).getInt("Pendientes");
                    mostrarYAsignarCantidadPendientes(count);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("ReunionesObtenerPendientes", datosEvento.obtenerIdEvento());
    }

    /**
     * Same flow as the meetings count, but it sends the stored device id (null if none is saved)
     * and reads the "notificaciones" key.
     */
    private void cargarNotificacionesPendientesChat() {
        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                try {
                    jResult oResult = (jResult) result;
                    JSONArray aData = new JSONArray(oResult.getData().toString());
                    int count = aData.getJSONObject(0).getInt("notificaciones");
                    mostrarYAsignarCantidadPendientesChat(count);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        SharedPreferences sesion = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sIdDispositivo = sesion.getString("IdDispositivo", null);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("ChatPendientes", datosEvento.obtenerIdEvento(), sIdDispositivo);
    }

    /**
     * Reads the "notifications" key. Unlike the other count requests, the user id is sent first
     * and the event id second.
     */
    private void cargarNotificacionesPendientesBuzon() {
        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                try {
                    jResult oResult = (jResult) result;
                    JSONArray aData = new JSONArray(oResult.getData().toString());
                    int count = aData.getJSONObject(0).getInt("notifications");
                    mostrarYAsignarCantidadPendientesBuzon(count);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        SharedPreferences sesion = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sIdDispositivo = sesion.getString("IdDispositivo", null);
        String sIdUsuario = sesion.getString("IdUsuario", null);


        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("BuzonPendientes", sIdUsuario, datosEvento.obtenerIdEvento());
    }

    /**
     * Finds the item by its display name, so a module named differently or not active yields null.
     * The NullPointerException is then thrown inside the caller's try and swallowed.
     */
    private void mostrarYAsignarCantidadPendientes(int iCantidad) {

        jMenu oMenu = adapterMenu.obtenerItemPorNombre("Reuniones");
        oMenu.setNotificaciones(iCantidad);
        // Each of the three count methods sets the launcher badge to its own count, so the
        // callback that arrives last decides the number on the icon. For example, Reuniones 3
        // followed by Chat 0 leaves 0.
        ShortcutBadger.applyCount(this, iCantidad);
        adapterMenu.notifyDataSetChanged();
    }

    private void mostrarYAsignarCantidadPendientesBuzon(int iCantidad) {

        jMenu oMenu = adapterMenu.obtenerItemPorNombre("Buzón");
        oMenu.setNotificaciones(iCantidad);
        ShortcutBadger.applyCount(this, iCantidad);
        adapterMenu.notifyDataSetChanged();
    }

    private void mostrarYAsignarCantidadPendientesChat(int iCantidad) {

        jMenu oMenu = adapterMenu.obtenerItemPorNombre("Chat");
        oMenu.setNotificaciones(iCantidad);
        ShortcutBadger.applyCount(this, iCantidad);
        adapterMenu.notifyDataSetChanged();
    }

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on devices without Bluetooth, so the beacon
     * service starts only when an adapter exists and is switched on.
     */
    public void validarBluetooth() {

        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                Intent intent = new Intent(this, BeaconService.class);
                startService(intent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply the default font configured in onCreate to
     * the inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Handles logout, change of event and the notifications screen. Any other item falls through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_salir:
                dialogSalir();
                break;

            case R.id.menu_cambiar:
                cambiarEvento();

                break;

            case R.id.menu_notify:
                Intent intent = new Intent(MainActivity.this, NotificacionActivity.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before leaving the event, because accepting deletes the event's local
     * data and alarms.
     */
    private void cambiarEvento() {
        String sCancelar = getResources().getString(R.string.salir_cancelar);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage("La información del evento se eliminará del dispositivo ¿Estás seguro que deseas cambiar de evento?");
        alertDialogBuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Must run before the navigation below, because it cancels alarms using sessions
                // that are still in the database, then clears that database.
                eliminarInformacionEvento(); // Eliminar informacion de la base de datos
                SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CancelarNotificaciones", "1");
                editor.apply();
                notificacionesEventos();
                System.out.println("-----> Se cancela en CAMBIAR EVENTO");
                // Navegar a eventosLIst
                Intent intent = new Intent(MainActivity.this, EventosListActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                // EventosListActivity, and finish() removes this screen, so Back does not return
                // to the old event. The "CambioEvento" extra tells the list screen why it was
                // opened.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("CambioEvento", true);
                startActivity(intent);
                finish();
            }
        });

        alertDialogBuilder.setNegativeButton(sCancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * The order of steps matters. The pending update is cancelled first so it cannot repopulate
     * tables, and the alarms are cancelled while the agenda rows still exist, because the cancel
     * methods rebuild each PendingIntent from those rows. The SQLite data is cleared last.
     */
    private void eliminarInformacionEvento() {
        // Detener actualizar BD
        if (actualizaBDListener != null) {
            actualizaBDListener.cancel(true);
        }
        cancelarNotificacionesEventos();
        cancelarBeacons();

        // Eliminar datos del evento seleccionado (shared preferences)
        DatosEvento.obtenerInstancia(getApplicationContext()).eliminarDatosEvento();


        // Reiniciar version de BD y notificaciones guardadas (shared preferences)
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Resetting VersionDB to 0 makes the next onCreate see a version mismatch (unless the
        // local version is also 0) and fetch modules again. Notify is emptied and the launcher
        // badge is cleared.
        pref.edit().putInt("VersionDB", 0).putString("Notify", "").apply();
        ShortcutBadger.applyCount(this, 0);


        // Glide's clearDiskCache must not run on the main thread, so it gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(MainActivity.this).clearDiskCache();
            }
        }).start();


        // Eliminar informacion de sqlite (base de datos local)
        db.ClearDB();
    }

    /**
     * Runs only when NetworkState reports a connection, showing the loader while "ModulosActivos"
     * runs for the current event. When offline, no request is sent and the loader is not shown.
     */
    public void obtenerModulosActivos() {
        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                // Builds the menu from the modules the request stored and passes true, so the full
                // database update starts right after.
                setMenuOptions(true);
                Date fecha1 = new Date();

                SharedPreferences pref1 = getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref1.edit();
                editor.putLong("UltimaActualizacionModulos", fecha1.getTime()).apply();
                editor.commit();


                // Every section timestamp is set to the same moment, so later date checks reload a
                // section only when the server reports a change after this download. Keys not
                // written here, such as UltimaActualizacionReconocer and
                // UltimaActualizacionXModulos, default to 0 (the 1970 epoch), so any parsed server
                // date counts as newer on their first check.
                Date fechacurrent = new Date();

                SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putLong("UltimaActualizacionAgendaGeneral", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionMiAgenda", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionPerfil", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionReuniones", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionEspeciales", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionAros", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionExpositores", fechacurrent.getTime()).apply();
                edit.putLong("UltimaActualizacionBeacons", fechacurrent.getTime()).apply();
                edit.commit();
            }

            @Override
            public void onTaskError(Object error) {
                mdToast = MDToast.makeText(getApplicationContext(), "Error al obtener modulos", MDToast.LENGTH_LONG, MDToast.TYPE_ERROR);
                mdToast.show();
            }
        });

        if (oCnn.estaConectado()) {
            mostrarUOcultarLoader(true);
            con.execute("ModulosActivos", DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Builds one menu item per active module in the local database, using the module's name and
     * icon. For example, module id 4 uses nav_icons[3], and getResourceId returns -1 when that
     * index has no resource. The adapter's item id is cast to int and passed to mostrarActivity as
     * the module id.
     */
    public void setMenuOptions(boolean actualizarDatos) {
        NavItems = new ArrayList<jMenu>();

        List<jModulo> lis = new DBProvider(getApplicationContext()).obtenerModulosActivos();
        for (int i = 0; i < lis.size(); i++) {
            jModulo m = lis.get(i);
            jMenu oItem = new jMenu(m.getIdModulo(), m.getNombre(), NavIcons.getResourceId(m.getIdModulo() - 1, -1));
            NavItems.add(oItem);
        }

        adapterMenu = new AdapterMenu(this, NavItems);
        this.gridView.setAdapter(adapterMenu);
        mostrarUOcultarLoader(false);

        this.gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                mostrarActivity((int) id);
            }
        });

        // Only the first build after a version mismatch passes true. Rebuilds from onCreate or
        // ActualzarModulos do not start the full update.
        if (actualizarDatos) {
            actualizarBD();
        }

    }

    /**
     * Maps each fixed module id from 1 to 15 to its screen and passes the module name from the
     * local database as "NombreModulo". Any other id opens nothing.
     */
    public void mostrarActivity(int idModulo) {
        Intent intent;
        String nombreModulo = db.obtenerNombreModulo(idModulo);

        switch (idModulo) {
            case 1:
                intent = new Intent(MainActivity.this, AgendaGActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 2:
                intent = new Intent(MainActivity.this, AgendaPActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 3:
                intent = new Intent(MainActivity.this, PerfilActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 4:
                intent = new Intent(MainActivity.this, ReunionesActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 5:
                intent = new Intent(MainActivity.this, TourActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(MainActivity.this, AwardsActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(MainActivity.this, ArosCategoriasActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 8:
                intent = new Intent(MainActivity.this, MapTabActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 9:
                intent = new Intent(MainActivity.this, PatrocinadorActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 10:
                intent = new Intent(MainActivity.this, ExpositorListActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 11:
                intent = new Intent(MainActivity.this, TemasListActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 12:
                intent = new Intent(MainActivity.this, AyudaActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 13:
                intent = new Intent(MainActivity.this, DetalleCodigoQR.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 14:
                intent = new Intent(MainActivity.this, BuzonActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                startActivity(intent);
                break;

            case 15:
                intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra("NombreModulo", nombreModulo);
                // Chat is the only module started for a result, with request code 1.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Sends an analytics event with this screen's name each time the activity becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_main), this);
    }

    /**
     * Confirmation dialog for logout. Cancel only dismisses it, and only the positive button calls
     * cerrarSesion.
     */
    public void dialogSalir() {
        String sSalirApp = getResources().getString(R.string.salir_app);
        String sSalir = getResources().getString(R.string.salir_salir);
        String sCancelar = getResources().getString(R.string.salir_cancelar);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(sSalirApp);
        alertDialogBuilder.setPositiveButton(sSalir, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                cerrarSesion();
            }
        });

        alertDialogBuilder.setNegativeButton(sCancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.cancel();
            }
        });

        alertDialogBuilder.show();
    }

    /**
     * Marks module 4 (meetings) as loading and requests "ReunionesAnfitrion". Both the success and
     * the error callback clear the spinner, and the result itself is not read here.
     */
    private void obtenerReuniones() {

        if (adapterMenu == null) {
            return;
        }

        jMenu oModulo = adapterMenu.obtenerItemPorId(4);
        if (oModulo == null) {
            return;
        }

        oModulo.setCargando(true);
        oModulo.setNotificaciones(0);
        adapterMenu.notifyDataSetChanged();

        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                jMenu oModulo = adapterMenu.obtenerItemPorId(4);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }

            @Override
            public void onTaskError(Object error) {
                jMenu oModulo = adapterMenu.obtenerItemPorId(4);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }
        });

        con.execute("ReunionesAnfitrion", DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento());
    }

    /**
     * Puts every grid item into the loading state, then starts the shared "ActualizaBDS" request
     * with the event id and the stored user id. Each progress report clears one item, and the
     * completion callback stores the database version.
     */
    public void actualizarBD() {
        adapterMenu.setItemsCargando(true);
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        pref.edit();

        String idUsuario = pref.getString("IdUsuario", null);

        if (oCnn.estaConectado()) {
            DatosEvento evento = DatosEvento.obtenerInstancia(getApplicationContext());
            actualizaBDListener.execute("ActualizaBDS", evento.obtenerIdEvento(), idUsuario);
        }
    }

    /**
     * Progress values are 1-based, and the adapter takes a 0-based value, so a progress of 1
     * refers to index 0.
     */
    private void progresActualizacionBD(Integer iProgreso) {
        adapterMenu.itemCargado(iProgreso - 1);
    }


    /**
     * Stops the running update and cancels alarms before any data is cleared, because the cancel
     * methods read the sessions from the database.
     */
    public void cerrarSesion() {
        //evita la actualizcion de bd
        if (actualizaBDListener != null) {
            actualizaBDListener.cancel(true);
        }

        String mVersionName = "";
        //Obtiene datos para actualizar el dispositivo
        try {
            // If the package info cannot be found, the version name is sent as an empty string.
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        cancelarNotificacionesEventos();
        cancelarBeacons();

        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);


        String sModelo = android.os.Build.MODEL;
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing push token is sent as an empty string rather than null.
        String sToken = (pref.getString("PushToken", null) == null) ? "" : pref.getString("PushToken", null);
        // Builds an operating system label from the SDK level; for example, SDK level 28 gives
        // "ANDROID 28".
        String sSistemaOperativo = "ANDROID " + Integer.toString(android.os.Build.VERSION.SDK_INT);
        String token = pref.getString("Token", "");
        String identificador = pref.getString("Identificador", "");

        ConectWSBackground con = new ConectWSBackground(MainActivity.this);
        // Every value is read from preferences before Aplication.eliminaPreferencia runs below.
        // The device update runs on the shared AsyncTask thread pool, so it does not wait behind
        // other queued tasks.
        con.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ActualizarDispositivo",
                android_id, sSistemaOperativo, sModelo, mVersionName, sToken, "0", identificador, token);

        // Eliminar todo informacion relacionada al evento
        Aplication.eliminaPreferencia(getApplicationContext());
        ShortcutBadger.applyCount(this, 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(MainActivity.this).clearDiskCache();
            }
        }).start();

        // The local database is cleared after the alarms have been cancelled, and the stored event
        // data is removed after it.
        db.ClearDB();

        DatosEvento.obtenerInstancia(getApplicationContext()).eliminarDatosEvento();

        // Navegar a activity Login
        Intent i = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(i);

        finish();
    }


    /**
     * When the activity receives a new intent and no user id is stored, it sends the user to login
     * and closes itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SharedPreferences sesion = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String idusuario = sesion.getString("IdUsuario", null);

        if (idusuario == null) {
            Intent intentLogin = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intentLogin);
            finish();
        }
    }

    /**
     * Schedules a reminder for each personal agenda session, 15 minutes before it starts, but only
     * when obtenerNofit reports notifications as active. A session starting in 3600 seconds gives
     * 3600 - 900 = 2700, so its alarm fires in 45 minutes. Sessions starting in less than 900
     * seconds, and a value of -1, are skipped.
     */
    public void notificacionesEventos() {
        Boolean activo;
        DBProvider odb = new DBProvider(getApplicationContext());
        activo = odb.obtenerNofit();
        if (activo){
            ArrayList<jAgenda> agenda = db.obtenerTodaAgendaPersnal();

            if (agenda != null) {
                for (int i = 0; i < agenda.size(); i++) {
                    jAgenda Alarma = agenda.get(i);
                    String header = Alarma.getNombre();
                    String mensaje = Alarma.getIdSesion();

                    long fecha = Aplication.obtenerSegundos(Alarma.getFechaInicio());
                    // 15 * 60 = 900 seconds, the reminder lead time.
                    long tiempo = 15 * 60;

                    // Programa un aviso 15 minutos antes del inicio de la sesion
                    if (fecha >= tiempo && fecha != -1) {
                        fecha = fecha - (15 * 60);

                        try {
                            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
                            PendingIntent alarmPendingIntent = null;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The session name goes into the intent as "Nombre" for
                                // AlarmReceiver. A session id that is not numeric makes parseInt
                                // throw, and the catch below skips only that session.
                                alarmIntent.putExtra("Nombre", header);
                                // The request code is the session id, so scheduling the same
                                // session again replaces its alarm instead of adding one.
                                alarmPendingIntent = PendingIntent.getBroadcast(this, Integer.parseInt(mensaje), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }

                            Calendar cal = Calendar.getInstance();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // The alarm time is the current time plus the remaining seconds,
                                // and exact alarms with RTC_WAKEUP fire even when the device is
                                // asleep. Both calls are guarded for KitKat because setExact needs
                                // API 19.
                                cal.add(Calendar.SECOND, (int) fecha);
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                alarmMgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPendingIntent);
                            }

                            SharedPreferences sesion = getSharedPreferences("Login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor_sesion = sesion.edit();
                            // Overwritten for each scheduled session, so after the loop it holds
                            // the name of the last one.
                            editor_sesion.putString("mensajeXnoti", header);
                            editor_sesion.commit();
                            System.out.println("Se programó una notificación para: " + header);
                        } catch (Exception e) {
                            System.out.println("Error en metodo de avisos " + e);
                        }


                    }
                }
            }

        }else{
            System.out.println(activo+"no esta activo");
        }

    }




    /**
     * Schedules a BeaconReceiver broadcast one second before each beacon session starts. For
     * example, a start 120 seconds away fires after 119 seconds. The request code is the hash of
     * the start string, so two sessions with the same start time share one alarm.
     */
    public void encenderBeacons() {
        ArrayList<jAgenda> agenda = db.obtenerAgendaBeacons();

        if (agenda != null) {
            for (int i = 0; i < agenda.size(); i++) {
                String horaInicio = agenda.get(i).getFechaInicio();
                long fecha = Aplication.obtenerSegundos(horaInicio);
                long tiempo = 1;

                if (fecha >= tiempo && fecha != -1) {
                    fecha = fecha - (1);

                    try {
                        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        Intent alarmIntent = new Intent(this, BeaconReceiver.class);
                        PendingIntent alarmPendingIntent = null;

                        // The PendingIntent and the time offset are built only on API 24 and
                        // later, where Math.toIntExact is available. toIntExact throws
                        // ArithmeticException outside the int range, and the catch logs it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            alarmPendingIntent = PendingIntent.getBroadcast(this, horaInicio.hashCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        Calendar cal = Calendar.getInstance();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cal.add(Calendar.SECOND, Math.toIntExact(fecha));
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmPendingIntent);
                        }

                        System.out.println("----------------------------------");
                        System.out.println("se programa sesion: " + horaInicio);
                    } catch (Exception e) {
                        System.out.println("error en programar horas de beacons" + e);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the same PendingIntent that encenderBeacons created, with the same receiver class
     * and the start string's hash as request code. AlarmManager.cancel matches on those values,
     * not on extras. Only sessions still at least one second away are cancelled, which matches the
     * filter used when scheduling.
     */
    public void cancelarBeacons() {
        ArrayList<jAgenda> agenda = db.obtenerAgendaBeacons();

        if (agenda != null) {
            for (int i = 0; i < agenda.size(); i++) {
                jAgenda Alarma = agenda.get(i);

                long fecha = Aplication.obtenerSegundos(Alarma.getFechaInicio());

                if (fecha >= 1 && fecha != -1) {
                    AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                    int PROGRAMMED_ALARM1 = Alarma.getFechaInicio().hashCode();

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this, PROGRAMMED_ALARM1, new Intent(this, BeaconReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

                    try {
                        alarmManager.cancel(pendingIntent);
                        Log.e(TAG, "Cancelling all pending intents");
                    } catch (Exception e) {
                        Log.e(TAG, "AlarmManager update was not canceled. " + e.toString());
                    }
                }
            }
        }
    }

    /**
     * Applies the same 900-second filter as notificacionesEventos, so cancellation is attempted
     * only for sessions that would have received a reminder. The session id is passed on for
     * Aplication.cancelNotification to match.
     */
    public void cancelarNotificacionesEventos() {
        ArrayList<jAgenda> agenda = db.obtenerTodaAgendaPersnal();

        if (agenda != null) {
            for (int i = 0; i < agenda.size(); i++) {
                jAgenda Alarma = agenda.get(i);
                String header = Alarma.getNombre();
                String mensaje = Alarma.getIdSesion();
                long fecha = Aplication.obtenerSegundos(Alarma.getFechaInicio());
                long tiempo = 15 * 60;

                if (fecha >= tiempo && fecha != -1) {
                    fecha = fecha - (15 * 60);
                    Aplication.cancelNotification(this, Aplication.getNotification(this, header), fecha, mensaje);
                }
            }
        }
    }

    /**
     * Requests only the location permissions not yet granted, in a single request. If fine
     * location is denied and coarse is granted, the array holds one entry. Nothing is requested
     * when both are granted.
     */
    public void revisarPermisosApp() {
        int ACCESS_COARSE_LOCATION = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int ACCESS_FINE_LOCATION = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (ACCESS_FINE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (ACCESS_COARSE_LOCATION != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Parses the server date as "yyyy-MM-dd HH:mm:ss" in the device's default time zone and
     * compares it with the millisecond timestamp stored under the given key. A newer server date
     * reloads the module and stores the current device time under that key. A parse failure only
     * prints the message and stores nothing.
     */
    public void CompararFechas(String FechafechaActualizacion, String nombreSharePreferences) {
        try {
            SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
            String FechaNueva = FechafechaActualizacion;
            String fecha2 = nombreSharePreferences;

            System.out.println("Fecha api "+ FechaNueva+ "fecha shares "+fecha2);

            Date date2 = new Date(pref.getLong(fecha2, 0));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateAPIAgendaGeneral = format.parse(FechaNueva);
            if (dateAPIAgendaGeneral.compareTo(date2) > 0) {

                actualizarModulosXFecha();

                System.out.println("funciona entra");

                Date fecha1 = new Date();

                SharedPreferences.Editor editor = pref.edit();
                editor.putLong(fecha2, fecha1.getTime()).apply();
                editor.commit();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Same loading pattern as the general agenda, for module 10 with the "Expositores" method.
     * ActualzarModulos calls it when the stored date for that module is older than the one in the
     * local module table.
     */
    private void obtenerExpositoresON1() {


        if (adapterMenu == null) {
            return;
        }


        jMenu oModulo = adapterMenu.obtenerItemPorId(10);
        if (oModulo == null) {
            return;
        }

        oModulo.setCargando(true);
        oModulo.setNotificaciones(0);
        adapterMenu.notifyDataSetChanged();


        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if (result instanceof jResult) {
                    jResult oRes = (jResult) result;
                    if (oRes.getSuccess()) {
                        db.guardarCambio("AgendaG");
                    }
                }

                jMenu oModulo = adapterMenu.obtenerItemPorId(10);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("Expositores", datosEvento.obtenerIdEvento());
    }

    /**
     * Same loading pattern for module 7 with the "ReconocimientosON" method, started from
     * ActualzarModulos under the UltimaActualizacionReconocer key.
     */
    private void obtenerReconociminetosON() {
        if (adapterMenu == null) {
            return;
        }

        jMenu oModulo = adapterMenu.obtenerItemPorId(7);
        if (oModulo == null) {
            return;
        }

        oModulo.setCargando(true);
        oModulo.setNotificaciones(0);
        adapterMenu.notifyDataSetChanged();


        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if (result instanceof jResult) {
                    jResult oRes = (jResult) result;
                    if (oRes.getSuccess()) {
                        db.guardarCambio("AgendaG");
                    }
                }

                jMenu oModulo = adapterMenu.obtenerItemPorId(7);
                if (oModulo == null) {
                    return;
                }

                oModulo.setCargando(false);
                adapterMenu.notifyDataSetChanged();
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        con.execute("ReconocimientosON", datosEvento.obtenerIdEvento());
    }

    /**
     * Handles the "ModulosFecha" reply sent in onPause. Its first element holds "lastModified",
     * which decides whether to rebuild the menu, and "FechaXModulo", which decides whether to
     * reload the general agenda and reschedule alarms. Each check compares against its own stored
     * timestamp and writes the current time when it fires.
     */
    public void ActualzarModulos(Object result) {
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);

        try {
            //regresa los datos en string para realizar el cambio
            jResult oResult = (jResult) result;

            JSONArray aData = new JSONArray(oResult.getData().toString());
            JSONObject o = aData.getJSONObject(0);

            Date date2 = new Date(pref.getLong("UltimaActualizacionModulos", 0));

            String dateLocal = new String(o.getString("lastModified"));

            System.out.print(dateLocal);


            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date fecha3 = format.parse(dateLocal);
            System.out.print(fecha3);

            // setMenuOptions(false) rebuilds the grid from the local database without starting the
            // full update. Spinners that were on the old adapter's items are not carried over.
            if (fecha3.compareTo(date2) > 0) {

                setMenuOptions(false);

                Date fecha1 = new Date();

                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("UltimaActualizacionModulos", fecha1.getTime()).apply();
                editor.apply();

            }


            Date date3 = new Date(pref.getLong("UltimaActualizacionXModulos", 0));
            String fecha_actual = new String(o.getString("FechaXModulo"));
            Date fecha2 = format.parse(fecha_actual);

            System.out.print(date3);
            System.out.print(fecha_actual);

            // On a newer date, the general agenda is reloaded and both kinds of alarm are
            // rescheduled, which replaces alarms that have the same request codes.
            if (fecha2.compareTo(date3) > 0) {
                actualizarAgendarGeneral();
                notificacionesEventos();
                encenderBeacons();

                Date fecha1 = new Date();

                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("UltimaActualizacionXModulos", fecha1.getTime()).apply();
                editor.commit();
            }
        } catch (Exception e) {
            // Respuesta invalida: se ignora sin revisar los modulos
            return;
        }

        // The dates in this loop come from the local module table, not from the server reply. Only
        // modules 7 and 10 have their own refresh. An exception, such as a date that does not
        // parse, stops the loop for the remaining modules and is logged.
        try {
            List<jModulo> mods;
            List<jModulo> arrayList = new ArrayList<>();

            mods = new DBProvider(getApplicationContext()).obtenerFechaModulosActivos();

            for (int i = 0; i < mods.size(); i++) {


                jModulo m = mods.get(i);

                int idModulo = m.getIdModulo();
                String fecha = m.getFechaXModulo();

                System.out.println(idModulo);
                System.out.println(fecha);

                arrayList.add(m);

                if (idModulo == 7) {
                    Date dateLocal2 = new Date(pref.getLong("UltimaActualizacionReconocer", 0));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateAPI = format.parse(fecha);
                    if (dateAPI.compareTo(dateLocal2) > 0) {
                        obtenerReconociminetosON();


                        Date fecha4 = new Date();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("UltimaActualizacionReconocer", fecha4.getTime()).apply();
                        editor.commit();
                    }
                } else if (idModulo == 10) {
                    Date dateLocal2 = new Date(pref.getLong("UltimaActualizacionExpositores", 0));
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date dateAPI = format.parse(fecha);
                    if (dateAPI.compareTo(dateLocal2) > 0) {
                        obtenerExpositoresON1();


                        Date fecha4 = new Date();
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("UltimaActualizacionExpositores", fecha4.getTime()).apply();
                        editor.commit();
                    }

                }
            }
        } catch (Exception e) {
            Log.w("[CHECK]", e.toString());
        }
    }

    /**
     * Compares only the day part, written as "yyyy-MM-dd". Because the fields have fixed width,
     * comparing the strings orders them like dates. Beacons are deleted once today is later than
     * the day UltimaActualizacionBeacons was stored. With the key missing, the stored day falls in
     * 1970, so any current day is later.
     */
    public void BorrarBeacons() {
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);

        try {

            DBProvider db = new DBProvider(getApplicationContext());
            Date date2 = new Date(pref.getLong("UltimaActualizacionBeacons", 0));

            Date fechaActual = new Date();

            SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String FechaActual = formateador.format(fechaActual);
            String fechaBeacon = formateador.format(date2);

            if (FechaActual.compareTo(fechaBeacon) > 0) {
                db.borrarBeacons();
            }
        }catch (Exception e){

        }
    }


    /**
     * Turns SwitchNotificaciones off, so onCreate skips its insertarNotif call on later launches.
     * It then reschedules beacon alarms and starts the three badge-count requests, whose answers
     * arrive independently.
     */
    public void CargarNotificaciones(){
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        SharedPreferences sesion = getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_sesion = sesion.edit();

        editor_sesion.putBoolean("SwitchNotificaciones", false);
        editor_sesion.apply();

        encenderBeacons();
        cargarNotificacionesPendientesBuzon();
        cargarNotificacionesPendientesReuniones();
        cargarNotificacionesPendientesChat();
    }

    /**
     * Sends "ModulosFecha" only while connected. The reply is handled by ActualzarModulos after
     * the activity may already have left the foreground. Old beacons are removed on every pause,
     * whether or not the device is online.
     */
    @Override
    protected void onPause() {
        SharedPreferences pref = getSharedPreferences("Login", Context.MODE_PRIVATE);



        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                ActualzarModulos(result);
            }

            @Override
            public void onTaskError(Object error) {

            }
        });

        if (oCnn.estaConectado()) {
            datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
            con.execute("ModulosFecha", datosEvento.obtenerIdEvento());
        }

        BorrarBeacons();

        super.onPause();

    }

    /**
     * Refreshes the badges each time the screen returns to the foreground, before the superclass
     * resumes.
     */
    @Override
    protected void onResume() {
        CargarNotificaciones();

        super.onResume();
    }
}
