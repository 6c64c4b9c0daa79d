/*
 * Fills a list with breakdown rows, each showing points and an action taken from the matching
 * jDesglose item. getView inflates a row only when no reused view is given, then sets both texts.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovel.eventos.Json.jDesglose;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterDesglose extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jDesglose> items;

    public AdapterDesglose(Activity activity, ArrayList<jDesglose> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {
        // With getItemViewType returning the position, each row has its own view type; three items
        // give three types, and an empty list gives 1 because the count may not be zero.
        if (getCount() > 0) {
            return getCount();
        }
        return 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids change when items are reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        LayoutInflater inflater;

        if (v == null) {
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_desglose, null);
        }

        jDesglose jDesglose = items.get(i);

        TextView txtPunto = (TextView) v.findViewById(R.id.item_desglose_puntos);
        TextView txtAccion = (TextView) v.findViewById(R.id.item_desglose_accion);

        txtPunto.setText(jDesglose.getPuntos());
        txtAccion.setText(jDesglose.getAccion());

        return v;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
