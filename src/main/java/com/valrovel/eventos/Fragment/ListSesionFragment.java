/*
 * Shows the agenda sessions of one sponsor and opens a detail screen when a session is tapped.
 * onCreateView reads the company id from the arguments and passes the inflated view to cargaVista.
 * cargaVista looks up that company's sponsors in the local database, loads the agenda for the
 * first sponsor's name and binds it to the list. A tap reads the session id from the tapped row
 * and hands it to abrirDetalle, which asks the database whether the session is a meeting and picks
 * the target activity from that answer.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.Agenda.DetalleGActivity;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Adapter.AdapterAgenda;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class ListSesionFragment extends Fragment {
    NetworkState oCon;
    Activity activity;
    ListView tlList;
    String sIdEmpresa;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_listasesion, container, false);
        activity= getActivity();
        // The arguments must carry "IdEmpresa"; it is read once here and kept in a field for
        // cargaVista.
        sIdEmpresa=  getArguments().getString("IdEmpresa");

        cargaVista(v);
        return v;
    }

    public void cargaVista(View v){
        oCon = new NetworkState(activity);
        tlList=(ListView)v.findViewById(android.R.id.list);
        // ListView shows the empty view while it has no adapter or an empty one, so the empty view
        // stays up when no agenda is found below.
        tlList.setEmptyView(v.findViewById(android.R.id.empty));

        DBProvider oDBProvider = new DBProvider(activity);
        ArrayList<jPatrocinador> lPatro = oDBProvider.obtenerPatrocinador(sIdEmpresa);

        // Only the first sponsor returned for the company is used, and its name is the key for the
        // agenda query.
        ArrayList<jAgenda> lIterinario = oDBProvider.obtenerAgendaMarca(lPatro.get(0).getNombre());
        // The adapter and click listener are attached only for a non-empty result; otherwise the
        // list keeps no adapter and the empty view shows.
        if (lIterinario!=null && lIterinario.size()>0) {
            AdapterAgenda adapterAgenda = new AdapterAgenda(activity, lIterinario);

            tlList.setAdapter(adapterAgenda);
            tlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The session id is taken from a TextView inside the tapped row's layout, not
                    // from the adapter position.
                    TextView idSesion = (TextView) view.findViewById(R.id.item_agenda_lblIdSesion);
                    abrirDetalle(idSesion.getText().toString());
                }
            });
        }
    }

    public void abrirDetalle(String idSesion){
        DBProvider oDBProvider = new DBProvider(activity);
        // Both branches send the same "IdSesion" extra and differ only in destination: a meeting
        // opens DetalleReunionActivity and any other session opens DetalleGActivity.
        if (oDBProvider.esReunion(idSesion)) {

            Bundle extras = new Bundle();
            extras.putString("IdSesion", idSesion);
            Intent oIntent;
            oIntent = new Intent(activity, DetalleReunionActivity.class);
            oIntent.putExtras(extras);
            activity.startActivity(oIntent);
        }else {
            Bundle extras = new Bundle();
            extras.putString("IdSesion", idSesion);
            Intent oIntent;
            oIntent = new Intent(activity, DetalleGActivity.class);
            oIntent.putExtras(extras);
            activity.startActivity(oIntent);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Reports a screen view under a fixed label each time the fragment starts.
        Aplication.sendAnalytics(String.valueOf("Sesi\u00f3n patrocinador"), activity);
    }
}
