/*
 * Binds exhibitors into a RecyclerView, showing a photo, name and user id per item.
 * onCreateViewHolder inflates a row and wraps it in a ViewHolder that looks its three views up
 * once. onBindViewHolder then fills those cached views from the item at the given position each
 * time a holder is shown or reused.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterExpositor extends RecyclerView.Adapter<AdapterExpositor.ViewHolder> {

    protected Activity activity;
    protected ArrayList<jExpositores> items;

    public AdapterExpositor(Activity activity, ArrayList<jExpositores> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take layout parameters from
        // the RecyclerView, which attaches the view itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_expositor, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Null fields are written as null text rather than skipped, so a reused holder never keeps
        // the previous exhibitor's id or name.
        if (items.get(i).getIdUsuario() != null) {
            viewHolder.txtIdUsuario.setText(items.get(i).getIdUsuario());
        } else {
            viewHolder.txtIdUsuario.setText(null);
        }

        if (items.get(i).getNombre() != null) {
            viewHolder.txtNombre.setText(items.get(i).getNombre());
        } else {
            viewHolder.txtNombre.setText(null);
        }

        // A null photo cancels any pending load and shows the default user icon. A failed load
        // shows the default user icon.
        if (items.get(i).getFoto() != null) {
            Glide.with(activity)
                    .load(items.get(i).getFoto())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                    .crossFade()
                    .into(viewHolder.imgFoto);
        } else {
            Glide.clear(viewHolder.imgFoto);
            viewHolder.imgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
        }
    }

    /**
     * Holds the three row views found once at creation, so binding does no view lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imgFoto;
        public TextView txtNombre;
        public TextView txtIdUsuario;

        public ViewHolder(View view) {
            super(view);
            imgFoto = (CircleImageView) view.findViewById(R.id.item_expositor_foto);
            txtNombre = (TextView) view.findViewById(R.id.item_expositor_nombre);
            txtIdUsuario = (TextView) view.findViewById(R.id.item_expositor_idUsuario);
        }
    }
}
