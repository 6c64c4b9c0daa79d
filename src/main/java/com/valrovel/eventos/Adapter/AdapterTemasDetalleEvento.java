/*
 * Shows, in a RecyclerView, the topics that DBProvider returns for one session id. The list is
 * loaded once in the constructor. Each row's holder records its topic id when it is bound. Tapping
 * a row plays a click animation and opens AgendaFiltroTemasActivity with that id as the "IdTema"
 * extra.
 */
package com.valrovel.eventos.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valrovel.eventos.Activity.Agenda.AgendaFiltroTemasActivity;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jTema;
import com.valrovel.eventos.R;

import java.util.List;

public class AdapterTemasDetalleEvento extends RecyclerView.Adapter<AdapterTemasDetalleEvento.ViewHolder> {
    private Activity activity;
    private List<jTema> listTemas;
    private String idEvento;
    private DBProvider dbProvider;

    public AdapterTemasDetalleEvento(Activity activity, String idEvento) {
        this.activity = activity;
        this.idEvento = idEvento;
        dbProvider = new DBProvider(this.activity);
        listTemas = dbProvider.obtenerTemasPorSesion(idEvento);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false. The row gets layout params from the
        // RecyclerView, but the RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temas_detalle_evento, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so IdTema must be reassigned on every bind. Otherwise a tap would
        // open the topic the holder showed before.
        jTema tema = listTemas.get(position);

        holder.txtNombreTema.setText(tema.getTema());
        holder.IdTema = tema.getIdTema();
    }

    @Override
    public int getItemCount() {
        // A null result from obtenerTemasPorSesion yields zero rows.
        return listTemas == null ? 0 : listTemas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public TextView txtNombreTema;
        public int IdTema;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            txtNombreTema = v.findViewById(R.id.txtNombreTema);
            rootView = v;
        }

        /**
         * Reads IdTema at click time, so the tap sends the id of the topic last bound to this
         * holder.
         */
        @Override
        public void onClick(View v) {
            v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.image_click));
            Intent intent = new Intent(activity, AgendaFiltroTemasActivity.class);
            intent.putExtra("IdTema", IdTema);
            activity.startActivity(intent);
        }
    }
}
