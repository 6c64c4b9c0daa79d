/*
 * Runs a session's poll one question at a time and then lists the answers given. Each onResume
 * clears past answers, shows the loader and asks the server for the session's questions. The reply
 * is parsed into a queue. siguientePregunta takes questions from that queue: those already voted
 * are recorded from their flagged option, and the others are shown with their options in a grid. A
 * tapped option is confirmed in a dialog, recorded, and sent to the server. The poll moves on only
 * when the server accepts the vote. Once the queue is empty, listResultado is shown as the results
 * list.
 */
package com.valrovel.eventos.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrovel.eventos.Adapter.AdapterResultadosVotacion;
import com.valrovel.eventos.Adapter.AdapterVotacion;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jOpcion;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jResultadoVotacion;
import com.valrovel.eventos.Json.jVotacion;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VotacionFragment extends Fragment {

    /**
     * Layout selectors for mostrarLayoutYOcultarResto; any other value makes it throw.
     */
    private static final int VOTACION = 1;
    private static final int RESULTADOS = 2;
    private static final int LOADER = 3;

    private GridView gridViewVotacion;
    private ListView listViewResultadosVotaciones;

    /**
     * Questions not yet handled, in server order; poll removes each one as it is shown or
     * recorded.
     */
    private Queue<jVotacion> votaciones;
    private AdapterVotacion adapterVotacion;
    /**
     * Answers collected in this pass, both earlier votes and new ones; it is cleared on every
     * reload and is the source of the results list.
     */
    private List<jResultadoVotacion> listResultado;

    private LinearLayout lyGridVotacion;
    private LinearLayout lyResultadosVotacion;
    private LinearLayout lyLoader;

    private TextView txtPregunta;

    /**
     * Id and text of the question on screen, read when the tapped option is recorded; -1 means no
     * question has been shown yet.
     */
    private int idPreguntaActual = -1;
    private String preguntaActual = "";
    private String IdSesion;
    private NetworkState networkState;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, because getArguments is
        // dereferenced here; the session id comes from that bundle.
        IdSesion = getArguments().getString("IdSesion");
        networkState = new NetworkState(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_votacion, container, false);
        lyLoader =                  (LinearLayout) view.findViewById(R.id.lyLoader);
        lyGridVotacion =            (LinearLayout) view.findViewById(R.id.lyGridVotacion);
        lyResultadosVotacion =      (LinearLayout) view.findViewById(R.id.lyResultadosVotacion);
        txtPregunta =               (TextView) view.findViewById(R.id.txtPregunta);
        gridViewVotacion =          (GridView) view.findViewById(R.id.gridViewVotacion);
        listViewResultadosVotaciones = (ListView) view.findViewById(R.id.listViewResultadosVotaciones);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        gridViewVotacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only jOpcion items start a vote; any other item is ignored.
                Object o = adapterVotacion.getItem(i);
                if(o instanceof jOpcion){
                    jOpcion opcion = (jOpcion) o;
                    seleccionVotacion(opcion);
                }
            }
        });
        Aplication.sendAnalytics("Votacion", getActivity());
    }

    private void seleccionVotacion(final jOpcion opcion){
        // Without a connection only a toast is shown, and no dialog opens.
        if(!networkState.estaConectado()){
            Toast.makeText(getContext(), getResources().getString(R.string.conexion_required), Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

            // Confirmation text with the option's label filled into %s; choosing No just closes
            // the dialog.
            alertDialog.setMessage(String.format("Tu voto será para: %s", opcion.getOpcion()));
            alertDialog.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    guardarSeleccion(opcion);
                }
            });

            alertDialog.setNegativeButton("No", null);
            alertDialog.create().show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches the poll again and starts the
        // answers over.
        obtenerListadoVotaciones();
    }

    @Override
    public void onStop() {
        super.onStop();
        gridViewVotacion.setOnItemClickListener(null);
    }

    /**
     * Records a vote the server already has; nothing is sent. Calling siguientePregunta here is
     * how the flow moves past a question that was answered earlier.
     */
    private void guardarSeleccion(int idPreguntaActual, String descripcionPregunta, jOpcion opcion){
        listResultado.add(
        new jResultadoVotacion(
                idPreguntaActual,
                descripcionPregunta,
                opcion.getIdOpcion(),
                opcion.getOpcion(),
                opcion.getImagen())
        );
        siguientePregunta();
    }

    private void guardarSeleccion( final jOpcion opcion){
        // The answer is added before the request so that a success needs no further step; both
        // failure paths remove this same object again.
        final jResultadoVotacion resultado = new jResultadoVotacion(idPreguntaActual,preguntaActual,opcion.getIdOpcion(),opcion.getOpcion(), opcion.getImagen());
        listResultado.add(resultado);
        ConectWS conectWS = new ConectWS(getActivity(), new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object o) {
                if(o instanceof jResult){
                    jResult result = (jResult)o;
                    if(result.getSuccess()){
                        mostrarLayoutYOcultarResto(VOTACION);
                        siguientePregunta();
                    } else {
                        listResultado.remove(resultado);
                        mostrarError("No se pudo registrar tu voto");
                    }
                }
            }

            @Override
            public void onTaskError(Object o) {
                listResultado.remove(resultado);
                mostrarError("No se pudo registrar tu voto");
            }
        });
        // The loader covers the grid until the request completes, so the question cannot be
        // answered twice at once.
        mostrarLayoutYOcultarResto(LOADER);
        // Sends the session id and the chosen option's id as text, for example option 3 is sent as
        // "3".
        conectWS.execute("RealizarVotacion", IdSesion, String.valueOf(opcion.getIdOpcion()));
    }

    private void siguientePregunta(){
        // An empty queue means every question has been handled, whether answered earlier or now.
        if(votaciones.isEmpty()){
            mostrarResultados();
        } else {
            jVotacion votacion = votaciones.poll();
            // Example: with a queue of Q1 (voted) and Q2 (not voted), Q1's flagged option is
            // recorded, the method runs again, and Q2 is displayed.
            if(votacion.getHaVotado()) {
                for(jOpcion o : votacion.getOpciones()){
                    if(o.getHaVotado()){
                        guardarSeleccion(votacion.getIdPregunta(), votacion.getPregunta(), o);
                    }
                }
            }
            else {
                idPreguntaActual = votacion.getIdPregunta();
                preguntaActual = votacion.getPregunta();
                txtPregunta.setText(votacion.getPregunta());
                // One adapter serves every question; after the first it is rebound and given the
                // new question's options.
                if (adapterVotacion == null) {
                    adapterVotacion = new AdapterVotacion(getActivity(), votacion.getOpciones());
                    gridViewVotacion.setAdapter(adapterVotacion);
                } else {
                    gridViewVotacion.setAdapter(adapterVotacion);
                    adapterVotacion.setOpciones(votacion.getOpciones());
                }
            }
        }
    }

    /**
     * The results list is built from listResultado as it stands, which holds one entry per
     * recorded answer.
     */
    private void mostrarResultados(){
        lyGridVotacion.setVisibility(View.GONE);
        lyResultadosVotacion.setVisibility(View.VISIBLE);
        AdapterResultadosVotacion adapterResultadosVotacion = new AdapterResultadosVotacion(getActivity(), listResultado);
        listViewResultadosVotaciones.setAdapter(adapterResultadosVotacion);
    }

    private void obtenerListadoVotaciones(){

        if(!networkState.estaConectado()){
            Toast.makeText(getContext(), getResources().getString(R.string.conexion_required), Toast.LENGTH_SHORT).show();
        } else {
            // Created on first use and cleared afterwards, so a reload does not keep answers from
            // an earlier pass.
            if(listResultado == null){
                listResultado = new ArrayList<>();
            } else {
                listResultado.clear();
            }
            mostrarLayoutYOcultarResto(LOADER);
            ConectWS conectWS = new ConectWS(getActivity(),new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Object o) {
                    if(o instanceof jResult){
                        jResult result = (jResult)o;
                        cargarListaVotacionEnUI(result);
                    }
                }

                @Override
                public void onTaskError(Object o) {
                    mostrarError("No se pudo cargar la votación");
                }
            });
            conectWS.execute("ObtenerVotacion", IdSesion);
        }
    }

    private void cargarListaVotacionEnUI(jResult result){
        if(result.getSuccess()){
            Gson gson = new Gson();
            // data is turned into text and parsed as a JSON array of questions.
            jVotacion[] res = gson.fromJson(result.getData().toString(), jVotacion[].class);
            convertirArregloACola(res);
        } else {
            mostrarError("No se pudo cargar la votación");
        }
    }

    public void convertirArregloACola(jVotacion[] lista){
        if(votaciones == null){
            votaciones = new LinkedList<>();
        } else {
            votaciones.clear();
        }
        // Arrays.asList keeps the server's order, and the queue hands out the questions in that
        // same order.
        votaciones.addAll(Arrays.asList(lista));

        mostrarLayoutYOcultarResto(VOTACION);

        siguientePregunta();
    }

    private void mostrarError(String mensaje){
        mostrarLayoutYOcultarResto(VOTACION);
        // The callback can arrive after the fragment has been detached, and then getContext is
        // null, so the toast is skipped.
        if(getContext() != null){
            Toast.makeText(getContext(), mensaje, Toast.LENGTH_SHORT).show();
        }
    }

    /**************************************************************************
     *                        Funciones de la clase
     * ************************************************************************/
    private void mostrarLayoutYOcultarResto(int opcion){

        // Before onCreateView has bound the layouts these fields are null, and the method then
        // does nothing.
        if(lyLoader != null
                && lyGridVotacion != null
                && lyLoader != null) {

            // Exactly one of the three layouts is left visible; the other two become GONE.
            switch (opcion){
                case VOTACION:{
                    lyResultadosVotacion.setVisibility(View.GONE);
                    lyGridVotacion.setVisibility(View.VISIBLE);
                    lyLoader.setVisibility(View.GONE);
                    break;
                }

                case RESULTADOS:{
                    lyResultadosVotacion.setVisibility(View.VISIBLE);
                    lyGridVotacion.setVisibility(View.GONE);
                    lyLoader.setVisibility(View.GONE);
                    break;
                }

                case LOADER:{
                    lyResultadosVotacion.setVisibility(View.GONE);
                    lyGridVotacion.setVisibility(View.GONE);
                    lyLoader.setVisibility(View.VISIBLE);
                    break;
                }

                default:{
                    throw new IllegalArgumentException();
                }
            }

        }
    }
}
