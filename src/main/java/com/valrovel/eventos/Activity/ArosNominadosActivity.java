/*
 * Lists the nominees of one award category, read from the local database using the category name
 * passed in the launching intent. onCreate themes the toolbar and status bar with the event
 * colors, then setView queries the nominees and binds them to the list; with no rows the empty
 * view shows. Up and back both close the screen through onBackPressed.
 */
package com.valrovel.eventos.Activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.valrovel.eventos.Adapter.AdapterSimpleText;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jReconocimiento;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ArosNominadosActivity extends AppCompatActivity {
    private DatosEvento datosEvento;

    Toolbar toolbar;
    ListView tlList;
    ArrayList<jUsuario> lUsuario;
    String sCategoria;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ponemos custom font
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());

        setContentView(R.layout.activity_arosnominados);
        setTitle("");
        // Required: setView trims this value, so starting the screen without a "Categoria" extra
        // throws a NullPointerException.
        sCategoria = getIntent().getStringExtra("Categoria");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        //Cambiamos el color del status bar
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        // Exceptions from a missing action bar are ignored; only the up button is lost.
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
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed, so it behaves the same as the system back key; every
            // item returns true.
            onBackPressed();
        }
        return true;
    }

    /*
* Inicializa los elementos de la vista para poder utilizarlos
* */
    public void setView() {

        tlList = (ListView) findViewById(R.id.listNominados);
        // Set before querying, so a null or empty result leaves the empty view showing.
        tlList.setEmptyView(findViewById(android.R.id.empty));

        DBProvider db = new DBProvider(ArosNominadosActivity.this);
        ArrayList<jReconocimiento> lnominados = new ArrayList<>();
        // Trimming drops the spaces around the row text passed by the category screen before the
        // lookup.
        lnominados = db.obtenerNominados(sCategoria.trim());

        if ( lnominados != null )
        {
            if ( lnominados.size() > 0 )
            {
                // The empty ArrayList created above is replaced by this result; only a non-empty
                // list gets an adapter.
                AdapterSimpleText asSpeaker = new AdapterSimpleText(ArosNominadosActivity.this, lnominados, "2");
                tlList.setAdapter(asSpeaker);

            }
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen name on every start.
        Aplication.sendAnalytics("Aros Nominados", this);
    }

}
