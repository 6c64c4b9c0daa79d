/*
 * Loads the guest's meeting invitations for one schema and date from the web service, shows them
 * in a list, and opens a meeting's detail on tap. onCreateView binds the views, copies Fecha,
 * IdEsquema and NombreEsquema from a ReunionInvitadoActivity host, and then starts the first load.
 * A pull-to-refresh runs the same load again. Both outcomes of the request stop the spinner and
 * redraw the list. The refresh and click listeners are added in onStart and removed in onStop.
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
import com.valrovel.eventos.Adapter.AdapterReunionesInvitacionesInvitado;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;

public class InvitacionesReunionesInvitadoFragment extends Fragment {

    /**
     * Created on the first load and kept afterwards, so each refresh and each recreated view share
     * one adapter and its jEsquema.
     */
    private AdapterReunionesInvitacionesInvitado adapterReunionesInvitacionesInvitado;

    // Elementos de la UI
    private SwipeRefreshLayout swipeInvitaciones;
    private ListView listInvitaciones;
    private TextView empty;

    /**
     * Filled from the host activity before the first load reads them; with another host they stay
     * "" and 0 and are sent in that form.
     */
    public String Fecha = "";
    public int IdEsquema = 0;
    public String NombreEsquema = "";

    public InvitacionesReunionesInvitadoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_invitaciones_reuniones_invitado, container, false);

        // Obtenemos los elementos de la UI
        swipeInvitaciones = (SwipeRefreshLayout) v.findViewById(R.id.swipeInvitaciones);
        listInvitaciones = (ListView) v.findViewById(R.id.listInvitaciones);
        empty = (TextView) v.findViewById(R.id.empty);

        FragmentActivity activity = getActivity();
        if(activity instanceof ReunionInvitadoActivity){
            ReunionInvitadoActivity a = (ReunionInvitadoActivity) activity;
            Fecha = a.Fecha;
            IdEsquema = a.IdEsquema;
            NombreEsquema = a.NombreEsquema;
        }

        // Must come after the fields are copied above, since the adapter and the request are built
        // from them.
        cargarInvitaciones();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // SwipeRefresh
        swipeInvitaciones.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cargarInvitaciones();
            }
        });

        // Obtiene el click del item
        listInvitaciones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seleccionItem(position);
            }
        });

        // Analytics
        Aplication.sendAnalytics("InvitacionesReunionesInvitado", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing both listeners means that neither a pull nor a tap has any effect until onStart
        // sets them again.
        swipeInvitaciones.setOnRefreshListener(null);
        listInvitaciones.setOnItemClickListener(null);
    }

    /** Accion para el seleccionar elementos */
    private void seleccionItem(int position) {
        // The item id at the tapped row becomes the session id extra, converted to text (an id of
        // 15 is sent as "15").
        String idsesion = String.valueOf(adapterReunionesInvitacionesInvitado.getItemId(position));
        Intent intent = new Intent(getContext(), DetalleReunionActivity.class);
        intent.putExtra("IdSesion", idsesion);
        startActivity(intent);
    }

    /**
     * Cargas las invitaciones de la reunion
     */
    private void cargarInvitaciones() {

        // The null check keeps the first jEsquema; refreshes reuse it and do not read the fields
        // again.
        if(adapterReunionesInvitacionesInvitado == null) {
            adapterReunionesInvitacionesInvitado = new AdapterReunionesInvitacionesInvitado(getActivity(), new jEsquema(NombreEsquema, Fecha, IdEsquema));
        }

        // Actualiza el adaptador
        listInvitaciones.setAdapter(adapterReunionesInvitacionesInvitado);

        // Callback
        OnTaskCompleted completed = new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object o) {
                // Actualiza el adaptador
                swipeInvitaciones.setRefreshing(false);
                adapterReunionesInvitacionesInvitado.notifyDataSetChanged();
                // Set only once a response arrives, so the empty label cannot appear while the
                // first request is still running.
                listInvitaciones.setEmptyView(empty);
            }

            @Override
            public void onTaskError(Object o) {
                // Actualiza el adaptador
                swipeInvitaciones.setRefreshing(false);
                adapterReunionesInvitacionesInvitado.notifyDataSetChanged();
                listInvitaciones.setEmptyView(empty);
            }
        };

        // Cargamos las reuniones
        ConectWS conectWS = new ConectWS(getActivity(), completed);
        // Sends the operation name, the current event id from the DatosEvento instance, the schema
        // id as text (IdEsquema 7 gives "7") and the date.
        conectWS.execute(
                "ReunionesObtenerInvitaciones",
                DatosEvento.obtenerInstancia(getContext().getApplicationContext()).obtenerIdEvento(),
                String.valueOf(IdEsquema), Fecha);

        // Shows the spinner for both the first load and manual refreshes; the callbacks above turn
        // it off.
        swipeInvitaciones.setRefreshing(true);
    }
}
