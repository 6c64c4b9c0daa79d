/*
 * Binds each itinerary leg to a row inflated from item_itinerario, and chooses between an outbound
 * layout and a return layout from the leg's ida flag. getView reuses the given row or inflates a
 * new one, then looks up every widget by id. It sets visibility first and text after, so each call
 * overwrites whatever a recycled row showed. getViewTypeCount and getItemViewType together give
 * every position its own view type, so a row is only reused for the same position.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovel.eventos.Json.jItinerarioD;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class AdapterItinerario extends BaseAdapter {
    protected Activity activity;
    protected ArrayList<jItinerarioD> items;

    public AdapterItinerario(Activity activity, ArrayList<jItinerarioD> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Returns the item count so each position can be its own type. An empty list still reports 1
     * because the framework needs at least one type. With 3 legs this gives 3, which matches
     * positions 0 to 2 from getItemViewType.
     */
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
    public int getCount() {


        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return Long.parseLong("0");
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View vi=view;
        // A null view means no row can be recycled, so one is inflated without a parent; otherwise
        // the given row is refilled.
        if(view==null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_itinerario, null);
        }
        jItinerarioD oItinerario= items.get(i);

        // A null confirmation key becomes an empty string, so the equals check and setText below
        // can use it.
        String sConfirmacion= oItinerario.getClaveConfirmacion()==null ? "" : oItinerario.getClaveConfirmacion();


        ImageView imgTransporte= (ImageView) vi.findViewById(R.id.item_itinerario_imgtransporte);
        TextView lblOrigen = (TextView) vi.findViewById(R.id.item_itinerario_lblOrigen);
        TextView lblDestino = (TextView) vi.findViewById(R.id.item_itinerario_lblDestino);
        TextView lblFechaLlegada= (TextView)vi.findViewById(R.id.item_itinerario_lblFechaLlegada);
        TextView lblFechaSalida= (TextView)vi.findViewById(R.id.item_itinerario_lblFechaSalida);
        TextView lblAerolinea= (TextView)vi.findViewById(R.id.item_itinerario_lblAerolinea);
        TextView lblVuelo= (TextView)vi.findViewById(R.id.item_itinerario_lblVuelo);
        TextView lblClave= (TextView)vi.findViewById(R.id.item_itinerario_lblClave);
        //regreso
        TextView txtTipoItinerario=(TextView) vi.findViewById(R.id.txtTipoItinerario);
        TextView txtDestinoRegreso=(TextView) vi.findViewById(R.id.txtDestinoRegreso);
        TextView txtFechaRegreso=(TextView) vi.findViewById(R.id.txtFechaRegreso);


        TextView lblTituloAerolinea = (TextView) vi.findViewById(R.id.item_itinerario_lblTituloAerolinea);
        TextView lblTituloVuelo = (TextView) vi.findViewById(R.id.item_itinerario_lblTituloVuelo);
        TextView lblTituloClave = (TextView) vi.findViewById(R.id.item_itinerario_lblTituloClave);


        LinearLayout lyItinerarioRegreso = (LinearLayout) vi.findViewById(R.id.lyItinerarioRegreso);
        LinearLayout lyItinerarioIda = (LinearLayout) vi.findViewById(R.id.lyItinerarioIda);
        LinearLayout lyFechas = (LinearLayout) vi.findViewById(R.id.lyFechas);

        TextView txtTituloLlegada = (TextView) vi.findViewById(R.id.txtTituloLlegada);


        // An ida value of 1 shows the outbound block with its dates and arrival title. Any other
        // value, such as 0 or 2, shows only the return block. GONE removes the hidden blocks from
        // the layout.
        if(oItinerario.getIda()==1){
            lyItinerarioIda.setVisibility(View.VISIBLE);
            lyItinerarioRegreso.setVisibility(View.GONE);
            lyFechas.setVisibility(View.VISIBLE);
            txtTituloLlegada.setVisibility(View.VISIBLE);
        }
        else
        {
            lyItinerarioIda.setVisibility(View.GONE);
            lyItinerarioRegreso.setVisibility(View.VISIBLE);
            lyFechas.setVisibility(View.GONE);
            txtTituloLlegada.setVisibility(View.GONE);
        }

        //regreso
        txtFechaRegreso.setText(oItinerario.getFechaSalida());
        txtDestinoRegreso.setText(oItinerario.getCodigoSalida());

        // The type is upper-cased first, so "avion" or "Avion" also get the plane icon; any other
        // type gets the other drawable. getTipo must not be null.
        if(oItinerario.getTipo().toUpperCase().equals("AVION"))
        {
            imgTransporte.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_planes));
        }
        else
        {
            imgTransporte.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_camion));
        }
        txtTipoItinerario.setText(oItinerario.getIda()==1? "Itinerario" : "Itinerario de regreso");

        // INVISIBLE hides an empty field's title but keeps its space, so the columns stay aligned.
        // These calls need non-null company and flight values.
        lblTituloAerolinea.setVisibility(oItinerario.getEmpresa().equals("")?View.INVISIBLE:View.VISIBLE);
        lblTituloVuelo.setVisibility(oItinerario.getVuelo().equals("")?View.INVISIBLE:View.VISIBLE);
        lblTituloClave.setVisibility(sConfirmacion.equals("")?View.INVISIBLE:View.VISIBLE);


        String sLLegada= oItinerario.getCodigoLlegada();
        // The destination is filled only when an arrival code exists. Otherwise it is cleared, so
        // a recycled row does not keep an old code.
        if (sLLegada!=null && !sLLegada.equals("")  )
        {
            lblOrigen.setText(oItinerario.getCodigoSalida());
            lblDestino.setText(oItinerario.getCodigoLlegada());
        }
        else
        {
            lblOrigen.setText(oItinerario.getCodigoSalida());
            lblDestino.setText("");
        }
        // Both branches set the arrival date. An empty departure date is written out as an empty
        // string.
        if (oItinerario.getFechaSalida().equals(""))
        {
            lblFechaSalida.setText("");
            lblFechaLlegada.setText(oItinerario.getFechaLlegada());
        }
        else
        {
            lblFechaSalida.setText(oItinerario.getFechaSalida());
            lblFechaLlegada.setText(oItinerario.getFechaLlegada());
        }
        lblAerolinea.setText(oItinerario.getEmpresa());
        lblVuelo.setText(oItinerario.getVuelo());
        lblClave.setText(sConfirmacion);

        return vi;
    }

    /**
     * Returns the position itself, which stays below getViewTypeCount because positions run from 0
     * to count minus 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
