/*
 * Shows the logged-in user's awards point breakdown for one date. The Fecha and Puntos extras fill
 * the header, together with the first user record from the local database, found through the
 * IdUsuario stored in the "Login" preferences. cargarPuntos then calls the "DesgloseAwards"
 * service with the event id and that date. Its callback hides the loader and hands the outcome to
 * wsResultInfo, which parses the rows with Gson and fills the list with a column-title row placed
 * first.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Adapter.AdapterDesglose;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAwardsDetalles;
import com.valrovel.eventos.Json.jDesglose;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DesglosesActivity extends AppCompatActivity {

    CircleImageView imgFoto ;
    TextView lblNombre ;
    TextView lblEmpresa ;
    TextView lblDia ;
    TextView lblPuntos ;
    ListView tlList;
    Toolbar toolbar;
    String sIdInvD;
    ArrayList<jUsuarioEvento> lUsuario;
    NetworkState ons;
    LinearLayout nonConection ;
    /**
     * Shown in the header as, for example, "120" becoming "120 Pts.".
     */
    String sPuntos;
    /**
     * Used both for the header date text and as the date argument of the service call.
     */
    String sFecha;
    ProgressBar progressBarDesglose;
    RippleView imgIndicator;
    private DatosEvento datosEvento;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_desglose);

        setTitle("");

        // The launching intent must carry extras; Fecha and Puntos are read from them as strings.
        final Bundle extras = getIntent().getExtras();
        sFecha = extras.getString("Fecha");
        sPuntos = extras.getString("Puntos");


        ons = new NetworkState(this);
        toolbar =(Toolbar)findViewById(R.id.toolbar);
        //obtenerColorEvento
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this,Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        // Any exception from the action bar setup, including a null action bar, is swallowed, so
        // the screen opens without the back arrow instead of crashing.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }
        catch (Exception e ){

        }
        setView();
    }

    public void setView(){

        tlList =(ListView)findViewById(R.id.listDesglose);
        progressBarDesglose = (ProgressBar)findViewById(R.id.progressBarDesglose);
        // The ListView shows the android.R.id.empty view while it has no adapter or an empty one.
        tlList.setEmptyView(findViewById(android.R.id.empty));
        lblDia        = (TextView)  findViewById(R.id.desglose_lbldia);
        lblNombre     = (TextView)  findViewById(R.id.desglose_lblNombre);
        lblEmpresa    = (TextView)  findViewById(R.id.desglose_lblEmpresa);
        imgFoto       = (CircleImageView) findViewById(R.id.desglose_foto);
        lblPuntos     = (TextView)  findViewById(R.id.desglose_lblPuntos);
        nonConection  = (LinearLayout)findViewById(R.id.lyNonConection);

        SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String idUsuario = prefs.getString("IdUsuario",null);

        DBProvider pro = new DBProvider(this);
        lUsuario = new ArrayList<jUsuarioEvento>();
        // The header reads only the first record, so this list must hold at least one user.
        lUsuario  = pro.obtenerUsuario(idUsuario);

        lblNombre.setText(lUsuario.get(0).getNombre() +" "+lUsuario.get(0).getApellidoPaterno());
        lblEmpresa.setText(lUsuario.get(0).getEmpresa());
        // The formatted date is appended to whatever text the label already holds, so a second
        // call would append it again.
        lblDia.setText(lblDia.getText ()+" "+Aplication.FechaAwards(sFecha));
        lblPuntos.setText(sPuntos+ " Pts.");
        // A null photo leaves the layout's image, and an empty string shows the default user icon.
        // Otherwise Glide loads the photo without disk caching and falls back to that icon on
        // error.
        if(lUsuario.get(0).getFoto()!=null ) {
            if (!lUsuario.get(0).getFoto().equals("")) {
                Glide.with(this)
                        .load(lUsuario.get(0).getFoto())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(ContextCompat.getDrawable(this, R.drawable.ic_nuser))
                        .centerCrop()
                        .crossFade()
                        .into(imgFoto);
            } else imgFoto.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.ic_nuser));
        }


        cargarPuntos();


    }

    /**
     * Switches between the progress bar and the list; true shows only the progress bar, and false
     * shows only the list.
     */
    private void estaCargando(boolean estaCargando){
        if(estaCargando){
            progressBarDesglose.setVisibility(View.VISIBLE);
            tlList.setVisibility(View.GONE);
        }else {
            progressBarDesglose.setVisibility(View.GONE);
            tlList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public void cargarPuntos(){
        // Both outcomes hide the loader first, then pass a flag telling wsResultInfo whether the
        // call succeeded.
        ConectWS conectWS = new ConectWS(this, new OnTaskCompleted(){

            @Override
            public void onTaskCompleted(Object response) {

                estaCargando(false);

                wsResultInfo(true, response);
            }

            @Override
            public void onTaskError(Object response) {
                estaCargando(false);
                wsResultInfo(false, response);
            }

        });

        // The listener is built either way, but when offline the nonConection layout is shown and
        // no request is sent.
        if(ons.estaConectado()) {
            nonConection.setVisibility(View.GONE);

            estaCargando(true);
            DatosEvento evento = DatosEvento.obtenerInstancia(getApplicationContext());
            conectWS.execute("DesgloseAwards",evento.obtenerIdEvento(), sFecha);
        }
        else
            nonConection.setVisibility(View.VISIBLE);

    }

    public void wsResultInfo(boolean siAcceso, Object mensaje) {
        if (siAcceso) {

            if (mensaje != null) {
                try {
                    jResult res = new jResult();
                    // A failed cast or any parse error falls into the empty catch below, leaving
                    // the list with its empty view.
                    res = (jResult) mensaje;

                    if (res.getSuccess()) {
                        Gson gson = new Gson();
                        // Data is read as an array of jAwardsDetalles, and only the first
                        // element's DesglosePuntos is used. It is serialized back to JSON and read
                        // again so it becomes jDesglose objects.
                        jAwardsDetalles[] datos = gson.fromJson(res.getData().toString(), jAwardsDetalles[].class);
                        jDesglose[] detalle = gson.fromJson(gson.toJson( datos[0].getDesglosePuntos()), jDesglose[].class);

                        if (detalle != null) {
                            // A synthetic row carrying column titles is inserted at index 0 so the
                            // adapter draws it as the first row of the list.
                            jDesglose encabezado = new jDesglose();
                            encabezado.setPuntos("IdDesglose");
                            encabezado.setAccion("Acción");
                            encabezado.setPuntos("Puntos");

                            ArrayList<jDesglose> detallePuntos = new ArrayList<jDesglose>(Arrays.asList(detalle));
                            detallePuntos.add(0, encabezado);
                            AdapterDesglose adapterDesglose = new AdapterDesglose(this,detallePuntos);
                            tlList.setAdapter(adapterDesglose);
                        }
                    }
                } catch (Exception ex) {
                }
            }

        } else {
            // When the call fails, the offline layout is shown and a long error toast is
            // displayed; exceptions here are ignored.
            try{
            nonConection.setVisibility(View.VISIBLE);
                Toast.makeText(this,getResources().getString(R.string.error_result),Toast.LENGTH_LONG).show();
            }
            catch (Exception  ex){

            }

        }
    }

    /**
     * Wraps the base context so Calligraphy can apply the configured font to inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

}

    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics screen event on every start, including each return to this activity.
        Aplication.sendAnalytics("Desglose puntos",this);
    }


}
