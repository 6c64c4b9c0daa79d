/*
 * Shows the signed-in user's notification inbox for the current event and lets them search, open
 * or delete messages. Each onStart wires the list listeners and calls cargarListado, which checks
 * connectivity, shows the progress bar and has ConectWS fetch "ListaNotificaciones"; the callback
 * rebuilds the shared jbuzon list and a new AdapterBuzon. A tap sends a "NotificacionVista"
 * request, opens DetalleBuzonActivity and finishes this screen, so coming back means a fresh
 * instance that reloads. A long press asks for confirmation, sends the same request with a
 * different last argument and reloads. Search text is stripped of accents before it reaches the
 * adapter's filter.
 */
package com.valrovel.eventos.Activity.Buzon;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Adapter.AdapterBuzon;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jBuzon;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.text.Normalizer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BuzonActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NetworkState networkState;
    private DatosEvento datosEvento;
    private Toolbar toolbar;
    private TextView txTitulo;

    private TextView txVacio;
    /**
     * Shared between the load callback, which clears and refills it, and the click handlers, which
     * replace it with the adapter's own list before indexing.
     */
    private ArrayList<jBuzon> jbuzon = new ArrayList<>();
    private ListView listbuzon;
    private AdapterBuzon adapterBuzon;
    /**
     * Never changed in the shown code, so each reload scrolls the list back to the first row.
     */
    private int current_item =0;
    /**
     * Bound to the same R.id.lblTitulo view as txTitulo; the search box hides and shows it.
     */
    private TextView activity_detalle_lblTitulo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so inflated text views get the default font;
        // attachBaseContext supplies the wrapped context that applies it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()
        );
        setContentView(R.layout.activity_buzon);
        setTitle("");
        bindUI();

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Color.parseColor throws IllegalArgumentException if the stored event colour string is
        // not a valid colour, so both event colours must be well formed.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        //Para recuperar el nombre del modulo
        Intent intent = getIntent();
        String moduleName = intent.getStringExtra("NombreModulo");
        // The title keeps its layout text unless the caller passes a module name.
        if (moduleName != null) {
            TextView lblTtitulo = (TextView)findViewById(R.id.lblTitulo);
            lblTtitulo.setText(moduleName);
        }
        // Any exception here, such as a null action bar, is ignored, leaving the toolbar without
        // an up arrow instead of crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){

        }
    }
    private void bindUI(){
        txVacio = (TextView) findViewById(R.id.textVacio);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txTitulo = (TextView) findViewById(R.id.lblTitulo);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpe_refresh);
        listbuzon = (ListView) findViewById(R.id.listBuzon);
        networkState = new NetworkState(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        activity_detalle_lblTitulo= (TextView) findViewById(R.id.lblTitulo);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up behaves like closing the screen with the slide-down exit; every item, handled or not,
        // is reported as consumed.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }

        return true;
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, a screen that is the only one in its task starts
        // MainActivity so the user stays in the app.
        super.onBackPressed();
        if (isTaskRoot()) {
            Intent i = new Intent(BuzonActivity.this, MainActivity.class);
            startActivity(i);
        }
        finish();
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are set again on every onStart; setting them replaces the previous ones, so
        // they do not pile up.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cargarListado();
            }
        });
        listbuzon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The tapped position is resolved against the adapter's list, which is what the
                // rows on screen come from.
                jbuzon = (ArrayList<jBuzon>) adapterBuzon.getListBuzon();
                // The "seen" request is sent without waiting for its result; DetalleBuzonActivity
                // is started at once.
                notificacionvisto(jbuzon.get(position).getIdNotificacionXDispositivo());
                Intent intent = new Intent(BuzonActivity.this,DetalleBuzonActivity.class);
                intent.putExtra("NombreModulo","Notificación");
                intent.putExtra("Titulo",jbuzon.get(position).getTitulo());
                intent.putExtra("Fecha",jbuzon.get(position).getFechaEnvio());
                intent.putExtra("Mensaje",jbuzon.get(position).getMensaje());
                intent.putExtra("IdNotificacion",jbuzon.get(position).getIdNotificacionXDispositivo());
                startActivity(intent);
                // Finishing here means the inbox is not left behind the detail screen; the detail
                // screen starts a new inbox when it goes back.
                finish();
            }
        });

        listbuzon.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           final int position, long id) {
                jbuzon=(ArrayList<jBuzon>) adapterBuzon.getListBuzon();
                AlertDialog.Builder builder = new AlertDialog.Builder(BuzonActivity.this);
                builder.setTitle("¡Alerta!")
                        .setMessage("¿Desea eliminar el mensaje?")
                        .setCancelable(false)
                        .setPositiveButton("Si",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                            // The reload is started right after the delete
                                            // request, without waiting for that request's
                                            // response.
                                            notificacionEliminar(jbuzon.get(position).getIdNotificacionXDispositivo());
                                            cargarListado();
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so a normal click is not also fired for
                // the same row.
                return true;
            }
        });
        // Loading in onStart rather than onCreate refreshes the inbox every time the screen
        // becomes visible again.
        cargarListado();
    }

    private void cargarListado() {
        // Offline, only a toast is shown and any swipe spinner is stopped; the current list and
        // adapter are left as they are.
        if(!networkState.estaConectado()){
            Toast.makeText(this, getString(R.string.conexion_required), Toast.LENGTH_SHORT).show();
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The list and swipe layout stay hidden until the callback restores them, so the user sees
        // only the progress bar while loading.
        listbuzon.setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        cargarListadoBuzon();
    }

    private void cargarListadoBuzon(){
        OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
                // The response is expected to be a jResult whose data prints as a JSON array;
                // jbuzon is cleared before parsing so no rows from a previous load are left.
                jResult respBuzon = (jResult) response;
                jbuzon.clear();

                try {
                    JSONArray jsonArrayBuzon = new JSONArray(respBuzon.getData().toString());
                    // An empty array shows the "No hay notificaciones" text inside the swipe
                    // layout, so pull-to-refresh still works with nothing listed.
                    if(jsonArrayBuzon.length() == 0) {
                        listbuzon.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        txVacio.setVisibility(View.VISIBLE);
                        txVacio.setText("No hay notificaciones");
                        mSwipeRefreshLayout.setRefreshing(false);
                    } else {
                        // The empty-state text is hidden only here; the error paths below leave it
                        // as it was.
                        txVacio.setVisibility(View.GONE);
                        listbuzon.setVisibility(View.VISIBLE);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Every field is read with getString, so a missing key throws
                        // JSONException and stops the loop; for example, if the third object lacks
                        // "visto", the first two stay in jbuzon and are still shown.
                        for (int i = 0; i < jsonArrayBuzon.length(); i++) {
                            jBuzon buzon = new jBuzon();
                            JSONObject objBuzon = jsonArrayBuzon.getJSONObject(i);
                            buzon.setFechaEnvio(objBuzon.getString("FechaEnvio"));
                            buzon.setTitulo(objBuzon.getString("Titulo"));
                            buzon.setMensaje(objBuzon.getString("Mensaje"));
                            buzon.setIdNotificacionXDispositivo(objBuzon.getString("IdNotificacion"));
                            buzon.setVisto(objBuzon.getString("visto"));
                            buzon.setActivo(objBuzon.getString("activo"));
                            jbuzon.add(buzon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listbuzon.setVisibility(View.VISIBLE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // A new adapter is built even after a parse failure, so the list shows whatever
                // was parsed before the failure.
                adapterBuzon = new AdapterBuzon(BuzonActivity.this, jbuzon);

                listbuzon.setAdapter(adapterBuzon);

                listbuzon.setSelection(current_item);
            }
            @Override
            public void onTaskError(Object message) {
                // On a request error the old adapter is kept, and the rows it was showing remain
                // visible.
                listbuzon.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        ConectWS dCon = new ConectWS(this,onTaskCompleted);
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        // A user who never logged in yields a null id, which is passed to the request as it is.
        String idUsuario = preferences.getString("IdUsuario", null);
        DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
        String idEvento = de.obtenerIdEvento();
        dCon.execute("ListaNotificaciones",idEvento,idUsuario);
    }

    private void notificacionvisto(String IdNotificacionXDispositivo) {
        OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
            }
            @Override
            public void onTaskError(Object message) {
            }
        };
        final DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
        ConectWS dCon = new ConectWS(this, onTaskCompleted);
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String idUsuario = preferences.getString("IdUsuario", null);
            // Differs from notificacionEliminar only in the last argument, "1" here and "0" there.
            dCon.execute("NotificacionVista",idUsuario,IdNotificacionXDispositivo,de.obtenerIdEvento(),"1","1");
    }
    private void notificacionEliminar(String IdNotificacionXDispositivo){
        OnTaskCompleted onTaskCompleted = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object response) {
            }
            @Override
            public void onTaskError(Object message) {
            }
        };
        final DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
        SharedPreferences preferences = getSharedPreferences("Login", Context.MODE_PRIVATE);
        ConectWS dCon = new ConectWS(this, onTaskCompleted);
        String idEvento = de.obtenerIdEvento();
        String idUsuario = preferences.getString("IdUsuario", null);
        dCon.execute("NotificacionVista",idUsuario,IdNotificacionXDispositivo,idEvento,"1","0");
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busqueda_buzon, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_busqueda);
        final SearchView searchView = (SearchView) menuItem.getActionView();
        // Opening the search box hides the screen title, and closing it shows the title again, so
        // the two do not overlap in the toolbar.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarUOcultarTitulo(false);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mostrarUOcultarTitulo(true);
                // Returning false lets SearchView carry out its default collapse after the title
                // is restored.
                return false;
            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus dismisses the keyboard; the query was already applied by
                // onQueryTextChange, so filtering again gives the same rows.
                searchView.clearFocus();
                busqueda(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The list is filtered on every keystroke, not only on submit.
                busqueda(newText);
                return false;
            }
        });
        return true;
    }

    private void busqueda(String query) {
        // NFD splits accented letters into base letter plus combining mark, and removing non-ASCII
        // drops the marks: "Reunión" becomes "Reunion" and "año" becomes "ano", while other
        // non-ASCII characters are removed entirely.
        String query_sin_acento = Normalizer.normalize(query, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
        // Before the first load finishes there is no adapter, and the query is ignored.
        if (adapterBuzon !=null) {
            adapterBuzon.getFilter().filter(query_sin_acento);
        }
    }
    private void mostrarUOcultarTitulo(boolean estado) {
        if(estado) {
            activity_detalle_lblTitulo.setVisibility(View.VISIBLE);
        } else {
            activity_detalle_lblTitulo.setVisibility(View.GONE);
        }
    }
}
