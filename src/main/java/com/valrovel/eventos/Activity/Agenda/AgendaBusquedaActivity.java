/*
 * Runs a search over the event agenda stored in the local database. On creation it colors the
 * toolbar and status area from the event data, loads the result of an empty search into a list,
 * and shows a result count. After that, every change to the search text queries the database again
 * and refills the same adapter. Tapping a row reads its session id from a label in the row and
 * opens one of two detail screens, depending on what the database reports for that id. setView
 * must run before any text change, because cargaAgenda creates the adapter that actualizaList
 * reuses.
 */
package com.valrovel.eventos.Activity.Agenda;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Adapter.AdapterAgenda;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AgendaBusquedaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    Toolbar toolbar;
    private DatosEvento datosEvento;

    SearchView search_view;
    ListView tList;
    TextView txtCount;
    TextView txtCountDesc;
    AdapterAgenda adapterAgenda;
    String sBusqueda;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the default font before the layout is inflated, so the views built by
        // setContentView can pick it up through the Calligraphy-wrapped context from
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());

        setContentView(R.layout.activity_agendabusqueda);
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Color.parseColor throws IllegalArgumentException for text that is not a color string, so
        // both event colors must be in a form such as "#RRGGBB".
        Aplication.cambiaColorNotifyPorEvento(this,Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);
        // Any exception from configuring the action bar, including a null getSupportActionBar(),
        // is swallowed so the screen still opens, only without the back arrow.
        try{
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//show back button
            getSupportActionBar().setElevation(0);
        }catch (Exception ex){}

        setView();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            // Must follow finish(): it replaces the closing transition with a slide-down, and the
            // 0 means no enter animation. The method returns true for every item, so every menu
            // item counts as handled.
            overridePendingTransition(0, R.anim.exit_slide_down);

        }
        return true;
    }


    public void setView(){
        search_view=(SearchView)findViewById(R.id.search_view);
        // Takes focus away from the query field when the screen opens.
        search_view.clearFocus();
        tList = (ListView) findViewById(R.id.list);
        // The ListView shows the view with id android.R.id.empty whenever its adapter has no rows.
        tList.setEmptyView(findViewById(android.R.id.empty));
        txtCount= (TextView)findViewById(R.id.agendabusqueda_count);
        txtCountDesc= (TextView)findViewById(R.id.agendabusqueda_countdec);

        // Has to run before setAdapter, because it is the only place that assigns adapterAgenda.
        // When the query returns null, the adapter stays null and the list has no adapter.
        cargaAgenda("","");

        tList.setAdapter(adapterAgenda);
        tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The session id comes from the row view's label, not from the adapter item at
                // position, so the row layout must fill item_agenda_lblIdSesion.
                TextView lblIdSesion = (TextView) view.findViewById(R.id.item_agenda_lblIdSesion);
                abrirDetalle(lblIdSesion.getText().toString());
            }

        });

        styleSearchView();
        search_view.setOnQueryTextListener(this);

    }

    /**
     * Runs one database query and builds a new adapter from it; sFiltro is passed straight to the
     * query. Label text for 3 rows is "3 " plus the resource string plus "s"; for 1 row it is "1 "
     * plus the string without "s". A null result puts the full "0 …s" text into txtCount alone.
     */
    public void cargaAgenda(String sBuse,String sFiltro) {
        DBProvider dbHelper = new DBProvider(this);
        ArrayList<jAgenda> lS = new ArrayList();
        lS = dbHelper.obtenerAgendaBusqueda(sBuse, sFiltro);

        // Clears both labels first, so counts from an earlier call never survive when only
        // txtCount is set.
        txtCount.setText("");
        txtCountDesc.setText("");

        if (lS!=null){
            adapterAgenda = new AdapterAgenda(this, lS);
            txtCount.setText(Integer.toString(lS.size()) + " ");
            if(lS.size() == 1){
                txtCountDesc.setText(getResources().getString(R.string.agendabusqueda_resultado));
            }else{
                txtCountDesc.setText(getResources().getString(R.string.agendabusqueda_resultado) + "s");
            }
        }else{
            txtCount.setText("0" + " " + getResources().getString(R.string.agendabusqueda_resultado) + "s");
        }

    }

    /**
     * Unlike cargaAgenda, this reuses the existing adapter (setList, then notifyDataSetChanged)
     * and always passes an empty filter. A null result makes the list INVISIBLE, which keeps its
     * layout space, and leaves the adapter's previous rows unchanged.
     */
    public void actualizaList(String sBuse) {
        DBProvider dbHelper = new DBProvider(this);
        ArrayList<jAgenda> lS = new ArrayList();
        lS = dbHelper.obtenerAgendaBusqueda(sBuse,"");

        txtCount.setText("");
        txtCountDesc.setText("");

        if (lS!=null){
            tList.setVisibility(View.VISIBLE);
            adapterAgenda.setList(lS);
            adapterAgenda.notifyDataSetChanged();

            txtCount.setText(Integer.toString(lS.size()) + " ");
            txtCountDesc.setText("");
            if(lS.size() == 1){
                txtCountDesc.setText(getResources().getString(R.string.agendabusqueda_resultado));
            }else{
                txtCountDesc.setText(getResources().getString(R.string.agendabusqueda_resultado) + "s");
            }

        }else{
            tList.setVisibility(View.INVISIBLE);
            txtCount.setText("0" + " " + getResources().getString(R.string.agendabusqueda_resultado) + "s");
        }

    }

    /**
     * Both branches send the same "IdSesion" extra; only the target screen depends on esReunion.
     */
    public void abrirDetalle(String sIdSesion){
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

    public void styleSearchView() {
        // Looks up the framework's search_plate id by name at runtime. getIdentifier returns 0
        // when no such id exists, and the null check covers the view not being found.
        int searchPlateId = search_view.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = search_view.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(ContextCompat.getColor(this,R.color.lightgray));
        }


        // Walks child indexes 0, 2, 1, 0 into the platform SearchView's internal hierarchy to
        // reach the query text field; the casts and indexes must match that hierarchy.
        LinearLayout llr = ((LinearLayout)search_view.getChildAt(0));
        LinearLayout llr2 = ((LinearLayout)llr.getChildAt(2));
        LinearLayout llr3 = ((LinearLayout)llr2.getChildAt(1));
        AutoCompleteTextView searchText = (AutoCompleteTextView) llr3.getChildAt(0);
        // The size bits equal 2 for SCREENLAYOUT_SIZE_NORMAL, so normal screens get 14sp text and
        // every other size class gets 20sp.
        if (getScreenSize() == 2)
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        else
            searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
    }

    private int getScreenSize() {
        Configuration configuration = getResources().getConfiguration();
        // The mask keeps only the screen-size bits of screenLayout, giving values such as 1 for
        // small up to 4 for xlarge.
        return configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling; the list is already
        // updated on each keystroke.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Every change, including clearing the field to "", runs a fresh database query.
        actualizaList(newText);
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The TouchEvent helper sees every touch and the focused view first; the super call still
        // delivers the event to the view tree.
        TouchEvent.dispatchTouchEvent(this, ev, getCurrentFocus());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font during layout
        // inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reported on every start, so returning from a detail screen is logged again.
        Aplication.sendAnalytics("AgendaBusquedaActivity",this);
    }
}
