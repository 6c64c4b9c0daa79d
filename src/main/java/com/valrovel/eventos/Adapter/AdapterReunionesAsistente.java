/*
 * Shows the attendee's meetings, read once from the local database in the constructor. Each row
 * has a title, a start date rewritten as day, Spanish month abbreviation and year, and a Glide
 * banner that turns white on failure. A pending-count badge appears only when the count is
 * positive. obtenerMesFormatoEsp turns the two-digit month taken from the date into its
 * abbreviation.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jReunionAsistente;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterReunionesAsistente extends BaseAdapter {

    private Activity activity;
    private List<jReunionAsistente> listReunionesAsistente;

    public AdapterReunionesAsistente(Activity activity) {
        this.activity = activity;
        DBProvider dbProvider = new DBProvider(activity);
        listReunionesAsistente = dbProvider.obtenerReunionesAsistente();
    }

    @Override
    public int getCount() {
        return listReunionesAsistente.size();
    }

    @Override
    public Object getItem(int i) {
        return listReunionesAsistente.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi = view;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.item_menureunionesinvitado, null);
        }

        //Reunion Actual
        jReunionAsistente reunionActual = listReunionesAsistente.get(i);
        //Campos a llenar
        ImageView imgBanner = (ImageView) vi.findViewById(R.id.img_banner_reuniones_invitado);
        TextView lblTitulo = (TextView) vi.findViewById(R.id.txtTituloReunion);
        TextView lblFecha = (TextView) vi.findViewById(R.id.txtFechaReunion);
        TextView txtPendientes = (TextView) vi.findViewById(R.id.txtPendientes);

        // The title text comes from getEsquema rather than from a meeting name.
        lblTitulo.setText(reunionActual.getEsquema());
        // The date part before the space is split on '-' into year, month and day, then shown as
        // day-month-year. For example, "YYYY-03-DD hh:mm" becomes "DD-mar-YYYY". A value lacking
        // the space or either dash throws ArrayIndexOutOfBoundsException.
        String fechaConFormato = reunionActual.getFechaInicio().split(" ")[0];
        String[] partesFecha = fechaConFormato.split("-");
        lblFecha.setText(String.format("%s-%s-%s", partesFecha[2], obtenerMesFormatoEsp(partesFecha[1]), partesFecha[0]));
        // error(R.color.white) leaves a white banner if the load fails, and Priority.HIGH asks
        // Glide to serve this request ahead of normal-priority loads.
        Glide.with(activity)
                .load(reunionActual.getBanner())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.color.white)
                .crossFade()
                .dontAnimate()
                .priority(Priority.HIGH)
                .into(imgBanner);
        // A count of zero or less hides the badge with GONE, which also clears a badge left on a
        // recycled row.
        if (reunionActual.getPendientes() <= 0) {
            txtPendientes.setVisibility(View.GONE);
        } else {
            txtPendientes.setVisibility(View.VISIBLE);
            txtPendientes.setText(String.valueOf(reunionActual.getPendientes()));
        }
        return vi;
    }

    /**
     * Matches only the exact zero-padded strings "01" to "12". Any other input, such as "1" or
     * "13", falls through and returns an empty string, so the date would show nothing between its
     * dashes. September maps to the four-letter "sept".
     */
    private String obtenerMesFormatoEsp(String mes) {

        String auxfecha = "";

        switch (mes) {
            case "01":
                auxfecha = "ene";
                break;
            case "02":
                auxfecha = "feb";
                break;
            case "03":
                auxfecha = "mar";
                break;
            case "04":
                auxfecha = "abr";
                break;
            case "05":
                auxfecha = "may";
                break;
            case "06":
                auxfecha = "jun";
                break;
            case "07":
                auxfecha = "jul";
                break;
            case "08":
                auxfecha = "ago";
                break;
            case "09":
                auxfecha = "sept";
                break;
            case "10":
                auxfecha = "oct";
                break;
            case "11":
                auxfecha = "nov";
                break;
            case "12":
                auxfecha = "dic";
                break;
        }

        return auxfecha;
    }
}
