/*
 * Shows one chat conversation, decrypting nothing on screen but encrypting outgoing text with
 * CryptLib before it leaves the device. When the device is online, messages come from the
 * ObtenerMensajes web service and are copied into the local SQLite cache; when offline, they are
 * read back from that cache. A socket.io connection gives live updates: a "connect user" event
 * joins the receptor and channel, and each "updatechat" event triggers a full reload of the list.
 * Sending posts the ciphertext to ChatEnviaMensaje and, after the server answers, emits "chat
 * message" on the socket. The channel, receptor and sender ids are set from the intent and the
 * "Login" preferences, and a "ReconectarSocket" flag in those preferences tells later sends to
 * reopen the socket.
 */
package com.valrovel.eventos.Activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.DetalleExpositorActivity;
import com.valrovel.eventos.Adapter.AdapterCanal;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.CryptLib.CryptLib;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jCanal;
import com.valrovel.eventos.Json.jResultMsj;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import de.hdodenhof.circleimageview.CircleImageView;

import java.sql.DriverManager;
import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ConversationActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DatosEvento datosEvento;

    private TextView txtTitulo;
    private String sIdCanal;
    private ListView tList;
    private AdapterCanal adapterCanal;
    private NetworkState ocnn;
    DBProvider.DBhelper dbhelp;
    SQLiteDatabase db;
    String sToken;
    ArrayList<jCanal> ArrayCanal;
    SharedPreferences sp, sharedNoti;
    int IdCanal, IdUltimoMsj, IdEvento;
    String IdEmisor;
    int IdUsuarioEmisor, IdReceptor;
    private EditText et_Mensaje;
    private ImageButton btn_Enviar;
    String mensaje;
    /**
     * Key string handed to CryptLib when the outgoing text is encrypted.
     */
    String key = "CHAT_KEY_PLACEHOLDER";
    private DBProvider.DBhelper oDB1;

    //--------SQLite
    private SQLiteDatabase db1;
    private Socket mSocket;
    {
        try {
            mSocket = IO.socket(System.getProperty("eventos.socket.conversation", "https://chat-api.example/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static final String TAG = "ConversationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setView, which takes IdUsuario, ReconectarSocket and Token from these
        // preferences.
        sp = getSharedPreferences("Login", Context.MODE_PRIVATE);
        //-----------------Letra-------------------------------------------------------
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/news-gothic.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        setContentView(R.layout.activity_conversation);
        setTitle("");
        LinearLayout layoutIdMsj = (LinearLayout) findViewById(R.id.linear_mensajes);
        // Defaults to 0 when the extra is missing; setView reads the same extra again.
        IdCanal = getIntent().getIntExtra("MsjIdCanal",0);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try{
            dbhelp = new DBProvider.DBhelper(this);
            Cursor c = dbhelp.alldata();
            if(c.getCount()==0){
                //
            } else {
                while (c.moveToNext()){
                    //
                }
            }
            c.close();
        }catch(Exception e){
        }

        ConectWS ws = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objResultado) {

            }

            @Override
            public void onTaskError(Object objResultado) {

            }
        });

        datosEvento = DatosEvento.obtenerInstancia(getApplicationContext());

        // Color.parseColor throws IllegalArgumentException if the event colour string is not a
        // valid colour.
        Aplication.cambiaColorNotifyPorEvento(this, Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        toolbar.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorEvento()));
        //Agregar toolbar
        setSupportActionBar(toolbar);

        TextView txtTitulo =  (TextView) findViewById(R.id.txtTitulo);
        txtTitulo.setText("Chat");


        // getSupportActionBar can return null, so these calls are wrapped and any failure is
        // ignored.
        try{
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0);
        }catch(Exception e){
        }


        // Must run before the "connect user" emit below, because it is what sets IdReceptor;
        // without it the event would carry 0.
        setView();

        // Listeners are attached right after connect; an "updatechat" event reloads the whole
        // message list.
        mSocket.connect();
        mSocket.on("updatechat", onNewMessage);
        mSocket.on("updaterooms", updateRooms);


        try {
            // Cuando se conecta al chat
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("IdUsuarioReceptor", String.valueOf(IdReceptor));
            jsonParam.put("IdCanal", String.valueOf(IdCanal));

            // Both ids are sent as strings, for example {"IdUsuarioReceptor":"7","IdCanal":"42"}.
            mSocket.emit("connect user", jsonParam);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the conversation ids and header data from the intent, wires the send button, fills the
     * header and loads the first message list.
     */
    public void setView(){

        Intent intent= getIntent();

        IdCanal = intent.getIntExtra("MsjIdCanal",0);
        // Falls back to "" when no user is stored; enviarMsj later puts this value in the request
        // path.
        IdEmisor = sp.getString("IdUsuario", "");
        IdReceptor = intent.getIntExtra("MsjIdUsuarioReceptor",0);

        String EncabezadoFoto = intent.getStringExtra("EncabezadoFoto");
        String EncabezadoNombre = intent.getStringExtra("EncabezadoNombre");
        String EncabezadoEmpresa = intent.getStringExtra("EncabezadoEmpresa");

        tList=(ListView)findViewById(R.id.listMensajes);


        try{
            final CryptLib _crypt = new CryptLib();
            // Llamada al metodo de desencriptado
            String msgDecrypt =  _crypt.decryptCipherTextWithRandomIV(tList.getAdapter().toString(), key);
        } catch(Exception e){

        }


        txtTitulo =  (TextView) findViewById(R.id.txtTitulo);
        et_Mensaje = (EditText) findViewById(R.id.message_input);
        btn_Enviar = (ImageButton) findViewById(R.id.send_button);
        ocnn = new NetworkState(this);

        // Obtiene el estado de la conexion al chat
        boolean reconectar = false;
        // The flag is "1" only after a send was tried while offline; in that case the socket setup
        // is repeated.
        String sReconectarSocket = sp.getString("ReconectarSocket", "");
        if(sReconectarSocket.equals("1"))
            reconectar = true;

        if(reconectar == true) {
            encenderConexionSocket();
        }

        // Script presionar boton enviar
        btn_Enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mensaje=String.valueOf(et_Mensaje.getText());

                try{
                    final CryptLib _crypt = new CryptLib();
                    // Llamada al metodo de encriptado
                    final String cipherText = _crypt.encryptPlainTextWithRandomIV(mensaje,key);
                    DriverManager.println("cipherText $cipherText");
                    if(ocnn.estaConectado()) {
                        // Compares the raw text, so a message made only of spaces is not rejected.
                        if(et_Mensaje.getText().toString().equals(""))
                        {
                            Toast.makeText(ConversationActivity.this, "Escribe un mensaje", Toast.LENGTH_SHORT).show();
                        }else{
                            // Restablece de la conexion del socket por si se pierde en la conversacion
                            boolean reconectar = false;
                            String sReconectarSocket = sp.getString("ReconectarSocket", "");
                            if(sReconectarSocket.equals("1"))
                                reconectar = true;

                            if(reconectar == true) {
                                encenderConexionSocket();
                            }

                            // The reload starts before the send request, so the new message
                            // appears on a later reload, for example one triggered by an
                            // "updatechat" event.
                            obtenerListadoMensajes();
                            et_Mensaje.setText("");
                            enviarMsj(IdReceptor, cipherText, IdCanal); }
                    } else {
                        Toast.makeText(ConversationActivity.this, "Necesitas internet", Toast.LENGTH_SHORT).show();

                        //Reconectar el socket
                        SharedPreferences.Editor editor = getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
                        editor.putString("ReconectarSocket", "1");

                        editor.apply(); }
                } catch(Exception e){
                    System.out.println(e);
                }
            }
        });

        CircleImageView fotoView = ((CircleImageView)findViewById(R.id.item_convFoto));
        // A null photo extra makes equals throw; the catch then prints "error foto" and leaves the
        // view without the placeholder.
        try {
            if (!EncabezadoFoto.equals(""))
                Glide.with(this)
                        .load(EncabezadoFoto)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(ContextCompat.getDrawable(this,R.drawable.ic_nuser))
                        .crossFade()
                        .into(fotoView);
            else
                ((CircleImageView) fotoView).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_nuser));
        } catch (Exception e) {
            System.out.print("error foto");
        }



        TextView nombre = ((TextView)findViewById(R.id.item_convNombre));
        TextView empresa = ((TextView)findViewById(R.id.item_convEmpresa));
        nombre.setText(EncabezadoNombre);
        ((TextView)findViewById(R.id.item_expositorlist_idusuario)).setText(String.valueOf(IdReceptor));
        empresa.setText(EncabezadoEmpresa);

        obtenerListadoMensajes();
    }//fin setView

    /**
     * Chooses the data source from connectivity. Both paths end by putting an adapter on tList.
     */
    public void obtenerListadoMensajes(){
        if(ocnn.estaConectado()) {
            //obtener mensajes del servidor
            obtenerMsjs();
        } else {
            //obtener mensajes de la base de datos LOCAL
            obtenerChatCanalesOFF();
        }
    }//end obtenerListadoMensajes

    //**********************************************************SOCKET*************************************
    public void encenderConexionSocket(){
        // Connect socket
        mSocket.connect();

        mSocket.on("updatechat", onNewMessage);
        mSocket.on("updaterooms", updateRooms);

        try {
            // Cuando se conecta al chat
            JSONObject jsonParam = new JSONObject();

            jsonParam.put("IdUsuarioReceptor", String.valueOf(IdReceptor));
            jsonParam.put("IdCanal", String.valueOf(IdCanal));

            mSocket.emit("connect user", jsonParam);
        } catch (Exception e) { }
    }

    // Receptor de mensajes del socket
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ConversationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    obtenerListadoMensajes();
                }
            });
        }
    };



    // Receptor de Salas/Grupos del socket
    private Emitter.Listener updateRooms = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ConversationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    //**********************************************************SOCKET*************************************


    //********************************************LEER MENSAJES DE LA BASE DE DATOS LOCAL*****************************************
    public void obtenerChatCanalesOFF(){
        DBProvider oDB1 = new DBProvider(this);
        ArrayList<jCanal> ArrayCanal1;

        ArrayCanal1 = oDB1.obtenerConversation(String.valueOf(IdCanal));

        if((ArrayCanal1 != null) && (ArrayCanal1.size() > 0)) {

        if(adapterCanal == null)
        {
            adapterCanal = new AdapterCanal(ConversationActivity.this, ArrayCanal1);
        }else{
            adapterCanal.setItems(ArrayCanal1);
        }

        tList.setAdapter(adapterCanal);
        tList.setDivider(null);
        // A tap records the message id in IdUltimoMsj and stores the tapped row's channel id, as a
        // string under IdCanalN in "NotiLimpia", for notification checks.
        tList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Obtiene el objeto seleccionado
                ArrayCanal = adapterCanal.getItems();
                jCanal cnl = ArrayCanal.get(position);
                IdUltimoMsj=cnl.getIdMensaje();

                // Obtiene el objeto notificacion local
                sharedNoti = getSharedPreferences("NotiLimpia", Context.MODE_PRIVATE);

                // Almacena el nuevo IdCanal para validar notificaciones
                SharedPreferences.Editor editor = sharedNoti.edit();
                editor.putString("IdCanalN",String.valueOf(cnl.getIdCanal()));
                editor.apply();
            }
        });

    }
    }//end obtenerChatCanalesOFF

    // Consulta los mensajes del servidor
    public void obtenerMsjs(){

        ConectWS ws = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objResultado) {
                sResp(1, objResultado);
            }

            @Override
            public void onTaskError(Object objResultado) {
                sResp(0, objResultado);
            }
        });

        String Dominio = "ObtenerMensajes";
        sToken = sp.getString("Token",null);
        ws.execute(Dominio,sToken, IdCanal+"/");
    }

    /**
     * The parameters IdReceptor and mensaje shadow the fields, so the ciphertext passed in is what
     * gets sent. The request takes its channel from the field this.IdCanal.
     */
    public void enviarMsj(final int IdReceptor, final String mensaje, int IdCanal) {

        ConectWS ws = new ConectWS(new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objResultado) {
                sResp2(1, objResultado);

                // This runs only after the server accepts the message. It then announces the
                // ciphertext on the socket together with the current event id.
                DatosEvento datosEventoEnviar = DatosEvento.obtenerInstancia(getApplicationContext());

                IdEvento = Integer.parseInt(datosEventoEnviar.obtenerIdEvento());

                // Conexion durante el envio de mensajes
                try {
                    // Cuando se envia el mensaje
                    JSONObject jsonParam = new JSONObject();

                    jsonParam.put("message", String.valueOf(mensaje));
                    jsonParam.put("IdEvento", String.valueOf(IdEvento));

                    mSocket.emit("chat message", jsonParam);
                } catch (Exception e) { }
                // ../ Conexion durante el envio de mensajes
            }

            @Override
            public void onTaskError(Object objResultado) {
                sResp2(0, objResultado);
            }
        });
        String Dominio = "ChatEnviaMensaje";
        sToken = sp.getString("Token", null);
        IdEvento=Integer.parseInt(DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento());

        int t = this.IdCanal;
        // The sender and event go in one path segment, for example IdEmisor "15" and event 3 give
        // "15/3". The receptor, ciphertext and channel follow as separate arguments.
        ws.execute(Dominio, sToken, IdEmisor +"/"+ IdEvento, String.valueOf(IdReceptor), mensaje, String.valueOf(this.IdCanal));
    }

    /**
     * On success, treats the result as a list of jCanal and clears the cached conversation with
     * borrarConversation. It then re-inserts every row and shows the fresh list scrolled to its
     * end. An error result only prints "error".
     */
    public void sResp(int iResultado, Object objResultado) {

        if(iResultado == 1) {
            DBProvider db= new DBProvider(this);
            ArrayCanal = new ArrayList<jCanal>();

            ArrayCanal = (ArrayList<jCanal>) objResultado;

            dbhelp = new DBProvider.DBhelper(this);

            db.borrarConversation();
            // Copies each row's nine fields, in this order, into insertarConversation1 so that the
            // offline path can rebuild the list.
            for(int a=0; a<ArrayCanal.size(); ++a){
                int r =  ArrayCanal.get(a).getIdHistorialCanal();
                int s =  ArrayCanal.get(a).getIdCanal();
                String z = ArrayCanal.get(a).getTipo();
                int v2 =  ArrayCanal.get(a).getIdUsuario();
                int w =  ArrayCanal.get(a).getIdMensaje();
                int y1 =  ArrayCanal.get(a).getEstatus();
                int y = ArrayCanal.get(a).getActivo();
                String x =  ArrayCanal.get(a).getFechaLeido();
                String u =  ArrayCanal.get(a).getMensaje();


                dbhelp.insertarConversation1(r,s,z,v2,w,y1,y,x,u);
            }

            tList=(ListView)findViewById(R.id.listMensajes);

            tList.setDivider(null);
            tList.setDividerHeight(1);


            // Builds a new adapter each time, replacing any adapter set by the offline path. It is
            // attached only when non-empty, so an empty server list leaves the previous adapter on
            // screen.
            adapterCanal = new AdapterCanal(ConversationActivity.this, ArrayCanal);

            if(adapterCanal.getCount() > 0) {
                tList.setAdapter(adapterCanal);
                // Selects the last index to show the newest message; with 10 messages, position 9
                // is selected.
                tList.setSelection(adapterCanal.getCount() -1);

            }

        } else {
            System.out.print("error");
        }
    }

    public void sResp2(int iResultado, Object objResultado) {

        if(iResultado == 1) {
            ArrayList<jResultMsj> ArrayResult = new ArrayList<jResultMsj>();

            ArrayResult = (ArrayList<jResultMsj>) objResultado;
            ArrayResult.get(0).getSuccess();


        }
    }


    /**
     * Opens the exhibitor detail for the stored user id. view.findViewById searches only inside
     * the given view, so that view must contain item_expositorlist_idusuario.
     */
    public void abrirDetalle(View view){
        Bundle bundle = new Bundle();
        bundle.putString("IdUsuario",((TextView)view.findViewById(R.id.item_expositorlist_idusuario)).getText().toString());

        Intent intent = new Intent(this, DetalleExpositorActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    //--------------Letra--------------------
    @Override
    protected void attachBaseContext(Context baseContext) {
        // Wrapping the base context lets Calligraphy apply the configured font to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    //--------analytics-----------------------------------
    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics hit on every start, including returns from other screens.
        Aplication.sendAnalytics(getResources().getString(R.string.expositorE_analytics),this);
    }
    //------------------------boton regresar --------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the toolbar Up button through onBackPressed, so it uses the same
                // slide-down exit.
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The base call already finishes the activity. overridePendingTransition then replaces the
        // exit animation with a slide-down and no enter animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0,R.anim.exit_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before disconnecting, so that no socket event posts a reload into
        // a destroyed activity.
        mSocket.off("updatechat", onNewMessage);
        mSocket.off("updaterooms", updateRooms);
        mSocket.disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no menu items.
        return true;
    }
}
