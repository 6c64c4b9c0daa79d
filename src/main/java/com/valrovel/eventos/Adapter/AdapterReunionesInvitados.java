/*
 * Shows invitees with photo, name and company, ticks those whose user id is in a selection list,
 * and narrows the rows by text through a Filter. Two lists are kept: items, which is displayed,
 * and mStringFilterList, the full list given to the constructor. ValueFilter searches the full
 * list on a worker thread, and publishResults swaps items and redraws. The selection list is read
 * only during getView, so a change to it shows after the next redraw.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jInvitado;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterReunionesInvitados extends BaseAdapter implements Filterable {
    protected Activity activity;
    protected ArrayList<jInvitado> items;
    /**
     * Created lazily by getFilter and then reused for every later filter request.
     */
    ValueFilter valueFilter;
    /**
     * Full list that every search starts from, so shortening the query widens the results again;
     * at construction it is the same object as items.
     */
    ArrayList<jInvitado> mStringFilterList;
    /**
     * User ids whose rows get a tick; may be null, in which case no row is ticked.
     */
    ArrayList<String> aSelected;

    public AdapterReunionesInvitados(Activity activity, ArrayList<jInvitado> items, ArrayList<String> aSel) {
        this.activity = activity;
        this.items = items;
        mStringFilterList = items;
        this.aSelected = aSel;
    }

    @Override
    public int getViewTypeCount() {
        // Gives every position its own view type, so the ListView only reuses a view for the same
        // position; with 5 rows the types are 0 to 4, and the minimum of 1 covers an empty list.
        return getCount() > 0 ? getCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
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
        // Requires getIdUsuario to be a numeric string; anything else makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(items.get(position).getIdUsuario());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = convertView;

        if (v == null)
            v = inflater.inflate(R.layout.item_reunioninvitado, null);

        final jInvitado oInvitado = items.get(position);

        TextView txtIdInvD = (TextView) v.findViewById(R.id.item_reunioninvitado_idInvD);
        TextView txtNombre = (TextView) v.findViewById(R.id.item_reunioninvitado_nombre);
        TextView txtEmpresa = (TextView) v.findViewById(R.id.item_reunioninvitado_empresa);
        TextView txtEstatus = (TextView) v.findViewById(R.id.item_reunioninvitado_estatus);
        ImageView imgFoto = (ImageView) v.findViewById(R.id.item_reunioninvitado_foto);
        ImageView imgCheck = (ImageView) v.findViewById(R.id.item_reunioninvitado_check);

        // Tick and status are hidden on every bind, and the tick is turned back on below only when
        // the user is selected.
        imgCheck.setVisibility(View.GONE);
        txtEstatus.setVisibility(View.GONE);

        txtIdInvD.setText(oInvitado.getIdUsuario());
        txtNombre.setText(oInvitado.getNombre() + " " + oInvitado.getApellidoPaterno());
        txtEmpresa.setText(oInvitado.getNombreEmpresa());

        // An empty photo URL shows the placeholder icon; getFoto must not be null here or equals
        // throws.
        if (!oInvitado.getFoto().equals("")) {
            Glide.with(activity).load(oInvitado.getFoto())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .crossFade()
                    .into(imgFoto);
        } else {
            imgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
        }

        if (aSelected != null) {
            // Linear scan of the selection for each row; several matches just set the same
            // visibility again.
            for (int i = 0; i < aSelected.size(); i++) {
                if (oInvitado.getIdUsuario().equals(aSelected.get(i))) {
                    imgCheck.setVisibility(View.VISIBLE);
                }
            }
        }

        return v;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full list itself as the result, not a copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<jInvitado> filterList = new ArrayList<jInvitado>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Case-insensitive substring match on first name, user id or paternal surname,
                    // so "ana" matches "Mariana"; the company name is not searched.
                    if ((mStringFilterList.get(i).getNombre().toUpperCase()).contains(constraint.toString().toUpperCase()) || (mStringFilterList.get(i).getIdUsuario().toUpperCase()).contains(constraint.toString().toUpperCase()) || (mStringFilterList.get(i).getApellidoPaterno().toUpperCase()).contains(constraint.toString().toUpperCase())) {
                        // Each match is rebuilt as a new jInvitado from the original's fields
                        // instead of adding the original object.
                        jInvitado oInvitado = new jInvitado(mStringFilterList.get(i).getIdUsuario(), mStringFilterList.get(i).getIdSesion(), mStringFilterList.get(i).getNombre(), mStringFilterList.get(i).getApellidoPaterno(), mStringFilterList.get(i).getNombreEmpresa(), mStringFilterList.get(i).getFoto(), mStringFilterList.get(i).getEstatus());
                        filterList.add(oInvitado);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only items is replaced, and mStringFilterList stays the full list for the next
            // search.
            items = (ArrayList<jInvitado>) results.values;
            notifyDataSetChanged();
        }
    }

}
