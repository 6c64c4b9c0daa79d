/*
 * Shows exhibitors in a grid, each cell with a circular photo, the full name and a user id.
 * getView reuses a given cell or inflates one. It joins the first name and both surnames with
 * spaces, then picks the photo: a URL is loaded by Glide, an empty string shows the default icon,
 * and null leaves the image as it was. Each position has its own view type.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterExpositorGrid extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<jExpositores> items;

    public AdapterExpositorGrid(Activity activity, ArrayList<jExpositores> items) {
        this.activity = activity;
        this.items = items;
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
    public int getViewTypeCount() {
        // Paired with getItemViewType returning the position, so a reused cell only comes from the
        // same position; four exhibitors give four types, an empty list gives 1.
        if (getCount() > 0) {
            return getCount();
        }
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        LayoutInflater inflater;

        if (v == null) {
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_expositorgrid, null);
        }

        jExpositores expositores = items.get(i);

        CircleImageView imgFoto = (CircleImageView) v.findViewById(R.id.item_expositorgrid_foto);
        TextView txtNombre = (TextView) v.findViewById(R.id.item_expositorgrid_nombre);
        TextView txtIdUsuario = (TextView) v.findViewById(R.id.item_expositor_idUsuario);

        // The three name parts are joined with single spaces; a null part appears as the text
        // "null" through string concatenation.
        txtNombre.setText(expositores.getNombre() +" "+expositores.getApellidoPaterno() +" "+expositores.getApellidoMaterno());
        txtIdUsuario.setText(expositores.getIdUsuario());

        // A null photo skips both branches, so the image view keeps whatever it showed before.
        if (expositores.getFoto() != null) {
            if (!expositores.getFoto().equals("")) {
                try {
                    Glide.with(activity)
                            .load(expositores.getFoto())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .crossFade()
                            .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                            .into(imgFoto);
                } catch (Exception ex) {
                    // a failed image load leaves the view as it is
                }
            } else {
                imgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
            }
        }

        return v;
    }

    @Override
    public long getItemId(int position) {
        // The cell position serves as its id.
        return position;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
