/*
 * Lists events, each row showing a logo, the event name and a date range. getView reuses a given
 * row view or inflates a new one. It looks up the event at that position, loads the logo through
 * Glide and writes the start and end dates joined as "start a end".
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Json.jEvento;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterEventos extends BaseAdapter {

    private Activity activity;
    private List<jEvento> listadoEventos;

    public AdapterEventos(Activity activity, List<jEvento> listadoEventos) {
        this.activity = activity;
        this.listadoEventos = listadoEventos;
    }

    @Override
    public int getCount() {
        return listadoEventos.size();
    }

    @Override
    public Object getItem(int i) {
        return listadoEventos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the id cannot tell events apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        LayoutInflater inflater = null;

        // A new row is inflated only when the list view supplies no view to reuse.
        if (v == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_evento, null);
        }

        ImageView imgViewLogo = (ImageView) v.findViewById(R.id.imgViewLogoEvento);
        TextView txtViewEvento = (TextView) v.findViewById(R.id.txtViewNombreEvento);
        TextView txtViewFechas = (TextView) v.findViewById(R.id.txtViewFechasEvento);

        jEvento evento = listadoEventos.get(position);

        // dontAnimate is applied after crossFade, so the logo appears without the fade.
        Glide.with(activity).load(evento.getLogo())
                .crossFade()
                .centerCrop()
                .dontAnimate()
                .into(imgViewLogo);

        txtViewEvento.setText(evento.getNombre());
        // Both dates pass through Aplication.formatoFechaConMes before being joined, giving text
        // of the form "X a Y".
        txtViewFechas.setText(String.format("%s a %s",
                Aplication.formatoFechaConMes(evento.getFechaInicio()),
                Aplication.formatoFechaConMes(evento.getFechaFin())));
        return v;
    }
}
