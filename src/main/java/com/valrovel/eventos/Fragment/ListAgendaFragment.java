/*
 * Shows one day's agenda sessions read from the local database, with a pull-to-refresh that
 * re-reads the same table after a one-second delay and makes no network call. onCreateView wires
 * the swipe layout and the list, takes the day from the "Dia" argument and loads it through
 * CargaListaOFF. Tapping a row opens one of two detail screens, chosen by whether the database
 * marks the session as a meeting. The swipe layout must exist before the first load, because every
 * load ends by clearing its spinner.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.valrovel.eventos.R;

import java.util.ArrayList;

public class ListAgendaFragment extends Fragment {
    String			sDia, sInfo_aviso, sError_result;
    ListView 		tlList;
    Activity 		activity;
    NetworkState networkState;
    SwipeRefreshLayout mSwipeRefreshLayout;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View vista = inflater.inflate(R.layout.fragment_list, container, false);

        getActivity().setTitle("");
        // Must come before CargaListaOFF below, whose finally block uses mSwipeRefreshLayout.
        inicializaSwipe(vista);
        networkState = new NetworkState(getActivity());
        sError_result 	= this.getResources().getString(R.string.error_result);
        sInfo_aviso 	= this.getResources().getString(R.string.perfil_cargando);
        activity = getActivity();
        tlList = (ListView) vista.findViewById(android.R.id.list);
        tlList.setEmptyView(vista.findViewById(android.R.id.empty));

        // The fragment must be created with a "Dia" argument; without any arguments getArguments()
        // returns null and this line throws.
        sDia 			= getArguments().getString("Dia");

        CargaListaOFF();

        return vista;
    }

    //Metodos para Swipe Refresh
    public void inicializaSwipe(View vista) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) vista.findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_conv,
                R.color.lightblue_conv);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });
    }
    private void refreshContent(){

        try{
            // The reload is posted one second later on this thread's Handler, so the spinner stays
            // visible at least that long.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    CargaListaOFF();

                }
            }, 1000);
        }catch (Exception ex){
        }
    }
    /*
     * Fin Swipe Refresh
     */
    public void CargaListaOFF(){
        ArrayList<jAgenda> al;
        try{

            al = new DBProvider(activity).obtenerAgenda(sDia);
            // An empty result leaves the current adapter in place, so a refresh that finds no rows
            // keeps the previous list, or the empty view if none was ever set.
            if(al.size()>0){
                AdapterAgenda adapter = new AdapterAgenda(activity, al);
                tlList.setAdapter(adapter);
                tlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The session id is read back from a label inside the tapped row view, not
                        // from the list data.
                        TextView tvIdSesion = (TextView) view.findViewById(R.id.item_agenda_lblIdSesion);
                        abrirDetalle(tvIdSesion.getText().toString());
                    }
                });
            }
        }
        finally
        {
            // Runs even when the query throws, so the spinner is switched off; the exception
            // itself still propagates to the caller.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void abrirDetalle(String param){
        DBProvider db = new DBProvider(activity);
        // esReunion picks the target screen; both screens receive the same "IdSesion" extra.
        Boolean esArchivo = db.esReunion(param);
        if(esArchivo){
            Bundle b = new Bundle();
            b.putString("IdSesion", param); //Your id
            Intent intent = new Intent(activity, DetalleReunionActivity.class);
            intent.putExtras(b); //Put your id to your next Intent
            activity.startActivity(intent);
        }
        else
        {
            Bundle b = new Bundle();
            b.putString("IdSesion", param); //Your id
            Intent intent = new Intent(activity, DetalleGActivity.class);
            intent.putExtras(b);
            activity.startActivity(intent);
        }
    }

    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Lista Agenda", activity);
    }
}
