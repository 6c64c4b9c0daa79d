/*
 * Lists the attendees of one session, given by the IdSesion extra, with pull-to-refresh. Online,
 * it calls the AsistentesSesion web service and, on a successful non-empty answer, shows the
 * parsed list and rewrites the local cache for that session. Offline, it shows whatever that cache
 * holds. The network callbacks and the offline path each stop the refresh spinner, and a swipe
 * runs the same load after a one-second delay. sIdSesion and sObligatoria are set in onCreate
 * before the first load.
 */
package com.valrovel.eventos.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.valrovel.eventos.Adapter.AdapterAsistente;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAsistentes;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class TourAsitentesActivity extends AppCompatActivity {
    ListView tlList;
    Toolbar toolbar;
    private DatosEvento datosEvento;

    SwipeRefreshLayout mSwipeRefreshLayout;
    NetworkState ons;

    String sIdSesion;
    String idEvento;
    String sObligatoria;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
              .setDefaultFontPath("fonts/news-gothic.ttf")
              .setFontAttrId(R.attr.fontPath)
              .build());
      setContentView(R.layout.activity_asistentestour);
        tlList = findViewById(R.id.list);
        // The empty view is shown while the list has no adapter or its adapter has no rows.
        tlList.setEmptyView(findViewById(R.id.empty));
        tlList.setDividerHeight(1);
        Aplication.cambiaColorNotify(this, R.color.lightblue_conv_nav);
        setTitle("");
        toolbar = findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // The event's secondary colour is applied after the fixed colour resource; both colour
        // strings go through Color.parseColor.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);
        inicializaSwipe();
        ons=new NetworkState(this);
        Bundle b = getIntent().getExtras();
        sIdSesion = b.getString("IdSesion");
        // sObligatoria is dereferenced just below, so the Obligatoria extra must be present.
        sObligatoria = b.getString("Obligatoria");

        idEvento = DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento();

        // Any value other than "0" is replaced by the event id before being sent. For example, "1"
        // with event id "7" sends "7", while "0" is sent unchanged.
        if (!sObligatoria.equals("0")){
            sObligatoria = idEvento;
        }

        //activar boton back en el Action Bar

        try {
            // The empty catch keeps the screen usable if there is no action bar.
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception e){}

        obtenerAsitentes();
    }
    public void inicializaSwipe(){
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_conv, R.color.lightblue_conv);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //Regresar con deslizamiento hacia abajo
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    private void refreshContent() {
        try {
            // The Handler posts to the main thread's looper; after 1000 ms the load runs, and any
            // exception it throws is swallowed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        obtenerAsitentes();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void obtenerAsitentes() {
        // Both callbacks stop the spinner and hand the response to sResp, with 1 for a completed
        // task and 0 for an error.
        ConectWS con = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object resp) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(1, resp);
            }

            @Override
            public void onTaskError(Object resp) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(0, resp);
            }
        });

        if (ons.estaConectado()){
            // Posting defers showing the spinner to the view's message queue instead of setting it
            // during this call.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            // The service receives the session id first, then the obligatoria value computed in
            // onCreate.
            con.execute("AsistentesSesion", sIdSesion,sObligatoria);
        }else{

            DBProvider db = new DBProvider(this);
            // Offline rows come from the cache that sResp writes; on null the list keeps its
            // current adapter.
            ArrayList<jAsistentes> datos = db.obtenerAsistentesTour(sIdSesion);
            if(datos != null) {
                AdapterAsistente adapter = new AdapterAsistente(this, datos);
                tlList.setAdapter(adapter);
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void sResp(int iRes, Object resp) {
        // The spinner is switched off again here and at the end, so it ends up off on every path
        // through sResp.
        mSwipeRefreshLayout.setRefreshing(false);
        // Errors and responses whose success flag is false change nothing but the spinner; the
        // list keeps its previous content.
        if (iRes == 1) {
            jResult respuesta = new jResult();
            respuesta = (jResult) resp;
            if (respuesta.getSuccess()) {

                // An empty JSON array skips parsing and the cache update, so the rows cached for
                // this session stay in place.
                if (!respuesta.getData().equals("[]")) {
                    Gson gson = new Gson();
                    // The data's string form is parsed by Gson as a JSON array of jAsistentes.
                    jAsistentes[] datos = gson.fromJson(respuesta.getData().toString(), jAsistentes[].class);
                    if (datos != null) {

                        ArrayList<jAsistentes> listAsistentes = new ArrayList<>(Arrays.asList(datos));
                        AdapterAsistente adapter = new AdapterAsistente(this, listAsistentes);
                        tlList.setAdapter(adapter);

                        DBProvider db = new DBProvider(this);
                        // Deleting before inserting replaces this session's cache, so the offline
                        // path later shows exactly this response.
                        db.borrarAsistentes(sIdSesion);

                        for (jAsistentes obj : listAsistentes) {

                            db.insertarAsistentes(sIdSesion, obj.getIdUsuario(), obj.getNombre(), obj.getApellidoPaterno(),
                                    obj.getApellidoMaterno(),
                                    obj.getFoto(),
                                    obj.getReservado(),
                                    obj.getAsistio(),
                                    obj.getEmpresa());

                        }
                    }
                } else {
                    // This only re-attaches the empty view; the current adapter is not changed.
                    tlList.setEmptyView(findViewById(R.id.empty));
                }
            }
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Sent on every start, including when returning to this screen.
        Aplication.sendAnalytics(getResources().getString(R.string.analytics_tourAsistente), this);
    }
}
