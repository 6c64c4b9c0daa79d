/*
 * Shows a list of contacts, each row with a photo, name, company and a user id, and filters that
 * list by name. Two fields share the data: itemsRespaldo keeps the full list and items holds what
 * is currently displayed. The constructor and setItems point both at the same list. The filter
 * searches itemsRespaldo on a worker thread and then replaces items on the UI thread. Each row is
 * then drawn from items.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Json.jContactos;
import com.valrovel.eventos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterContactos extends BaseAdapter implements Filterable {
    protected Activity activity;
    protected ArrayList<jContactos> items;

    /**
     * The full list the filter searches; only setItems and the constructor change it, so repeated
     * queries always start from every contact.
     */
    protected ArrayList<jContactos> itemsRespaldo;
    private AdapterContactos.ChatFilter expositoresFilter;

    public ArrayList<jContactos> getItems() {
        return items;
    }


    public AdapterContactos(Activity activity, ArrayList<jContactos> items) {
        this.activity = activity;
        this.items = items;
        this.itemsRespaldo = items;
    }

    public void setItems(ArrayList<jContactos> items) {
        this.items = items;
        this.itemsRespaldo = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0, whatever its position.
        return Long.parseLong(String.valueOf(0));
    }

    @Override
    public int getViewTypeCount() {
        // Together with getItemViewType returning the position, each row gets its own view type,
        // so a reused view only comes back to the same position; five contacts report five types,
        // and an empty list reports 1 because the count may not be zero.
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
            v = inflater.inflate(R.layout.item_chat_contactos, null);
        }

        jContactos contactos = items.get(i);

        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.ll_chatNotificacion);
        TextView txtNombre = (TextView) v.findViewById(R.id.item_contactoNombre);
        TextView txtEmpresa = (TextView) v.findViewById(R.id.item_contactoEmpresa);
        CircleImageView imgIcono = (CircleImageView) v.findViewById(R.id.item_contactoFoto);
        ((TextView) v.findViewById(R.id.item_expositorlist_idusuario)).setText(String.valueOf(contactos.getIdUsuario()));

        // The photo must be non-null; an empty string shows the default user icon directly, while
        // a URL is loaded by Glide, disk-cached and replaced by that icon on error.
        if (!contactos.getFoto().equals("")) {
            Glide.with(activity)
                    .load(contactos.getFoto())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(ContextCompat.getDrawable(activity, R.drawable.ic_nuser))
                    .crossFade()
                    .into(imgIcono);
        } else {
            imgIcono.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_nuser));
        }

        // A null name or company leaves whatever text the view already holds.
        if (contactos.getNombre() != null) {
            txtNombre.setText(contactos.getNombre());
        }

        if (contactos.getEmpresa() != null) {
            txtEmpresa.setText(contactos.getEmpresa());
        }


        return v;
    }

    @Override
    public Filter getFilter() {
        // Built on first request and reused afterwards, so every caller shares one filter.
        if (expositoresFilter == null) {
            expositoresFilter = new AdapterContactos.ChatFilter();
        }
        return expositoresFilter;
    }

    private class ChatFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query gives back the full list; otherwise both sides are
            // upper-cased, so the query "an" keeps "Ana" and "Juan" but a contact with a null name
            // cannot be matched.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<jContactos> filterList = new ArrayList<>();
                ArrayList<jContactos> respaldo = itemsRespaldo;
                for (int i = 0; i < respaldo.size(); i++) {
                    jContactos contactos = respaldo.get(i);
                    if (contactos.getNombre().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterList.add(contactos);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                ArrayList<jContactos> respaldo = itemsRespaldo;
                results.count = respaldo.size();
                results.values = respaldo;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Only the displayed list is swapped and itemsRespaldo is left as is, so a shorter
            // query after a longer one again searches all contacts.
            items = (ArrayList<jContactos>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
