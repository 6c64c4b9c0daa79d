/*
 * Grid adapter for voting options. Each cell shows the option name and an image that Glide loads
 * from the option's image value. When that value is empty, the cell shows the default avatar
 * instead. setOpciones swaps the whole option list and refreshes the grid.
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
import com.valrovel.eventos.Json.jOpcion;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterVotacion extends BaseAdapter {

    private Activity activity;
    private List<jOpcion> opciones;

    public AdapterVotacion(Activity activity, List<jOpcion> opciones) {
        super();
        this.activity = activity;
        this.opciones = opciones;
    }

    /**
     * Stores the given list reference, then notifies the grid so it redraws every cell from the
     * new options.
     */
    public void setOpciones(List<jOpcion> opciones) {
        this.opciones = opciones;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return opciones.size();
    }

    @Override
    public Object getItem(int position) {
        return opciones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the option's own id, not its position.
        return opciones.get(position).getIdOpcion();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_gridvotacion, null);
        }

        jOpcion opcion = opciones.get(position);

        TextView txtNombreOpcion = (TextView) v.findViewById(R.id.txtNombreOpcion);
        ImageView imgVotacion = (ImageView) v.findViewById(R.id.imgVotacion);

        txtNombreOpcion.setText(opcion.getOpcion());

        // An empty image value falls back to ic_avatar. That branch also clears any image left in
        // a recycled cell by an earlier option. Glide caches both the source and the transformed
        // image on disk, center-crops to fill the cell and cross-fades the image in.
        if (!opcion.getImagen().equals("")) {
            Glide.with(activity)
                    .load(opcion.getImagen())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(imgVotacion);
        } else {
            imgVotacion.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_avatar));
        }

        return v;
    }

}
