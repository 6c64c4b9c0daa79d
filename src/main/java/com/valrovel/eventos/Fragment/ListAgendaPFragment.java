/*
 * Builds a personal timetable for one day: a column of hour rows from 6 to 24 and, laid over it,
 * one coloured block per session read from the local database for the day in the "Dia" argument.
 * CargaLista fills the hour column, then obtenerAgendaPersonalOFF hands the day's sessions to
 * agregaEventos. agregaEventos groups them by starting hour with obtenerSesioneshora and places
 * each block with a top margin and height computed from its start minute and duration. Tapping a
 * block looks for simultaneous sessions: if there are any, a dialog lists them, otherwise
 * abrirDetalle opens the session directly. The hour range 6 to 24 drives both the row labels and
 * the block loop.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.Agenda.DetalleGActivity;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Adapter.AdapterAgendaP;
import com.valrovel.eventos.Adapter.AdapterGridTrack;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Aplicacion.NonScrollListView;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Network.ConectWSBackground;
import com.valrovel.eventos.R;
import com.facebook.FacebookSdk;

import java.util.ArrayList;

public class ListAgendaPFragment extends ListFragment {
    String			 sDia,sInfo_aviso, sError_result;
    NonScrollListView tlList;
    Activity 		activity;
    ArrayList<String> lHoras;
    AdapterAgendaP adapter;
    LinearLayout lyItems;
    NetworkState networkState;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_listpersonal, container, false);

        getActivity().setTitle("");

        networkState = new NetworkState(getActivity());
        sError_result 	= this.getResources().getString(R.string.error_result);
        sInfo_aviso 	= this.getResources().getString(R.string.perfil_cargando);
        activity = getActivity();
        tlList = (NonScrollListView) vista.findViewById(android.R.id.list);
        tlList.setEmptyView(vista.findViewById(android.R.id.empty));
        lyItems = (LinearLayout) vista.findViewById(R.id.listpersonal_lyItem);
        sDia 			= getArguments().getString("Dia");

        CargaLista();

        return vista;
    }

    public void CargaLista(){
        try {
            // Nineteen labels, "6" through "24", one per hour row.
            lHoras = new ArrayList<String>(); //intervalo 6-24 horas
            for (Integer i = 6; i <=24; i ++ ){
                lHoras.add(i.toString());
            }
            adapter = new AdapterAgendaP(activity,lHoras,sDia);
            tlList.setAdapter(adapter);
            // Blocks are drawn only after the hour adapter is set; an exception in either step is
            // logged and can leave the timetable partly built.
            obtenerAgendaPersonalOFF();
        }
        catch (Exception ex) {
            Log.e("ListAgendaPFragment", "Error al cargar la agenda personal", ex);
        }
    }
    //region Nuevo _|_
    public void obtenerAgendaPersonalOFF() {
        DBProvider db = new DBProvider(activity);
        final ArrayList<jAgenda> arrayAgendaPer = new ArrayList<jAgenda>();
        // A null or empty result draws no blocks.
        ArrayList<jAgenda> arrayAgendaPerso = db.obtenerAgendaPersonal(sDia);
        if(arrayAgendaPerso!=null){
            if(arrayAgendaPerso.size()>0){
                //Aqui se crean las sesiones
                agregaEventos(arrayAgendaPerso);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html){
        Spanned result;
        // From Android N on, FROM_HTML_MODE_LEGACY keeps the parsing of the older one-argument
        // call, which is deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }
    @SuppressWarnings("deprecation")
    public void agregaEventos(ArrayList<jAgenda> listaSesiones)
    {
        // hora walks the hours; flTop is the unscaled top of the current hour row, growing by 101
        // per hour; count is the number of blocks placed so far; destop and tempHeight hold the
        // scaled top and height of the last placed block.
        Integer hora=6;
        int flTop = 0, count = 0, destop = 0, tempHeight = 0;
        ArrayList<jAgenda> bloque = null;

        while (hora<=24){
            //Obtener las sesiones de esa hora
            bloque = obtenerSesioneshora(listaSesiones,hora.toString());

            // Sessions starting in the same hour are drawn in list order.
            if(bloque!=null){
                ArrayList<jAgenda> arrayTems = bloque;
                if(arrayTems.size()>0){
                    for(int i = 0; i < arrayTems.size(); i++){
                        try {
                            // The duration text is split at the first '-' and each half at ':', so
                            // it must read like "09:30 - 10:15", which gives inicioMedia 30 and
                            // media 15; any parse failure jumps to the empty catch and only this
                            // block is skipped.
                            String compose = Aplication.obtenerDuracion(arrayTems.get(i).getFechaInicio(), arrayTems.get(i).getFechaFin());
                            final String sIdAgenda = arrayTems.get(i).getIdSesion();
                            final String sEsquema = arrayTems.get(i).getEsquema();
                            final String sTitulo= arrayTems.get(i).getNombre();
                            String color = arrayTems.get(i).getColor();
                            String horaInicio = compose.substring(0,compose.indexOf('-')).trim();
                            String horaFin = compose.substring(compose.indexOf('-')+1).trim();

                            //Minutos de la hora de inicio
                            String strD = horaInicio.substring(horaInicio.indexOf(':')+1,horaInicio.length()).trim();
                            int inicioMedia = Integer.parseInt(strD);

                            //Minutos de la hora fin
                            String strFin = horaFin.substring(horaFin.indexOf(':')+1).trim();
                            int media = Integer.parseInt(strFin);

                            //Horas de inicio y fin
                            String strHI = horaInicio.substring(0,horaInicio.indexOf(':'));
                            String strHF = horaFin.substring(0,horaInicio.indexOf(':'));

                            // total is the absolute difference from Aplication.timeDiff between
                            // start and end; it sets the block height and, above 15, the larger
                            // text size.
                            Integer total = Math.abs((int) Aplication.timeDiff(horaInicio,horaFin));

                            float scale = getContext().getResources().getDisplayMetrics().density;
                            // Sizes scale with density: at density 2, max_Height is 200 and
                            // media_max 120, so a 9:30 start gives topSize 30*200/120 = 50, i.e.
                            // 100 units per 60 minutes.
                            int max_Height = (int) (100 * scale);
                            int media_max =  (int) (60 * scale);
                            int topSize = (inicioMedia*max_Height)/media_max;
                            int max_heigth_temp = (media*max_Height)/media_max;
                            // total is mapped the same way, so a total of 60 gives intAltura 100,
                            // one full hour row.
                            Integer intAltura = (total*max_Height)/media_max;

                            LinearLayout linear = new LinearLayout(activity);
                            linear.setBackground(ContextCompat.getDrawable(activity,R.drawable.rounded));
                            GradientDrawable drawable = (GradientDrawable) linear.getBackground();
                            // The 0x95 alpha prefix makes the block translucent; color must be six
                            // hex digits so that Color.parseColor gets "#AARRGGBB", otherwise the
                            // block is skipped.
                            drawable.setColor(Color.parseColor("#95" + color));

                            // The view id joins hour and index as digits, e.g. hour 9, index 2
                            // gives 92.
                            linear.setId(Integer.parseInt(""+hora+i));
                            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

                            // El margen superior se mide desde el final del bloque anterior
                            int tempTop;
                            // The first block's margin is its absolute offset from the top; at
                            // density 1 a 9:30 start has flTop 303 (three rows of 101 after 6) and
                            // topSize 50, so destop and tempTop are both 353.
                            if(count==0){
                                destop = (int) (flTop*scale) + (int) (topSize*scale);
                                tempHeight = (int) (intAltura*scale);
                                tempTop = destop;
                            }
                            else {
                                // Later blocks take their margin as the gap below the previous
                                // block's bottom: if the first block is 100 high it ends at 453,
                                // and an 11:00 block with flTop 505 and topSize 0 gets tempTop 52
                                // and destop 505; a session that starts before the previous one
                                // ends gets a negative margin.
                                int finAnterior = destop + tempHeight;
                                tempTop = (int) (flTop*scale) + (int) (topSize*scale) - finAnterior;
                                destop = finAnterior + tempTop;
                                tempHeight = (int) (intAltura*scale);
                            }
                            lp.height =(int)(intAltura*scale);
                            // Only the top margin varies per block; the left margin of 5 and the
                            // padding of 8 are raw pixels.
                            lp.setMargins(5, tempTop, 0 ,0);
                            linear.setPadding(8, 8, 8, 8);
                            linear.setGravity(Gravity.CENTER_HORIZONTAL);
                            linear.setLayoutParams(lp);
                            String TemptoConsola = Aplication.obtenerDuracion(arrayTems.get(i).getFechaInicio(), arrayTems.get(i).getFechaFin());
                            TextView txt = new TextView(activity);
                            if(total>15){
                                txt.setTextSize(14);
                            }
                            else{
                                txt.setTextSize(13);
                            }
                            // Title and time range are shown on two lines through an HTML line
                            // break.
                            txt.setText(fromHtml(sTitulo+"<br/>"+TemptoConsola));
                            txt.setTextColor(ContextCompat.getColor(activity,R.color.white));
                            txt.setGravity(Gravity.CENTER_HORIZONTAL);
                            linear.addView(txt);
                            linear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The captured final values tie each block to its own session.
                                    onClickAgenda(sIdAgenda, sEsquema, sTitulo);
                                }
                            });
                            // count is never reset between hours, so only the first block of the
                            // whole day uses an absolute margin.
                            count++;
                            lyItems.addView(linear);

                        }
                        catch (Exception ex){
                        }
                    }
                }
            }

            // Advances to the next hour row whether or not it had sessions, keeping flTop in step
            // with the row labels.
            flTop += 101;
            hora++;
        }

    }

    public  ArrayList<jAgenda> obtenerSesioneshora (ArrayList<jAgenda> arrayAgendaPerso, String hora){
        // Hours below 10 get a leading zero, e.g. "9" becomes "09", so the prefix test against the
        // duration text's two-digit start hour matches.
        if(Integer.parseInt(hora)<10){
            hora = '0'+hora;
        }
        ArrayList<jAgenda> arrayPerHora = new ArrayList<jAgenda>();
        for(int i = 0; i < arrayAgendaPerso.size(); i++){

            String com = Aplication.obtenerDuracion(arrayAgendaPerso.get(i).getFechaInicio(), arrayAgendaPerso.get(i).getFechaFin());
            // A session belongs only to the hour in which it starts; its end hour plays no part.
            if(com.startsWith(hora)){

                arrayPerHora.add(arrayAgendaPerso.get(i));
            }

        }

        return arrayPerHora;
    }
    //endregion

    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Lista Agenda", activity);
    }

    //Metodos fragment track al hacer clic//
    public void onClickAgenda(String id, String esquema, String titulo){
        DBProvider db = new DBProvider(activity);
        final ArrayList<jAgenda> arrayAgendaTrack = db.obtenerAgendaSimultanea(id);
        if(arrayAgendaTrack!=null){
            if(arrayAgendaTrack.size()>0){
                // The list passed on is non-empty here, which abrirDialog relies on when it reads
                // the first element's banner.
                abrirDialog(titulo,id,esquema,arrayAgendaTrack);
            }else abrirDetalle(id);
        }
        else abrirDetalle(id);
        //sin sesiones simultaneas se abre el detalle directamente
    }
    public void abrirDetalle(String param){
        DBProvider db = new DBProvider(activity);
        // esReunion picks the target screen; both screens receive the same "IdSesion" extra.
        Boolean esArchivo = db.esReunion(param);
        if(esArchivo){
            Bundle b = new Bundle();
            b.putString("IdSesion", param); //Your id
            Intent intent = new Intent(activity, DetalleReunionActivity.class);
            intent.putExtras(b); //Put your id to your next Intent
            activity.startActivity(intent);
        }
        else
        {
            Bundle b = new Bundle();
            b.putString("IdSesion", param); //Your id
            Intent intent = new Intent(activity, DetalleGActivity.class);
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Uses the horizontal physical dpi rather than the density, e.g. 320 px at an xdpi of 320
        // gives 160.
        int dp = Math.round(px / (displayMetrics.xdpi / 160.0F));
        return dp;
    }

    public void abrirDialog(String titulo,String IdAgendaPrincipal,String esquema,ArrayList<jAgenda> arrayAgenda){
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.alert_track);
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        //Quitar el titulo del dialog fragment
        View titleDivider = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        try{
            titleDivider.setBackgroundColor(ContextCompat.getColor(activity,android.R.color.transparent));
        }catch (Exception ex){
        }

        TextView tvTitulo = (TextView)	dialog.findViewById(R.id.alert_track_lblTitulo);
        TextView tvDetalle = (TextView) dialog.findViewById(R.id.alert_track_btnDetalles);
        tvTitulo.setText(titulo);

        ImageView imagen = (ImageView) dialog.findViewById(R.id.item_agenda_imgbanner);
        // The banner comes from the first simultaneous session, is never written to the disk cache
        // so each opening reloads it, and falls back to a light gray fill when it fails to load.
        Glide.with(activity)
                .load(arrayAgenda.get(0).getBanner())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .error(new ColorDrawable(ContextCompat.getColor(activity,R.color.lightgray)))
                .crossFade()
                .into(imagen);
        final GridView gridView = (GridView) dialog.findViewById(R.id.alert_track_gridView);
        gridView.setAdapter(new AdapterGridTrack(activity,arrayAgenda));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,int position, long id){
                // The id is read from a label inside the tapped grid cell; after the detail screen
                // starts, the dialog is dismissed.
                TextView tvIdAgenda = (TextView) v.findViewById(R.id.item_agendaTrack_idAgenda);
                DBProvider db = new DBProvider(activity);
                Boolean esArchivo = db.esReunion(tvIdAgenda.getText().toString());
                if(esArchivo)
                {
                    Bundle b = new Bundle();
                    b.putString("IdSesion", tvIdAgenda.getText().toString());
                    Intent intent = new Intent(activity, DetalleReunionActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
                else
                {
                    Bundle b = new Bundle();
                    b.putString("IdSesion", tvIdAgenda.getText().toString());
                    Intent intent = new Intent(activity, DetalleGActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);

                }
                dialog.dismiss();
            }

        });




        // The details button opens the session that was tapped in the timetable, not one from the
        // grid.
        tvDetalle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                DBProvider db = new DBProvider(activity);
                Boolean esArchivo = db.esReunion(IdAgendaPrincipal);
                if(esArchivo)
                {
                    Bundle b = new Bundle();
                    b.putString("IdSesion", IdAgendaPrincipal);
                    Intent intent = new Intent(activity, DetalleReunionActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }
                else
                {
                    Bundle b = new Bundle();
                    b.putString("IdSesion", IdAgendaPrincipal);
                    Intent intent = new Intent(activity, DetalleGActivity.class);
                    intent.putExtras(b);
                    activity.startActivity(intent);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void obtenerAgendaPersonalBG(){
        // Starts a background "AgendaPersonal" request for the current event id, built with the
        // application context from FacebookSdk.
        ConectWSBackground con = new ConectWSBackground(FacebookSdk.getApplicationContext());
        con.execute("AgendaPersonal", DatosEvento.obtenerInstancia(FacebookSdk.getApplicationContext()).obtenerIdEvento());
    }
    @Override
    public void onResume() {
        // adapter is set in CargaLista during onCreateView, which runs before onResume; only the
        // hour rows are notified here, and the session blocks in lyItems are not rebuilt.
        adapter.notifyDataSetChanged();
        System.out.println("se notifico cambio");
        super.onResume();
    }
}
