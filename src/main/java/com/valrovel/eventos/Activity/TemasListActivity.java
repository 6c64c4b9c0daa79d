/*
 * Lists the event's topics and opens the agenda filtered by the topic that is tapped. onCreate
 * colors the toolbar with the event colors and sets the title from the NombreModulo extra. onStart
 * attaches the adapter, built once and kept across stops, together with the click listener that
 * onStop removes. The toolbar search filters the adapter on each text change, and submitting only
 * hides the keyboard.
 */
package com.valrovel.eventos.Activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.Agenda.AgendaFiltroTemasActivity;
import com.valrovel.eventos.Adapter.AdapterTemas;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TemasListActivity extends AppCompatActivity {
    private AdapterTemas adapterTemas;
    // Toolbar
    private Toolbar toolbar;
    private ListView listViewTemas;
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temas_list);
        // Sets the font library's default font for the process; attachBaseContext applies it to
        // this screen.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        setTitle("");
        //Propiedades del toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Event colors are strings parsed by Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        listViewTemas = (ListView) findViewById(R.id.listViewTemas);
        // The empty view takes the list's place whenever the adapter reports no rows.
        listViewTemas.setEmptyView(findViewById(R.id.empty));

        String nombre = getIntent().getStringExtra("NombreModulo");
        if (nombre != null) {
            TextView txtTitulo = (TextView)findViewById(R.id.txtTitulo);
            txtTitulo.setText(nombre);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Aplication.sendAnalytics("ListadoTemas", this);
        // Built only on the first start; later starts attach the same adapter instance again.
        if (adapterTemas == null) {
            adapterTemas = new AdapterTemas(this);
        }
        listViewTemas.setAdapter(adapterTemas);
        listViewTemas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the row id from the adapter's getItemId, narrowed to int, and not the
                // list position.
                seleccionTema((int)l);
            }
        });
    }

    private void seleccionTema(int tema) {
        Intent intent = new Intent(this, AgendaFiltroTemasActivity.class);
        // Sent as an int extra under the key IdTema.
        intent.putExtra("IdTema", tema);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the click listener is removed; the adapter stays attached, and onStart sets the
        // listener again.
        listViewTemas.setOnItemClickListener(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the slide-down animation then
        // replaces the default exit transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.exit_slide_down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up goes through onBackPressed, so both paths share the same exit animation; every
            // item returns true.
            onBackPressed();
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the same menu resource and search item as the meetings screen.
        getMenuInflater().inflate(R.menu.menu_reunion_invitado, menu);
        SearchManager searchManager = (SearchManager) getSystemService(this.SEARCH_SERVICE);
        final SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_busqueda_reuniones).getActionView();

        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                searchView.clearFocus();
                // Submitting only hides the keyboard, since filtering already happens on each text
                // change.
                hideKeyboard(searchView);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                busqueda(s);
                return false;
            }
        });
        return true;
    }

    private void busqueda(String s) {
        // Filters with the raw text, without the accent stripping that the meetings screen
        // applies.
        adapterTemas.getFilter().filter(s);
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of the window that holds the given view; flag 0 adds no extra
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
