/*
 * Shows the questions for one session and lets the user post a new one. onCreateView binds the
 * views, reads the IdSesion argument and calls setView, which also runs again on each
 * swipe-to-refresh. When ons.estaConectado() is true, setView enables the input and calls
 * obtenerPreguntas, which sends a "PreguntasSesion" request through ConectWS and passes the
 * callback result to wsResultInfo. wsResultInfo parses the result with Gson into jPreguntas and
 * sets an AdapterPreguntas on the list. Tapping the send image validates the text, disables the
 * image and calls guardarPregunta, whose success callback re-enables the image and reloads the
 * list.
 */
package com.valrovel.eventos.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.valrovel.eventos.Adapter.AdapterPreguntas;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Aplicacion.NetworkState;
import com.valrovel.eventos.Json.jPreguntas;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.ConectWS;
import com.valrovel.eventos.Network.OnTaskCompleted;
import com.valrovel.eventos.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class PreguntaFragment extends Fragment {

    Activity activity;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView tlList;
    ImageView imgSend;
    EditText textPregunta;
    LinearLayout lyNonConection;
    String sIdSesion;
    NetworkState ons;

    public PreguntaFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View objView = inflater.inflate(R.layout.fragment_detalle_pregunta, container, false);

        tlList = (ListView) objView.findViewById(R.id.detalle_pregunta_list);
        imgSend = (ImageView) objView.findViewById(R.id.detalle_pregunta_imgsend);
        lyNonConection = (LinearLayout)  objView.findViewById(R.id.lyNonConection);
        textPregunta = (EditText) objView.findViewById(R.id.detalle_pregunta_txtpregunta);
        // The visible-password variation keeps the text readable while keyboards usually stop
        // offering suggestions for it.
        textPregunta.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        activity = getActivity();
        ons =  new NetworkState(activity);

        tlList.setDividerHeight(1);

        inicializaSwipe(objView);

        // The fragment must be created with arguments holding an IdSesion string; if no arguments
        // bundle was set, getArguments() returns null and this line throws.
        sIdSesion = getArguments().getString("IdSesion");
        // This runs after sIdSesion is read because setView may start the fetch that sends that
        // id.
        setView();

        return objView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Aplication.sendAnalytics("Preguntas", activity);
    }

    public void inicializaSwipe(View objView)
    {
        mSwipeRefreshLayout = (SwipeRefreshLayout) objView.findViewById(R.id.swpe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.yellow_conv, R.color.lightblue_conv);
        // A pull runs setView again, so the connection state is checked anew and the list is
        // fetched again.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshContent();
            }
        });

    }

    private void refreshContent()
    {
        setView();
    }


    // Metodos generales

    public void setView()
    {
        if(ons.estaConectado())
        {
            lyNonConection.setVisibility(View.GONE);
            imgSend.setEnabled(true);
            imgSend.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_preguntas_send));
            textPregunta.setEnabled(true);
            obtenerPreguntas();
        }
        else
        {
            lyNonConection.setVisibility(View.VISIBLE);
            imgSend.setEnabled(false);
            imgSend.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_sendisable));
            textPregunta.setEnabled(false);
        }

        // setOnClickListener replaces any earlier listener, so repeated refreshes leave only one
        // listener on the image.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validaElements()) {
                    // Disabling first blocks a second send while the request is pending; both
                    // ConectWS callbacks in guardarPregunta enable the image again.
                    imgSend.setEnabled(false);
                    guardarPregunta();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.pregunta_placeholder), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void obtenerPreguntas()
    {
        // Clearing the field here also empties it after a successful post, because that post's
        // callback calls this method; a manual refresh discards unsent text too.
        textPregunta.setText("");
        ConectWS cNoticias = new ConectWS(activity, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(Object objResult) {
                // Both callbacks stop the indicator before handling the result, so it does not
                // keep spinning after an error.
                mSwipeRefreshLayout.setRefreshing(false);
                wsResultInfo(true, objResult);
            }

            @Override
            public void onTaskError(Object objResult) {
                mSwipeRefreshLayout.setRefreshing(false);
                wsResultInfo(false, objResult);
            }
        });

        // Posting to the view queues the call on the UI thread, so it runs after the pending
        // layout pass and the indicator can be shown.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // If the connection dropped since setView checked it, a second post turns the indicator
        // off; posted runnables run in order, so it runs after the one that turned it on.
        if(ons.estaConectado()){
            cNoticias.execute("PreguntasSesion", sIdSesion);
        }else{
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

    }

    /**
     * bIsList is true only from the success callback, so error results skip the block and leave
     * the list unchanged. A failed cast, bad JSON or a detached view (getView() returning null)
     * throws, and the catch shows the error_result toast.
     */
    public void wsResultInfo(boolean bIsList, Object objResult) {

        try {

            if (objResult != null && bIsList) {

                jResult aResult = new jResult();
                aResult = (jResult) objResult;
                if (aResult.getSuccess() == true) {

                    // When the data is the text "[]", no adapter is built and the list keeps
                    // whatever it showed before.
                    if (!aResult.getData().equals("[]")) {
                        Gson gson = new Gson();
                        jPreguntas[] aPreguntas = gson.fromJson(aResult.getData().toString(), jPreguntas[].class);

                        if (aPreguntas != null) {
                            // The list is looked up again from getView(), which returns null if
                            // the fragment's view has been destroyed since the request started.
                            tlList = (ListView) getView().findViewById(R.id.detalle_pregunta_list);

                            ArrayList<jPreguntas> aLstPreguntas = new ArrayList<jPreguntas>(Arrays.asList(aPreguntas));
                            AdapterPreguntas adapterPreguntas = new AdapterPreguntas(getActivity(), aLstPreguntas, sIdSesion);
                            tlList.setAdapter(adapterPreguntas);
                            tlList.setEmptyView(getView().findViewById(android.R.id.empty));

                        }
                    }
                }

            }
        } catch (Exception ex) {
            Toast.makeText(activity, activity.getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Trimming means input made only of spaces fails validation; for example "   " becomes "" and
     * the method returns false.
     */
    public boolean validaElements() {
        boolean bIsValid = false;
        if (!(textPregunta.getText().toString().trim()).equals("")) {
            bIsValid = true;
        }
        return bIsValid;
    }

    public void guardarPregunta() {
        // The trimmed text is what is sent, so surrounding spaces never reach the service.
        String sPregunta = textPregunta.getText().toString().trim();
        if(ons.estaConectado()){
            ConectWS cPregunta = new ConectWS(activity, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(Object objResult) {
                    imgSend.setEnabled(true);
                    // Reloading after saving shows the new question and, through obtenerPreguntas,
                    // clears the input field.
                    obtenerPreguntas();
                }

                @Override
                public void onTaskError(Object objResult) {
                    imgSend.setEnabled(true);
                    Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
                }
            });

            cPregunta.execute("GuardarPregunta", sIdSesion, sPregunta);
        }else
        {
            Toast.makeText(activity, getResources().getString(R.string.error_result), Toast.LENGTH_LONG).show();
        }

    }

}
