/*
 * Lists topics read from DBProvider and narrows them with a case-insensitive substring search. The
 * constructor loads the topics twice. listTemas is what the adapter currently shows, and
 * listTemasRespaldo, from the second call, is the full set the filter always searches. Because of
 * this, narrowing the list repeatedly never drops topics for good. Filter runs performFiltering on
 * a worker thread, then publishResults swaps the shown list on the UI thread and refreshes the
 * view.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jTema;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTemas extends BaseAdapter implements Filterable {

    private Activity activity;
    private List<jTema> listTemas, listTemasRespaldo;
    private TemasFilter temasFilter;

    public AdapterTemas(Activity activity) {
        this.activity = activity;

        DBProvider dbProvider = new DBProvider(activity);
        listTemas = dbProvider.obtenerTemas();
        listTemasRespaldo = dbProvider.obtenerTemas();
    }


    /**
     * A null result from obtenerTemas is treated as an empty list here. getItem returns null and
     * getItemId returns -1 in that case.
     */
    @Override
    public int getCount() {
        return listTemas == null ? 0 : listTemas.size();
    }

    @Override
    public Object getItem(int position) {
        return listTemas == null ? null : listTemas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the topic's database id rather than the position, so a row keeps the same id when
        // filtering shrinks the list.
        return listTemas == null ? -1L : listTemas.get(position).getIdTema();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_temas, null);
        }
        // The position indexes the currently filtered list, not the backup list.
        jTema tema = listTemas.get(position);

        TextView txtNombre = v.findViewById(R.id.txtTema);
        txtNombre.setText(tema.getTema());

        return v;
    }

    @Override
    public Filter getFilter() {
        // Creates the filter lazily on the first call and returns that same instance on every
        // later call.
        if (temasFilter == null) {
            this.temasFilter = new TemasFilter();
        }
        return temasFilter;
    }

    private class TemasFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Both the topic text and the trimmed query are upper-cased before comparing, so the
            // query "  sal" matches "Salud". Matches are cloned into a new list. A null or empty
            // query returns the backup list itself, which restores every topic.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<jTema> tmpList = new ArrayList<jTema>();
                List<jTema> listTemas = listTemasRespaldo;
                for (int i = 0; i < listTemas.size(); i++) {
                    if (listTemas.get(i).getTema().toUpperCase().contains(constraint.toString().trim().toUpperCase())) {
                        tmpList.add((jTema) listTemas.get(i).clone());
                    }
                }
                results.count = tmpList.size();
                results.values = tmpList;
            } else {
                List<jTema> listTemas = listTemasRespaldo;
                results.count = listTemas.size();
                results.values = listTemas;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // After an empty query, listTemas and listTemasRespaldo refer to the same list object.
            listTemas = (List<jTema>) results.values;
            notifyDataSetChanged();
        }
    }
}
