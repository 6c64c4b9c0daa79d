/*
 * Shows the current event's meetings in one list, in one of two modes fixed in onCreate: host mode
 * when the local database reports at least one hosted meeting, attendee mode otherwise. Each
 * onStart attaches the listeners and that mode's adapter, then cargarListadoReuniones calls the
 * web service with the event id. On success a new adapter of that mode is built and set, and
 * onStop detaches adapter and listeners again. A tapped row opens the meeting detail or, for an
 * attendee without a confirmed session, the invitation screen. Only host mode gets the search
 * menu, which filters the host adapter.
 */
package com.valrovel.eventos.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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

import com.valrovel.eventos.Adapter.AdapterReunionesAnfitrion;
import com.valrovel.eventos.Adapter.AdapterReunionesAsistente;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jReunionAnfitrion;
import com.valrovel.eventos.Json.jReunionAsistente;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.text.Normalizer;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ReunionesActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read by every later branch: analytics tag, adapter choice, web
     * service operation, menu and row handling.
     */
    private boolean esAnfitrion = false;
    private ListView listview_reuniones;
    /**
     * Title label; it gets the NombreModulo extra when one is passed, and it is hidden while the
     * host search box is open.
     */
    private TextView activity_detalle_lblReunionesInvitado;
    //estado de la conexion
    private NetworkState networkState;

    //adaptadores
    private AdapterReunionesAsistente adapterReunionesAsistente;
    /**
     * Both adapters stay null until a load of their mode succeeds, because only the success
     * callbacks assign them.
     */
    private AdapterReunionesAnfitrion adapterReunionesAnfitrion;
    //toolbar
    private Toolbar toolbar;

    //Item que esta seleccionado
    private int current_item = 0;

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeReuniones;

    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reuniones);
        // Sets the font library's default font for the whole process; attachBaseContext wraps the
        // context so inflated views receive it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Both event colors are strings passed to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listview_reuniones = (ListView) findViewById(R.id.listview_reuniones);
        swipeReuniones = (SwipeRefreshLayout) findViewById(R.id.swipeReuniones);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        activity_detalle_lblReunionesInvitado = (TextView) findViewById(R.id.activity_detalle_lblReunionesInvitado);
        //comprobar si es anfitrion
        DBProvider dbProvider = new DBProvider(this);
        // Any count above zero selects host mode; zero selects attendee mode.
        esAnfitrion = dbProvider.obtenerCantidadReunionesAnfitrion() > 0;
        networkState = new NetworkState(this);
        // Without this extra the label keeps the text from the layout.
        String nombre = getIntent().getStringExtra("NombreModulo");
        if (nombre != null) {
            // Same view as the activity_detalle_lblReunionesInvitado field found above.
            TextView txtTitulo = (TextView)findViewById(R.id.activity_detalle_lblReunionesInvitado);
            txtTitulo.setText(nombre);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (esAnfitrion) {
            Aplication.sendAnalytics("ReunionesAnfitrion", this);
        } else {
            Aplication.sendAnalytics("ReunionesInvitado", this);
        }
        // Listeners are set here and not in onCreate because onStop clears them, so each visible
        // period attaches them again.
        swipeReuniones.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cargarListadoReuniones();
            }
        });
        listview_reuniones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                seleccionReunion(i);
            }
        });
        // On the first start the chosen adapter field is still null, so the list stays empty until
        // the load below succeeds; later starts reuse the adapter from the last successful load.
        if (esAnfitrion) {
            listview_reuniones.setAdapter(adapterReunionesAnfitrion);
        } else {
            listview_reuniones.setAdapter(adapterReunionesAsistente);
        }
        // Restores the row last tapped, so coming back from a detail screen keeps the list
        // position.
        listview_reuniones.setSelection(current_item);
        // Every start reloads, so changes made on a detail screen appear when returning.
        cargarListadoReuniones();
    }

    /**
     * Used both for the first load and for pull-to-refresh. Offline, it only shows a toast and
     * stops the refresh spinner, leaving the current list as it is. Online, it hides the list and
     * the swipe container behind the progress bar; the callbacks of the chosen loader undo this on
     * success and on error alike.
     */
    private void cargarListadoReuniones() {
        if (!networkState.estaConectado()) {
            Toast.makeText(this, getString(R.string.conexion_required), Toast.LENGTH_SHORT).show();
            // Without this a pull-to-refresh would keep spinning, since no callback runs on this
            // path.
            swipeReuniones.setRefreshing(false);
            return;
        }
        listview_reuniones.setVisibility(View.GONE);
        swipeReuniones.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (esAnfitrion) {
            cargarListadoReunionesAnfitrion();
        } else {
            cargarListadoReunionesAsistente();
        }
    }

    /**
     * Requests the attendee meetings of the current event under the operation name
     * ReunionesAsistente. The callback only checks for a successful jResult; the result's contents
     * are not handed to the new adapter, whose constructor takes only the activity.
     */
    private void cargarListadoReunionesAsistente() {
        new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                // Views and spinner are restored before the result check, so an unsuccessful or
                // non-jResult response still shows the previous list.
                listview_reuniones.setVisibility(View.VISIBLE);
                swipeReuniones.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeReuniones.setRefreshing(false);
                if (result instanceof jResult) {
                    jResult jresult = (jResult) result;
                    if (jresult.getSuccess()){
                        adapterReunionesAsistente = new AdapterReunionesAsistente(ReunionesActivity.this);
                        listview_reuniones.setAdapter(adapterReunionesAsistente);
                        listview_reuniones.setSelection(current_item);
                    }
                }
            }

            @Override
            public void onTaskError(Object result) {
                listview_reuniones.setVisibility(View.VISIBLE);
                swipeReuniones.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeReuniones.setRefreshing(false);
            }
        }).execute("ReunionesAsistente", DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento());
    }

    /**
     * Same flow as the attendee loader, with operation ReunionesAnfitrion; the adapter it builds
     * is the one the search box filters.
     */
    private void cargarListadoReunionesAnfitrion() {
        new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                listview_reuniones.setVisibility(View.VISIBLE);
                swipeReuniones.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeReuniones.setRefreshing(false);
                if (result instanceof jResult) {
                    jResult jresult = (jResult) result;
                    if (jresult.getSuccess()){
                        // The new adapter replaces the old one, and the search text is not applied
                        // to it again here.
                        adapterReunionesAnfitrion = new AdapterReunionesAnfitrion(ReunionesActivity.this);
                        listview_reuniones.setAdapter(adapterReunionesAnfitrion);
                        listview_reuniones.setSelection(current_item);
                    }
                }
            }

            @Override
            public void onTaskError(Object result) {
                listview_reuniones.setVisibility(View.VISIBLE);
                swipeReuniones.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                swipeReuniones.setRefreshing(false);
            }
        }).execute("ReunionesAnfitrion", DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the font library can apply the default font set in onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Attendee mode inflates nothing, so it has no search, yet the method still returns true.
        if (esAnfitrion) {
            getMenuInflater().inflate(R.menu.menu_reunion_invitado, menu);
            SearchManager searchManager = (SearchManager) getSystemService(this.SEARCH_SERVICE);
            final SearchView searchView =
                    (SearchView) menu.findItem(R.id.menu_busqueda_reuniones).getActionView();
            // Opening the search box hides the title label; closing it shows the label again.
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
                    // Returning false leaves the SearchView's own close handling in place.
                    return false;
                }
            });
            // Links the box to this activity's searchable configuration taken from the
            // SearchManager.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting filters with the same text that typing already used, and also
                    // takes focus off the box.
                    searchView.clearFocus();
                    busqueda(s);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    busqueda(s);
                    // Returning false leaves the SearchView's default handling of the change in
                    // place.
                    return false;
                }
            });
        }
        return true;
    }

    /**
     * Removes accents before filtering. NFD splits an accented letter into its base letter plus a
     * combining mark, and the regex deletes every non-ASCII character, so "Reunión" becomes
     * "Reunion" and "ñ" becomes "n". A character with no ASCII base is dropped entirely. Only the
     * host adapter is filtered, and nothing happens while it is still null.
     */
    private void busqueda(String s) {
        String input = Normalizer.normalize(s, Normalizer.Form.NFD);
        String output = input.replaceAll("[^\\p{ASCII}]", "");
        if (adapterReunionesAnfitrion != null) {
            adapterReunionesAnfitrion.getFilter().filter(output);
        }
    }

    private void mostrarUOcultarTitulo(boolean mostrar) {
        if (mostrar) {
            activity_detalle_lblReunionesInvitado.setVisibility(View.VISIBLE);
        } else {
            activity_detalle_lblReunionesInvitado.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the screen with the slide-down exit animation; every item, handled or not,
        // returns true.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    /**
     * Stores the position for setSelection on the next start. Host rows open
     * DetalleReunionActivity with the session id as a string. Attendee rows with a confirmed
     * session id above zero open the same detail screen; any other attendee row opens
     * ReunionInvitadoActivity with the date part of the start time, the scheme name and id, and a
     * pending flag.
     */
    private void seleccionReunion(int position) {
        current_item = position;

        if (esAnfitrion) {
            Object o = adapterReunionesAnfitrion.getItem(position);
            // Items of any other type are ignored, so the tap does nothing.
            if (o instanceof jReunionAnfitrion) {
                jReunionAnfitrion jreunion = (jReunionAnfitrion) o;
                String idReunion = String.valueOf(jreunion.getIdSesion());

                Intent intent = new Intent(this, DetalleReunionActivity.class);
                intent.putExtra("IdSesion", idReunion);
                startActivity(intent);
            }
        } else {
            Object o = adapterReunionesAsistente.getItem(position);
            if (o instanceof jReunionAsistente) {
                jReunionAsistente jreunion = (jReunionAsistente) o;
                if (jreunion.getIdSesionConfirmada() > 0) {
                    Intent intent = new Intent(getApplicationContext(), DetalleReunionActivity.class);
                    intent.putExtra("IdSesion", String.valueOf(jreunion.getIdSesionConfirmada()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), ReunionInvitadoActivity.class);
                    // Passes the text before the first space of the start time; a value with no
                    // space is passed whole.
                    intent.putExtra("Fecha", jreunion.getFechaInicio().split(" ")[0]);
                    intent.putExtra("NombreEsquema", jreunion.getEsquema());
                    intent.putExtra("IdEsquema", jreunion.getIdEsquema());
                    // Sent as a boolean that is true only when the pending count is above zero.
                    intent.putExtra("Pendientes", jreunion.getPendientes() > 0);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Adapter and listeners are dropped on stop; onStart re-attaches the current adapter and
        // reloads through cargarListadoReuniones.
        listview_reuniones.setAdapter(null);
        listview_reuniones.setOnItemClickListener(null);
        swipeReuniones.setOnRefreshListener(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isTaskRoot()) {
            //el activity es root, hay que redirigir a la pantalla principal
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // Reached whether or not MainActivity was started; the slide-down animation replaces the
        // default exit transition.
        finish();
        overridePendingTransition(0, R.anim.exit_slide_down);
    }
}
