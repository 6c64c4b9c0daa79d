/*
 * Fills a grid with agenda track cells, each showing a session title and its session id taken from
 * a jAgenda item. getView reuses a given cell or inflates a new one before setting both texts.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterGridTrack extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<jAgenda> items;

    public AdapterGridTrack(Activity activity, ArrayList<jAgenda> items) {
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
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell sessions apart.
        return Long.parseLong(String.valueOf(0));
    }

    @Override
    public int getViewTypeCount() {
        // With getItemViewType returning the position, each cell is its own view type; six
        // sessions give six types, an empty list gives 1.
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
            v = inflater.inflate(R.layout.item_agendatrack, null);
        }

        jAgenda agendatrack = items.get(i);

        TextView txtTitulo = (TextView) v.findViewById(R.id.item_agendaTrack_titulo);
        TextView txtIdAgenda = (TextView) v.findViewById(R.id.item_agendaTrack_idAgenda);

        // Both texts are overwritten on every call, so reused cells never keep an older session's
        // title or id.
        txtTitulo.setText(agendatrack.getNombre());
        txtIdAgenda.setText(agendatrack.getIdSesion());

        return v;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
