/*
 * Shows one tour session from the local database, chosen by the "IdAgenda" argument, and lets the
 * user reserve or cancel a place through the web service. onCreateView reads the arguments, then
 * setVars caches strings and setView fills the views. If the stored login permissions allow it,
 * setView asks the service for the current registration, and mostrarBoton sets the register button
 * from the answer. TipoBtn is the shared state between these steps: "1" means the next tap
 * reserves and "0" means it cancels. reservarSesion picks the service call from it, and
 * wsResultReserva flips it and updates the personal agenda table on success.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.util.ArticleBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.TourActivity;
import com.valrovel.eventos.Activity.TourAsitentesActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jAgendaDetalle;
import com.valrovel.eventos.Json.jPermisos;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.valdesekamdem.library.mdtoast.MDToast;

/**
 * Must be created with an arguments bundle holding the "IdAgenda" string and the "IdFragmentTour"
 * int, because onCreateView reads both without a null check on the bundle.
 */
public class TourFragment extends Fragment {


    LinearLayout lyButtonRegistrar;
    Activity activity;
    Button btnRegistrar;
    TextView txtEstatusReserva;
    TextView lblNConexion;
    TextView txtEstatus;
    TextView txtTitulo;
    /**
     * Holds "1" when the button should reserve and "0" when it should cancel. It is set only by
     * mostrarBoton, wsResultReserva or notificarReserva, and it must be set before the button is
     * tapped because reservarSesion calls equals on it.
     */
    String TipoBtn;
    String sIdSesion;
    String btnReserva_txt, btnQuitar_txt;
    String error_result, archivo_nodisp, descargar_txt, error_result_txt,no_conection_txt;
    MDToast mdToast;
    NetworkState ons;
    /**
     * Obligatoria flag from the local agenda row, forwarded unchanged to the attendees screen.
     */
    String sObligatoria;
    /**
     * Index this fragment was created with, handed to TourActivity.reservaTour when a reservation
     * is sent.
     */
    int IdFragmentTour;
    private DatosEvento datosEvento;
    private TwitterAuthClient client;
    Button bTwitter, bFacebook;
    ShareDialog shareDialog;
    String result_txt;
    ProgressBar progressBarRegistroTour;


