/*
 * Shows the award categories stored in the local database as a list, themed with the current
 * event's colors, and opens the nominee screen for a tapped category. onCreate sets the font,
 * colors and toolbar, then setView fills the list through cargarCategoriasOffline. A tap passes
 * the row's displayed text to onClickVerNominados, which opens ArosNominadosActivity only once the
 * current date is past the start of the recognitions agenda entry. cargarCategoriasONLINE asks the
 * web service to sync categories and, through sResp, reloads the list from the database when the
 * service reports 1.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Adapter.AdapterSimpleText;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jReconocimiento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ArosCategoriasActivity extends AppCompatActivity{
    /**
     * Event singleton that supplies the colors; it is read once in onCreate.
     */
    private DatosEvento datosEvento;
    Toolbar toolbar;
    /**
     * Connectivity helper, created in onCreate before setView checks it.
     */
    NetworkState ocnn;
    ListView tlList;
    /**
     * Progress layout that either web-service callback in cargarCategoriasONLINE hides.
     */
    private LinearLayout lyProgressBarAros;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ponemos custom font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());

        setContentView(R.layout.activity_aroscategorias);
        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        lyProgressBarAros = (LinearLayout) findViewById(R.id.lyProgressBarAros);

        ocnn = new NetworkState(this);
        // Must be obtained before the color calls below, which read the event's primary and
        // secondary colors; an invalid color string makes Color.parseColor throw and onCreate
        // fail.
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        //Cambiamos el color del status bar
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        // Optional title passed by the caller; without it the layout's own title text stays.
        String nombreMod = getIntent().getStringExtra("NombreModulo");
        if ( nombreMod != null )
        {
            TextView lblTitulo = (TextView) findViewById(R.id.lblTitulo);
            lblTitulo.setText(nombreMod);

        }

        // getSupportActionBar can return null; any exception here is ignored, so a missing action
        // bar only loses the up button.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            //remove shadow on appbar
            getSupportActionBar().setElevation(0);
        }
        catch (Exception e){ }

        setView();

    }


    /*
 * Inicializa los elementos de la vista para poder utilizarlos
 * */
    public void setView() {

        tlList = (ListView) findViewById(R.id.listCategorias);

        // Both branches load from the local database, so the list shows the stored categories
        // whether or not a connection exists.
        if ( ocnn.estaConectado()){

            cargarCategoriasOffline();

        }
        else{

            cargarCategoriasOffline();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so all menu selections are consumed; only home closes the
        // screen, with a slide-down exit animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called after finish so the closing uses the slide-down animation instead of the default
        // one.
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    public void cargarCategoriasONLINE(){
        ConectWS ws = new ConectWS(ArosCategoriasActivity.this, new OnTaskCompleted() {
            @Override public void onTaskCompleted(Object response) {
                lyProgressBarAros.setVisibility(View.GONE);
                // sResp expects an Integer on success; any other type makes its cast throw.
                sResp(1, response);
            }
            @Override public void onTaskError(Object response) {
                lyProgressBarAros.setVisibility(View.GONE);
                sResp(0, response);
            }
        });
        DatosEvento de = DatosEvento.obtenerInstancia(getApplicationContext());
        String idEvento = de.obtenerIdEvento();
        // The event id from the singleton is the only argument after the operation name.
        ws.execute("ReconocimientosON", idEvento);
    }

    public void sResp(int ida, Object resp) {
        switch (ida){
            //1=Online
            case 1:
                int response = (Integer) resp;
                // Only a response of 1 triggers a reload from the database; the error case 0
                // leaves the list untouched.
                if ( response == 1){
                    cargarCategoriasOffline();
                }
                break;
            case 0:
                break;
        }

    }

    public void cargarCategoriasOffline(){

        ArrayList<jReconocimiento> lCategorias = null;
        DBProvider db = new DBProvider(ArosCategoriasActivity.this);
        lCategorias = db.obtenerCategorias();

        // A null or empty list sets no adapter and no click listener, so the list stays as it was.
        if (lCategorias != null)
        {
            if (lCategorias.size() > 0)
            {
                AdapterSimpleText asSpeaker = new AdapterSimpleText(ArosCategoriasActivity.this, lCategorias, "1");
                tlList.setAdapter(asSpeaker);
                tlList.setEmptyView(findViewById(android.R.id.empty));

                //Listener para vistar con los detalles del reconocimiento
                tlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The category is taken from the row's visible text, so the next screen
                        // queries by that label.
                        TextView item_text = (TextView) view.findViewById(R.id.item_text);
                        String itemName = item_text.getText().toString();
                        onClickVerNominados(itemName);
                    }
                });
            }
        }

    }

    public void onClickVerNominados(String categoria){

        try {
            Bundle parametros = new Bundle();
            parametros.putString("Categoria", categoria);

            // The first entry of this agenda list supplies the start date; an empty list makes
            // get(0) throw, the outer catch swallows it, and nothing opens.
            ArrayList<jAgenda> lAs = new DBProvider(ArosCategoriasActivity.this).obtenerAgendaReconocimiento("Reconocimientos");

            String dateActual = Aplication.getCurrentDate()[0];
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");

            String strActualDate = lAs.get(0).getFechaInicio();
            Date fechaAs = null;
            try {
                fechaAs = sdf.parse(strActualDate);
                // The current date has no time part and parses to midnight, so on the start day
                // itself dateT is not after the start time, and the nominee screen opens only from
                // the following day on. A string that fails either format is logged and nothing
                // opens.
                Date dateT = formatter.parse(dateActual);
                if(dateT.after(fechaAs)) {
                    Intent intent = new Intent(ArosCategoriasActivity.this, ArosNominadosActivity.class);
                    intent.putExtras(parametros);
                    startActivity(intent);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }catch (Exception e){}

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font set in onCreate to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sends the screen name each time the activity starts, including returns from the nominee
        // screen.
        Aplication.sendAnalytics("Aros Categorias", this);
    }

}
