/*
 * Lists rating options. Each row shows the rating id and an icon loaded by Glide, with a default
 * user drawable when the image fails. The description text is filled in but kept hidden.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jCalificaciones;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterCalificaciones extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jCalificaciones> items;

    public AdapterCalificaciones(Activity activity, ArrayList<jCalificaciones> items) {
        this.activity = activity;
        this.items = items;

    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return Long.parseLong(String.valueOf(0));
    }

    /**
     * Together with getItemViewType returning the position, each row gets its own view type. As a
     * result, a recycled convertView only comes back for the same position. With no items it still
     * reports one type, because the count must be at least 1.
     */
    public int getViewTypeCount() {
        if (getCount() > 0)
            return getCount();
        else
            return 1;
    }

    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_calificacion, null);
        }

        final jCalificaciones dir = items.get(position);

        TextView idCalificacion = (TextView) v.findViewById(R.id.item_encuesta_idCalificacion);
        TextView descripcion = (TextView) v.findViewById(R.id.item_encuesta_descripcion);
        ImageView imagen = (ImageView) v.findViewById(R.id.item_encuesta_imgcalificacion);

        // The description is hidden on every bind, so the text set below is never shown.
        descripcion.setVisibility(View.GONE);

        // Null fields are skipped, which leaves whatever text a reused view already held.
        if (dir.getIdCalificacion() != null) {
            idCalificacion.setText(dir.getIdCalificacion());
        }
        if(dir.getDescripcion() != null){
            descripcion.setText(dir.getDescripcion());
        }


        // Glide caches both source and transformed images on disk. If the load fails, the ic_nuser
        // drawable is shown instead.
        Glide.with(activity)
                .load(dir.getIcono())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                .crossFade()
                .into(imagen);

        return v;
    }


}
