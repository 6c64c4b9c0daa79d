/*
 * Lists the agenda sessions for one topic, whose id arrives in the "IdTema" intent extra; a
 * missing extra gives -1. onCreate resolves and shows the topic name, and onStart builds the
 * adapter the first time from obtenerAgendaPorTema and attaches the row click listener. onStop
 * removes that listener again. When the activity receives a new intent, onNewIntent switches the
 * topic and installs a fresh adapter. A tapped row opens the meeting or the general detail screen
 * for its session id.
 */
package com.valrovel.eventos.Activity.Agenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Adapter.AdapterAgenda;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jTema;
import com.valrovel.eventos.R;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AgendaFiltroTemasActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView txtTitleTemas;
    private ListView listViewAgendaPorTema;

    private AdapterAgenda adapterAgenda;

    private DBProvider dbProvider;
    private int idTema;
    private String nombreTema;
    private DatosEvento datosEvento;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_filtro_temas);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        listViewAgendaPorTema = (ListView) findViewById(R.id.listViewAgendaPorTema);
        txtTitleTemas = (TextView) findViewById(R.id.txtTitleTemas);

        // Font defaults are configured here after setContentView has already inflated the layout.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                                            .setDefaultFontPath("fonts/news-gothic.ttf")
                                            .setFontAttrId(R.attr.fontPath).build());

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this,Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // One provider is kept for the activity's lifetime and used by onCreate, onNewIntent and
        // onStart.
        dbProvider = new DBProvider(this);

        // With no extra, the id is -1 and that value is passed to obtenerNombreTema as it is.
        idTema = getIntent().getIntExtra("IdTema", -1);
        nombreTema = dbProvider.obtenerNombreTema(idTema);
        setTitle("");
        txtTitleTemas.setText(nombreTema);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() below would still return the intent the activity was
        // created with, and the old topic would be shown.
        setIntent(intent);

        idTema = getIntent().getIntExtra("IdTema", -1);
        nombreTema = dbProvider.obtenerNombreTema(idTema);
        setTitle("");
        txtTitleTemas.setText(nombreTema);
        // Builds a new adapter here, because onStart only creates one when adapterAgenda is null
        // and would otherwise keep the previous topic's rows.
        adapterAgenda = new AdapterAgenda(this, dbProvider.obtenerAgendaPorTema(new jTema(nombreTema,idTema)));
        listViewAgendaPorTema.setAdapter(adapterAgenda);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            // Goes through onBackPressed, so the up arrow behaves like the system back key.
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This query runs on every start. Its result only reaches the list the first time, when
        // the adapter is created; later starts keep the existing adapter, which onNewIntent
        // replaces when a new topic arrives.
        List<jAgenda> agendas = dbProvider.obtenerAgendaPorTema(new jTema(nombreTema,idTema));
        if (adapterAgenda == null) {
            adapterAgenda = new AdapterAgenda(this, agendas);
        }
        // Setting the adapter again on each start is harmless when it is the same instance.
        listViewAgendaPorTema.setAdapter(adapterAgenda);

        // Registered on every start and cleared in onStop, so row taps are handled only while the
        // screen is started.
        listViewAgendaPorTema.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView lblIdSesion = (TextView) view.findViewById(R.id.item_agenda_lblIdSesion);
                abrirDetalle(lblIdSesion.getText().toString());
            }

        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        listViewAgendaPorTema.setOnItemClickListener(null);
    }

    /**
     * Follows the same rule as the search screen: esReunion picks the meeting detail screen,
     * otherwise the general one, and both get the "IdSesion" extra. The local dbProvider hides the
     * field of the same name.
     */
    private void abrirDetalle(String sIdSesion){
        Bundle bundle=null;
        Intent i=null;
        DBProvider dbProvider = new DBProvider(this);
        if (dbProvider.esReunion(sIdSesion)){
            bundle = new Bundle();
            bundle.putString("IdSesion", sIdSesion);
            i = new Intent(this, DetalleReunionActivity.class);
            i.putExtras(bundle);
            startActivity(i);
        }else{
            bundle = new Bundle();
            bundle.putString("IdSesion", sIdSesion);
            i = new Intent(this, DetalleGActivity.class);
            i.putExtras(bundle);
            startActivity(i);
        }
    }
}
