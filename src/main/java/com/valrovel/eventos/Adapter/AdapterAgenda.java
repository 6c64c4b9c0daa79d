/*
 * Builds agenda rows for a list of jAgenda sessions, each with title, place, time, a banner and a
 * horizontal strip of the session's exhibitors. getView binds one session at a time. It tints a
 * shadow band with the event's secondary colour from the DatosEvento instance and queries
 * DBProvider for exhibitors on every call. Whether the date or the hour label is shown depends on
 * whether the host activity is an AgendaGActivity.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Activity.Agenda.AgendaGActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterAgenda extends BaseAdapter {
    protected Activity activity;
    protected List<jAgenda> items;
    private DatosEvento datosEvento;

    public AdapterAgenda(Activity context, List<jAgenda> items) {
        this.activity = context;
        this.items = items;
        // Kept for the adapter's lifetime so getView can read the event colour on each bind.
        datosEvento = DatosEvento.obtenerInstancia(context);
    }

    /**
     * Only swaps the backing list; the caller must call notifyDataSetChanged for the ListView to
     * redraw with the new sessions.
     */
    public  void setList(ArrayList<jAgenda> listJSON){
        this.items = listJSON ;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The session id string becomes the row id, so a non-numeric id such as "A1" makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(items.get(position).getIdSesion());
    }

    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE tells the ListView not to keep these rows for reuse, so
        // convertView is normally null and a fresh item_agenda view is inflated.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return (getCount()>0 ? getCount() : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_agenda, null);
        }

        jAgenda eventosAgenda = items.get(position);
        LinearLayout lySombra =  (LinearLayout) v.findViewById(R.id.item_agenda_shadowLayout);
        int color_Sombra;
        String colorEvento = datosEvento.obtenerColorSecundarioEvento();
        // Color.parseColor expects a form such as "#RRGGBB"; any other string throws
        // IllegalArgumentException here.
        color_Sombra = Color.parseColor(colorEvento);
        lySombra.setBackgroundColor(color_Sombra);

        TextView lblIdSesion = (TextView) v.findViewById(R.id.item_agenda_lblIdSesion);

        ImageView imgFoto = (ImageView) v.findViewById(R.id.item_agenda_imgbanner);
        TextView lblTitulo = (TextView) v.findViewById(R.id.item_agenda_lblTitulo);

        TextView lblLugar = (TextView) v.findViewById(R.id.item_agenda_lblLugar);
        TextView lblHora = (TextView) v.findViewById(R.id.item_agenda_lblHora);
        TextView lblFecha = (TextView) v.findViewById(R.id.item_agenda_lblFecha);
        TextView lblConsultar = (TextView) v.findViewById(R.id.item_agenda_tag_empty);

        RecyclerView mesesList = (RecyclerView) v.findViewById(R.id.hlistview);
        // The RecyclerView sits inside the row, so it gets a new horizontal layout manager on
        // every bind.
        mesesList.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));


        lblIdSesion.setText(eventosAgenda.getIdSesion());

        DBProvider objProv = new DBProvider(activity);
        ArrayList<jExpositores> ExpoList = new ArrayList<jExpositores>();
        ExpoList = objProv.obtenerExpositores(eventosAgenda.getIdSesion());

        // A null result and an empty list both show the placeholder label. Only a non-empty list
        // hides it and is handed to an AdapterExpositor.
        if (ExpoList == null){
            lblConsultar.setVisibility(View.VISIBLE);
        }else{
            if(ExpoList.size() > 0){
                lblConsultar.setVisibility(View.GONE);
                mesesList.setAdapter(new AdapterExpositor(activity, ExpoList));
            }else{
                lblConsultar.setVisibility(View.VISIBLE);
            }
        }

        lblTitulo.setText(eventosAgenda.getNombre());

        // In AgendaGActivity the date label is hidden and the duration goes into the hour label.
        // Elsewhere the hour label is hidden and the date label shows element 0 of
        // getFechaAgendaD, a space, then the duration.
        if(activity instanceof AgendaGActivity){

            lblFecha.setVisibility(View.GONE);
            lblHora.setText(Aplication.obtenerDuracion(eventosAgenda.getFechaInicio(), eventosAgenda.getFechaFin()));
        }else{
            lblFecha.setText(Aplication.getFechaAgendaD( eventosAgenda.getFechaInicio())[0] +" "+ Aplication.obtenerDuracion(eventosAgenda.getFechaInicio(), eventosAgenda.getFechaFin()));
            lblHora.setVisibility(View.GONE);
        }

        // If the banner can't be fetched, a plain white drawable is shown instead.
        Glide.with(activity)
                .load(eventosAgenda.getBanner())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(new ColorDrawable(ContextCompat.getColor(activity,R.color.white)))
                .crossFade()
                .into(imgFoto);
        lblLugar.setText(eventosAgenda.getLugar());



        return v;
    }
}
