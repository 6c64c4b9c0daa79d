/*
 * Lists the host's meetings from the local database, ordered by ReunionesAnfitrionComparator, and
 * lets the user narrow them by name through a Filter. The constructor loads and sorts the list
 * once and keeps a second reference to it as the backup. The filter always searches that backup,
 * and publishResults swaps the displayed field for the result, so filtering never alters the full
 * list. Each row is tinted with the event's secondary color from DatosEvento and shows a Glide
 * banner, the place, the date and the time range. It also shows a pending count, but only when
 * that count is above zero.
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
import com.valrovel.eventos.Json.ReunionesAnfitrionComparator;
import com.valrovel.eventos.Json.jReunionAnfitrion;
import com.valrovel.eventos.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterReunionesAnfitrion extends BaseAdapter implements Filterable {

    private Activity activity;
    //Comparador
    private ReunionesAnfitrionComparator reunionesAnfitrionComparator;
    //Lista de reunionesAnfitrion
    private List<jReunionAnfitrion> listReunionesAnfitrion;
    /**
     * Holds the full sorted list from the constructor. Every query reads from here, so an empty
     * query brings back every meeting.
     */
    private List<jReunionAnfitrion> listReunionesAnfitrionRespaldo;
    //Base de datoS
    private DBProvider dbProvider;
    //Filter
    private ReunionesFilter reunionesFilter;
    private DatosEvento datosEvento;

    public AdapterReunionesAnfitrion(Activity activity) {
        this.activity = activity;
        dbProvider = new DBProvider(activity);
        reunionesAnfitrionComparator = new ReunionesAnfitrionComparator();
        listReunionesAnfitrion = dbProvider.obtenerReunionesAnfitrion();
        // The sort runs before the backup reference is taken, so both fields start out pointing at
        // the same sorted list.
        Collections.sort(listReunionesAnfitrion, reunionesAnfitrionComparator);
        listReunionesAnfitrionRespaldo = listReunionesAnfitrion;
        datosEvento = DatosEvento.obtenerInstancia(activity);
    }

    /****************************************************************************************************************
     *                                              Overide Methods
     *****************************************************************************************************************/

    @Override
    public int getCount() {
        return listReunionesAnfitrion.size();
    }

    @Override
    public Object getItem(int position) {
        return listReunionesAnfitrion.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The session id serves as the row id, so an id follows its meeting even when the filtered
        // positions shift.
        return listReunionesAnfitrion.get(position).getIdSesion();
    }

    @Override
    public View getView(int posicion, View view, ViewGroup viewGroup) {
        View vi = view;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_reunion_anfitrion, null);
        }
        //Reunion Actual
        jReunionAnfitrion reunionActual = listReunionesAnfitrion.get(posicion);
        //Campos a llenar
        LinearLayout linearLayoutPadre = (LinearLayout) vi.findViewById(R.id.item_agenda_shadowLayout);
        // The color is reapplied on every bind, recycled or not. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse, such as one without the leading
        // '#'.
        linearLayoutPadre.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));
        ImageView imgBanner = (ImageView) vi.findViewById(R.id.img_banner_reunion);
        TextView txtNombreReunion = (TextView) vi.findViewById(R.id.txtNombreReunion);
        TextView txtFecha = (TextView) vi.findViewById(R.id.txtFecha);
        TextView txtNombreLugar = (TextView) vi.findViewById(R.id.txtNombreLugar);
        TextView txtHorario = (TextView) vi.findViewById(R.id.txtHorario);
        TextView txtPendientes = (TextView) vi.findViewById(R.id.txtPendientes);
        //Variable Temporales
        String horaInicio, horaTermino;
        // Start and end values are split on a space into date and time, and index 1 is the time.
        // For "<date> 09:00" and "<date> 11:30" the row reads "09:00 a 11:30"; a value with no
        // space throws ArrayIndexOutOfBoundsException.
        horaInicio = reunionActual.getFechaInicio().split(" ")[1];
        horaTermino = reunionActual.getFechaFin().split(" ")[1];

        String fechaInicio = reunionActual.getFechaInicio().split(" ")[0];
        //Load image
        Glide.with(activity)
                .load(reunionActual.getBanner())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .into(imgBanner);
        txtNombreReunion.setText(reunionActual.getNombreReunion());
        txtNombreLugar.setText(String.valueOf(reunionActual.getLugar()));
        txtHorario.setText(String.format("%s a %s", horaInicio, horaTermino));
        txtFecha.setText(fechaInicio);
        // A count of zero or less hides the badge. The explicit GONE matters because a recycled
        // row may still be showing a badge from an earlier meeting.
        if (reunionActual.getPendientes() > 0) {
            txtPendientes.setText(String.valueOf(reunionActual.getPendientes()));
            txtPendientes.setVisibility(View.VISIBLE);
        } else {
            txtPendientes.setVisibility(View.GONE);
        }
        return vi;
    }

    @Override
    public Filter getFilter() {
        // The filter is created lazily on first request and the same instance is reused
        // afterwards.
        if (reunionesFilter == null) {
            reunionesFilter = new ReunionesFilter();
        }
        return reunionesFilter;
    }

    /********************************************************************************************************************
     *                                               Filtro
     ********************************************************************************************************************/
    private class ReunionesFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            //Necesario para publicar los resultados
            FilterResults result = new FilterResults();
            List<jReunionAnfitrion> tempReunionesAnfitrion;
            // Filter runs performFiltering on a worker thread and publishResults on the UI thread,
            // so this method only builds a result and does not touch the displayed list.
            if (charSequence != null && charSequence.length() > 0) {
                //Una lista nueva para ir agregando nuevas reuniones de acuerdo al filtro
                tempReunionesAnfitrion = new ArrayList<>();
                //Regreso la lista a su estado original para poder hacerle el filtro
                List<jReunionAnfitrion> listReunionesAnfitrion = listReunionesAnfitrionRespaldo;
                for (int i = 0; i < listReunionesAnfitrion.size(); i++) {
                    //Agrego los resultados encontrados
                    if (listReunionesAnfitrion.get(i).getNombreReunionSinAcentos().toUpperCase().contains(charSequence.toString().toUpperCase())) {
                        tempReunionesAnfitrion.add(listReunionesAnfitrion.get(i));
                    }
                }
                //Ordenamos la nueva lista
                Collections.sort(tempReunionesAnfitrion, reunionesAnfitrionComparator);
                //Valores a publicar
                result.count = tempReunionesAnfitrion.size();
                // The count is set alongside the values, but publishResults reads only the values.
                result.values = tempReunionesAnfitrion;
            } else {
                //No se requiere ningun filtro
                List<jReunionAnfitrion> listReunionesAnfitrion = listReunionesAnfitrionRespaldo;
                //Valores a publicar
                result.count = listReunionesAnfitrion.size();
                // A null or empty query publishes the backup list itself, not a copy.
                result.values = listReunionesAnfitrion;
            }
            //Se regresan los valores
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Replacing the field rather than editing its contents leaves the backup intact. The
            // cast holds because performFiltering only ever stores a List<jReunionAnfitrion>.
            listReunionesAnfitrion = (List<jReunionAnfitrion>) filterResults.values;
            // This makes the ListView call getCount and getView again against the newly assigned
            // list.
            notifyDataSetChanged();
        }
    }
}
