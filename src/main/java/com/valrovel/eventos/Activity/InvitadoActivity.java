/*
 * Lets the user pick guests for a session from a list loaded from the web service, up to a maximum
 * that the service returns, and sends the chosen ids to be saved. The session id and quota come
 * from the intent extras. setView wires up the views, the save button and pull-to-refresh, then
 * cargarLista requests the list. sResult fills the adapter and the counter and installs the click
 * handler that toggles each selection. The chosen ids are kept in aSelected, while sCount starts
 * from the service's count of existing guests and changes with each toggle. guardarReunion sends
 * aSelected as a JSON string, and sResultSave closes the screen when the service reports success.
 */
package com.valrovel.eventos.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Adapter.AdapterReunionesInvitados;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.TouchEvent;
import com.valrovel.eventos.Json.jInvitado;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuario;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Vista que muestra los usaurios para invitar a una reunion
 */


public class InvitadoActivity extends AppCompatActivity implements SearchView.OnQueryTextListener{

    ListView tList;
    ArrayList<jUsuario> lUsuario;
    AdapterReunionesInvitados adapterReuniones;
    /**
     * Ids of the rows ticked in the current list. It is null until the first successful load, and
     * every load replaces it with a new empty list, which drops any earlier choices.
     */
    ArrayList<String> aSelected;
    FloatingActionButton fab;
    Toolbar toolbar;
    SearchView search_view;
    NetworkState ocnn;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBarReunionesInvitados;
    TextView txtCount;
    /**
     * sCount is the guest counter shown in txtCount; Cupo is the quota taken from the intent and
     * is used here only in the opening dialog's message.
     */
    int sCount, Cupo;
    /**
     * sMaximo is the limit as text from the service and is parsed on every click; sIdSesion
     * identifies the session in both requests.
     */
    String sMaximo, sIdSesion;
    private DatosEvento datosEvento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default font is configured before the layout is inflated; attachBaseContext wraps
        // the context so that this font is applied.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_reunionesinvitados);

        progressBarReunionesInvitados = (ProgressBar)findViewById(R.id.progressBarReunionesInvitados);

        setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Supplies the colours and the event id; Color.parseColor throws if a stored colour string
        // is not a valid colour.
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));

        setSupportActionBar(toolbar);

        // getExtras returns null when the intent has no extras, so this screen must be started
        // with IdSesion. Cupo falls back to 0 when it is absent.
        Bundle extras = getIntent().getExtras();
        sIdSesion = extras.getString("IdSesion");
        Cupo = extras.getInt("Cupo", 0);

        sCount = 0;
        // The action bar calls are wrapped so that a missing action bar does not stop the rest of
        // setup.
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setElevation(0);
        } catch (Exception ignored){}

        // Starts the list request before the dialog is built; the list result comes back later
        // through the callbacks.
        setView();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Atención");
        // The string resource takes the quota as a format argument; for example, Cupo 3 inserts 3
        // into the message.
        builder.setMessage(String.format( getResources().getString(R.string.msjInvitadosReuniones),Cupo));
        builder.setPositiveButton("OK",null);
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow acts like Back; true is returned for every item, so no item falls through
        // to default handling.
        if ( item.getItemId() == android.R.id.home ){
            onBackPressed();
        }
        return true;
    }

    public void setView(){
        search_view = (SearchView) findViewById(R.id.search_view);
        search_view.clearFocus();
        ocnn = new NetworkState(this);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(datosEvento.obtenerColorSecundarioEvento())));
        fab.setRippleColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        tList = (ListView)findViewById(R.id.listInvitados);
        tList.setEmptyView(findViewById(android.R.id.empty));
        txtCount = (TextView)findViewById(R.id.reunionesinvitados_count);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked here and checked again inside guardarReunion.
                if ( ocnn.estaConectado() ){
                    guardarReunion();
                }else {
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.conexion_required), Toast.LENGTH_LONG).show();
                }

            }
        });

        // The swipe layout must be found first, because cargarLista posts setRefreshing on it and
        // estaCargando toggles its visibility.
        inicializaSwipe();
        cargarLista();
        styleSearchView();
    }

    public void inicializaSwipe(){
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lightblue_conv,R.color.yellow_conv);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }

    /**
     * Reloads the list one second after the pull; the refresh spinner stays on until sResult turns
     * it off.
     */
    private void refreshContent() {
        try{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        cargarLista();
                    }catch (Exception e){}
                }
            }, 1000);
        }catch (Exception e){}
    }

    //Metodo que realiza la llamada Web Service para guardar la reunion
    public void guardarReunion(){
        // Nothing is sent, and no message is shown, when no row is ticked or when no list has
        // loaded yet.
        if ( aSelected != null && aSelected.size()>0 ) {
            ConectWS conectWS = new ConectWS(this, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Object result) {
                    sResultSave(1, result);
                }

                @Override
                public void onTaskError(Object error) {
                    sResultSave(0, error);
                }
            });
            if ( ocnn.estaConectado() ) {
                estaCargando(true);
                // The first element names the service operation and the second is the request
                // body.
                String[] aParams = {"GuardarReunionInv", jsonInvitados()};
                conectWS.execute(aParams);
            }else {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.conexion_required), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Método que realiza la validación de la informacion devuelta por el Web service
     * @param sCallback 1 si la llamada terminó correctamente, 0 si hubo error
     * @param result respuesta del Web service
     */
    public void sResultSave(int sCallback, Object result) {
        // Progress is hidden on both paths. An error result shows a message and leaves the screen
        // open.
        estaCargando(false);
        if ( sCallback == 1 ) {
            jResult jresult;
            // A null success result only hides the progress bar and shows no message.
            if (result != null) {
                jresult = new jResult();
                jresult = (jResult) result;
                if (jresult.getSuccess()) {
                    Toast.makeText(this, jresult.getMessage(), Toast.LENGTH_LONG).show();
                    // Only a success reported by the service closes the screen; a failure shows
                    // the service's message and keeps the selection, so the user can try again.
                    cerrarVentanas();
                } else {
                    Toast.makeText(this, jresult.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(this, "No se pudieron guardar las invitaciones", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Swaps the list area and the progress bar so that exactly one of them is visible.
     */
    private void estaCargando( boolean cargando ){
        if ( cargando ) {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            progressBarReunionesInvitados.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            progressBarReunionesInvitados.setVisibility(View.GONE);
        }
    }

    /**
     * Metodo que finaliza la actividad
     */
    public void cerrarVentanas(){
        finish();
    }

    //obtenemos el string que sera enviado por WS para las reuniones a los usuarios
    public String jsonInvitados(){
        // Builds the body by concatenation. For example, session 7, event 2 and selected ids a and
        // b give {"IdSesion":"7","IdEvento":"2","Usuarios":"a,b"}.
        String sIdEv =  new String( datosEvento.obtenerIdEvento() );
        String sJson = "{\"IdSesion\":\"" + sIdSesion + "\"," +
                "\"IdEvento\":\"" + sIdEv + "\"," +
                "\"Usuarios\":\"";
        for ( int i = 0; i < aSelected.size(); i++){
            sJson = sJson + aSelected.get( i ) + ",";
        }
        // Removes the comma after the last id. guardarReunion calls this only when at least one id
        // is selected, so the last character there is that comma.
        sJson = sJson.substring(0, sJson.length() -1);
        sJson = sJson.concat("\"}");
        return sJson;
    }

    /**
     * Carga la lista con los asistentes
     */
    public void cargarLista(){
        // Both outcomes are passed to sResult, which turns off the refresh spinner.
        ConectWS conectWS = new ConectWS(this, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                sResult(1, result);
            }

            @Override
            public void onTaskError(Object error) {
                sResult(0, error);
            }
        });

        if ( ocnn.estaConectado() ) {
            // Posting defers setRefreshing to the view's message queue, so it runs after the
            // current layout work, including when this is called during onCreate.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });

            // The counter is reset here; sResult then sets it from the value returned by the
            // service.
            sCount = 0;
            conectWS.execute("InvitadosGeneral", sIdSesion);
        }else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.conexion_required), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html){
        Spanned result;
        // From Android N onward the one-argument fromHtml is deprecated, so the legacy mode flag
        // is passed; older versions only provide the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * Método para validar elementos devueltos por el WS para ponerlos en la lista de reuniones
     * @param sCallback 1 si la llamada terminó correctamente, 0 si hubo error
     * @param result respuesta del Web service
     */
    public void sResult( int sCallback, Object result ) {
        // The spinner stops on both outcomes. An error callback shows nothing and leaves the
        // previous list in place.
        mSwipeRefreshLayout.setRefreshing(false);
        if ( sCallback == 1 ) {
            jResult jresult;
            jresult = new jResult();
            // The success payload must be a jResult; any other type makes this cast throw
            // ClassCastException.
            jresult = (jResult) result;

            if (jresult.getSuccess()) {
                try {
                    Gson gson = new Gson();
                    // The data is reparsed from its string form. The expected keys are
                    // MaximoInvitaciones, Invitados as a numeric string, and Usuarios as a JSON
                    // array of jInvitado. A missing key raises JSONException, which is caught
                    // below and leaves the list unchanged.
                    JSONObject jsonObject = new JSONObject(jresult.getData().toString());

                    sMaximo = jsonObject.getString("MaximoInvitaciones");

                    sCount = Integer.parseInt(jsonObject.getString("Invitados"));
                    // For example, 2 guests with a maximum of 5 show a bold 2 followed by /5.
                    txtCount.setText(fromHtml("<b>" + sCount + "</b>/" + sMaximo));
                    jInvitado[] userArrays = gson.fromJson(jsonObject.getString("Usuarios"), jInvitado[].class);
                    ArrayList<jInvitado> peopleList = new ArrayList<jInvitado>(Arrays.asList(userArrays));

                    // A fresh selection list is created, and the adapter receives this same list
                    // object.
                    aSelected = new ArrayList<String>();
                    adapterReuniones = new AdapterReunionesInvitados(this, peopleList, aSelected);
                    tList.setAdapter(adapterReuniones);
                    tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapter, View fragmentView, int position, long id) {
                            TextView txtidInv;
                            ImageView imImagen;
                            imImagen = (ImageView)fragmentView.findViewById(R.id.item_reunioninvitado_check);
                            txtidInv = (TextView)fragmentView.findViewById(R.id.item_reunioninvitado_idInvD);


                            // The visibility of the row's tick decides whether the click deselects
                            // or selects, and the row's id text view supplies the id to add or
                            // remove.
                            if ( imImagen.getVisibility() == View.VISIBLE) {
                                sCount--;
                                imImagen.setVisibility(View.GONE);
                                aSelected.remove( txtidInv.getText().toString() );
                            }else{
                                // The count is raised before the check. With a maximum of 5 and
                                // sCount at 4, the next pick makes 5 and is accepted; a further
                                // pick makes 6, is rolled back to 5 and shows the limit message.
                                sCount++;
                                if ( sCount <= Integer.parseInt(sMaximo)){
                                    aSelected.add(txtidInv.getText().toString() );
                                    imImagen.setVisibility(View.VISIBLE);
                                }else{
                                    sCount--;
                                    Toast.makeText(getApplication().getApplicationContext(), getResources().getString(R.string.reuniones_invitados), Toast.LENGTH_LONG).show();
                                }
                            }

                            // The floor at zero keeps the displayed count from going negative.
                            if ( sCount < 0 ){
                                sCount = 0;
                            }
                            txtCount.setText(fromHtml("<b>" + sCount + "</b>/" + sMaximo));
                        }
                    });

                    // The search listener is attached only after a successful load, so
                    // onQueryTextChange runs only once adapterReuniones exists.
                    search_view.setOnQueryTextListener(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public  void styleSearchView(){
        // Looks up the platform search plate id by name. getIdentifier returns 0 when no such id
        // exists, findViewById then gives null, and the check skips the colouring.
        int searchPlateId = search_view.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = search_view.findViewById(searchPlateId);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(ContextCompat.getColor(InvitadoActivity.this, R.color.lightgray));
        }

        // Walks SearchView's internal child views by fixed positions to reach its text field, so
        // this relies on that internal layout.
        LinearLayout linearLayout1 = (LinearLayout) search_view.getChildAt(0);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) linearLayout3.getChildAt(0);

        // Screens in the normal size class get 14sp text, and every other size class gets 20sp.
        if (getScreenSize() == Configuration.SCREENLAYOUT_SIZE_NORMAL)
            autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        else
            autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    private int getScreenSize() {
        // The mask keeps only the screen-size bits of screenLayout.
        return getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filters the adapter by the typed text; returning false leaves the SearchView's default
        // handling in place.
        adapterReuniones.getFilter().filter(s);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets TouchEvent see every touch, with the current focus, before normal dispatch; the
        // helper's result is not used.
        TouchEvent.dispatchTouchEvent(this, ev, getCurrentFocus());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart(){
        super.onStart();
        Aplication.sendAnalytics(getResources().getString(R.string.invitados_analytics), this);
    }
}