    public TourFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_tour, container, false);
        // Twitter is initialized every time the view is created, so the Twitter button always
        // finds an initialized core; debug logging is on.
        Twitter.initialize(new TwitterConfig.Builder(getContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(
                        "YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET"
                ))
                .debug(true)
                .build());

        bTwitter = view.findViewById(R.id.btnTwi);
        bFacebook = (Button) view.findViewById(R.id.btnFace);

        // The share dialog is bound to this fragment so its result is delivered through the
        // fragment.
        shareDialog = new ShareDialog(this);

        bFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ShareLinkContent content = new ShareLinkContent.Builder()
                        .build();


                // When the dialog cannot show link content, the tap does nothing.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(content);
                }
            }
        });

        bTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An existing session goes to shareUsingNativeComposer; with no session,
                    // authenticateUser opens the Twitter app and starts authorization.
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    if (session != null) {
                        shareUsingNativeComposer(session);
                    } else {
                        authenticateUser();
                    }




                }catch (Exception e){
                    // Any exception from the Twitter calls ends here. An example is the
                    // ActivityNotFoundException that startActivity throws in authenticateUser when
                    // the Twitter app is not installed.
                    mdToast = MDToast.makeText(activity, "Twitter no disponible.", MDToast.LENGTH_LONG, 2);
                    mdToast.show();
                }
            }
        });


        // activity and ons must be set before setView, which uses activity for the database, the
        // listeners and the colors.
        activity = getActivity();
        ons = new NetworkState(activity);
        Bundle bundle = this.getArguments();
        sIdSesion = bundle.getString("IdAgenda");
        IdFragmentTour = bundle.getInt("IdFragmentTour");
        // Must be read before setView, which takes the secondary color from it; authenticateUser
        // also needs it for the event name.
        datosEvento = DatosEvento.obtenerInstancia(getContext());
        setVars();
        setView(view);
        return view;
    }

    /**
     * Starts a plain-text send intent restricted to the Twitter app package, then begins
     * authorization against the host activity. If startActivity throws, the authorize call is
     * never reached and the caller's catch shows the toast.
     */
    private void authenticateUser() {
        String nombreEvento = datosEvento.obtenerNombreEvento();
        client = new TwitterAuthClient();

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");
        // For a title "Taller" and an event "Expo", the text is "Estoy en 'Taller' en el evento
        // 'Expo' " followed by the fixed hashtag.
        intent.putExtra(Intent.EXTRA_TEXT, "Estoy en '"+txtTitulo.getText().toString()+"' en el evento '"+nombreEvento+"' #IMEFBS2019" );
        intent.setPackage("com.twitter.android");
        startActivity(intent);



        client.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

            }

            @Override
            public void failure(TwitterException exception) {



            }
        });
    }


    private void shareUsingNativeComposer(TwitterSession session) {
    }



    /**
     * Caches localized strings; it has to run before setView and mostrarBoton, which use
     * btnReserva_txt and btnQuitar_txt.
     */
    public void setVars(){
        btnReserva_txt = getResources().getString(R.string.btnReservar);
        btnQuitar_txt = getResources().getString(R.string.btnQuitarR);
        error_result = getResources().getString(R.string.error_result);
        archivo_nodisp = getResources().getString(R.string.detalle_Archivonodisp);
        descargar_txt = getResources().getString(R.string.presentacion);
        error_result_txt = getResources().getString(R.string.detalle_reservacionfail);
        no_conection_txt = getResources().getString(R.string.detalle_neddconexion);
    }

    public void setView(View view){
        LinearLayout shadowLayout = (LinearLayout)view.findViewById(R.id.item_agenda_shadowLayout);
        ImageView imgBanner = (ImageView)view.findViewById(R.id.tour_imgbanner);
        txtTitulo = (TextView)view.findViewById(R.id.tour_lblTitulo);
        TextView txtLugar = (TextView)view.findViewById(R.id.tour_lblLugar);
        TextView txtDuracion = (TextView)view.findViewById(R.id.tour_lblDuracion);
        TextView txtFecha = (TextView)view.findViewById(R.id.tour_lblFecha);

        txtEstatusReserva = (TextView) view.findViewById(R.id.fragment_tour_txtEstatusR);
        lblNConexion = (TextView)view.findViewById(R.id.tour_lblNconexion);
        txtEstatus = (TextView)view.findViewById(R.id.tour_lblEstatus);
        lyButtonRegistrar = (LinearLayout)view.findViewById(R.id.tour_lyButton);
        btnRegistrar = (Button)view.findViewById(R.id.tour_btnRegistrar);
        LinearLayout lyAsistentes = (LinearLayout)view.findViewById(R.id.tour_lyAsistentes);
        LinearLayout lyDescripcion = (LinearLayout)view.findViewById(R.id.fragment_tour_lyDescripcion);
        progressBarRegistroTour = view.findViewById(R.id.progressBarRegistroTour);



        // The session row is read by sIdSesion, and the code below assumes a row exists.
        DBProvider db = new DBProvider(activity);
        jAgenda ja = db.obtenerDetalleAgenda(sIdSesion);
        sObligatoria = ja.getObligatoria();
        System.out.println(sObligatoria + " -----> obligatoria");

        // Color.parseColor throws IllegalArgumentException if the stored color string cannot be
        // parsed.
        shadowLayout.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        // The banner is cached on disk in all forms, center-cropped and faded in.
        Glide.with(this)
                .load(ja.getBanner())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(imgBanner);


        txtTitulo.setText(ja.getNombre());
        txtLugar.setText(ja.getLugar());
        txtDuracion.setText(Aplication.obtenerDuracion(ja.getFechaInicio(), ja.getFechaFin()));
        // getFechaAgendaD returns an array; only its first element is shown.
        String fecha [] = Aplication.getFechaAgendaD(ja.getFechaInicio());
        txtFecha.setText(fecha[0]);
        DocumentView textDescription = (DocumentView) view.findViewById(R.id.textDescription);
        ArticleBuilder descriptionBuilder = new ArticleBuilder();
        // getDescripcion must not be null, since equals is called on it.
        descriptionBuilder.append( !ja.getDescripcion().equals("")? ja.getDescripcion():"");
        textDescription.setText(descriptionBuilder);

        lyAsistentes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attendees screen receives the session id and its Obligatoria flag.
                Bundle bundle = new Bundle();
                bundle.putString("IdSesion", sIdSesion);
                bundle.putString("Obligatoria", sObligatoria);
                Intent i = new Intent(activity, TourAsitentesActivity.class);
                i.putExtras(bundle);
                startActivity (i);
            }
        });

        SharedPreferences login = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String str_permisos = login.getString("Permisos", null);
        // The stored permissions are wrapped in brackets so that Gson can parse them as a
        // jPermisos array; only element 0 is read below.
        str_permisos = "[" + str_permisos + "]";
        Gson gson = new Gson();
        jPermisos[] arr_permisos = gson.fromJson(str_permisos, jPermisos[].class);

        String permisoReserva = arr_permisos[0].getSesionesGeneralesEditar();

        // The registration status is fetched only when the permission is "1". Otherwise
        // mostrarBoton never runs and TipoBtn stays unset.
        if(permisoReserva.equals("1")){
            ObtenerDetalleRegistro();
        }

        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here for the toast and checked again inside
                // reservarSesion.
                if(ons.estaConectado()){

                    reservarSesion();
                }else{
                    Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.error_result) , Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //Detalle de Registro
    public void ObtenerDetalleRegistro(){
        // Null results are ignored and errors are dropped silently, so the button keeps its layout
        // state.
        ConectWS ws = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                if (result != null) {
                    wsResultDetalle(result);
                }
            }
            @Override
            public void onTaskError(Object result) {
            }
        });



        String parameters[];
        if(ons.estaConectado()){
            parameters = new String[]{"DetalleRegistro", sIdSesion };

            ws.execute(parameters);
        }
        else{
            // Offline, the register button container is hidden instead of waiting for a call.
            lyButtonRegistrar.setVisibility(View.GONE);
        }
    }

    /**
     * isAdded guards against a reply that arrives after the fragment was detached, when the views
     * and resources can no longer be used. Data equal to "[]" means no registration row and leaves
     * the button untouched.
     */
    public void wsResultDetalle(Object result){
        jResult jr = (jResult) result;
        if (this.isAdded()) {
            if (jr != null) {
                if (jr.getSuccess() && !jr.getData().equals("[]")) {
                    String data = jr.getData().toString();
                    jAgendaDetalle[] arrJAgendaDetalle = new Gson().fromJson(data, jAgendaDetalle[].class);
                    if (arrJAgendaDetalle != null) {
                        mostrarBoton(arrJAgendaDetalle);
                    }
                }
            }
            else{
                Toast.makeText(activity, activity.getResources().getString(R.string.aviso_data_null), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first detail row is used, and a null Espera is treated as "0". Obligatoria "0"
     * marks an optional session whose button is shown. Any other value hides the button and both
     * status labels.
     */
    public void mostrarBoton(jAgendaDetalle[] arrjAgendaDetalle){

        if(arrjAgendaDetalle[0].getEspera() == null) arrjAgendaDetalle[0].setEspera("0");
        if(arrjAgendaDetalle[0].getObligatoria().equals("0")){
            lyButtonRegistrar.setVisibility(View.VISIBLE);
            txtEstatus.setVisibility(View.VISIBLE);
            txtEstatusReserva.setVisibility(View.VISIBLE);
            // Reservado "1" with Espera "0" is a confirmed place, so the button switches to cancel
            // mode (TipoBtn "0").
            if(arrjAgendaDetalle[0].getReservado().equals("1") && arrjAgendaDetalle[0].getEspera().equals("0")){
                txtEstatus.setText("Reservado");
                btnRegistrar.setText(btnQuitar_txt);
                btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.pink_conv));
                TipoBtn = "0";
                //quiere quitar la reservacion
            }else if(arrjAgendaDetalle[0].getReservado().equals("0") && arrjAgendaDetalle[0].getEspera().equals("0")){
                txtEstatus.setText("Sin Reservar");
                btnRegistrar.setText(btnReserva_txt);
                btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightblue_conv));
                TipoBtn = "1";
                //quiere reservar
            }else{
                txtEstatus.setText("Lista de espera");
                btnRegistrar.setText(btnQuitar_txt);
                btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.pink_conv));
                TipoBtn = "0";
            }
        }else{
            lyButtonRegistrar.setVisibility(View.GONE);
            txtEstatus.setVisibility(View.GONE);
            txtEstatusReserva.setVisibility(View.GONE);
        }
    }

    public void reservarSesion(){
        // Both callbacks clear the loading state, so the button comes back after success, failure
        // or a null result.
        ConectWS ws = new ConectWS(this.activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                estaCargando(false);
                if (result != null) {
                    wsResultReserva(result);
                }
            }
            @Override
            public void onTaskError(Object result) {
                estaCargando(false);
            }
        });

        String parameters[];
        if(ons.estaConectado()){
            // The button is hidden behind the progress bar until one of the callbacks runs.
            estaCargando(true);

            // TipoBtn "0" sends CancelaSesion after a warning toast; any other value sends
            // ReservarSesion.
            if(TipoBtn.equals("0")){
                Toast.makeText(this.activity, "Al cancelar tu reservación, se liberará tu lugar para quien reservó después de ti", Toast.LENGTH_LONG).show();
                parameters = new String[]{"CancelaSesion", sIdSesion};
                ws.execute(parameters);
            }else{
                parameters = new String[]{"ReservarSesion", sIdSesion};
                ws.execute(parameters);


                // The host is told about the reservation right after the request is started, not
                // after it succeeds, and only when the host is a TourActivity.
                FragmentActivity fragmentActivity = getActivity();
                if (fragmentActivity instanceof TourActivity) {
                    ((TourActivity)fragmentActivity).reservaTour(IdFragmentTour);
                }

            }

        }else{
            Toast.makeText(this.activity, no_conection_txt, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Branches on TipoBtn as it stands when the reply arrives. A value other than "0" means a
     * reservation succeeded: the button moves to cancel mode and the session is added to the
     * personal agenda from its local row. "0" means a cancellation succeeded: the button moves to
     * reserve mode and the session is removed. On failure the server message is shown and the
     * state is unchanged.
     */
    public void wsResultReserva(Object result){
        jResult jr = new jResult(); jr = (jResult) result;
        if(jr.getSuccess()){
            if(!TipoBtn.equals("0")){
                btnRegistrar.setText(btnQuitar_txt);
                btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.pink_conv));
                TipoBtn = "0";
                txtEstatus.setText("Reservado");
                DBProvider db = new DBProvider(activity);
                jAgenda ja = db.obtenerDetalleAgenda(sIdSesion);
                db.insertarAgendaPersonal(sIdSesion, ja.getNombre(), ja.getFechaInicio(), ja.getFechaFin() );
            }else{
                btnRegistrar.setText(btnReserva_txt);
                btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightblue_conv));
                TipoBtn = "1";
                txtEstatus.setText("Sin Reservar");
                DBProvider db = new DBProvider(activity);
                db.borrarSesionAgendaPersonal( sIdSesion );
            }
        }else{
            Toast.makeText(activity, jr.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps the register button and the progress bar, so exactly one of them is visible.
     */
    private void estaCargando(boolean carga){
        if(carga){
            btnRegistrar.setVisibility(View.GONE);
            progressBarRegistroTour.setVisibility(View.VISIBLE);
        }else{
            btnRegistrar.setVisibility(View.VISIBLE);
            progressBarRegistroTour.setVisibility(View.GONE);
        }
    }

    public Boolean dialogSalir(){

        String btnAceptarTxt = getResources().getString(R.string.btnAceptar);
        String salirCancelarTxt = getResources().getString(R.string.salir_cancelar);

        // A one-element array lets the anonymous listeners write the flag, because captured locals
        // must be effectively final.
        final Boolean[] bSalir = {false};
        AlertDialog.Builder alertDial = new AlertDialog.Builder(activity);
        alertDial.setTitle("Aviso");
        alertDial.setMessage("Si cancelas tu reservación se liberará tu lugar para quien reservó después de ti");
        alertDial.setPositiveButton(btnAceptarTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bSalir[0] = true;
            }
        });
        alertDial.setNegativeButton(salirCancelarTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                bSalir[0] = false;
            }
        });
        alertDial.show();

        return bSalir[0];
    }

    /**
     * Resets the button to reserve mode without touching the database. It returns early if setView
     * has not yet bound the views.
     */
    public void notificarReserva(){
        if(txtEstatus == null || btnRegistrar == null) return;
        txtEstatus.setText("Sin Reservar");
        btnRegistrar.setText(btnReserva_txt);
        btnRegistrar.setBackgroundColor(ContextCompat.getColor(activity, R.color.lightblue_conv));
        TipoBtn = "1";
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends the "Tour" screen name to analytics on every start of the fragment.
        Aplication.sendAnalytics("Tour", activity);
    }
}
