/*
 * Shows the detail screen for one meeting session and lets the user request, accept, reject or
 * cancel it through web-service calls. onCreateView copies the session fields from the fragment
 * arguments into instance strings. setView then binds the layout, fills the texts from those
 * strings and calls statusButton, which picks the status color, the button labels and which
 * buttons are shown. Button taps go to aceptaOSolicita or rechazaOCancela, whose ConectWS
 * callbacks hide the progress bar, show the server message and call cargarDetalleReunionOnline.
 * That method rereads the session from the local database and runs statusButton again with the
 * refreshed fields. onStart fills the speaker list and the tag strip, and onStop detaches the
 * speaker click listener.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.ExpositorActivity;
import com.valrovel.eventos.Adapter.AdapterExpositorList;
import com.valrovel.eventos.Adapter.AdapterTemasDetalleEvento;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jReunionDetalle;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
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

import java.util.ArrayList;

public class DetalleReunionFragment extends Fragment {

    ShareDialog shareDialog;
    Button bTwitter, bFacebook;
    private TwitterAuthClient client;
    private RecyclerView rvTagsEvento;
    Activity activity;
    /**
     * These strings hold the current session state. They start from the fragment arguments and are
     * overwritten by cargarDetalleReunionOnline, so later calls to statusButton, aceptaOSolicita
     * and rechazaOCancela always see the latest values.
     */
    String sIdSesion, sTitulo, sDuracion, sDescripcion, sEstatus, sEsquema, sTipoRegistro, sIdTipoRegistro;
    /**
     * Read with a default of false. It is only consulted in statusButton's default branch, where
     * it hides every status and action control for the host.
     */
    boolean esAnfitrion;
    /**
     * A nonzero value means the user already has a confirmed meeting at the same time. It is read
     * with a default of 0, so a missing argument is treated as no overlap.
     */
    int IdSesionEmpalme;
    ImageView imgBanner, imgEstatus;
    TextView txtTitulo, txtDuracion, txtEstatus, txtDescripcion, detalle_reunion_lblEstatus;
    RippleView btnAceptarRP,btnCancelarRP;
    Button btnAceptar, btnCancelar;
    NetworkState ocnn;
    LinearLayout lyButton;
    ProgressBar progressBarSolicitud;
    ListView listExpositores;
    private LinearLayout lyTags;
    private AdapterExpositorList adapterExpositorList;
    private AdapterTemasDetalleEvento adapterTemasDetalleEvento;

    DetalleReunionActivity detalleReunionActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detallereunion, container, false);

        // The Twitter SDK is initialized every time the view is created, before the share buttons
        // are wired, so a tap on bTwitter can always reach TwitterCore.
        Twitter.initialize( new TwitterConfig.Builder(getContext())
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(
                        "YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET"))
                .debug(true)
                .build()
        );
        bTwitter = (Button) rootView.findViewById(R.id.btnTwi);
        bFacebook = (Button) rootView.findViewById(R.id.btnFace);

        // The ShareDialog is built with this fragment, so share results are delivered back to the
        // fragment rather than to the activity.
        shareDialog = new ShareDialog(this);
        bFacebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .build();
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    shareDialog.show(content);
                }
            }
        });

        bTwitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If an active Twitter session exists it goes to the share path; otherwise
                // authenticateUser starts a login.
                TwitterSession session = TwitterCore.getInstance().getSessionManager()
                        .getActiveSession();
                if (session != null){
                    shareUsingNativeComposer(session);
                } else {
                    authenticateUser();
                }
            }
        });

        activity = getActivity();
        // The cast is only made when the host is DetalleReunionActivity, because
        // cargarDetalleReunionOnline's success callback writes seConfirmo through this field.
        if (activity instanceof DetalleReunionActivity)
            detalleReunionActivity = (DetalleReunionActivity) activity;

        // The bundle is used without a null check, so arguments must be set before the fragment is
        // shown. statusButton and both action methods call toUpperCase on sEstatus, so a non-null
        // Estatus value is expected here.
        Bundle bundle = getArguments();
        sIdSesion = bundle.getString("IdSesion");
        sTitulo = bundle.getString("Titulo");
        sDuracion = bundle.getString("Duracion");
        sEsquema = bundle.getString("Esquema");
        sDescripcion = bundle.getString("Descripcion");
        sEstatus = bundle.getString("Estatus");
        esAnfitrion = bundle.getBoolean("esAnfitrion",false);
        sTipoRegistro = bundle.getString("TipoRegistro");
        sIdTipoRegistro = bundle.getString("IdTipoRegistro");
        IdSesionEmpalme = bundle.getInt("IdSesionEmpalme",0);

        // setView runs before the root view is returned, so every view field is bound before
        // onStart uses listExpositores, lyTags and rvTagsEvento.
        setView(rootView);
        return rootView;
    }

    private void authenticateUser() {
        client = new TwitterAuthClient();
        // Launches a plain-text send intent aimed at the Twitter app package, then starts a
        // TwitterAuthClient authorization against the host activity.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.setPackage("com.twitter.android");

        startActivity(sharingIntent);

        client.authorize(this.getActivity(), new Callback<TwitterSession>() {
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

    public void setView(View v) {
        // Agenda rows are looked up by the session's esquema, and only the first row's banner is
        // used. An empty result leaves agenda null, so no image is loaded.
        ArrayList<jAgenda> jagenda = new DBProvider(activity).obtenerAgendaEsquema(sEsquema);
        jAgenda agenda = null;
        if (jagenda.size() > 0) {
            agenda = jagenda.get(0);
        }

        //Instanciar vistas
        imgBanner = (ImageView) v.findViewById(R.id.detallereunion_imgbanner);
        //Cargar imagen
        if (agenda != null && agenda.getBanner() != null) {
            // Glide center-crops the banner and caches both the source and the transformed image
            // on disk. It shows plain white if loading fails.
            Glide.with(activity)
                    .load(agenda.getBanner())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(new ColorDrawable(ContextCompat.getColor(activity,android.R.color.white)))
                    .crossFade()
                    .into(imgBanner);
        }

        //Textos
        txtTitulo = (TextView) v.findViewById(R.id.detallereunion_lblTitulo);
        txtDuracion = (TextView) v.findViewById(R.id.detallereunion_lblLugarhora);
        txtDescripcion = (TextView) v.findViewById(R.id.detallereunion_lblDescripcion);
        txtEstatus = (TextView) v.findViewById(R.id.detallereunion_lblEstatus);
        imgEstatus = (ImageView) v.findViewById(R.id.detallereunion_imgestatus);

        btnAceptar = (Button) v.findViewById(R.id.detallereunion_btnAceptar);
        btnCancelar = (Button) v.findViewById(R.id.detallereunion_btnCancelar);
        btnCancelarRP = (RippleView) v.findViewById(R.id.rpBtnRechar);
        btnAceptarRP = (RippleView) v.findViewById(R.id.rpBtnAceptar);
        lyButton = (LinearLayout) v.findViewById(R.id.detalle_lyButton);
        progressBarSolicitud = (ProgressBar)v.findViewById(R.id.progressBarSolicitud);
        detalle_reunion_lblEstatus = (TextView)v.findViewById(R.id.detalle_reunion_lblEstatus);

        //Expositores
        listExpositores = (ListView) v.findViewById(R.id.listExpositores);

        //Contenedor de los tags
        lyTags = (LinearLayout) v.findViewById(R.id.lyTags);
        rvTagsEvento = (RecyclerView) v.findViewById(R.id.rvTagsEvento);
        // A horizontal layout shows the tags as a single scrolling row. setHasFixedSize is set
        // because the strip's size does not depend on how many tags the adapter holds.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTagsEvento.setLayoutManager(mLayoutManager);
        rvTagsEvento.setHasFixedSize(true);

        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When a time overlap exists, the request or acceptance is sent only after the
                // user confirms in a dialog that cannot be dismissed by tapping outside.
                // "Cancelar" has no listener, so it only closes the dialog.
                if (IdSesionEmpalme != 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Reunión empalmada");
                    builder.setMessage("Al parecer tienes una reunión confirmada a la misma hora.\n\nSi el anfitrión confirma tu solicitud, entonces se cancelará tu asistencia a la reunión anterior\n\n¿Deseas continuar?");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            aceptaOSolicita();
                        }
                    });
                    builder.setNegativeButton("Cancelar", null);
                    builder.setCancelable(false);
                    builder.create().show();
                }else{
                    aceptaOSolicita();
                }

            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechazaOCancela();
            }
        });

        txtTitulo.setText(sTitulo);
        txtDuracion.setText(sDuracion);
        // A null or empty description is shown as "No disponible.".
        txtDescripcion.setText(sDescripcion != null && !sDescripcion.equals("") ? sDescripcion : "No disponible.");
        txtEstatus.setText(sEstatus);

        //Consultar red, y mostrar botones acorde a estado
        ocnn = new NetworkState(activity);
        // Buttons are shown and configured only when a connection is available. When offline, only
        // a toast appears and the buttons keep their layout state.
        if (ocnn.estaConectado()) {

            lyButton.setVisibility(View.VISIBLE);
            statusButton(sEstatus);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }
    }

    public void aceptaOSolicita(){
        // The callback maps success to 1 and error to 0, which sResultAceptaOSolicita uses to
        // decide whether to read the response.
        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object list) {
                sResultAceptaOSolicita(1, list);
            }

            @Override
            public void onTaskError(Object list) {
                sResultAceptaOSolicita(0, list);
            }
        });

        // While the request runs, both ripple buttons are hidden and the progress bar is shown.
        // The buttons come back only when statusButton runs after the reload.
        if (ocnn.estaConectado()) {
            progressBarSolicitud.setVisibility(View.VISIBLE);
            btnAceptarRP.setVisibility(View.GONE);
            btnCancelarRP.setVisibility(View.GONE);
            // The branch on status (case-insensitive) works like this: ENVIADA accepts the pending
            // invitation by sending ReunionesActualizarInvitacion with the registro id and code
            // "1". Any other status creates a new request for this session with
            // ReunionesCrearSolicitud. Both calls end with the event id from DatosEvento.
            DatosEvento datosEvento = DatosEvento.obtenerInstancia(getContext());

            //Depende del estado de la petición, se toman el caso
            if(sEstatus.toUpperCase().equals("ENVIADA")){
                //Esto significa que actualmente al usuario se le envía una "invitación de reunión", para que el usuario la "Acepte"
                conectWS.execute(new String[]{"ReunionesActualizarInvitacion",sIdTipoRegistro,"1",datosEvento.obtenerIdEvento()});
            }else{
                //Esto significa que actualmente el usuario no tiene la visita de esta persona, por lo tanto, la "solicitará"
                conectWS.execute(new String[]{"ReunionesCrearSolicitud", sIdSesion, datosEvento.obtenerIdEvento()});
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The progress bar is hidden in every case. The response is cast to jResult, shown, and
     * followed by a reload only when the callback reported success and returned a non-null object.
     */
    public void sResultAceptaOSolicita(int result, Object list) {
        progressBarSolicitud.setVisibility(View.GONE);

        if (result == 1 && list != null) {
            jResult jResult = (com.valrovel.eventos.Json.jResult) list;

            if (jResult.getSuccess()) {
                Toast.makeText(activity, jResult.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Hubo un error, inténtalo otra vez", Toast.LENGTH_LONG).show();
            }

            // The reload runs whether the server said success or failure, so the buttons and
            // status always reflect the server's current record.
            cargarDetalleReunionOnline();

        }
    }

    private void rechazaOCancela(){

        // This is the same callback pattern as aceptaOSolicita: success maps to 1 and error to 0
        // for sResultRechazaOCancela.
        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object list) {
                sResultRechazaOCancela(1, list);
            }

            @Override
            public void onTaskError(Object list) {
                sResultRechazaOCancela(0, list);
            }
        });

        if (ocnn.estaConectado()) {
            progressBarSolicitud.setVisibility(View.VISIBLE);
            btnAceptarRP.setVisibility(View.GONE);
            btnCancelarRP.setVisibility(View.GONE);
            // The request is chosen from status and registro type. An ENVIADA invitation is
            // rejected with ReunionesActualizarInvitacion code "2". Any other invitation, for
            // example status "Confirmada" with TipoRegistro "Invitacion", is cancelled with the
            // same call and code. Anything that is not an invitation, including a null
            // TipoRegistro, is cancelled with ReunionesActualizarSolicitud code "3".
            DatosEvento datosEvento = DatosEvento.obtenerInstancia(getContext());

            //Depende del estado de la petición, se toman en cada caso
            if(sEstatus.toUpperCase().equals("ENVIADA") && sTipoRegistro!=null && sTipoRegistro.toUpperCase().equals("INVITACION")){
                //Esto significa que actualmente al usuario se le envía una "invitación de reunión", y la rechazará.
                conectWS.execute(new String[]{"ReunionesActualizarInvitacion",sIdTipoRegistro,"2",datosEvento.obtenerIdEvento()});
            }else if(sTipoRegistro!=null && sTipoRegistro.toUpperCase().equals("INVITACION")){
                //Significa que el usuario está cancelando una reunión que le es aceptada
                conectWS.execute(new String[]{"ReunionesActualizarInvitacion",sIdTipoRegistro,"2",datosEvento.obtenerIdEvento()});
            }else{
                //Significa que el usuario está cancelando una solicitud/reunión no aceptada
                conectWS.execute(new String[]{"ReunionesActualizarSolicitud",sIdTipoRegistro,"3",datosEvento.obtenerIdEvento()});
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * This mirrors sResultAceptaOSolicita: the progress bar is always hidden, and only a
     * successful, non-null response is shown and followed by a reload.
     */
    private void sResultRechazaOCancela(int result, Object response) {
        progressBarSolicitud.setVisibility(View.GONE);

        if (result == 1 && response != null) {
            jResult jResult = (com.valrovel.eventos.Json.jResult) response;

            if (jResult.getSuccess()) {
                Toast.makeText(activity, jResult.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Hubo un error, inténtalo otra vez", Toast.LENGTH_LONG).show();
            }

            cargarDetalleReunionOnline();

        }
    }


    /**
     * Sets the status text, the status icon color, the label and color of the visible button, and
     * which of the two ripple buttons are shown, all from the status string. The buttons sit
     * inside the ripple views, so hiding a ripple view hides its button.
     */
    public void statusButton(String status) {
        //Colores que se usarán
        ColorDrawable gris = new ColorDrawable(ContextCompat.getColor(activity, R.color.gray_conv));
        ColorDrawable rojo = new ColorDrawable(ContextCompat.getColor(activity, R.color.redCS));
        ColorDrawable verde = new ColorDrawable(ContextCompat.getColor(activity, R.color.greenCS));
        ColorDrawable amarillo = new ColorDrawable(ContextCompat.getColor(activity, R.color.yellowCS));

        // The status is upper-cased before matching, so "Confirmada" and "CONFIRMADA" reach the
        // same case.
        switch (status.toUpperCase()) {
            case "CONFIRMADA":
                txtEstatus.setText(status);
                imgEstatus.setImageDrawable(verde);
                btnCancelar.setText("Cancelar");
                btnCancelar.setBackground(rojo);
                btnAceptarRP.setVisibility(View.GONE);
                btnCancelarRP.setVisibility(View.VISIBLE);
                break;

            //Rechazada
            case "RECHAZADA":
                imgEstatus.setImageDrawable(rojo);
                txtEstatus.setText(status);
                btnAceptar.setText("Solicitar");
                btnAceptar.setBackground(verde);
                btnCancelarRP.setVisibility(View.GONE);
                btnAceptarRP.setVisibility(View.VISIBLE);

                break;
            //Cancelada
            case "CANCELADA":
                imgEstatus.setImageDrawable(rojo);
                txtEstatus.setText(status);
                btnAceptar.setText("Solicitar");
                btnAceptar.setBackground(verde);
                btnCancelarRP.setVisibility(View.GONE);
                // CANCELADA sets the "Solicitar" label but hides both buttons, so no action is
                // offered for a cancelled meeting.
                btnAceptarRP.setVisibility(View.GONE);
                break;
            case "EN ESPERA":
                txtEstatus.setText(status);
                imgEstatus.setImageDrawable(amarillo);
                btnCancelar.setText("Rechazar");
                btnCancelar.setBackground(rojo);
                btnAceptarRP.setVisibility(View.GONE);
                // With no break here, EN ESPERA continues into ENVIADA, which replaces the yellow
                // icon with gray and decides the buttons again. For example, "En espera" with
                // TipoRegistro "Invitacion" ends with a gray icon, a "Rechazar" button and both
                // buttons visible.
                btnCancelarRP.setVisibility(View.VISIBLE);
                // continúa con el caso de "Enviada"

            //Enviada
            case "ENVIADA":
                imgEstatus.setImageDrawable(gris);
                txtEstatus.setText(status);

                // An invitation received by the user offers both accept and reject. A request the
                // user sent offers only cancel.
                if(sTipoRegistro!=null && sTipoRegistro.toUpperCase().equals("INVITACION")){
                    btnCancelar.setText("Rechazar");
                    btnCancelar.setBackground(rojo);
                    btnAceptarRP.setVisibility(View.VISIBLE);
                    btnCancelarRP.setVisibility(View.VISIBLE);
                }else{
                    btnCancelar.setText("Cancelar");
                    btnCancelar.setBackground(rojo);
                    btnAceptarRP.setVisibility(View.GONE);
                    btnCancelarRP.setVisibility(View.VISIBLE);
                }
                break;
            // The default branch covers an empty status, which cargarDetalleReunionOnline produces
            // from null, and any unknown value. The host sees no controls, while any other user
            // sees "Sin Reservar" with a green "Solicitar" button.
            default:
                if(esAnfitrion){
                    lyButton.setVisibility(View.GONE);
                    txtEstatus.setVisibility(View.GONE);
                    imgEstatus.setVisibility(View.GONE);
                    detalle_reunion_lblEstatus.setVisibility(View.GONE);
                }else {
                    lyButton.setVisibility(View.VISIBLE);
                    imgEstatus.setVisibility(View.GONE);
                    txtEstatus.setText("Sin Reservar");
                    btnAceptar.setText("Solicitar");
                    btnAceptar.setBackground(verde);
                    btnCancelarRP.setVisibility(View.GONE);
                    btnAceptarRP.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    //Consultar online, y descargar info de esta reunión. En base a ello se cargarán de nuevo todos los datos en pantalla
    public void cargarDetalleReunionOnline(){
        // The success callback ignores its argument and reads the session again from the local
        // database by sIdSesion, then overwrites the instance fields. Note that sDuracion takes
        // the end date.
        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object list) {

                //Se consulta en base de datos, ya descargada la nueva información.
                jReunionDetalle jReunionDetalles= new DBProvider(activity).obtenerReunionDetalle(sIdSesion);
                sTitulo=jReunionDetalles.getNombre();
                sDuracion=jReunionDetalles.getFechaFin();
                sEsquema=jReunionDetalles.getEsquema();
                sDescripcion=jReunionDetalles.getDescripcion();
                sEstatus=jReunionDetalles.getEstatus().getEstatus();
                // A null status is turned into an empty string, so later toUpperCase calls work
                // and statusButton takes the default branch.
                sEstatus=(sEstatus==null)?"":sEstatus;
                sTipoRegistro=jReunionDetalles.getEstatus().getTipoRegistro();
                // The registro id is kept as a string because it is sent back as a parameter in
                // the accept, reject and cancel requests.
                sIdTipoRegistro= String.valueOf(jReunionDetalles.getEstatus().getId());

                //Indicar a la actividad si la reunión está confirmada
                detalleReunionActivity.seConfirmo=sEstatus.toUpperCase().equals("CONFIRMADA");

                // Making the container and status views visible undoes any hiding done earlier by
                // statusButton's default branch for the host, before the branch is chosen again.
                if(ocnn.estaConectado()){
                    lyButton.setVisibility(View.VISIBLE);
                    txtEstatus.setVisibility(View.VISIBLE);
                    imgEstatus.setVisibility(View.VISIBLE);
                    statusButton(sEstatus);
                }else {
                    Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onTaskError(Object list) {
                // On error, only the button container is shown again. The ripple buttons inside it
                // keep whatever visibility they had before.
                lyButton.setVisibility(View.VISIBLE);
            }
        });

        //Se envía el id de la sesión y el id del evento a consultar
        DatosEvento datos = DatosEvento.obtenerInstancia(getContext().getApplicationContext());
        conectWS.execute(new String[]{"ReunionesDetalle",sIdSesion,datos.obtenerIdEvento()});
        // The button container is hidden while the detail request is in flight. One of the
        // callbacks shows it again.
        lyButton.setVisibility(View.GONE);

    }

    @Override
    public void onStart() {
        super.onStart();
        //Cargar expositores
        ArrayList<jExpositores> jExpositores = new DBProvider(activity).obtenerExpositores(sIdSesion);
        if (adapterExpositorList == null) {
            adapterExpositorList = new AdapterExpositorList(activity, jExpositores);
        }
        listExpositores.setAdapter(adapterExpositorList);
        listExpositores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                abrirDetalleExpositor(view);
            }
        });

        // The tag adapter is also created once. The tag container is shown, and the adapter
        // attached, only when the adapter has at least one item; otherwise the whole container is
        // hidden.
        if(adapterTemasDetalleEvento==null){
            adapterTemasDetalleEvento = new AdapterTemasDetalleEvento(getActivity(),sIdSesion);
        }

        if(adapterTemasDetalleEvento.getItemCount()>0){
            lyTags.setVisibility(View.VISIBLE);
            rvTagsEvento.setAdapter(adapterTemasDetalleEvento);
        }else{
            lyTags.setVisibility(View.GONE);
        }

        Aplication.sendAnalytics("Detalle reuniones", activity);
    }
    @Override
    public void onStop() {
        super.onStop();
        // The click listener removed here is attached again in onStart, so the two calls stay
        // paired across stop and start.
        listExpositores.setOnItemClickListener(null);
    }

    /**
     * Reads the user id from a hidden text view in the tapped row and passes it to
     * ExpositorActivity as the IdUsuario extra.
     */
    public void abrirDetalleExpositor(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("IdUsuario", ((TextView) view.findViewById(R.id.item_expositorlist_idusuario)).getText().toString());
        Intent intent = new Intent(activity, ExpositorActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
