/*
 * Feeds a list of voting results that cannot be clicked. Each row shows a question, the name of
 * the chosen option and an image that Glide loads from the result's URL. When that URL is empty,
 * the row shows the default avatar drawable instead. The adapter only reads the list it is given
 * and never changes it.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jResultadoVotacion;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterResultadosVotacion extends BaseAdapter {

    private Activity activity;
    private List<jResultadoVotacion> listResultadoVotacion;

    public AdapterResultadosVotacion(Activity activity, List<jResultadoVotacion> listResultadoVotacion) {
        this.activity = activity;
        this.listResultadoVotacion = listResultadoVotacion;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any results exist;
        // AdapterView then never asks getItem or getView for a position.
        if (listResultadoVotacion == null)
            return 0;
        else
            return listResultadoVotacion.size();
    }

    @Override
    public Object getItem(int i) {
        return listResultadoVotacion.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id names a slot in the list rather than a
        // particular result.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View vi = view;

        // A recycled row already has its child views, so only a fresh row inflates the layout.
        // Every field below is still rebound, because a recycled row shows the previous item's
        // data until it is overwritten.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_resultado_votacion, null);
        }

        jResultadoVotacion jsolicitudes = listResultadoVotacion.get(i);
        TextView txtpregunta = (TextView) vi.findViewById(R.id.txtPregunta);
        TextView txtSeleccion = (TextView) vi.findViewById(R.id.txtSeleccion);
        ImageView imgVotacion = (ImageView) vi.findViewById(R.id.imgVotacion);

        txtpregunta.setText(jsolicitudes.getPregunta());
        txtSeleccion.setText(jsolicitudes.getNombreSeleccion());
        // equals is called on the URL, so getUrlImagen must not return null. Setting an image in
        // both branches keeps a recycled row from keeping the previous result's picture.
        if (!jsolicitudes.getUrlImagen().equals(""))
            Glide.with(activity)
                    .load(jsolicitudes.getUrlImagen())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(imgVotacion);
        else
            imgVotacion.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_avatar));


        return vi;
    }

    /**
     * Esto para que no sea clickeable
     **/
    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
