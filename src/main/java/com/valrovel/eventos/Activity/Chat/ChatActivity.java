/*
 * Shows the user's chat conversations for the current event, loading them from a web service when
 * the device is online and from the local database otherwise. Tapping an entry opens that
 * conversation, and long-pressing one offers to delete it. A socket.io connection opened in
 * onCreate listens for the "list" event and reloads the list on the UI thread; onDestroy removes
 * that listener and disconnects. Tap and long-press handlers first write the chosen channel's ids
 * into the "NotiLimpia" preferences, which actualizaNoti and eliminaC read back, so those writes
 * must come before the calls. Search text is filtered through the adapter and kept in
 * textoBusqueda so each reload reapplies it.
 */
package com.valrovel.eventos.Activity.Chat;

import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.DetalleExpositorActivity;
import com.valrovel.eventos.Adapter.AdapterChat;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jChat;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChatActivity extends AppCompatActivity {
    //region Variables
    private Socket mSocket;
    { try { mSocket = IO.socket(System.getProperty("eventos.socket.chat", "https://chat.example/")); } catch (URISyntaxException ignored) {
        ignored.getMessage();
    } }
    private NetworkState ocnn;
    private TextView txtTitulo;
    private ListView tList;
    private DatosEvento datosEvento;
    private TextView empty;
    private Toolbar toolbar;
    FloatingActionButton floatingButton;
    SharedPreferences sp;
    SharedPreferences sharedNoti;
    AlertDialog.Builder builder;
    /**
     * Set in inicializaSwipe during setView; the online and offline load paths both call
     * setRefreshing(false) on it, so it must exist before obtenerListadoChat first runs.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    String sToken;
    /**
     * Replaced on each tap or long-press with the adapter's current items, so the clicked position
     * is looked up in the list the adapter holds at that moment.
     */
    ArrayList<jChat> ArrayChat;
    private AdapterChat adapterChat;
    private TextView txtNoAsistentes;
    /**
     * IdCanal, IdUltimoMsj, IdUserXCanal and IdEmisor are filled by parsing the values stored in
     * the "NotiLimpia" preferences just before a web-service call.
     */
    int IdCanal;
    int IdUltimoMsj;
    String IdUserXCanal;
    String IdEmisor;
    /**
     * Last text from the search box; null means no filter is applied.
     */
    private String textoBusqueda;
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font before the layout is inflated; attachBaseContext wraps the context
        // so the views created by setContentView pick it up.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/news-gothic.ttf").setFontAttrId(R.attr.fontPath).build());
        setContentView(R.layout.activity_chat);
        sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        setTitle("");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        floatingButton = (FloatingActionButton) findViewById(R.id.fabChat);
        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());
        // Both colors come from the event data and go through Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot parse.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        //region Click de fabChat
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ini = new Intent(ChatActivity.this, ContactosActivity.class);
                startActivity(ini);
            }
        });
        //endregion
        setSupportActionBar(toolbar);
        // The optional "NombreModulo" extra replaces the header text; without it the layout's own
        // text stays.
        String title = getIntent().getStringExtra("NombreModulo");
        if (title != null) {
            TextView txtNombreModulo = (TextView)findViewById(R.id.txtTitulo);
            txtNombreModulo.setText(title);
        }
        // getSupportActionBar can return null, so the action-bar setup is wrapped and any failure
        // is ignored rather than stopping onCreate.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        } catch (Exception ex) {
            ex.getMessage();
        }
        //region Conección al Socket
        mSocket.connect();
        //endregion
        //region Mensaje desde el server "list"
        mSocket.on("list", onUpdateContact);
        //endregion
        setView();
    }
    //endregion

    //region SetView
    public void setView() {
        tList = (ListView) findViewById(R.id.listChat);
        empty = (TextView) findViewById(R.id.emptyChat);
        txtTitulo = (TextView) findViewById(R.id.txtTitulo);
        ocnn = new NetworkState(this);
        // The swipe layout is set up before the first load because every load path stops its
        // refresh indicator.
        inicializaSwipe();
        obtenerListadoChat();
    }
    //endregion

    //region obtenerListadoChat
    public void obtenerListadoChat() {
        // The connectivity check picks the data source. On first launch both onCreate (via
        // setView) and onResume reach this method, so the list is requested twice.
        if(ocnn.estaConectado()) { obtenerChat();}
        else { obtenerChatCanalesOFF(); }
    }
    //endregion

    //region onResume
    @Override
    public void onResume() {
        super.onResume();
        obtenerListadoChat();
    }
    //endregion

    //region obtenerChatCanalesOFF
    public void obtenerChatCanalesOFF() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Reads the locally stored chat list; both a null and an empty result show the "empty"
        // label and leave the list as it was.
        DBProvider db = new DBProvider(this);
        ArrayList<jChat> jsonArray = db.obtenerChat();
        if (jsonArray != null) {
            if (jsonArray.size() > 0) {
                // Reuses the existing adapter when there is one, so an adapter built by sResp
                // keeps its filter. This path registers no long-press listener of its own.
                if(adapterChat == null){
                    adapterChat = new AdapterChat(this,jsonArray);
                } else {
                    adapterChat.setItems(jsonArray);
                }
                tList.setAdapter(adapterChat);
                tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position,long id) {
                        ArrayChat = adapterChat.getItems();
                        jChat jItem = ArrayChat.get(position);
                        IdUltimoMsj = jItem.getIdMensaje();
                        // apply() updates the in-memory preferences at once, so leeNotificaciones
                        // can read these values back immediately, before the disk write finishes.
                        sharedNoti = getSharedPreferences("NotiLimpia",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedNoti.edit();
                        editor.putString("IdCanalN",String.valueOf(jItem.getIdCanal()));
                        editor.putString("IdEmisorN",String.valueOf(jItem.getIdUsuarioEmisor()));
                        editor.putString("IdUltimoMensaje", String.valueOf(IdUltimoMsj));
                        editor.putString("IdUsuarioXEliminar",String.valueOf(jItem.getIdCanalXUsuario()));
                        editor.apply();
                        // When online this marks the conversation read on the server; when offline
                        // it reloads the local list instead.
                        leeNotificaciones();
                        Context context = ChatActivity.this;
                        Intent conv = new Intent(ChatActivity.this,ConversationActivity.class);
                        // The last-message id is sent as a string, while the channel and user ids
                        // keep the types returned by their getters.
                        conv.putExtra("IdUltimoMensaje",String.valueOf(IdUltimoMsj));
                        conv.putExtra("MsjIdCanal",jItem.getIdCanal());
                        conv.putExtra("EncabezadoFoto",jItem.getFotoReceptor());
                        conv.putExtra("EncabezadoNombre",jItem.getNombreReceptor());
                        conv.putExtra("EncabezadoEmpresa",jItem.getEmpresa());
                        conv.putExtra("MsjIdUsuario",jItem.getIdUsuarioEmisor());
                        conv.putExtra("MsjIdUsuarioReceptor",jItem.getIdUsuarioReceptor());
                        startActivity(conv);
                    }
                });
                empty.setVisibility(View.GONE);
            } else { empty.setVisibility(View.VISIBLE); }
        } else { empty.setVisibility(View.VISIBLE); }
    }
    //endregion

    //region obtenerChat
    public void obtenerChat(){
        // Both callbacks stop the refresh indicator and pass to sResp with 1 for success or 0 for
        // error.
        ConectWS conectNewPass = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objectResult) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(1, objectResult);
            }
            @Override
            public void onTaskError(Object objectResult) {
                mSwipeRefreshLayout.setRefreshing(false);
                sResp(0, objectResult);
            }
        });

        ////region VARIABLES
        JSONObject json = new JSONObject();
        String UserID = sp.getString("IdUsuario","");
        sToken = sp.getString("Token",null);
        String IdEvento = DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento();
        String UrlSServer ="ObtenerChat";
        // The third element is a path segment, e.g. user "15" and event "3" give "15/Evento/3". A
        // missing user id falls back to an empty string and a missing token to null.
        String[] params = {UrlSServer, sToken, UserID+"/Evento/"+IdEvento};
        conectNewPass.execute(params);
        ////endregion
    }
    //endregion

    //region sResp
    public void sResp(int iRespuesta, Object objectResult) {
        mSwipeRefreshLayout.setRefreshing(false);
        // Only a successful response changes the list; on error the indicator stops and the
        // current rows stay.
        if (iRespuesta == 1) {
            ArrayChat = new ArrayList<jChat>();
            ArrayChat = (ArrayList<jChat>)objectResult;
            tList = (ListView) findViewById(R.id.listChat);
            // A fresh adapter replaces the old one, so the text typed into the search box is
            // reapplied to the new data.
            adapterChat = new AdapterChat(this, ArrayChat);
            busqueda(textoBusqueda);
            if(adapterChat.getCount() > 0){
                tList.setAdapter(adapterChat);
                empty.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.VISIBLE);
                // Clearing the adapter removes rows left from an earlier load so only the empty
                // view shows.
                tList.setEmptyView(findViewById(R.id.emptyChat));
                tList.setAdapter(null);
            }
            tList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position,long id) {
                    ArrayChat = adapterChat.getItems();
                    jChat jItem = ArrayChat.get(position);
                    IdUltimoMsj = jItem.getIdMensaje();
                    // Same preference keys and extras as the offline tap handler, so
                    // ConversationActivity gets identical data from either path.
                    sharedNoti = getSharedPreferences("NotiLimpia",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedNoti.edit();
                    editor.putString("IdCanalN",String.valueOf(jItem.getIdCanal()));
                    editor.putString("IdEmisorN",String.valueOf(jItem.getIdUsuarioEmisor()));
                    editor.putString("IdUltimoMensaje", String.valueOf(IdUltimoMsj));
                    editor.putString("IdUsuarioXEliminar",String.valueOf(jItem.getIdCanalXUsuario()));
                    editor.apply();
                    leeNotificaciones();
                    Context context = ChatActivity.this;
                    Intent conv = new Intent(ChatActivity.this,ConversationActivity.class);
                    conv.putExtra("IdUltimoMensaje",String.valueOf(IdUltimoMsj));
                    conv.putExtra("MsjIdCanal",jItem.getIdCanal());
                    conv.putExtra("EncabezadoFoto",jItem.getFotoReceptor());
                    conv.putExtra("EncabezadoNombre",jItem.getNombreReceptor());
                    conv.putExtra("EncabezadoEmpresa",jItem.getEmpresa());
                    conv.putExtra("MsjIdUsuario",jItem.getIdUsuarioEmisor());
                    conv.putExtra("MsjIdUsuarioReceptor",jItem.getIdUsuarioReceptor());
                    startActivity(conv);
                }
            });
            tList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> a, View v, final int position, long id) {
                    ArrayChat = adapterChat.getItems();
                    jChat jItem = ArrayChat.get(position);
                    sharedNoti = getSharedPreferences("NotiLimpia",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedNoti.edit();
                    // The long-press stores its ids under the "E" keys, separate from the keys a
                    // tap writes; eliminaC reads these back when the deletion is confirmed.
                    editor.putString("IdCanalE",String.valueOf(jItem.getIdCanal()));
                    editor.putString("IdUsuarioXEliminarE",String.valueOf(jItem.getIdCanalXUsuario()));
                    editor.apply();
                    builder = new AlertDialog.Builder(ChatActivity.this);
                    builder.setTitle("Eliminar")
                            .setMessage("¿Eliminar conversación?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row position is passed along, but the channel to delete
                                    // is taken from the preferences written above.
                                    aceptar(position);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                    cancelar();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                    // Returning true consumes the long-press, so the item-click handler does not
                    // also run for the same gesture.
                    return true;
                }
            });
        }
    }
    //endregion

    //region aceptar
    public void aceptar(int position) {
        // Deletion goes through the connectivity check; the list is reloaded only after the server
        // confirms success in sRespElimina.
        eliminaCanal();
        adapterChat.getCount();
    }
    //endregion

    //region cancelar
    public void cancelar() {

    }
    //endregion

    //region eliminaCanal
    public void eliminaCanal() {
        // When offline nothing is deleted; the local list is simply shown again.
        if(ocnn.estaConectado()) { eliminaC(); }
        else { obtenerChatCanalesOFF(); }
    }
    //endregion

    //region eliminaC
    public void eliminaC(){
        ConectWS conectNewPass = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objectResult) { sRespElimina(1, objectResult); }
            @Override
            public void onTaskError(Object objectResult) {
                sRespElimina(0, objectResult);
            }
        });

        ////region VARIABLES
        sToken = sp.getString("Token",null);
        String UrlSServer ="EliminaCanal";
        sharedNoti = getSharedPreferences("NotiLimpia",Context.MODE_PRIVATE);
        // Parses the channel id the long-press handler stored; the key must already have been
        // written, or parsing the fallback value fails.
        IdCanal = Integer.parseInt(sharedNoti.getString("IdCanalE",""));
        IdUserXCanal = sharedNoti.getString("IdUsuarioXEliminarE","");
        // Parameters are the service name, token, channel id and channel-user id, e.g.
        // "EliminaCanal", token, "12", "30".
        String[] params = {UrlSServer, sToken, String.valueOf(IdCanal), IdUserXCanal};
        conectNewPass.execute(params);
    }
    //endregion

    //region sRespElimina
    public void sRespElimina(int iRespuesta, Object objectResult) {
        // Only the first result is checked; on success the list is fetched again through the
        // online or offline path, and on error nothing changes.
        if (iRespuesta == 1) {
            ArrayList<jResult> respCambio = new ArrayList<jResult>();
            respCambio = (ArrayList<jResult>)objectResult;
            jResult respuesta = respCambio.get(0);
            if (respuesta.getSuccess()) {
                adapterChat.notifyDataSetChanged();
                obtenerListadoChat();
            }
        }
    }
    //endregion

    //region leeNotificaciones
    public void leeNotificaciones() {
        if(ocnn.estaConectado()) { actualizaNoti(); }
        else { obtenerChatCanalesOFF(); }
    }
    //endregion

    //region actualizaNoti
    public void actualizaNoti(){
        ConectWS conectNewPass = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objectResult) { sRespNoti(1, objectResult); }
            @Override
            public void onTaskError(Object objectResult) {
                sRespNoti(0, objectResult);
            }
        });

        ////region VARIABLES
        sToken = sp.getString("Token",null);
        String UrlSServer ="LeeNotificacion";
        sharedNoti = getSharedPreferences("NotiLimpia",Context.MODE_PRIVATE);
        // Rebuilds the request from the ids the tap stored, e.g. channel 12, emitter "7" and last
        // message 40 give the path "12/7" and the value "40".
        IdCanal = Integer.parseInt(sharedNoti.getString("IdCanalN",""));
        IdEmisor = sharedNoti.getString("IdEmisorN","");
        IdUltimoMsj = Integer.parseInt(sharedNoti.getString("IdUltimoMensaje",""));
        String[] params = {UrlSServer, sToken, IdCanal+"/"+IdEmisor, String.valueOf(IdUltimoMsj)};
        conectNewPass.execute(params);
    }
    //endregion

    //region sRespNoti
    public void sRespNoti(int iRespuesta, Object objectResult) {
        // The result is read, but a success leads to no further action and errors are ignored.
        if (iRespuesta == 1) {
            ArrayList<jResult> respCambio = new ArrayList<jResult>();
            respCambio = (ArrayList<jResult>)objectResult;
            jResult respuesta = respCambio.get(0);
            if (respuesta.getSuccess()) {
            }
        }
    }
    //endregion

    //region abrirDetalle
    public void abrirDetalle(View view) {
        Bundle bundle = new Bundle();
        // Reads the user id from a text view inside the given view and passes it to the detail
        // screen as the "IdUsuario" extra.
        bundle.putString("IdUsuario", ((TextView) view.findViewById(R.id.item_expositorlist_idusuario)).getText().toString());
        Intent intent = new Intent(this, DetalleExpositorActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    //endregion

    //region inicializaSwipe
    public void inicializaSwipe() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swpe_refresh);
        // The two colors cycle on the spinner while a refresh is in progress.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lightblue_conv, R.color.yellow_conv);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only schedules a reload; the indicator is stopped later by whichever load
                // path runs.
                refreshContent();
            }
        });
    }
    //endregion

    //region onCreateOptionsMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_busquedas, menu);

        //Se asocia el buscador para toda la aplicación
        final SearchView searchView = (SearchView) menu.findItem(R.id.menu_busqueda).getActionView();

        // Expanding the search box hides the header title so the search field has room.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarUOcultarTitulo(false);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the title and clears the filter; returning false
                // lets SearchView run its default close behavior.
                mostrarUOcultarTitulo(true);
                //Se usa null para que se remuevan las busquedas existentes en la lista
                busqueda(null);
                return false;
            }
        });

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Attaches the searchable configuration registered for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing focus hides the keyboard; returning true marks the submit as handled.
                searchView.clearFocus();
                busqueda(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters on every keystroke; returning false leaves any default handling in
                // place.
                busqueda(newText);
                return false;
            }
        });

        return true;
    }
    //endregion

    //region busqueda
    private void busqueda(String newText) {
        // Before the first load there is no adapter; the text is kept so sResp can apply it.
        textoBusqueda = newText;
        // Before the first online load there is no adapter, so only the text is stored.
        if (adapterChat != null)
            adapterChat.getFilter().filter(newText);
    }
    //endregion

    //region mostrarUOcultarTitulo
    private void mostrarUOcultarTitulo(boolean mostrar) {
        if (mostrar) {
            txtTitulo.setVisibility(View.VISIBLE);
        } else {
            txtTitulo.setVisibility(View.GONE);
        }
    }
    //endregion

    //region refreshContent
    private void refreshContent() {
        try {
            // The reload starts one second after the pull. The indicator keeps spinning until a
            // web-service callback or obtenerChatCanalesOFF stops it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        obtenerListadoChat();
                    } catch (Exception ex){
                        ex.getMessage();
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

//endregion

    //region attachBaseContext
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    //endregion

    //region onStart
    @Override
    public void onStart(){
        super.onStart();
        // Sends an analytics event each time the screen becomes visible, with the name taken from
        // a string resource.
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics),this);
    }
    //endregion

    //region onDestroy
    @Override
    protected void onDestroy() {
        // The listener is removed before disconnecting so a late "list" event cannot start a
        // reload for a destroyed activity.
        mSocket.off("list", onUpdateContact);
        mSocket.disconnect();
        super.onDestroy();
    }
    //endregion

    //region onOptionsItemSelected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like back, including the exit animation.
                onBackPressed();
                return true;
        }
        // Every other item also returns true, so no menu selection is passed on to other handlers.
        return true;
    }
    //endregion

    //region onBackPressed
    //Método que se utiliza para hacer la animación al salir de la actividad
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finish is called and the exit animation is set to slide
        // down with no enter animation.
        this.finish();
        //Se realiza la animación de salida
        overridePendingTransition(0, R.anim.exit_slide_down);
    }
    //endregion
    //region Mensaje del servidor
    private Emitter.Listener onUpdateContact = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // socket.io delivers events on its own thread, so the reload is posted to the UI
            // thread. The event's arguments are ignored and the whole list is fetched again from
            // the service, with no connectivity check.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    obtenerChat();
                }
            });
        }
    };
    //endregion
}
