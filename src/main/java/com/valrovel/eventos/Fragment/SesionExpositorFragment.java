/*
 * Lists sessions stored locally for the user whose IdUsuario arrives in the fragment arguments,
 * and opens a detail screen when a row is tapped. cargaVista reads the rows with
 * DBProvider.obtenerAgendaExpositor and fills an AdapterAgenda. A tap reads the session id from
 * the row's item_agenda_lblIdSesion text and hands it to abrirDetalle. abrirDetalle uses
 * DBProvider.esReunion to pick DetalleReunionActivity or DetalleGActivity.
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
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class SesionExpositorFragment extends Fragment {

	Activity activity;
	String sIdUsuario;
    ListView tlList;

    public SesionExpositorFragment() {		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View objView = inflater.inflate(R.layout.fragment_listasesion, container, false);

		activity = getActivity();
        sIdUsuario =  getArguments().getString("IdUsuario");

        cargaVista(objView);
		
		return objView;
    }

    public void cargaVista(View objView)
    {
        tlList = (ListView) objView.findViewById(android.R.id.list);
        // The empty view is set before any adapter, so with no adapter the list shows it.
        tlList.setEmptyView(objView.findViewById(android.R.id.empty));
        DBProvider dbProvider = new DBProvider(activity);

        ArrayList<jAgenda> aSesiones = dbProvider.obtenerAgendaExpositor(sIdUsuario);

        // For null or zero rows, no adapter and no click listener are set, and only the empty view
        // appears.
        if(aSesiones != null && aSesiones.size() > 0)
        {
            AdapterAgenda adapterAgenda = new AdapterAgenda(activity, aSesiones);
            tlList.setAdapter(adapterAgenda);

            tlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id is taken from the tapped row's text view, not from the position, so
                    // it matches what the adapter put in that row.
                    TextView idSesion = (TextView) view.findViewById(R.id.item_agenda_lblIdSesion);
                    abrirDetalle(idSesion.getText().toString());
                }
            });
        }
    }

    public void abrirDetalle(String idSesion)
    {
        DBProvider dbProvider = new DBProvider(activity);

        // Both branches send the same IdSesion extra; only the activity started differs.
        if(dbProvider.esReunion(idSesion)){
            Bundle bundle = new Bundle();
            bundle.putString("IdSesion", idSesion);

            Intent intent = new Intent(activity, DetalleReunionActivity.class);
            intent.putExtras(bundle);

            activity.startActivity(intent);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putString("IdSesion", idSesion);

            Intent intent = new Intent(activity, DetalleGActivity.class);
            intent.putExtras(bundle);

            activity.startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics are sent on each onStart, so each return to this screen is counted again.
        Aplication.sendAnalytics("Sesión patrocinador", activity);
    }
}
