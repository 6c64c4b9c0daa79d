/*
 * Loads the guests and requests of one meeting from the web service into a swipe-to-refresh list,
 * and sends the host's accept or reject answers back. onCreateView reads the session id and the
 * host flag from the arguments and starts the first load; a swipe calls refresh, which loads
 * again. Each answer goes through enviarRespuesta. Its reply clears every row's loading flag and,
 * when the server answered and the fragment is still attached, shows a toast and reloads the whole
 * list. lInvitados and adapterInvitados are rebuilt on every load, and the answer path updates
 * them.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Adapter.AdapterReunionesInvitadosdetalle;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jInvitado;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Guests and requests of one meeting. The host accepts or rejects each row from
 * AdapterReunionesInvitadosdetalle; every reply reloads the list.
 */
public class DetalleReunionInvitadosFragment extends Fragment {

    Activity activity;
    /**
     * Meeting id from the IdSesion argument; it is sent with the guest request, a rejected request
     * and an invitation withdrawal.
     */
    String sIdSesion;
    /**
     * Defaults to false when the argument is absent, and is handed to the adapter with every
     * rebuilt list.
     */
    boolean esAnfitrion;
    NetworkState ocnn;
    ListView listInvitados;
    TextView txtVacio;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Replaced, not cleared, by each load; it ends up empty on a reply with Success false or an
     * unparsable object, so the empty label shows.
     */
    ArrayList<jInvitado> lInvitados;
    AdapterReunionesInvitadosdetalle adapterInvitados;

    public DetalleReunionInvitadosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detalle_reunion_invitados, container, false);
        activity = getActivity();
        ocnn = new NetworkState(activity);

        Bundle bundle = getArguments();
        sIdSesion = bundle.getString("IdSesion");
        esAnfitrion = bundle.getBoolean("esAnfitrion", false);

        listInvitados = (ListView) rootView.findViewById(R.id.detalle_reunion_listInvitados);
        txtVacio = (TextView) rootView.findViewById(R.id.detalle_reunion_txtVacio);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.detalle_reunion_swipeInvitados);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lightblue_conv, R.color.yellow_conv);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        cargarInvitados();
        return rootView;
    }

    public void refresh() {
        cargarInvitados();
    }

    public void cargarInvitados() {
        // Both callbacks stop the spinner. The list is touched only for a non-null reply while the
        // fragment is still attached, since the reply can arrive after the fragment has left its
        // activity.
        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (result != null && isAdded()) {
                    sResultInvitados((jResult) result);
                }
            }

            @Override
            public void onTaskError(Object result) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        if (ocnn.estaConectado()) {
            // Posted to the view's queue rather than set directly, so on the first load it runs
            // after onCreateView has returned.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            DatosEvento datosEvento = DatosEvento.obtenerInstancia(activity.getApplicationContext());
            // The request carries the meeting id and the event id stored in DatosEvento. When
            // offline, no request is made and the spinner is never started.
            conectWS.execute("ReunionesInvitados", sIdSesion, datosEvento.obtenerIdEvento());
        } else {
            Toast.makeText(activity, getResources().getString(R.string.conexion_required), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * data is the array of guests, or an object that carries it under "Usuarios".
     */
    public void sResultInvitados(jResult jresult) {
        // Starting from an empty list means a reply with Success false shows no rows and makes
        // txtVacio visible.
        lInvitados = new ArrayList<jInvitado>();
        if (jresult.getSuccess()) {
            try {
                String data = jresult.getData().toString();
                // Example: "{\"Usuarios\":[...]}" is reduced to the inner array text, while
                // "[...]" is parsed as is. A JSONException from a bad object or a missing Usuarios
                // key leaves the list empty.
                if (data.trim().startsWith("{")) {
                    data = new JSONObject(data).getString("Usuarios");
                }
                jInvitado[] arrInvitados = new Gson().fromJson(data, jInvitado[].class);
                lInvitados = new ArrayList<jInvitado>(Arrays.asList(arrInvitados));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A new adapter is built on every load, so adapterInvitados matches the lInvitados that
        // sResultRespuesta walks.
        adapterInvitados = new AdapterReunionesInvitadosdetalle(activity, lInvitados, this, esAnfitrion);
        listInvitados.setAdapter(adapterInvitados);
        txtVacio.setVisibility(lInvitados.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A SOLICITUD is confirmed with IdEstatus "1"; an INVITACION is accepted the same way.
     */
    public void aceptarInvitado(String idSesion, String idUsuario, String tipoRegistro, String idEstatus) {
        DatosEvento datosEvento = DatosEvento.obtenerInstancia(activity.getApplicationContext());
        // Uppercasing lets a lower-case type match. Any other type takes the invitation path,
        // which sends the event id from DatosEvento where a request sends the meeting id.
        if (tipoRegistro.toUpperCase().equals("SOLICITUD")) {
            enviarRespuesta(new String[]{"ReunionesActualizarSolicitud", idEstatus, "1", idSesion});
        } else {
            enviarRespuesta(new String[]{"ReunionesActualizarInvitacion", idEstatus, "1", datosEvento.obtenerIdEvento()});
        }
    }

    /**
     * A SOLICITUD is rejected with IdEstatus "2"; an INVITACION is withdrawn from the guest.
     */
    public void rechazarInvitado(String idSesion, String idUsuario, String tipoRegistro, String idEstatus) {
        // A rejected request sends the row's status id, "2" and the meeting id. A withdrawal sends
        // the fragment's own sIdSesion with the guest's idUsuario.
        if (tipoRegistro.toUpperCase().equals("SOLICITUD")) {
            enviarRespuesta(new String[]{"ReunionesActualizarSolicitud", idEstatus, "2", idSesion});
        } else {
            enviarRespuesta(new String[]{"ReunionesCancelar", sIdSesion, idUsuario});
        }
    }

    /**
     * parametros goes to execute whole, request name first. When offline, sResultRespuesta(null)
     * still runs so rows stop showing as loading, but nothing is reloaded.
     */
    private void enviarRespuesta(String[] parametros) {
        ConectWS conectWS = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object result) {
                sResultRespuesta(result);
            }

            @Override
            public void onTaskError(Object result) {
                sResultRespuesta(null);
            }
        });

        if (ocnn.estaConectado()) {
            conectWS.execute(parametros);
        } else {
            sResultRespuesta(null);
            Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs after every answer, including errors and offline. It needs a finished load, since it
     * walks lInvitados and notifies adapterInvitados. Only a non-null reply while attached shows
     * the server message or the generic error and then reloads; a failed request keeps the current
     * rows.
     */
    private void sResultRespuesta(Object result) {
        for (jInvitado invitado : lInvitados) {
            invitado.setEstaCargando(false);
        }
        adapterInvitados.notifyDataSetChanged();

        if (result != null && isAdded()) {
            jResult jResult = (jResult) result;
            if (jResult.getSuccess()) {
                Toast.makeText(activity, jResult.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Hubo un error, inténtalo otra vez", Toast.LENGTH_LONG).show();
            }
            cargarInvitados();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to analytics each time the fragment starts, not only when it is
        // created.
        Aplication.sendAnalytics("Invitados reunion", activity);
    }
}
