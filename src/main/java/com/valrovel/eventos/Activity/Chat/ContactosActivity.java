/*
 * Shows the current event's chat contacts in a searchable, pull-to-refresh list and opens a
 * conversation with the contact the user taps. onCreate sets the font and the event colours,
 * connects a socket whose "contacts" events trigger a reload, and calls setView to wire the views
 * and run the first load. Each load goes through obtenerListadoContactos, which checks
 * connectivity and calls the ObtenerContactos web service. Its callback, sResp, builds a fresh
 * adapter and item click handler. A contact whose channel id is 0 first gets a channel from
 * CreaCanal before ConversationActivity opens.
 */
package com.valrovel.eventos.Activity.Chat;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.valrovel.eventos.Activity.DetalleExpositorActivity;
import com.valrovel.eventos.Adapter.AdapterContactos;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jContactos;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactosActivity extends AppCompatActivity {

    private ListView tList;
    private TextView empty;
    ArrayList<jContactos> ArrayContactos;
    private AdapterContactos adapterContactos;

    private TextView txtTitulo;
    String sToken;
    private TextView txtNoAsistentes;

    private NetworkState ocnn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Toolbar toolbar;
    private DatosEvento datosEvento;

    /**
     * The instance initializer runs when the activity object is constructed, so the socket already
     * exists when onCreate connects it. The address is read from the system property
     * "eventos.socket.contactos", with the literal as fallback.
     */
    private Socket mSocket;
    {
        try {
            mSocket = IO.socket(System.getProperty("eventos.socket.contactos", "https://socket-api.example/"));
        } catch (URISyntaxException e) {}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*  Fuente */
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_contactos);
        this.setTitle("");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Both colours are strings from DatosEvento parsed with Color.parseColor, which accepts
        // forms such as "#1A2B3C" and throws IllegalArgumentException for text it cannot parse.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        setSupportActionBar(toolbar);

        TextView nombre = (TextView) findViewById(R.id.txtTitulo);
        nombre.setText("Nuevo chat");

        // Any exception while configuring the up button is swallowed, so the screen still opens
        // without it.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch (Exception e){

        }
        // Every "contacts" event reloads the whole list. The listener is a field so that onDestroy
        // can remove this same reference.
        mSocket.connect();
        mSocket.on("contacts", onUpdateContact);




        // Must follow setContentView because setView looks up views by id, and it starts the first
        // load.
        setView();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener before disconnecting keeps socket events from posting reloads to a
        // destroyed activity.
        mSocket.off("contacts", onUpdateContact);
        mSocket.disconnect();
        super.onDestroy();
    }
    public void setView () {

        tList = (ListView) findViewById(R.id.listContactos);
        empty = (TextView) findViewById(R.id.emptyContactos);
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);

        // Order matters: ocnn is needed by obtenerListadoContactos, and inicializaSwipe must set
        // mSwipeRefreshLayout before any service callback calls setRefreshing on it.
        ocnn = new NetworkState(this);
        inicializaSwipe();
        obtenerListadoContactos();

    }

    /**
     * Socket callbacks arrive off the main thread, so the reload is posted to the UI thread. The
     * event arguments are ignored and the full list is fetched again.
     */
    private Emitter.Listener onUpdateContact = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    obtenerListadoContactos();
                }
            });
        }
    };




    /**
     * When there is no connection, only a toast is shown and the current list stays as it is.
     */
    public void obtenerListadoContactos(){
        if(ocnn.estaConectado()){
            obtenerContactos();
        }else{
            Toast t = Toast.makeText(getBaseContext(),"Necesitas tener una conexión a internet",Toast.LENGTH_LONG);
            t.show();
        }
    }
    @Override
    public void onResume(){
        super.onResume();

    }

    public void obtenerContactos(){

        // Both outcomes stop the refresh spinner and hand off to sResp, with status 1 on success
        // and 0 on error.
        OnTaskCompleted listener = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {

                mSwipeRefreshLayout.setRefreshing(false);
                sResp(1,result);
            }
            @Override
            public void onTaskError(Object result) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(0, result);
            }
        };


        ConectWS wsTask = new ConectWS(listener);

        // The token is kept in the sToken field because the item click handler later reuses it for
        // CreaCanal. The service is called with the token and the event id as positional
        // arguments.
        SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);
        String sUsuario = prefs.getString("IdUsuario", "");
        sToken=prefs.getString("Token", null);
        String sEvento= DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento();
        wsTask.execute("ObtenerContactos", sToken, sEvento);


    }

    /**
     * Status 0 only stops the spinner, leaving the displayed list unchanged. Status 1 treats the
     * result as an ArrayList<jContactos> and replaces the adapter, so later searches in busqueda
     * act on the newest adapter.
     */
    public void sResp(int iStatus, Object object){
        mSwipeRefreshLayout.setRefreshing(false);
        if(iStatus == 1){
            ArrayContactos =new ArrayList<jContactos>();
            ArrayContactos= (ArrayList<jContactos>) object;
            tList = (ListView) findViewById(R.id.listContactos);
            adapterContactos = new AdapterContactos(ContactosActivity.this, ArrayContactos);
            // With no contacts the empty adapter is attached and the empty view is shown instead.
            if(adapterContactos.getCount() > 0 ){
                tList.setAdapter(adapterContactos);
            }else {
                tList.setAdapter(adapterContactos);
                empty.setVisibility(View.VISIBLE);
                tList.setEmptyView(findViewById(R.id.emptyContactos));
            }

            // The click listener is replaced on each successful load so that it captures the
            // current adapter.
            tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // Position is resolved against the adapter's current item list rather than the
                    // list loaded from the service.
                    ArrayContactos= adapterContactos.getItems();

                    contactos = ArrayContactos.get(position);
                    final jContactos contactoSeleccionado = contactos;

                    Intent intent;

                    intent = new Intent(ContactosActivity.this, ConversationActivity.class);

                    // A channel id of 0 makes the code request a new channel and only navigate
                    // once the service answers. Any other id opens the conversation immediately.
                    if(contactos.getIdCanal() == 0){
                        OnTaskCompleted listener = new OnTaskCompleted() {
                            @Override
                            public void onTaskCompleted(Object result) {
                                try {
                                    // The result is parsed as JSON text, and "IdCanal" must hold
                                    // an Integer or the cast throws. On a JSONException the stack
                                    // trace is printed and no conversation opens.
                                    JSONObject jObject  = new JSONObject(String.valueOf(result));
                                    Intent intent;
                                    intent = new Intent(ContactosActivity.this, ConversationActivity.class);
                                            intent.putExtra("MsjIdCanal",((Integer) jObject.get("IdCanal")).intValue());
                                            intent.putExtra("EncabezadoFoto", contactoSeleccionado.getFoto());
                                            intent.putExtra("EncabezadoNombre", contactoSeleccionado.getNombre());
                                            intent.putExtra("EncabezadoEmpresa", contactoSeleccionado.getEmpresa());
                                            intent.putExtra("MsjIdUsuarioReceptor", contactoSeleccionado.getIdUsuario());
                                            startActivity(intent);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTaskError(Object result) {
                                Toast.makeText(ContactosActivity.this, "No se pudo crear la conversación", Toast.LENGTH_LONG).show();
                            }

                        };


                        ConectWS wsTask = new ConectWS(listener);

                        SharedPreferences prefs = getSharedPreferences("Login", Context.MODE_PRIVATE);

                        String sEvento= datosEvento.obtenerIdEvento();

                        String sUsuario = prefs.getString("IdUsuario", "");

                        String idUsuarioReceptor = String.valueOf(contactos.getIdUsuario());

                        // The user id and event id are joined with a slash, so user "15" at event
                        // "3" is sent as "15/3". The receiver's id follows as a string, then two
                        // "0" arguments.
                        wsTask.execute("CreaCanal", sToken, sUsuario+"/"+sEvento, idUsuarioReceptor, "0", "0");
                    }else{
                        // Same five extras as the CreaCanal branch, but the channel id comes
                        // straight from the contact.
                        intent.putExtra("MsjIdCanal",contactos.getIdCanal());
                        intent.putExtra("EncabezadoFoto", contactos.getFoto());
                        intent.putExtra("EncabezadoNombre", contactos.getNombre());
                        intent.putExtra("EncabezadoEmpresa", contactos.getEmpresa());
                        intent.putExtra("MsjIdUsuarioReceptor", contactos.getIdUsuario());
                        startActivity(intent);
                    }




                }
            });
        }
    }





    /**
     * This is a field rather than a local; it holds the most recently tapped contact, while the
     * CreaCanal callback uses its own copy of the tapped contact.
     */
    jContactos contactos;

    /**
     * The passed view must contain the TextView item_expositorlist_idusuario. Its text is sent
     * unchanged as the "IdUsuario" string extra to DetalleExpositorActivity.
     */
    public void abrirDetalle(View view){
        Bundle extras = new Bundle();

        TextView txtIdentificador = (TextView)view.findViewById(R.id.item_expositorlist_idusuario);
        String sIdUsuario = txtIdentificador.getText().toString();

        Intent intent;

        extras.putString("IdUsuario", sIdUsuario);
        intent = new Intent(this, DetalleExpositorActivity.class);

        intent.putExtras(extras);
        startActivity(intent);
    }


    public void inicializaSwipe(){
        //Creamos el objeto SwipeRefreshLayout
        mSwipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swpe_refresh);
        //Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lightblue_conv,
                R.color.yellow_conv);

        // A pull gesture does not load immediately; it goes through refreshContent's delayed
        // reload.
        mSwipeRefreshLayout.setOnRefreshListener(new  SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_busquedas, menu);
        // Opening the search view hides the title, and closing it shows the title again. Closing
        // also passes null to busqueda to clear the filter.
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_busqueda).getActionView();
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarUOcultarTitulo(false);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mostrarUOcultarTitulo(true);
                busqueda(null);
                return false;
            }
        });

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting clears focus before filtering. Each text change also filters, so the
                // list narrows as the user types.
                searchView.clearFocus();
                busqueda(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                busqueda(newText);
                return false;
            }
        });
        return true;
    }

    private void busqueda(String newText) {
        // adapterContactos is null until the first successful load, so any query typed before then
        // is ignored.
        if(adapterContactos != null) {
            adapterContactos.getFilter().filter(newText);
        }
    }

    private void mostrarUOcultarTitulo(boolean mostrar) {

        // GONE rather than INVISIBLE lets the search view take the title's space in the toolbar.
        if(mostrar){
            txtTitulo.setVisibility(View.VISIBLE);
        }else{
            txtTitulo.setVisibility(View.GONE);
        }
    }

    /**
     * The reload runs one second after the pull, and any exception in it is ignored. The spinner
     * keeps turning until a service callback stops it; if the device is offline, the reload only
     * shows the toast.
     */
    private void  refreshContent(){
        try{
            //Initialize a new Handler
            Handler handler=new Handler();
            //Call the Handler.postDelayed() method
            //The Runnable will be executed after the given delay time
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        obtenerListadoContactos();
                    } catch (Exception e) {

                    }
                }
            }, 1000);





        }catch(Exception e){
        }
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context is what lets Calligraphy replace fonts in every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics hit named by a string resource on every start, including returns from
        // ConversationActivity.
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow acts like the back button. Every item is reported as handled
        // because the method always returns true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called and the exit animation slides the
        // screen down with no enter animation.
        super.onBackPressed();
        finish();
        // cerrrar con animación
        overridePendingTransition(0, R.anim.exit_slide_down);
    }
}
