/*
 * Shows exhibitors in a searchable list, each row with photo, name, company, user id and a
 * shortened CV. Two fields share the data: itemsRespaldo keeps the full list, and items holds the
 * rows currently displayed. The filter builds a subset of itemsRespaldo and publishResults swaps
 * it into items. setItems resets both fields to the new list, and getView always reads from items.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterExpositorList extends BaseAdapter implements Filterable {
    protected Activity activity;
    protected ArrayList<jExpositores> items;

    /**
     * The full list that every filter pass searches; it changes only in the constructor and
     * setItems.
     */
    protected ArrayList<jExpositores> itemsRespaldo;
    private ExpositoresFilter expositoresFilter;

    public AdapterExpositorList(Activity activity, ArrayList<jExpositores> items) {
        this.activity = activity;
        this.items = items;
        this.itemsRespaldo = items;
    }


    /**
     * Replaces both the displayed and the full list, dropping any active filter result, and
     * redraws.
     */
    public void setItems(ArrayList<jExpositores> items) {
        this.items = items;
        itemsRespaldo = items;
        notifyDataSetChanged();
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
        // Every row reports id 0, whatever its position.
        return Long.parseLong(String.valueOf(0));
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses view type 0, so any count of at least 1 is valid. The minimum is 1 for an
        // empty list.
        if (getCount() > 0) {
            return getCount();
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        LayoutInflater inflater;

        if (v == null) {
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_expositorlist, null);
        }

        jExpositores expositores = items.get(position);

        TextView txtNombre = (TextView) v.findViewById(R.id.item_expositorlist_nombre);
        TextView txtIdUsuario = (TextView) v.findViewById(R.id.item_expositorlist_idusuario);
        TextView txtCv = (TextView) v.findViewById(R.id.item_expositorlist_cv);
        TextView txtEmpresa = (TextView) v.findViewById(R.id.item_expositorlist_empresa);
        CircleImageView imgFoto = (CircleImageView) v.findViewById(R.id.item_expositorlist_foto);

        // All four texts are cleared first, so a reused row shows blanks, not an earlier
        // exhibitor's data, when a field is null.
        txtEmpresa.setText("");
        txtIdUsuario.setText("");
        txtNombre.setText("");
        txtCv.setText("");
        if (expositores.getEmpresa() != null) {
            txtEmpresa.setText(expositores.getEmpresa());
        }

        if ((expositores.getIdUsuario() != null)) {
            txtIdUsuario.setText(expositores.getIdUsuario());
        }

        if (expositores.getNombre() != null) {
            // The row shows only the first name and paternal surname, while the filter also
            // matches on the maternal surname.
            txtNombre.setText(expositores.getNombre() + " " + expositores.getApellidoPaterno());
        }

        if (expositores.getCurriculum() != null) {
            // The CV is cut at 120 characters plus "..."; a 200-character CV shows 123 characters,
            // and one of exactly 120 characters also gets the ellipsis because it fails the
            // less-than test.
            if (expositores.getCurriculum().length() < 120) {
                txtCv.setText(expositores.getCurriculum());
            } else {
                txtCv.setText(expositores.getCurriculum().substring(0, 120) + "...");
            }
        }

        // The photo must be non-null; an empty string shows the default icon, and a URL is loaded
        // by Glide, disk-cached and replaced by that icon on error.
        if (!expositores.getFoto().equals("")) {
            Glide.with(activity)
                    .load(expositores.getFoto())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                    .crossFade()
                    .into(imgFoto);
        } else {
            imgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        if (expositoresFilter == null) {
            expositoresFilter = new ExpositoresFilter();
        }
        return expositoresFilter;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    private class ExpositoresFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Matches the full three-part name against the query after upper-casing both, so "ana
            // lopez" keeps "Ana Lopez Ruiz"; a null or empty query gives back every exhibitor.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<jExpositores> filterList = new ArrayList<>();
                ArrayList<jExpositores> items = itemsRespaldo;
                for (int i = 0; i < items.size(); i++) {
                    jExpositores expositores = items.get(i);
                    String Nombre = expositores.getNombre() +" "+ expositores.getApellidoPaterno() +" "+ expositores.getApellidoMaterno();
                    if (Nombre.toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(expositores);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                ArrayList<jExpositores> items = itemsRespaldo;
                results.count = items.size();
                results.values = items;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Runs on the UI thread after the filter pass and only swaps the displayed list, so
            // itemsRespaldo stays whole for the next query.
            items = (ArrayList<jExpositores>) results.values;
            notifyDataSetChanged();
        }

    }

}
