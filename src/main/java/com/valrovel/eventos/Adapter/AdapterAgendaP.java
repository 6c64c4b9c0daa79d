/*
 * Renders an hour column for a day view from a list of hour strings, one "HH:00" row per hour.
 * Each row uses the lightblue_conv_nav colour when its hour equals element 1 of
 * Aplication.getCurrentDate, and black otherwise. The am/pm label is hidden on every bind.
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

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterAgendaP extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<String> items;
    String sDia;

    public AdapterAgendaP(Activity context, ArrayList<String> items, String sDia) {
        this.activity = context;
        this.items = items;
        this.sDia = sDia;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return (getCount()>0 ? getCount() : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if(convertView == null){
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_agendap, null);
        }

        String sHora = items.get(position);

        TextView lblHora = (TextView) v.findViewById(R.id.itemagenda_lblHour);
        TextView lblampm = (TextView) v.findViewById(R.id.itemagenda_lblampm);

        // "24" is shown as "00", so the last row reads 00:00 and matches a current value of 0 in
        // the comparison below.
        if(sHora.equals("24")){
            sHora = "00";
        }

        // Hour strings must be numeric, e.g. "09" gives "09:00" and compares as 9; any other text
        // makes the Integer.parseInt below throw NumberFormatException.
        lblHora.setText(sHora +":00");
        // The label is hidden, but its colour is still set below, so it keeps the right colour if
        // it is ever shown again.
        lblampm.setVisibility(View.GONE);

        // Highlight the row matching the current hour
        if(Integer.parseInt( Aplication.getCurrentDate()[1]) == Integer.parseInt(sHora)){
            lblampm.setTextColor(ContextCompat.getColor(activity, R.color.lightblue_conv_nav));
            lblHora.setTextColor(ContextCompat.getColor(activity, R.color.lightblue_conv_nav));
        }else{
            lblampm.setTextColor(ContextCompat.getColor(activity, R.color.gray_conv));
            lblHora.setTextColor(ContextCompat.getColor(activity, R.color.black));
        }

        return v;
    }
}
