/*
 * Lists a guest's meeting requests for one schema and date from the local database, showing each
 * with a banner, name, description, place and time range on a background in the event's secondary
 * color. The rows have no actions. The overridden notifyDataSetChanged re-runs the same query with
 * the stored schema id and date before redrawing, so a caller refreshes the list by changing the
 * table and then calling it.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Json.jSolicitudAsistenteReunion;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterReunionesSolicitudesInvitado extends BaseAdapter {

    private List<jSolicitudAsistenteReunion> listSolicitudesAsistente;
    private Activity activity;
    private DBProvider dbProvider;
    private jEsquema esquema;
    /**
     * Singleton from DatosEvento, read on every bind for the row's background color.
     */
    private DatosEvento datosEvento;

    public AdapterReunionesSolicitudesInvitado(Activity activity, jEsquema esquema) {
        this.activity = activity;
        this.dbProvider = new DBProvider(activity);
        this.esquema = esquema;
        listSolicitudesAsistente = dbProvider.obtenerSolicitudesReunionesAsistente(esquema.getIdEsquema(), esquema.getFecha());
        datosEvento = DatosEvento.obtenerInstancia(activity);
    }

    @Override
    public int getCount() {
        return listSolicitudesAsistente.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Returns the session id, so rows for the same session report the same id.
        return listSolicitudesAsistente.get(position).getIdSesion();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_solicitud_invitado, null);
        }

        LinearLayout lySombra = (LinearLayout) view.findViewById(R.id.item_agenda_shadowLayout);
        // Color.parseColor expects a form such as "#RRGGBB" and throws IllegalArgumentException
        // for text it cannot parse.
        lySombra.setBackgroundColor(Color.parseColor(datosEvento.obtenerColorSecundarioEvento()));

        ImageView imgBanner = (ImageView) view.findViewById(R.id.img_banner_reunion);
        TextView txtNombreReunion = (TextView) view.findViewById(R.id.txtNombreReunion);
        TextView txtDescripcion = (TextView) view.findViewById(R.id.txtDescripcion);
        TextView txtLugar = (TextView) view.findViewById(R.id.txtLugar);
        TextView txtHorario = (TextView) view.findViewById(R.id.txtHorario);

        final jSolicitudAsistenteReunion item = listSolicitudesAsistente.get(position);

        // The banner is loaded with no check for a null or empty URL, unlike the photo handling in
        // the invitee adapters.
        Glide.with(activity).load(item.getBanner())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(imgBanner);

        txtNombreReunion.setText(item.getNombreReunion());
        txtDescripcion.setText(item.getDescripcion());
        txtLugar.setText(item.getNombreLugar());
        // Shows only the text after the first space of each timestamp, for example "09:00 a
        // 10:30"; a value with no space throws ArrayIndexOutOfBoundsException.
        txtHorario.setText(String.format("%s a %s", item.getFechaInicio().split(" ")[1], item.getFechaFin().split(" ")[1]));

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        if(dbProvider == null) {
            dbProvider = new DBProvider(activity);
        }
        listSolicitudesAsistente = dbProvider.obtenerSolicitudesReunionesAsistente(esquema.getIdEsquema(), esquema.getFecha());
        super.notifyDataSetChanged();
    }
}
