/*
 * Lists the attendees of one session, taken from the web service when the device is online and
 * from the local database otherwise. onCreateView reads "IdSesion" from the arguments and the
 * "Obligatoria" value from the "Login" preferences, then calls obtenerAsitentes. Online, the
 * ConectWS callback goes to sResp, which replaces the cached attendees of the session with the
 * fresh ones and shows them. Pull-to-refresh repeats the same load after one second.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Adapter.AdapterAsistente;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAsistentes;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ListAsistenteFragment extends Fragment {
    String			sIdSesion, sObligatoria;
    ListView 		tlList;
    TextView		txtEmpty;
    Activity 		activity;
    NetworkState networkState;
    SwipeRefreshLayout mSwipeRefreshLayout;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_list, container, false);
        tlList = (ListView) vista.findViewById(android.R.id.list);
        tlList.setEmptyView(vista.findViewById(android.R.id.empty));
        tlList.setDividerHeight(1);
        txtEmpty = (TextView) vista.findViewById(R.id.txtEmpty);
        activity = getActivity();
        networkState = new NetworkState(activity);

        // Falls back to an empty string when the preference was never stored; it is sent as the
        // third request parameter.
        sObligatoria = FacebookSdk.getApplicationContext().getSharedPreferences("Login", 0).getString("Obligatoria","");

        inicializaSwipe(vista);

        sIdSesion =getArguments().getString("IdSesion");
        obtenerAsitentes();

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
            // Any exception from the reload is swallowed, so a failed refresh leaves the list as
            // it was.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    try{
                        obtenerAsitentes();
                    }
                    catch(Exception e){}

                }
            }, 1000);
        }catch (Exception ex){
        }
    }
    /*
     * Fin Swipe Refresh
     */

    public void obtenerAsitentes(){

        // Both outcomes go to sResp, with 1 for success and 0 for error.
        ConectWS con = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object object) {
                sResp(1, object);
            }
            @Override
            public void onTaskError(Object object) {
                sResp(0, object);
            }
        });

        if(networkState.estaConectado()) {
            //Muestra el loading del swipe
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            con.execute("AsistentesSesion", sIdSesion, sObligatoria);
        }
        else{
            // Offline, cached rows are shown only when there are some; otherwise the list keeps
            // its current adapter or empty view.
            mSwipeRefreshLayout.setRefreshing(false);
            final ArrayList<jAsistentes> al = new DBProvider(activity).obtenerAsistentes(sIdSesion);
            if(al.size()>0){
                AdapterAsistente adapter = new AdapterAsistente(activity, al);
                tlList.setAdapter(adapter);
            }
        }
    }

    public void sResp(int succes, Object object){
        //oculta loading swipe
        mSwipeRefreshLayout.setRefreshing(false);
        // The response can arrive after the fragment has left its activity; the guard keeps
        // getView and getResources from being used then.
        if (isAdded()) {
            if(succes==1){
                jResult obj = new jResult();
                obj = (jResult) object;
                if(obj!=null){
                    if(obj.getSuccess()){
                        // The literal "[]" is taken as an empty attendee list.
                        if(!obj.getData().equals("[]")){
                            jAsistentes[] ja = new Gson().fromJson(obj.getData().toString(), jAsistentes[].class);
                            if(ja!=null){
                                final ArrayList<jAsistentes> al = new ArrayList<jAsistentes>();

                                DBProvider db = new DBProvider(activity);
                                // The session's cached rows are deleted before the new ones are
                                // inserted, so the cache mirrors the latest response instead of
                                // piling up duplicates.
                                db.borrarAsistentes(sIdSesion);
                                for(int i = 0; i < ja.length; i++){
                                    al.add(ja[i]);

                                    db.insertarAsistentes(sIdSesion, ja[i].getIdUsuario(), ja[i].getNombre(), ja[i].getApellidoPaterno(), ja[i].getApellidoMaterno(),
                                            ja[i].getFoto(), ja[i].getReservado(), ja[i].getAsistio(), ja[i].getEmpresa());
                                }
                                final AdapterAsistente adapter = new AdapterAsistente(activity, al);
                                tlList.setAdapter(adapter);
                            }
                            else
                            {
                                LinearLayout linear = (LinearLayout) this.getView().findViewById(android.R.id.empty);
                                txtEmpty.setText(this.getResources().getString(R.string.asistentesVacioEvento));
                                tlList.setEmptyView(linear);
                            }
                        }
                        else{
                            LinearLayout linear = (LinearLayout) this.getView().findViewById(android.R.id.empty);
                            txtEmpty.setText(this.getResources().getString(R.string.asistentesVacioEvento));
                            tlList.setEmptyView(linear);
                        }
                    }else{
                        LinearLayout linear = (LinearLayout) this.getView().findViewById(android.R.id.empty);
                        txtEmpty.setText(this.getResources().getString(R.string.asistentesVacioEvento));
                        tlList.setEmptyView(linear);
                    }
                }
            }
            else{
                // Only the error callback reaches this toast.
                Toast.makeText(activity, activity.getResources().getString(R.string.aviso_data_null), Toast.LENGTH_SHORT).show();
            }
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Lista asistentes", activity);
    }
}
