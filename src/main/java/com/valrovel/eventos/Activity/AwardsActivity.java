/*
 * Shows the event's awards in a pull-to-refresh list, fetched from the web service when online and
 * from the local database otherwise. setView creates the connectivity helper, sets up the swipe
 * layout and makes the first load through obtenerAwards; each pull waits one second and calls it
 * again. Both paths end in sResp. It binds an AdapterAwards built with the logged-in user's id,
 * shows the empty view for an empty result or a connection-required message on a service error,
 * and always stops the refresh spinner. The user id comes from the "Login" shared preferences.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Adapter.AdapterAwards;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAwards;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AwardsActivity extends AppCompatActivity {

    private DatosEvento datosEvento;

    Toolbar toolbar;
    /**
     * Created in inicializaSwipe; the callbacks and sResp stop its spinner, so it must exist
     * before obtenerAwards runs.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView tlList;
    ArrayList<jUsuario> lUsuario;
    /**
     * Checked on every load, so a refresh can switch between service and database as connectivity
     * changes.
     */
    NetworkState ocnn;
    @Override public void onBackPressed() {
        super.onBackPressed();
        // finish is called after super so the slide-down exit animation replaces the default
        // transition.
        finish();
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ponemos custom font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());

        setContentView(R.layout.activity_awards);
        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        //Cambiamos el color del status bar
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        String nombreMod = getIntent().getStringExtra("NombreModulo");
        if ( nombreMod != null )
        {
            TextView lblTitulo = (TextView) findViewById(R.id.lblTitulo);
            lblTitulo.setText(nombreMod);

        }

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            //remove shadow on appbar
            getSupportActionBar().setElevation(0);
        }
        catch (Exception e){ }

        setView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true; only home closes the screen, with the same animation as back.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    /*
    * Inicializa los elementos de la vista para poder utilizarlos
    * */
    public void setView() {
        tlList = (ListView) findViewById(R.id.listAwards);
        // The empty view shows whenever the list has no adapter or no rows.
        tlList.setEmptyView(findViewById(android.R.id.empty));

        ocnn = new NetworkState(this);

        // inicializaSwipe must run first, because obtenerAwards and its callbacks dereference
        // mSwipeRefreshLayout.
        inicializaSwipe();
        obtenerAwards();
    }

    public void inicializaSwipe(){

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.yellow_conv,
                R.color.lightblue_conv);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshContent();
                    }
                }
        );

    }

    private void refreshContent(){

        try {
            // The Handler is created on the main thread, so the reload runs there after 1000 ms;
            // the spinner started by the pull stays visible meanwhile, and any exception in the
            // reload is dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        //Cargamos el feed on Refresh
                        obtenerAwards();
                    }catch (Exception e){ }
                }
            }, 1000);

        }catch (Exception e){ }

    }

    public void obtenerAwards() {
        ConectWS ws = new ConectWS(AwardsActivity.this, new OnTaskCompleted() {
            @Override public void onTaskCompleted(Object response) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(1, response);
            }

            @Override public void onTaskError(Object response) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(0, response);
            }
        });
        //Con conexion se cargan del servicio, sin conexion de la base local
        if ( ocnn.estaConectado() ) {

            // Posted to the view's message queue so the spinner is switched on after the current
            // layout pass rather than during onCreate.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });

            SharedPreferences preferences = getSharedPreferences("Login",  Context.MODE_PRIVATE);
            // Null when no user id is stored; it is then passed to the service as is.
            String idUsuario = preferences.getString("IdUsuario", null);
            DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
            String idEvento = de.obtenerIdEvento();
            // Operation name, event id and user id, in that order; the result comes back through
            // the callbacks above.
            ws.execute("CargarAwardsON", idEvento, idUsuario);
        }
        else
        {
            ArrayList<jAwards> lAwards = null;
            DBProvider db = new DBProvider(AwardsActivity.this);
            lAwards = db.obtenerAwards();
            // A null list from the database skips sResp, so a spinner started by a pull is
            // stopped here.
            if ( lAwards != null )
                sResp(1, lAwards);
            else
                mSwipeRefreshLayout.setRefreshing(false);

        }

    }

    public void sResp(int ida, Object resp) {
        switch (ida){
            //1=Online
            case 1:
                // Both the service path and the database path must deliver an ArrayList of
                // jAwards; a null list falls through, and only the spinner is stopped.
                ArrayList<jAwards> list = (ArrayList<jAwards>) resp;
                if (list != null ) {
                    if (list.size() > 0 ) {
                        SharedPreferences preferences = getSharedPreferences("Login",  Context.MODE_PRIVATE);
                        // Here the default is an empty string rather than null, so the adapter
                        // always gets a non-null id.
                        String idUsuario = preferences.getString("IdUsuario", "");
                        AdapterAwards asSpeaker = new AdapterAwards(AwardsActivity.this, list, idUsuario);
                        tlList.setAdapter(asSpeaker);
                    }
                    else{
                        // An empty result clears any adapter set by an earlier load, so the empty
                        // view is shown.
                        tlList.setAdapter(null);
                        tlList.setEmptyView(findViewById(android.R.id.empty));
                    }
                }
            break;
            // On a service error the empty text becomes the connection-required message, but an
            // adapter from an earlier load stays, so the message shows only when the list has no
            // rows.
            case 0:

                ((TextView) findViewById(R.id.txtEmpty)).setText( getResources().getString(R.string.conexion_required) );
                tlList.setEmptyView(findViewById(android.R.id.empty));
                break;

        }
        // Runs after every case, so the spinner stops even when the list is null.
        mSwipeRefreshLayout.setRefreshing(false);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wrapping applies the default font to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sends the screen name on each start.
        Aplication.sendAnalytics("Awards", this);
    }

}
