/*
 * Fetches from the web service the meeting requests the guest has for one schema and date, lists
 * them, and opens the detail of the tapped meeting. The schema name, date and id come from a
 * ReunionInvitadoActivity host during onCreateView, and the first fetch starts right after.
 * Pulling the list down repeats the fetch through the same method. On success or error the spinner
 * stops, the adapter is told its data changed, and the empty view is attached. onStart installs
 * the refresh and click listeners, and onStop removes them.
 */
package com.valrovel.eventos.Fragment.Reuniones;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.ReunionInvitadoActivity;
import com.valrovel.eventos.Adapter.AdapterReunionesSolicitudesInvitado;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

public class SolicitudesReunionesInvitadoFragment extends Fragment {

    /**
     * Lives as long as the fragment instance, not the view: the first load creates it and every
     * later load and view reuse it.
     */
    private AdapterReunionesSolicitudesInvitado adapterReunionesSolicitudesInvitado;

    // Elementos de la UI
    private SwipeRefreshLayout swipeSolicitudes;
    private ListView listSolicitudes;
    private TextView empty;

    /**
     * Read from the host in onCreateView before cargarSolicitudes runs; a different host leaves
     * these defaults, which are then sent to the server.
     */
    public String Fecha = "";
    public int IdEsquema = 0;
    public String NombreEsquema = "";

    public SolicitudesReunionesInvitadoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_solicitudes_reuniones_invitado, container, false);

        // Obtenemos los elementos de la UI
        swipeSolicitudes = (SwipeRefreshLayout) v.findViewById(R.id.swipeSolicitudes);
        listSolicitudes = (ListView) v.findViewById(R.id.listSolicitudes);
        empty = (TextView) v.findViewById(R.id.empty);

        FragmentActivity activity = getActivity();
        if(activity instanceof ReunionInvitadoActivity){
            ReunionInvitadoActivity a = (ReunionInvitadoActivity) activity;
            Fecha = a.Fecha;
            IdEsquema = a.IdEsquema;
            NombreEsquema = a.NombreEsquema;
        }

        // Placed after the host values are copied, because the adapter's jEsquema and the request
        // parameters depend on them.
        cargarSolicitudes();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // SwipeRefresh
        swipeSolicitudes.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cargarSolicitudes();
            }
        });

        // Obtiene el click del item
        listSolicitudes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seleccionItem(position);
            }
        });

        // Analytics
        Aplication.sendAnalytics("SolicitudesReunionesInvitado", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the listeners stops refreshes and detail launches while the fragment is not
        // started.
        swipeSolicitudes.setOnRefreshListener(null);
        listSolicitudes.setOnItemClickListener(null);
    }

    /** Accion para el seleccionar elementos */
    private void seleccionItem(int position) {
        // The row's item id is turned into the "IdSesion" extra as a string, for example 9 becomes
        // "9".
        String idsesion = String.valueOf(adapterReunionesSolicitudesInvitado.getItemId(position));
        Intent intent = new Intent(getContext(), DetalleReunionActivity.class);
        intent.putExtra("IdSesion", idsesion);
        startActivity(intent);
    }

    /**
     * Carga las solicitudes de la reunion
     */
    private void cargarSolicitudes() {

        // Only the first call builds the adapter, so its jEsquema stays fixed to the values
        // present at that moment.
        if(adapterReunionesSolicitudesInvitado == null) {
            adapterReunionesSolicitudesInvitado = new AdapterReunionesSolicitudesInvitado(getActivity(), new jEsquema(NombreEsquema, Fecha, IdEsquema));
        }

        // Actualiza el adaptador
        listSolicitudes.setAdapter(adapterReunionesSolicitudesInvitado);

        // Callback
        OnTaskCompleted completed = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object o) {
                // Actualiza el adaptador
                swipeSolicitudes.setRefreshing(false);
                adapterReunionesSolicitudesInvitado.notifyDataSetChanged();
                // Attaching the empty view only after the reply prevents the empty text from
                // flashing during the first fetch.
                listSolicitudes.setEmptyView(empty);
            }

            @Override
            public void onTaskError(Object o) {
                // Actualiza el adaptador
                swipeSolicitudes.setRefreshing(false);
                adapterReunionesSolicitudesInvitado.notifyDataSetChanged();
                listSolicitudes.setEmptyView(empty);
            }
        };

        // Cargamos las reuniones
        ConectWS conectWS = new ConectWS(getActivity(), completed);
        // Parameters in order: operation name, event id read from the DatosEvento instance, schema
        // id converted to text, and the date.
        conectWS.execute(
                "ReunionesObtenerSolicitudes",
                DatosEvento.obtenerInstancia(getContext().getApplicationContext()).obtenerIdEvento(),
                String.valueOf(IdEsquema), Fecha);

        // Turned on after the request is started; either callback switches it off again.
        swipeSolicitudes.setRefreshing(true);
    }
}
