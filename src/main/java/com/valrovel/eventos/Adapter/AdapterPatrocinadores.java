/*
 * Lists sponsors as single text rows from item_simpletext, mixing level headers with company rows.
 * An item with no name but a level becomes a header with white text on the event's secondary
 * color. That color is read through the DatosEvento instance taken in the constructor. An item
 * with a name becomes a gray-on-white company row with its company id in a second label.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterPatrocinadores extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jPatrocinador> items;
    private DatosEvento oDatosEvento;

    public AdapterPatrocinadores(Activity activity, ArrayList<jPatrocinador> items) {
        this.activity = activity;
        this.items = items;
        // Fetched once, so every header uses the same event settings.
        oDatosEvento= DatosEvento.obtenerInstancia(activity);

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
        // Every row reports id 0.
        return Long.parseLong(String.valueOf(0));
    }
    @Override
    public int getViewTypeCount() {
        if ( getCount()>0 )
        {
            return getCount();
        }
        else
        {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=view;
        if(view==null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_simpletext, null);
        }
        jPatrocinador oItem= items.get(i);

        TextView textView= (TextView) vi.findViewById(R.id.item_text);
        TextView lblIdEmpresa= (TextView) vi.findViewById(R.id.item_simpletext_txtId);

        LinearLayout lyMain=(LinearLayout) vi.findViewById(R.id.item_simpletext_lyMain);


        // If both name and level are null, nothing is set, so the row keeps what the inflated or
        // recycled view held.
        if (oItem.getNombre()==null)
        {
            if (oItem.getNivel()!=null)
            {
                // Headers get the id text "0" in place of a company id.
                lblIdEmpresa.setText(0 +"");
                textView.setText(oItem.getNivel());
                textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
                // Color.parseColor throws IllegalArgumentException if the stored color text is not
                // a valid color such as "#RRGGBB".
                lyMain.setBackgroundColor(Color.parseColor(oDatosEvento.obtenerColorSecundarioEvento()));

            }
        }
        else
        {
            lblIdEmpresa.setText(oItem.getIdEmpresa());
            textView.setText( oItem.getNombre());
            textView.setTextColor(ContextCompat.getColor(activity, R.color.gray_conv));
            lyMain.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }


         return vi;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
