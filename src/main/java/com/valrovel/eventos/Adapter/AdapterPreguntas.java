/*
 * Shows a session's questions with their vote counts and lets the user toggle a vote on each. A
 * tap on a row's vote area calls updateVotacion, which sends the toggled status to the web service
 * through ConectWS. On success it updates the local status and count and redraws. obtenerPreguntas
 * then requests the session's full list, and wsResultInfo puts that result in place of items. The
 * stored "Login" preferences supply the user id for row alignment and the device id sent with
 * votes.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jPreguntas;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class AdapterPreguntas extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jPreguntas> items;
    NetworkState networkState;
    /**
     * Session whose questions are reloaded after a successful vote.
     */
    String IdSesion;

    public AdapterPreguntas(Activity activity, ArrayList<jPreguntas> items,String sesion) {
        this.activity = activity;
        this.items = items;
        networkState=new NetworkState(activity);
        IdSesion=sesion;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public int getViewTypeCount() {
        // Reports one type per item, while getItemViewType returns 0 for all rows, so every row
        // shares one type.
        if ( getCount()>0 )
        {
            return getCount();
        }
        else
        {
            return 1;
        }
    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and returns only its time in 12-hour form. For
     * example, 14:05:00 gives "2:05" followed by the locale's PM marker. Text that does not parse
     * returns null.
     */
    public String  parseDateToddMMyyyy(String time) {


        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");

        String inputText = time;
        Date date = null;
        String str = null;
        try {
            date = inputFormat.parse(inputText);
            str = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        View vi=convertView;
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_pregunta, null);
        }
        final jPreguntas oPregunta= items.get(i);
        LinearLayout lyMargin= (LinearLayout) vi.findViewById(R.id.item_pregunta_lymargin);
        TextView txtPregunta=(TextView) vi.findViewById(R.id.item_pregunta_pregunta);
        TextView txtLikes= (TextView) vi.findViewById(R.id.item_pregunta_lblnumbervoto);
        TextView txtVotos= (TextView) vi.findViewById(R.id.item_pregunta_lblvotos);
        TextView txtHora=(TextView) vi.findViewById(R.id.item_pregunta_hora);
        final ProgressBar progressBar= (ProgressBar) vi.findViewById(R.id.progressBarPregunta);
        final ImageView imgVotar= (ImageView) vi.findViewById(R.id.item_pregunta_imgvotar);
        final LinearLayout lyVotar=(LinearLayout) vi.findViewById(R.id.item_pregunta_lyvotar);

        // An empty question shows "Sin pregunta", and empty likes show "0". The label is singular
        // only for exactly "1", so 0 and empty both read "Votos".
        txtPregunta.setText(oPregunta.getPregunta().equals("")?"Sin pregunta":oPregunta.getPregunta());
        txtLikes.setText(oPregunta.getLikes().equals("")?"0":oPregunta.getLikes());
        txtVotos.setText(oPregunta.getLikes().equals("1")? "Voto": "Voto" + "s");

        String fechaMod= oPregunta.getFechaModificacion();
        String hora= parseDateToddMMyyyy(fechaMod);
        txtHora.setText(parseDateToddMMyyyy(fechaMod));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT );

        // Status "1" means the current user has voted and draws the filled vote icon; any other
        // status draws the other icon.
        if( oPregunta.getEstatus().equals("1")){
            imgVotar.setImageDrawable(ContextCompat.getDrawable(activity,  R.drawable.ic_vote1));
        } else {
            imgVotar.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_vote0));
        }

        SharedPreferences loginPreferences = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        String IdUsuario = loginPreferences.getString("IdUsuario", null);

        // Questions from the stored IdUsuario get a 60-pixel left margin, and others get a
        // 60-pixel right margin. When a question has no owner id, no margins are set here.
        if(oPregunta.getIdUsuario()!=null)
        {
            if (!oPregunta.getIdUsuario().equals(IdUsuario))
            {
                layoutParams.setMargins(0, 0, 60, 0);
                lyMargin.setLayoutParams(layoutParams);
            }
            else
            {
                layoutParams.setMargins(60, 0, 0, 0);
                lyMargin.setLayoutParams(layoutParams);
            }
        }
        // The listener is replaced on each bind, so a recycled row votes for the question it now
        // shows.
        lyVotar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVotacion(oPregunta,lyVotar, progressBar );

            }
        });


            return vi;
    }
    /**
     * Toggles the vote: status "0" sends "1", and any other status sends "0". isLiked is read
     * before the request, so the success handler reverses the state seen at tap time.
     */
    public void updateVotacion(jPreguntas pregunta, final LinearLayout lyVotar, final ProgressBar progressBar) {

        /*Obtenemos el idsesionpregunta, el estatus de la pregunta y el id de usuairo para enviarlo al ws*/
        final jPreguntas finalPregunta = pregunta;
        String sIdPreguntasXSesion = pregunta.getIdPreguntasXSesion();
        String sPreguntaEstatus = finalPregunta.getEstatus();

        SharedPreferences mPrefs = activity.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // The vote is sent with the device id from preferences, not the user id.
        String sIdUsuario = mPrefs.getString("IdDispositivo", null);
        String sPregunta = (sPreguntaEstatus.equals("0"))? "1": "0";
        final  boolean  isLiked= finalPregunta.getEstatus().equals("1");



        // When offline, only a toast is shown and nothing changes.
        if (networkState.estaConectado())
        {
            /*Mostramos el spinner*/
            lyVotar.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);


            // The vote area is hidden while the request runs so it cannot be tapped again, and
            // both callbacks restore it.
            new ConectWS(activity, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Object data) {
                    lyVotar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // sin votos registrados se toma como 0
                    int likes = finalPregunta.getLikes().equals("") ? 0 : Integer.parseInt(finalPregunta.getLikes());
                    if (isLiked) {
                        finalPregunta.setEstatus("0");
                        likes--;
                        if (likes < 0) likes = 0;
                    } else {
                        finalPregunta.setEstatus("1");
                        likes++;
                    }
                    finalPregunta.setLikes(String.valueOf(likes));
                    notifyDataSetChanged();
                    // The local change is drawn at once, then the whole list is fetched again,
                    // which replaces these objects when it returns.
                    obtenerPreguntas();

                }

                @Override
                public void onTaskError(Object error) {
                    lyVotar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(activity, activity.getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
                }
            }).execute("VotarPregunta", sIdPreguntasXSesion, sIdUsuario, sPregunta);

        }
        else{
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }

    }
    private void obtenerPreguntas(){
        //Se consulta la informacion del WS
        new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object data) {
                wsResultInfo(true, data);
            }

            @Override
            public void onTaskError(Object error) {
                wsResultInfo(false, error);
            }
        }).execute("PreguntasSesion", IdSesion);
    }

    /**
     * Only a successful result whose success flag is set and whose data parses into a non-null
     * question array replaces items. Failures and any exception, including a bad cast or a JSON
     * error, leave the current list in place.
     */
    public void wsResultInfo(boolean success, Object data){
        if(success){
            try{
                jResult result = new jResult();
                result = (jResult) data;
                if(result.getSuccess()){
                    /*Obtenemos el resultado que es una lista de preguntas*/
                    jPreguntas[] objPregunta =new Gson().fromJson(result.getData().toString(), jPreguntas[].class);

                    if (objPregunta!=null)
                    {
                        // The new list is a fresh ArrayList, so the list passed to the constructor
                        // is no longer the one shown.
                        this.items = new ArrayList<>(Arrays.asList(objPregunta));
                        notifyDataSetChanged();
                    }
                }
            }catch(Exception e){}
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Every row shares type 0.
        return 0;
    }
}
