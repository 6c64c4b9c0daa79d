/*
 * Feeds a list view with one row per jReconocimiento, inflating item_simpletext for each row. The
 * mode string given to the constructor picks the row text. With mode "1" rows show the category.
 * Any other mode shows the nominee and shows or hides a winner icon based on the entry's place.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovel.eventos.Json.jReconocimiento;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterSimpleText extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jReconocimiento> items;
    protected String sType;

    public AdapterSimpleText(Activity activity, ArrayList<jReconocimiento> items, String sType) {
        super();
        this.activity = activity;
        this.items = items;
        this.sType = sType;
    }


    /**
     * Reports one view type per item, but at least 1 because a list view rejects a count below
     * one. Together with getItemViewType returning the position, a recycled row is only handed
     * back to the same position. For example, 4 items give 4 types.
     */
    @Override
    public int getViewTypeCount() {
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
        return position;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates a new row with no parent. Mode
     * "1" writes getCategoria. Any other mode writes getNominado and shows imgWin only when
     * getLugar() equals "1". Otherwise imgWin is set to GONE so it takes no space in the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.item_simpletext, null);
        }

        jReconocimiento recono = items.get(position);

        TextView txtText = (TextView) v.findViewById(R.id.item_text);
        ImageView imgWin = (ImageView) v.findViewById(R.id.item_simpletext_imgWin);

        if (sType.equals("1")) {
            txtText.setText(recono.getCategoria());
        } else {
            txtText.setText(recono.getNominado());
            if (recono.getLugar().equals("1")) {
                imgWin.setVisibility(View.VISIBLE);
            } else {
                imgWin.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
