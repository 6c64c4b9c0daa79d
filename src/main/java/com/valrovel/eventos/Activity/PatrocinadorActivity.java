/*
 * Lists the event's sponsors grouped by section. When the device is online, setView shows a
 * progress panel and asks ConectWS to refresh sponsor data for the current event id. The callback
 * hides the panel and hands the outcome to sResp. Every path then builds the list from the local
 * database through obtenerPatrocinadoresOFF, which flattens the sections into one list with a
 * header entry before each section's sponsors. Tapping a row whose id text is not 0 opens
 * DetallePatrocinadorActivity with that id and name.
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

import com.valrovel.eventos.Adapter.AdapterPatrocinadores;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PatrocinadorActivity extends AppCompatActivity {

    ListView tList;
    ArrayList<jUsuario> lUsuario;
    NetworkState ocnn;
    Toolbar toolbar;

    private DatosEvento datosEvento;
    private LinearLayout lyProgressBarPatrocinador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setContentView(R.layout.activity_patrocinador);
        setTitle("");
        //Agregando la navegacion
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        lyProgressBarPatrocinador = (LinearLayout) findViewById(R.id.lyProgressBarPatrocinador);
        tList = (ListView) findViewById(R.id.list);
        ocnn = new NetworkState(this);
        datosEvento = DatosEvento.obtenerInstancia(this.getApplicationContext());
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);

        // An optional NombreModulo extra replaces the title label, and without it the layout's own
        // text stays.
        String nombre = getIntent().getStringExtra("NombreModulo");
        if (nombre != null) {
            TextView t = (TextView) findViewById(R.id.lblTitulo);
            t.setText(nombre);
        }

        // Exceptions from the action bar calls are ignored, so setView still runs.
        try {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        } catch (Exception e) {
        }


        setView();

    }

    public void setView() {

        // Offline skips the request and shows stored data at once, without the progress panel.
        if (ocnn.estaConectado()) {
            lyProgressBarPatrocinador.setVisibility(View.VISIBLE);
            obtenerPatrocinadoresON();
        } else {
            obtenerPatrocinadoresOFF();
        }
    }

    public void obtenerPatrocinadoresON() {
        OnTaskCompleted listener2 = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object respuesta) {
                // The panel is hidden in whichever callback runs before the list is rebuilt.
                lyProgressBarPatrocinador.setVisibility(View.GONE);
                sResp(1, respuesta);
            }

            @Override
            public void onTaskError(Object respuesta) {
                lyProgressBarPatrocinador.setVisibility(View.GONE);
                sResp(0, respuesta);
            }
        };
        ConectWS tarea2 = new ConectWS(PatrocinadorActivity.this, listener2);
        // The event id is read again from the DatosEvento singleton rather than from the field.
        tarea2.execute("PatrocinadorON", DatosEvento.obtenerInstancia(this.getApplicationContext()).obtenerIdEvento());
    }

    public void obtenerPatrocinadoresOFF() {
        DBProvider db = new DBProvider(this);

        List<ArrayList<jPatrocinador>> list_child = new ArrayList<>();
        ArrayList<String> lEtiquetas = db.obtenerSeccionesPatrocinador();
        list_child.clear();

        // A null section list leaves the combined list empty, so the ListView falls back to its
        // empty view.
        if (lEtiquetas != null) {
            for (int i = 0; i < lEtiquetas.size(); i++) {
                ArrayList<jPatrocinador> temp_cild = new ArrayList<jPatrocinador>();
                ArrayList<jPatrocinador> temp_xdia;

                // Each section opens with a header entry that has only its nivel set. Example:
                // section A with two sponsors and section B with one flatten to A header, two
                // sponsors, B header, one sponsor, five rows in that order.
                jPatrocinador empty_obj = new jPatrocinador();

                empty_obj.setNivel(lEtiquetas.get(i));
                temp_cild.add(empty_obj);

                // obtenerPatrocinadorxSesion must return a list, not null, or addAll throws.
                temp_xdia = db.obtenerPatrocinadorxSesion(lEtiquetas.get(i));
                temp_cild.addAll(temp_xdia);

                list_child.add(temp_cild);
            }
        }
        ArrayList<jPatrocinador> lSesionXDia = new ArrayList<>();
        for (int i = 0; i < list_child.size(); i++) {
            
            for (int j = 0; j < list_child.get(i).size(); j++) {
                lSesionXDia.add(list_child.get(i).get(j));
            }
        }

        AdapterPatrocinadores adapterPatrocinadores = new AdapterPatrocinadores(this, lSesionXDia);
        tList.setAdapter(adapterPatrocinadores);
        tList.setEmptyView(findViewById(android.R.id.empty));
        tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                // The tapped row view is passed on, not its position, because the id and name are
                // read back from the row's text views.
                onClickVerPatrocinador(v);
            }
        });

    }

    /**
     * A success whose respuesta equals 1 builds the list from the refreshed data. Any other
     * result, or an error, builds it from the stored data. On success respuesta must be an
     * Integer, or the cast throws.
     */
    public void sResp(int iTipoRespuesta, Object respuesta) {
        if (iTipoRespuesta == 1) {
            if ((int) respuesta == 1) {
                obtenerPatrocinadoresOFF();
                return;
            }
        }
        obtenerPatrocinadoresOFF();

    }

    public void onClickVerPatrocinador(View view) {

        String idEmpresa = ((TextView) view.findViewById(R.id.item_simpletext_txtId)).getText().toString();

        String empresa = "";

        // If the row has no item_text view, the exception is logged and the name stays empty while
        // the detail screen still opens.
        try {
            empresa = ((TextView) view.findViewById(R.id.item_text)).getText().toString();

        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();

        }

        // A row whose id text is exactly 0 opens nothing.
        if (!idEmpresa.equals("0")) {
            Bundle bundle = new Bundle();

            bundle.putString("IdEmpresa", idEmpresa);
            bundle.putString("Empresa", empresa);

            Intent intent = new Intent(this, DetallePatrocinadorActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);


        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The slide-down exit replaces the default transition after the standard back handling.
        overridePendingTransition(0, R.anim.exit_slide_down);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes directly instead of going through onBackPressed, with the same slide-down
        // exit. Every item returns true.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            overridePendingTransition(0, R.anim.exit_slide_down);
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Patrocinador", this);
    }


}
