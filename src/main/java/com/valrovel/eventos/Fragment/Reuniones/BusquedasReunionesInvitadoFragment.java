/*
 * Shows a list of meetings for the guest's schema and date that a search query can filter, and
 * opens the detail of the meeting that is tapped. onCreateView binds the views and copies Fecha,
 * IdEsquema and NombreEsquema from the host when it is a ReunionInvitadoActivity. onStart then
 * builds the adapter from those values, attaches it and installs the click listener. buscar passes
 * a query to the adapter's filter, and onStop removes the click listener.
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

import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.ReunionInvitadoActivity;
import com.valrovel.eventos.Adapter.AdapterReunionesBusquedasInvitado;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Json.jEsquema;
import com.valrovel.eventos.R;

public class BusquedasReunionesInvitadoFragment extends Fragment {

    /**
     * Built once, on the first onStart, and kept while the fragment instance lives, so a recreated
     * view reuses it; buscar depends on it being non-null.
     */
    private AdapterReunionesBusquedasInvitado adapterReunionesBusquedasInvitado;

    // Elementos de la UI
    private ListView listBusquedas;
    private SwipeRefreshLayout swipeBusquedas;

    /**
     * Copied from the host in onCreateView; under any other host they keep these defaults, which
     * then go into jEsquema unchanged.
     */
    public String Fecha = "";
    public int IdEsquema = 0;
    public String NombreEsquema = "";

    public BusquedasReunionesInvitadoFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_busquedas_reuniones_invitado, container, false);


        // Obtenemos elementos de la UI
        swipeBusquedas = (SwipeRefreshLayout) v.findViewById(R.id.swipeBusquedas);
        listBusquedas = (ListView) v.findViewById(R.id.listBusquedas);

        FragmentActivity activity = getActivity();
        if(activity instanceof ReunionInvitadoActivity){
            ReunionInvitadoActivity a = (ReunionInvitadoActivity) activity;
            Fecha = a.Fecha;
            IdEsquema = a.IdEsquema;
            NombreEsquema = a.NombreEsquema;
        }

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Because of the null check, the jEsquema holds the values read before the first start,
        // and later starts do not rebuild it.
        if(adapterReunionesBusquedasInvitado == null) {
            adapterReunionesBusquedasInvitado = new AdapterReunionesBusquedasInvitado(getActivity(), new jEsquema(NombreEsquema, Fecha, IdEsquema));
        }

        // Actualiza el adaptador
        listBusquedas.setAdapter(adapterReunionesBusquedasInvitado);

        // OnItemClick
        listBusquedas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                seleccionItem(position);
            }
        });

        // Analytics
        Aplication.sendAnalytics("BusquedaReunionesInvitado", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        // With no listener while stopped, taps cannot launch the detail screen until onStart
        // installs a new one.
        listBusquedas.setOnItemClickListener(null);
    }

    // Accion al para el seleccionar elementos
    private void seleccionItem(int position) {
        // The adapter's item id is sent to the detail screen as text: an id of 42 becomes the
        // extra "42".
        String idsesion = String.valueOf(adapterReunionesBusquedasInvitado.getItemId(position));
        Intent intent = new Intent(getContext(), DetalleReunionActivity.class);
        intent.putExtra("IdSesion", idsesion);
        startActivity(intent);
    }

    /**
     * Call only after the first onStart, because the adapter is created there.
     */
    public void buscar(String query) { adapterReunionesBusquedasInvitado.getFilter().filter(query); }
}
