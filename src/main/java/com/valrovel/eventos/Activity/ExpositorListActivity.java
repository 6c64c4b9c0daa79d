/*
 * Lists every exhibitor stored in the local database, with a search box that filters the adapter
 * and a pull-to-refresh that reloads from the database after one second. The toolbar and status
 * bar take the current event's colours from DatosEvento, and an optional "NombreModulo" extra
 * replaces the title. The adapter is created on the first non-empty load and later refreshed
 * through setItems. Tapping a row reads the user id from the row's id TextView and opens
 * DetalleExpositorActivity with it.
 */
package com.valrovel.eventos.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Adapter.AdapterExpositorList;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ExpositorListActivity extends AppCompatActivity {

    private ListView tList;
    private TextView empty;
    private TextView txtTitulo;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NetworkState ocnn;
    private AdapterExpositorList adapterExpositorList;

    private Toolbar toolbar;
    private DatosEvento datosEvento;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_expositorlist);

        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        // The title text changes only when the extra is present; otherwise the layout's text
        // stays.
        String sTittle = getIntent().getStringExtra("NombreModulo");
        if (sTittle != null){
            TextView txt = (TextView) findViewById(R.id.txtTitulo);
            txt.setText(sTittle);
        }
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0f);
        } catch (Exception ex) { }

        setView();
    }
    /**
     * Views must be looked up and the swipe wired before obtenerExpositores runs, since the load
     * touches tList, empty and the adapter.
     */
    public void setView(){
        tList = (ListView) findViewById(R.id.listExpositor);
        empty = (TextView)findViewById(R.id.emptyExpositorList);
        txtTitulo = (TextView)findViewById(R.id.txtTitulo);

        ocnn = new NetworkState(ExpositorListActivity.this);

        inicializaSwipe();

        obtenerExpositores();
    }
    /**
     * Both branches read from the local database, so the result is the same online or offline.
     */
    public void obtenerExpositores(){
        if (ocnn.estaConectado()) {
            obtenerExpositoresOFF();
        }else{
            obtenerExpositoresOFF();
        }
    }
    public void onResume() {
        super.onResume();
    }
    /**
     * Stops the refresh spinner for any result type; type 1 reloads from the database, and -1
     * changes nothing else.
     */
    public void sResp(int iTipo, Object oResp) {
        mSwipeRefreshLayout.setRefreshing(false);
        switch (iTipo){
            case 1:
                int iRet = (Integer)oResp;
                obtenerExpositoresOFF();
                break;
            case -1:
                break;
        }
    }
    public void obtenerExpositoresOFF(){
        DBProvider db = new DBProvider(ExpositorListActivity.this);
        ArrayList<jExpositores> lExpositores = db.obtenerExpositores();

        if (lExpositores != null){
            if (lExpositores.size() > 0){
                // Created once and reused afterwards, with setItems swapping in the newly read
                // rows.
                if(adapterExpositorList == null){
                    adapterExpositorList = new AdapterExpositorList(ExpositorListActivity.this, lExpositores);
                } else {
                    adapterExpositorList.setItems(lExpositores);
                }
                tList.setAdapter(adapterExpositorList);
                tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        abrirDetalle(view);
                    }
                });
                empty.setVisibility(View.GONE);
            }else{
                // Null and empty results both show the empty view; the list keeps whatever adapter
                // it already had.
                empty.setVisibility(View.VISIBLE);
            }
        }else{
            empty.setVisibility(View.VISIBLE);
        }
    }
    public void abrirDetalle(View view){
        Bundle bData = new Bundle();
        // Reads the id from the clicked row's view rather than by position, so it matches the row
        // as displayed even after search filtering.
        String IdUsuario = ((TextView)view.findViewById(R.id.item_expositorlist_idusuario)).getText().toString();
        bData.putString("IdUsuario", IdUsuario);
        Intent myIntent = new Intent(ExpositorListActivity.this, DetalleExpositorActivity.class);
        myIntent.putExtras(bData);
        startActivity(myIntent);
    }
    public void inicializaSwipe() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lightblue_conv, R.color.yellow_conv);
        // The gesture is disabled while the delayed reload is pending so repeated pulls cannot
        // queue more reloads; refreshContent enables it again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
                // Disable the gesture
                mSwipeRefreshLayout.setEnabled(false);
            }
        });
    }
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busquedas, menu);

        MenuItem item_searchMenu = menu.findItem(R.id.menu_busqueda);
        final SearchView searchView = (SearchView) item_searchMenu.getActionView();

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarUOcultarTitulo(false);
            }
        });

        // Closing the search restores the title and passes null to the filter so the list is no
        // longer narrowed by the old query.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mostrarUOcultarTitulo(true);
                busqueda (null);
                return false;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                busqueda(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting removes focus from the box; returning true marks the submit as
                // handled, so SearchView does nothing more with it.
                searchView.clearFocus();
                busqueda(query);
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }

    //region métodos auxiliares
    private void busqueda(String query){
        // With no adapter yet (nothing was loaded from the database) searching does nothing.
        if (adapterExpositorList != null){
            adapterExpositorList.getFilter().filter(query);
        }
    }

    private void mostrarUOcultarTitulo(boolean mostrar){
        if(mostrar){
            txtTitulo.setVisibility(View.VISIBLE);
        }else{
            txtTitulo.setVisibility(View.GONE);
        }
    }
    //endregion
    private void refreshContent() {
        try{
            // The Handler is created on the UI thread, so the reload runs there after 1000 ms; the
            // spinner stops and the gesture is re-enabled even if the reload throws.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        obtenerExpositores();
                    } catch (Exception ex) { }
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                }
            }, 1000);
        } catch (Exception ex) { }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public void onStart(){
        super.onStart();
        // Reports the same analytics string resource as the exhibitor detail screen.
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics), ExpositorListActivity.this);
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home)
        {
            // Up is routed through onBackPressed so both paths share the same exit animation.
            onBackPressed();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // No enter animation for the screen underneath; this screen leaves with the slide-down
        // animation.
        overridePendingTransition(0, R.anim.exit_slide_down);
    }
}
