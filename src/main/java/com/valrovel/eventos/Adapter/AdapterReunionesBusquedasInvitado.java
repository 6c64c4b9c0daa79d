/*
 * Lists the meetings that DBProvider returns for one jEsquema and filters them by name for the
 * invitee's search. The constructor loads the list once and keeps a second reference,
 * listReunionesFilter, which every query searches. publishResults then points listReuniones at the
 * matches, so getCount, getItemId and getView read the filtered rows while the full list stays
 * intact. Each row is tinted with the event's secondary color and shows a Glide banner, the name,
 * the description, the time range and the place.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Json.jReunion;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterReunionesBusquedasInvitado extends BaseAdapter implements Filterable {

    private Activity activity;
    //Lista de reuniones
    private List<jReunion> listReuniones;
    /**
     * Starts as the same list object as listReuniones and is never reassigned, so it stays the
     * complete source for every query.
     */
    private List<jReunion> listReunionesFilter;
    //Base de datos
    private DBProvider dbProvider;
    //Filter
    private ReunionesBusquedaFilter reunionesBusquedaFilter;
    private jEsquema esquema;
    private DatosEvento datosEvento;

    public AdapterReunionesBusquedasInvitado(Activity activity, jEsquema esquema) {
        this.activity = activity;
        this.dbProvider = new DBProvider(activity);
        this.listReuniones = dbProvider.obtenerReunionesPorEsquema(esquema);
        listReunionesFilter = listReuniones;
        this.esquema = esquema;
        datosEvento = DatosEvento.obtenerInstancia(activity);
    }

    @Override
    public int getCount() {
        return listReuniones.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The session id is the row id, so an id stays tied to its meeting across filtering.
        return listReuniones.get(i).getIdSesion();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_busqueda_invitado, null);
        }

        //Reunion Actual
        jReunion reunionActual = listReuniones.get(i);
        //Campos a llenar
        LinearLayout linearLayoutPadre = (LinearLayout) vi.findViewById(R.id.item_agenda_shadowLayout);
        // Every bind reapplies the background, because a recycled row needs it too.
        // Color.parseColor throws IllegalArgumentException on a color string it cannot parse.
        linearLayoutPadre.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        ImageView imgBanner = (ImageView) vi.findViewById(R.id.img_banner_reunion);
        TextView txtNombreReunion = (TextView) vi.findViewById(R.id.txtNombreReunion);
        TextView txtDescripcion = (TextView) vi.findViewById(R.id.txtDescripcion);
        // Although the field is named txtResponsable, it is bound to R.id.txtHorario and receives
        // the meeting's time range.
        TextView txtResponsable = (TextView) vi.findViewById(R.id.txtHorario);
        TextView txtLugar = (TextView) vi.findViewById(R.id.txtLugar);
        //Load image
        Glide.with(activity)
                .load(reunionActual.getBanner())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .into(imgBanner);
        txtNombreReunion.setText(reunionActual.getNombre());
        txtDescripcion.setText((reunionActual.getDescripcion()));
        // Each date-time is split on a space and index 1 is kept. For example, "<date> 09:00" and
        // "<date> 11:30" give "09:00 a 11:30"; a value without a space throws
        // ArrayIndexOutOfBoundsException.
        txtResponsable.setText(String.format("%s a %s", reunionActual.getFechaInicio().split(" ")[1], reunionActual.getFechaFin().split(" ")[1]));
        txtLugar.setText(reunionActual.getLugar());
        return vi;
    }

    /****************************************************************************************************************
     *                                              Filter
     *****************************************************************************************************************/
    @Override
    public Filter getFilter() {
        if (reunionesBusquedaFilter == null) {
            reunionesBusquedaFilter = new ReunionesBusquedaFilter();
        }
        return reunionesBusquedaFilter;
    }

    private class ReunionesBusquedaFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            List<jReunion> tempListReuniones;
            // Any non-empty query triggers a scan of the full list, keeping names that contain the
            // query after both are trimmed and upper-cased. For example, " norte " matches "Sala
            // Norte". Matches keep the database order because no sort is applied.
            if (charSequence != null && charSequence.length() > 0) {
                //Iniciar nueva lista
                tempListReuniones = new ArrayList<>();
                //Recorro la lista nuevamente para hacer las comparaciones con el forloop
                for (int i = 0; i < listReunionesFilter.size(); i++) {
                    if (listReunionesFilter.get(i).getNombre().trim().toUpperCase().contains(charSequence.toString().toUpperCase().trim())) {
                        tempListReuniones.add(listReunionesFilter.get(i));
                    }
                }
                results.count = tempListReuniones.size();
                results.values = tempListReuniones;
            } else {
                //No se requiere ningun filtro
                results.count = listReunionesFilter.size();
                // A null or empty query publishes the full list reference, which restores every
                // meeting.
                results.values = listReunionesFilter;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Reassigning listReuniones rather than editing it keeps listReunionesFilter complete
            // for the next query. The cast holds because performFiltering only stores a
            // List<jReunion>.
            listReuniones = (List<jReunion>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
