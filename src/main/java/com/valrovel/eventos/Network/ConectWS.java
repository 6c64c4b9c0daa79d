/*
 * Runs the app's web-service calls on a background thread and mirrors much of the server data into
 * the local database. A caller builds ConectWS with an OnTaskCompleted or OnTaskCompletedWProgress
 * listener and executes it with a command name in sData[0] plus that command's arguments.
 * doInBackground picks the branch that matches the command. The branch calls the shared GET, PUT
 * or POST helpers, which read the saved login token and wrap the reply in a jResult. Many sResult*
 * helpers then parse the data with Gson or org.json and replace DBProvider tables. The return
 * value and any stored exception reach the listener in onPostExecute on the UI thread, and
 * ActualizaBDS also reports each module's order through onProgressUpdate.
 */
package com.valrovel.eventos.Network;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jAwards;
import com.valrovel.eventos.Json.jAwardsGanadores;
import com.valrovel.eventos.Json.jCanal;
import com.valrovel.eventos.Json.jChat;
import com.valrovel.eventos.Json.jContactos;
import com.valrovel.eventos.Json.jEvento;
import com.valrovel.eventos.Json.jExpositores;
import com.valrovel.eventos.Json.jInvitacionAsistenteReunion;
import com.valrovel.eventos.Json.jItinerario;
import com.valrovel.eventos.Json.jItinerarioD;
import com.valrovel.eventos.Json.jMapa;
import com.valrovel.eventos.Json.jModulo;
import com.valrovel.eventos.Json.jPatrocinador;
import com.valrovel.eventos.Json.jPatrocinadorRecurso;
import com.valrovel.eventos.Json.jReconocimiento;
import com.valrovel.eventos.Json.jRegistroDetalle;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jResultMsj;
import com.valrovel.eventos.Json.jReunion;
import com.valrovel.eventos.Json.jReunionAnfitrion;
import com.valrovel.eventos.Json.jReunionAsistente;
import com.valrovel.eventos.Json.jReunionDetalle;
import com.valrovel.eventos.Json.jSolicitudAsistenteReunion;
import com.valrovel.eventos.Json.jTema;
import com.valrovel.eventos.Json.jTipoEvento;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background task whose input is a command name followed by string arguments, whose progress
 * values are module order numbers and whose result is whatever the matched branch put in Resultado
 * (a jResult, a list, an int status or null).
 */
public class ConectWS extends AsyncTask<String, Integer,Object> {

    /**
     * Holds the "Aux" preferences that sResultGetItinerario writes its empty-itinerary flag into;
     * it is reassigned on every call.
     */
    SharedPreferences shP;
    /**
     * Completion listener used by the plain constructors. onPostExecute prefers it over
     * listenerWProgress when both are set.
     */
    public OnTaskCompleted listener;
    /**
     * Listener that also receives progress. Only this one gets onPublishProgress calls, so callers
     * of ActualizaBDS need it to see per-module progress.
     */
    public OnTaskCompletedWProgress listenerWProgress;
    /**
     * Context for SharedPreferences and DBProvider. It stays null with the single-argument
     * constructors, in which case the token lookups fall into their catch and send an empty token.
     */
    Activity act;

    /**
     * Each constructor fills exactly one of the two listener fields, which is the field
     * onPostExecute later checks.
     */
    public ConectWS(Activity pAct, OnTaskCompleted pListener) {
        listener = pListener;
        act = pAct;
    }

    public ConectWS(Activity pAct, OnTaskCompletedWProgress pListener) {
        listenerWProgress = pListener;
        act = pAct;
    }

    /**
     * No Activity is kept here, so act stays null. The token reads in the request helpers then
     * throw inside their own try and requests go out with an empty token.
     */
    public ConectWS(OnTaskCompleted pListener) {
        listener = pListener;
    }

    public ConectWS(OnTaskCompletedWProgress pListener) {
        listenerWProgress = pListener;
    }

    String sURL = "";
    /**
     * Set by a failing branch and checked in onPostExecute. A non-null value routes the result to
     * onTaskError instead of onTaskCompleted, even when Resultado was filled before the failure.
     */
    private Exception exception = null;



    /**
     * Compares sData[0] against each command with separate if statements rather than else-if.
     * Because the command names differ, at most one branch runs, and its Resultado is returned.
     * Branches whose catch is empty, or only prints the stack trace, leave exception null, so a
     * failure there still reaches onTaskCompleted with Resultado as it stood, often null. An
     * unknown command returns null.
     */
    protected Object doInBackground(String... sData) {
        Object Resultado = null;
        jResult jResult = null;
        List<String> lParametros = new ArrayList<String>();

        // Event list for the device: the "Identificador" saved under "Login" preferences is
        // appended to the listing URL. If it is missing, an empty string is appended.
        if( sData[0].equals("Eventos") ) {
            try {
                String Identificador = FacebookSdk.getApplicationContext()
                        .getSharedPreferences("Login", Context.MODE_PRIVATE)
                        .getString("Identificador", "");

                jResult = (jResult)sGetResult(Urls.ListadoEventos+Identificador);

                ArrayList<jEvento> listaEvento = new ArrayList<jEvento>();
                // The list is assigned before the success check, so a reply with success false
                // still yields an empty list rather than null.
                Resultado = listaEvento;

                // data holds the JSON text of an array. Every element must carry all seven keys,
                // because JSONObject.getString throws on a missing key and sends the whole branch
                // to the catch.
                if( jResult.getSuccess() ) {
                    //pasar la lista en formato json
                    JSONArray jArray = new JSONArray(jResult.getData().toString());
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jOBject = jArray.getJSONObject(i);

                        String sIdEvento = jOBject.getString("IdEvento");
                        String sNombre = jOBject.getString("Nombre");
                        String sLogo = jOBject.getString("Logo");
                        String sColor = jOBject.getString("Color");
                        String sColorSecundario = jOBject.getString("ColorSecundario");
                        String sFechaI = jOBject.getString("FechaInicio");
                        String sFechaF = jOBject.getString("FechaFin");

                        jEvento Evento = new jEvento(sIdEvento,sNombre, sLogo,sColor, sFechaI, sFechaF, sColorSecundario);
                        listaEvento.add(Evento);
                    }
                }
            } catch (Exception e) {
                exception = e;
                // Any failure discards the partly built list, so the listener gets onTaskError and
                // a null result.
                Resultado = null;
            }
        }

        // Fetches the event's modules, with sData[1] as the event id, and rebuilds the local
        // module table through guardarModulos. ActualizaBDS later iterates the modules read back
        // from that table.
        if( sData[0].equals("ModulosActivos") ) {
            try {
                jResult = (jResult)sGetResult(Urls.ModulosEvento.replace("@IdEvento",sData[1]));
                // Resultado is set before parsing, so the listener receives this jResult when
                // storing succeeds. If parsing or storing throws, the call goes to onTaskError
                // instead.
                Resultado = jResult;

                // A null data field makes toString throw a NullPointerException, which is caught
                // and leaves the stored modules untouched.
                jModulo[] ModuloAux = new Gson().fromJson(jResult.getData().toString(),jModulo[].class);
                guardarModulos(ModuloAux);

            } catch ( Exception e) {
                exception = e;
            }
        }
        // Runs the same request and storage steps as ModulosActivos under a different command
        // name.
        if( sData[0].equals("ModulosFecha") ) {
            try {
                jResult = (jResult)sGetResult(Urls.ModulosEvento.replace("@IdEvento",sData[1]));
                Resultado = jResult;

                jModulo[] ModuloAux = new Gson().fromJson(jResult.getData().toString(),jModulo[].class);

                guardarModulos(ModuloAux);

            } catch( Exception e ) {
                exception = e;
            }
        }
        // Login POST body: the three parameter names are passed with sData to Aplication.creaJson,
        // and the device "Identificador" from "Login" preferences is appended to the URL.
        // sPostResult also sends any token already stored.
        if( sData[0].equals("Login") ) {
            try {
                lParametros.add( "CorreoElectronico" );
                lParametros.add( "Contrasena" );
                lParametros.add( "UUID" );

                String Identificador = FacebookSdk.getApplicationContext()
                        .getSharedPreferences("Login", Context.MODE_PRIVATE)
                        .getString("Identificador", "");

                String actualLink = Urls.Login+Identificador;

                System.out.println( actualLink );
                Resultado = sPostResult(actualLink, Aplication.creaJson(lParametros,sData));

            } catch ( Exception e) {
                exception = e;
            }
        }
        // Full refresh of local data for the event, with sData[1] as the event id and sData[2] as
        // the user id. Itinerary and exhibitors are always fetched first. After that, only modules
        // present in the local module table are refreshed, so ModulosActivos or ModulosFecha must
        // have stored them beforehand.
        if( sData[0].equals("ActualizaBDS") ) {
            try {
                lParametros.add("Evento");
                lParametros.add("IdUsuario");
                DBProvider dbP;

                // Collects the 1/0 status each sResult* helper returns, in call order. Modules
                // with no helper call, or whose helper returns a jResult, add nothing.
                ArrayList<Integer> listaResultado = new ArrayList<Integer>();

                //guardo resultado
                listaResultado.add( sResultGetItinerario(Urls.Itinerarios.replace("@idEvento",sData[1]).replace("@IdUsuario",sData[2])));
                listaResultado.add( sResultExpositor(Urls.Exposiores.replace("@idEvento",sData[1])) );
                // A module id outside 1 to 15 matches no case and publishes no progress. Every
                // listed case publishes the module's getOrden value once its refresh has finished.
                dbP = new DBProvider(act);
                // Refresh the local data of each active module and report its order as progress
                for( jModulo Modulo: dbP.obtenerModulosActivos() ){
                    switch ( Modulo.getIdModulo() ) {
                        case 1:
                            listaResultado.add( sResultAgenda(Urls.AgendaG.replace("@idEvento", sData[1])) );
                            publishProgress(Modulo.getOrden());
                            break;
                        case 2:
                            listaResultado.add( sResultAgendaPersonal( Urls.AgendaP.replace("@idEvento", sData[1])) );
                            publishProgress(Modulo.getOrden());
                            break;
                        case 3:
                            listaResultado.add( sResultGetPerfil( Urls.Perfil.replace("@idEvento", sData[1]) ) );
                            publishProgress(Modulo.getOrden());
                            break;
                        case 4:
                            // Meetings module: the two helpers replace the attendee and host
                            // meeting tables. Their jResult returns are not added to
                            // listaResultado, so the list gets no entry for this module.
                            sResultReunionesAsistente( Urls.ObtenerReunionesAsistente.replace("@idEvento", sData[1]));
                            sResultReunionesAnfitrion( Urls.ReunionesObtenerReunionesAnfitrion.replace("@idEvento", sData[1]) );
                            publishProgress(Modulo.getOrden());
                            break;
                        // Modules 5 and 10 to 14 have no data to fetch here. They only report
                        // progress, so the progress sequence still covers every active module.
                        case 5:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 6:
                            listaResultado.add( sResultAwards( Urls.Awards.replace("@idEvento", sData[1])) );
                            publishProgress(Modulo.getOrden());
                            break;
                        case 7:
                            listaResultado.add( sResultReconocimiento(Urls.Reconocimientos.replace("@idEvento", sData[1])));
                            publishProgress(Modulo.getOrden());
                            break;
                        case 8:
                            listaResultado.add( sResultMapa(Urls.Mapas.replace("@idEvento", sData[1])));
                            publishProgress(Modulo.getOrden());
                            break;
                        case 9:
                            listaResultado.add( sResultPatrocinador(Urls.Patrocinadores.replace("@idEvento", sData[1])) );
                            publishProgress(Modulo.getOrden());
                            break;
                        case 10:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 11:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 12:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 13:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 14:
                            publishProgress(Modulo.getOrden());
                            break;
                        case 15:
                            listaResultado.add( sResultChatCanales(Urls.ChatCanales.replace("@IdEvento", sData[1]).replace("@IdUsuario", sData[2]) ));
                            publishProgress(Modulo.getOrden());
                            break;
                    }
                }

                // For example, with active modules 1 and 6 and every helper succeeding, the result
                // is [1, 1, 1, 1]: itinerary, exhibitors, general agenda and awards.
                Resultado = listaResultado;

            } catch ( Exception e) {
                exception = e;
            }
        }

        // The lParametros entries in the GET branches are never sent. Only the ids substituted
        // into the URL reach the server.
        if( sData[0].equals("DetalleSesion") ) {
            try {
                lParametros.add( "IdSesion" );
                Resultado = sGetResult( Urls.SesionD.replace("@IdSesion", sData[1]) );
            } catch( Exception e ) {
                exception = e;
            }
        }
        if( sData[0].equals("AsistentesSesion") ) {
            try {
                lParametros.add( "IdSesion" );
                lParametros.add( "IdEvento" );
                // The session id replaces "@IdSesion", and the event id is appended as one more
                // path segment after a slash.
                String sParam = Urls.AsistentesSesion.replace("@IdSesion",sData[1]) + "/"+sData[2];

                System.out.println(sParam+" -----> Url consumida");

                Resultado = sGetResult( sParam );
            } catch( Exception e ) {
                exception = e;
            }
        }
        if( sData[0].equals("PreguntasSesion") ) {
            try {
                lParametros.add( "IdSesion" );
                Resultado = sGetResult(Urls.PreeguntasSesion.replace("@IdSesion", sData[1]) );
            } catch( Exception e ) {
                exception = e;
            }
        }
        // No try is needed because sResultMapa catches everything itself. The result is its int
        // status, 1 or 0, and the map table is refreshed as a side effect.
        if( sData[0].equals("ObtenerMapas") ) {
            Resultado = sResultMapa( Urls.Mapas.replace("@idEvento", sData[1] ) );
        }
        // POST of a question for a session. The body is built from the names IdSesion and Pregunta
        // together with sData.
        if( sData[0].equals("GuardarPregunta") ) {
            try {
                lParametros.add("IdSesion");
                lParametros.add("Pregunta");
                Resultado = sPostResult( Urls.GuardarPregunta, Aplication.creaJson(lParametros, sData) );

            } catch( Exception e ) {
                exception = e;
            }
        }
        // PUT of a vote. Its catch is empty, so a failure reaches onTaskCompleted with a null
        // result rather than onTaskError.
        if( sData[0].equals("VotarPregunta") ) {
            try {
                lParametros.add("IdPreguntasXSesion");
                lParametros.add("IdDispositivo");
                lParametros.add("Estatus");
                Resultado = sPutResult( Urls.Votos, Aplication.creaJson(lParametros, sData) );
            } catch( Exception e ) {

            }
        }
        if( sData[0].equals("GuardarFoto") ) {
            try {
               lParametros.add("Foto");
               Resultado = sPutResult(Urls.Foto, Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {

            }
        }
        // Awards for an online view: the data is parsed straight into a list and returned without
        // touching the database. Any failure is swallowed and yields null.
        if( sData[0].equals("CargarAwardsON") ) {
            try {
                lParametros.add("IdEvento");
                lParametros.add("IdUsuario");
                String Url = Urls.Awards.replace("@idEvento",sData[1]);

                jResult JResult = new jResult();
                JResult = (jResult)sGetResult(Url);
                // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList to give
                // the listener a resizable list.
                jAwards[] Awards = new Gson().fromJson(JResult.getData().toString(),jAwards[].class);
                List<jAwards> listAwards = new ArrayList<jAwards>(Arrays.asList(Awards));

                Resultado = listAwards;
            } catch (Exception e) {

            }
        }
        if( sData[0].equals("DesgloseAwards") ) {
            try {
                lParametros.add("IdEvento");
                lParametros.add("Fecha");
                Resultado = sGetResult(Urls.Desglose.replace("@idEvento",sData[1]).replace("@idFecha",sData[2]));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("Comentarios") ) {
            // POST of a comment whose body is built from the company id, the event id and the
            // comment text.
            try {
                lParametros.add("IdEmpresa");
                lParametros.add("IdEvento");
                lParametros.add("Comentario");
                Resultado = sPostResult(Urls.Comentario, Aplication.creaJson(lParametros,sData));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("Reuniones") ) {
            try {
                lParametros.add("IdEvento");
                Resultado = sGetResult(Urls.Reuniones.replace("@idEvento",sData[1]));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("ReunionesAfectar") ) {
            try {
                lParametros.add("IdSesion");
                lParametros.add("Aceptar");
                Resultado = sPutResult(Urls.ReunionesAfectar, Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("ReunionesCancelar") ) {
            try {
                lParametros.add("IdSesion");
                lParametros.add("IdUsuarioInvitado");
                Resultado = sPutResult(Urls.Reunioncancelar, Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("ReunionesQuitarInvitado") ) {
            try {
                // Uses the ReunionesAfectar URL with POST, while ReunionesAfectar itself uses PUT
                // on the same URL.
                lParametros.add("IdSesion");
                lParametros.add("IdEstatusInvitacion");
                lParametros.add("IdUsuarioInvitado");
                Resultado = sPostResult(Urls.ReunionesAfectar, Aplication.creaJson(lParametros,sData));
            } catch (Exception e) {
            }

        }if( sData[0].equals("ReunionesInvitados") ) {
            try {
                lParametros.add("IdSesion");
                Resultado = sGetResult(Urls.ReunionesInvitados.replace("@IdSesion",sData[1]).replace("@IdEvento",sData[2]));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("GuardarReunionInv") ) {
            try {
                // sData[1] is already a complete JSON body and is posted unchanged.
                Resultado = sPostResult(Urls.ReunionesAfectar, sData[1]);
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("InvitadosGeneral") ) {
            try {
                lParametros.add("IdSesion");
                Resultado = sGetResult(Urls.InvitadosGeneral.replace("@IdSesion",sData[1]));
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("CargarAgendaPersonalON") ) {
            try {
                lParametros.add("IdEvento");
                Resultado = sResultAgendaPersonal(Urls.AgendaP.replace("@idEvento",sData[1]));
            } catch (Exception e) {

            }
        }if( sData[0].equals("CargarAgendaGeneralON") ) {
            try {
                lParametros.add("IdEvento");
                Resultado = sResultAgenda(Urls.AgendaG.replace("@idEvento",sData[1]));

            } catch (Exception e) {
            }
        }if( sData[0].equals("ReconocimientosON") ) {
            try {
                lParametros.add("IdEvento");
                Resultado = sResultReconocimiento(Urls.Reconocimientos.replace("@idEvento",sData[1]));
            } catch (Exception e) {
            }
        }if( sData[0].equals("PatrocinadorON") ) {
            try {
                lParametros.add("IdEvento");
                Resultado = sResultPatrocinador(Urls.Patrocinadores.replace("@idEvento",sData[1]));
            } catch (Exception e) {
            }
        }if( sData[0].equals("DetalleRegistro") ) {
            try {
                lParametros.add("IdSesion");
                Resultado = sGetResult(Urls.DetalleSesion.replace("@IdSesion",sData[1]));
            } catch (Exception e) {
            }
        }if( sData[0].equals("ReservarSesion") ) {
            try {
                lParametros.add("IdSesion");
                Resultado = sPutResult(Urls.ReservaSesion, Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {
            }
        }if( sData[0].equals("CancelaSesion") ) {
            try {
                lParametros.add("IdSesion");
                Resultado = sPutResult(Urls.CancelarSesion, Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {
            }
        }if( sData[0].equals("Expositores") ) {
            try {
                Resultado = sResultExpositor(Urls.Exposiores.replace("@idEvento",sData[1]));
            } catch (Exception e) {
            }
        }if( sData[0].equals("Presentaciones") ) {
            try {
                Resultado = sGetResult(Urls.Presentaciones.replace("@IdSesion",sData[1]));
            } catch (Exception e) {

            }
        }if( sData[0].equals("Evaluar") ) {
            try {
                lParametros.add("IdEncuestasXSesion");
                lParametros.add("Calificacion");
                Resultado = sPostResult(Urls.Encuestas,Aplication.creaJson(lParametros, sData));
            } catch (Exception e) {
            }
        }if( sData[0].equals("RevisarSesiones") ) {
            try {
                // POST with an empty string body; the event and session ids travel only in the
                // URL.
                Resultado = sPostResult(Urls.RevisarSesion.replace("@idEvento", sData[1]).replace("@IdSesion", sData[2]), "");
            } catch (Exception e) {

            }

        }if(sData[0].equals("EliminaCanal")){
            try{
                // Deletes a chat channel through NetServices.PutMsj. The token comes from sData[1]
                // rather than from preferences, sData[2] is appended to the URL, and sData[3] is
                // the channel-per-user id placed in the body.
                JSONObject jObject = new JSONObject();
                jObject.put("IdCanalXUsuario", sData[3]);

                String svJObject = jObject.toString();
                // The chat branches all take the token as their first argument. The helpers they
                // call never read the "Login" preferences.
                String sToken = sData[1];

                Resultado = sResultEliminaC(Urls.EliminaCanal + sData[2], sToken, svJObject);
            }catch (Exception e){
                exception = e;
            }
        }if(sData[0].equals("LeeNotificacion")){
            try{
                lParametros.add("IdMensaje");
                String sToken = sData[1];
                // Marks a message as read. The body comes from Aplication.creaJsonArreglo with the
                // single name IdMensaje, and the result is a list of jResult.
                Resultado = sResultMsjLeido(Urls.MsjLeido + sData[2], sToken, Aplication.creaJsonArreglo(lParametros, sData));
            }catch (Exception e){
                exception = e;
            }
        }if(sData[0].equals("ChatEnviaMensaje")){
            try{
                // Sends a chat message. sData[3] to sData[5] become the receiver, the text and the
                // channel id, and sData[2] is appended to the chat URL.
                JSONObject jObject = new JSONObject();
                jObject.put("IdUsuarioReceptor", sData[3]);
                jObject.put("Mensaje", sData[4]);
                jObject.put("IdCanal", sData[5]);
                String svJObject = jObject.toString();
                String sToken = sData[1];
                Resultado = sResultEnviaMsj(Urls.Chat + sData[2], sToken, svJObject);
            }catch (Exception e){
                exception = e;
            }
        }if(sData[0].equals("TipoEvento")) {
            try {
                String sSerial = sData[1];
                // Looks up event types for a serial code appended to the URL.
                // NetServices.GetRegistro is called without any token.
                Resultado = sResultTipoEvento(Urls.TipoEvento + sSerial);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("Registro")) {
            try {
                String sCorreo = sData[1];
                String sSerie = sData[2];
                // Registration check: the URL is the base followed by the email, a slash and the
                // series, and the result is the reply's "data" string.
                Resultado = sResultRegistro(Urls.Registro + sCorreo + "/" + sSerie);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("RegistroDetalle")) {
            try {
                // Registration body: sData[1] to sData[10] map, in order, onto the ten English
                // field names the registration endpoint reads. At least 11 elements are required,
                // or indexing throws and the branch reports onTaskError.
                JSONObject jObject = new JSONObject();

                jObject.put("Names", sData[1]);
                jObject.put("LastName", sData[2]);
                jObject.put("SecondLastName", sData[3]);
                jObject.put("Photo", sData[4]);
                jObject.put("Phone", sData[5]);
                jObject.put("Email", sData[6]);
                jObject.put("Password", sData[7]);
                jObject.put("ConfirmPassword", sData[8]);
                jObject.put("Enterprise", sData[9]);
                jObject.put("Identifier", sData[10]);

                String svJObject = jObject.toString();
                Resultado = sResultRegistroDetalle(Urls.RegistroDetalle, svJObject);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ObtenerMensajes")) {
            try {
                String sToken = sData[1];
                // Messages of a channel, fetched with the caller's token through GetChat and
                // parsed into jCanal objects.
                Resultado = sResultMsjs(Urls.Mensajes + sData[2], sToken);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ObtenerChat")) {
            try {
                String sToken = sData[1];
                Resultado = sResultChat(Urls.Chat + sData[2], sToken);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ObtenerContactos")) {
            try {
                String sToken = sData[1];
                Resultado = sResultContactos(Urls.Contactos + sData[2], sToken);
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("CreaCanal")) {
            try {
                String sToken;
                sToken = sData[1];
                String sdUsuarioReceptor = "";
                String sdMensaje = "";
                String sdIdCanal = "";
                sdUsuarioReceptor = sData[3];
                sdMensaje = sData[4];
                sdIdCanal = sData[5];

                JSONObject jObject = new JSONObject();

                jObject.put("IdUsuarioReceptor", sdUsuarioReceptor);
                jObject.put("Mensaje",sdMensaje);
                jObject.put("IdCanal",sdIdCanal);

                String svJObject = jObject.toString();

                // Creates a channel with the same body shape as ChatEnviaMensaje, but posts it
                // with NetServices.Post and returns the raw response string unparsed.
                String Url = Urls.CrearCanal + sData[2];

                // Create Request to server and get response
                NetServices rh = new NetServices();
                String response = rh.Post(Url, sToken, svJObject);

                Resultado = response;
                System.out.print(Resultado);
                System.out.print(response);


            } catch (Exception e) {
                exception = e;
            }
        }
        if(sData[0].equals("ChatAsistentes")){
            try{
                // Its catch is empty, but sResultChatAsistentes already catches internally and
                // returns 0 on failure.
                Resultado = sResultChatAsistentes(Urls.ChatAsistentes +sData[1]);
            }catch (Exception e){

            }
        }
        if(sData[0].equals("ReunionesActualizarInvitacion")){
            try{
                String URL = Urls.ReunionesActualizarInvitacion;
                // The invitation and request updates catch only JSONException and IOException and
                // print them, so exception stays null and the listener gets onTaskCompleted with a
                // null result after a failure.
                JSONObject jo = new JSONObject();
                jo.put("IdInvitacionXReunion",sData[1]);
                jo.put("IdEstatus",sData[2]);
                jo.put("IdEvento",sData[3]);
                Resultado = sPutResult(URL,jo.toString());    }
            catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(sData[0].equals("ReunionesActualizarSolicitud")){
            try{
                String URL = Urls.ReunionesActualizarSolicitud;
                JSONObject jo = new JSONObject();
                jo.put("IdSolicitudesXReuniones",sData[1]);
                jo.put("IdEstatus",sData[2]);
                jo.put("IdSesion",sData[3]);
                Resultado = sPutResult(URL,jo.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        if(sData[0].equals("ReunionesDetalle")){
            // Stores or updates only the first detail record of the meeting in the database.
            // Resultado is never set, so the listener receives null and must read the data from
            // DBProvider.
            String Url = Urls.ReunionesDetalles.replace("@IdReunion",sData[1]).replace("@IdEvento",sData[2]);
            try { sResultDetalleReunion(Url);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(sData[0].equals("ReunionesListado")) {
            try {
                // Replaces the local meeting table with the event's detailed listing and returns
                // the jResult, so the caller can check success.
                Resultado = sResultReunionesListado(Urls.ReunionesListadoDetalladoPorEvento.replace("@IdEvento",sData[1]));
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ReunionesObtenerPendientes")) {
            // Runs without a try because sGetResult declares no checked exceptions and catches its
            // own failures.
            Resultado = sGetResult(Urls.ReunionesObtenerNumeroPendientes.replace("@IdEvento",sData[1]));
        }if(sData[0].equals("ReunionesAnfitrion")) {
            try {
                Resultado = sResultReunionesAnfitrion(Urls.ReunionesObtenerReunionesAnfitrion.replace("@idEvento",sData[1]));
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ReunionesObtenerInvitaciones")){
            try {
                // The invitation and request branches only refresh their tables. With Resultado
                // left null, listeners must read DBProvider afterwards.
                sResultInvitacionesAsistente(Urls.ReunionesObtenerInvitacionesAsistente.replace("@IdEvento", sData[1]).replace("@IdEsquema", sData[2]).replace("@Fecha", sData[3]));
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ReunionesObtenerSolicitudes")){
            try {
                sResultSolicitudesAsistente(Urls.ReunionesObtenerSolicitudesAsistente.replace("@IdEvento", sData[1]).replace("@IdEsquema", sData[2]).replace("@Fecha", sData[3]));
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ObtenerReunionConfirmada")){
            try {
                Resultado = sGetResult(Urls.ObtenerReunionConfirmada.replace("@IdEvento", sData[1]).replace("@IdEsquema", sData[2]).replace("@Fecha", sData[3]));
            } catch (Exception e) {
                exception = e;
            }
        }if(sData[0].equals("ReunionesCrearSolicitud") ) {
            try {
                JSONObject cuerpoPeticion = new JSONObject();
                // The meeting request body is built directly with JSONObject, so both ids are sent
                // as JSON strings.
                cuerpoPeticion.put("IdSesion",sData[1]);
                cuerpoPeticion.put("IdEvento",sData[2]);
                Resultado = sPostResult(Urls.ReunionesCrearSolicitud, cuerpoPeticion.toString());
            } catch (Exception e) {
                exception = e;
            }
        }if( sData[0].equals("ReunionesAsistente") ) {

            try {
               Resultado = sResultReunionesAsistente( Urls.ObtenerReunionesAsistente.replace("@idEvento", sData[1]));

            } catch ( Exception e) {
                exception = e;
            }
        }
        if (sData[0].equals("Ayuda")) {
            try {
               Resultado = sGetResult(Urls.ObtenerURLAyuda.replace("@IdEvento",sData[1]));

            } catch ( Exception e) {
                exception = e;
            }
        }
        if (sData[0].equals("ObtenerVotacion")) {
            try {
                Resultado = sGetResult(Urls.Votacion.replace("@IdSesion",sData[1]));

            } catch ( Exception e) {
                exception = e;
            }
        }
        if (sData[0].equals("RealizarVotacion")) {
            try {

                String Url = Urls.Votacion.replace("@IdSesion",sData[1]);
                JSONObject cuerpoVotacion = new JSONObject();

                // The option id is parsed to an int so the body carries a JSON number. A
                // non-numeric sData[2] throws NumberFormatException and ends in onTaskError.
                cuerpoVotacion.put("IdOpcion",Integer.parseInt(sData[2]));

                Resultado = sPostResult(Url,cuerpoVotacion.toString());

            } catch ( Exception e) {
                exception = e;
            }
        }
        if(sData[0].equals("ChatPendientes")){
            try{
                // Calls the one-argument sResultChat, which returns the jResult as is, unlike the
                // two-argument overload that parses chat rows.
                Resultado = sResultChat(Urls.ChatsPendientes.replace("@IdEvento", sData[1]).replace("@IdUsuario",sData[2]));

            }catch (Exception e){
                exception = e;
            }
        }
        if(sData[0].equals("BuzonPendientes")){
            try {
                // Waits 1.5 seconds on the background thread before requesting pending inbox
                // items. Failures are only printed, so the listener gets onTaskCompleted with
                // null.
                Thread.sleep(1500);
                Resultado = sGetResult(Urls.BuzonPendientes.replace("@IdUsuario",sData[1]).replace("@IdEvento",sData[2]));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(sData[0].equals("ListaNotificaciones")){
            try{
                Resultado = sResultBuzon(Urls.ListaNotificaciones.replace("@IdEvento", sData[1]).replace("@IdUsuario",sData[2]));
            }catch (Exception e){
                exception = e;
            }
        }
        if(sData[0].equals("NotificacionVista")){
            try{
                lParametros.add("IdUsuario");
                lParametros.add("IdNotificacion");
                lParametros.add("IdEvento");
                lParametros.add("Visto");
                lParametros.add("Activo");
                // creaJsonSinComillas builds the body from the five listed names and sData for the
                // notification-seen PUT.
                Resultado = sPutResult(Urls.NotificacionVista, Aplication.creaJsonSinComillas(lParametros, sData));
            }catch (Exception e){
                exception = e;
            }
        }
        if(sData[0].equals("ChatCanales")){
            try{
                Resultado = sResultChatCanales(Urls.ChatCanales.replace("@IdEvento",sData[1]).replace("@IdUsuario",sData[2]));
            }catch (Exception e){
                exception = e;
            }
        }
        if(sData[0].equals("Conversation")){
            try {
                Resultado = sResultConversation(Urls.Conversation.replace("@IdCanal",sData[1]));
            } catch (Exception e) {
                exception = e;
            }
        }
        if(sData[0].equals("Recuperar")){
            try {
                lParametros.add("CorreoElectronico");
                // sData[2] becomes an extra path segment and the email body comes from sData[1].
                Resultado = sPostResult(Urls.Recuperar+"/"+sData[2],Aplication.creaJson(lParametros,sData));
                jResult JResult = new jResult();
                JResult = (jResult)Resultado;
                // On success the flag "ToastWS" = "1" is written to "Login" preferences for later
                // screens to read. A failure here only prints a message and leaves exception null.
                if (JResult.getSuccess() == true){
                    SharedPreferences.Editor selección = FacebookSdk.getApplicationContext().getSharedPreferences("Login",Context.MODE_PRIVATE).edit();
                    selección.putString("ToastWS","1").apply();
                    selección.apply();
                }

            } catch (Exception e) {
                System.out.println("falla");
            }
        }
        // Returns null when no branch matched, when a swallowing branch failed, or when the branch
        // never assigns Resultado.
        return Resultado;
    }
    /**
     * Deletes every stored module before inserting the new array, so the table always matches the
     * latest reply. An empty array leaves it empty, which in turn makes ActualizaBDS refresh only
     * itinerary and exhibitors.
     */
    private void guardarModulos(jModulo[] ModuloAux) {
        DBProvider dbP = new DBProvider(act);

        dbP.eliminarModulos();
        for ( jModulo Modulo: ModuloAux ) {
            dbP.insertarModulo(Modulo);
        }
    }
    /**
     * Replaces the attendee meeting table only when the reply reports success. On failure the old
     * rows stay, and the jResult is returned either way.
     */
    private jResult sResultReunionesAsistente(String Url) throws IOException, JSONException {
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);
        if (jRes != null) {
            if(jRes.getSuccess()){
                jReunionAsistente[] ArrayReunion = new Gson().fromJson(jRes.getData().toString(),jReunionAsistente[].class);
                dbP = new DBProvider(act);
                dbP.eliminarReunionesAsistente();
                for (int i = 0; i < ArrayReunion.length; i++) {
                    dbP.insertarReunionAsistente(ArrayReunion[i]);
                }
            }
        }
        return jRes;
    }
    /**
     * sResultBuzon and the one-argument sResultChat return the GET result without parsing or
     * storing it.
     */
    private jResult sResultBuzon(String Url)throws IOException, JSONException{
        jResult result = null;
        result = (jResult)sGetResult(Url);
        return result;
    }

    private jResult sResultChat(String url) throws IOException, JSONException{
        jResult result = null;
        result = (jResult) sGetResult(url);
        return result;
    }
    /**
     * Only the first element is stored, via insert-or-update. An empty array or an unsuccessful
     * reply changes nothing.
     */
    private void sResultDetalleReunion(String Url) throws IOException, JSONException {
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);
        if (jRes != null) {
            if(jRes.getSuccess()){
                jReunionDetalle[] auxDetalle = new Gson().fromJson(jRes.getData().toString(),jReunionDetalle[].class);
                dbP = new DBProvider(act);

                // Guards the [0] access, so an empty data array causes no exception.
                if (auxDetalle.length > 0)
                    dbP.insertarOActualizarDetalleReunion(auxDetalle[0]);
            }
        }

    }
    /**
     * The request and invitation helpers delete their table only after a successful reply, then
     * insert each element. A success with an empty array therefore clears the table.
     */
    private void sResultSolicitudesAsistente(String Url) throws IOException, JSONException{
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);
            if (jRes != null) {
                if (jRes.getSuccess()) {
                    dbP = new DBProvider(act);
                    dbP.eliminarSolicitudesReuniones();

                    jSolicitudAsistenteReunion[] auxS = new Gson().fromJson(jRes.getData().toString(), jSolicitudAsistenteReunion[].class);

                    for (int i = 0; i < auxS.length; i++) {
                        dbP.insertarSolicitudReunionAsistente(auxS[i]);
                    }
                }
            }
    }
    private void sResultInvitacionesAsistente(String Url) throws IOException, JSONException{
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);

        if (jRes != null) {
            if (jRes.getSuccess()) {
                dbP = new DBProvider(act);
                dbP.eliminarInvitacionesReuniones();

                jInvitacionAsistenteReunion[] auxI = new Gson().fromJson(jRes.getData().toString(), jInvitacionAsistenteReunion[].class);

                for (int i = 0; i < auxI.length; i++) {
                    dbP.insertarInvitacionReunionAsistente(auxI[i]);
                }
            }
        }
    }
    /**
     * Same replace-on-success pattern as the attendee meetings, applied to the event's full
     * meeting list.
     */
    private jResult sResultReunionesListado(String Url) throws IOException, JSONException {
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);
        if (jRes != null) {
            if(jRes.getSuccess()){

                jReunion[] ArrayReunion = new Gson().fromJson(jRes.getData().toString(),jReunion[].class);
                dbP = new DBProvider(act);
                dbP.eliminarReuniones();
                for (int i = 0; i < ArrayReunion.length; i++) {
                    dbP.insertarReunion(ArrayReunion[i]);
                }
            }
        }
        return jRes;
    }
    /**
     * Replaces the host meeting table on success. Both ActualizaBDS module 4 and the
     * ReunionesAnfitrion command use it.
     */
    private jResult sResultReunionesAnfitrion(String Url) throws IOException, JSONException {
        jResult jRes = null;
        DBProvider dbP;

        jRes = (jResult)sGetResult(Url);
        if (jRes != null) {
            if(jRes.getSuccess()) {
                jReunionAnfitrion[] ArrayReunion = new Gson().fromJson(jRes.getData().toString(),jReunionAnfitrion[].class);
                dbP = new DBProvider(act);

                dbP.eliminarReunionesAnfitrion();

                for (int i = 0; i < ArrayReunion.length; i++) {
                    dbP.insertarReunionAnfitrion(ArrayReunion[i]);
                }
            }
        }
        return jRes;
    }

    /**
     * Runs on the UI thread after publishProgress. values[0] is the module order that ActualizaBDS
     * passed, and only a progress listener receives it.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listenerWProgress != null )
            listenerWProgress.onPublishProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The error path is chosen only by the exception field, not by Resultado or jResult
        // success. A reply with success false but no thrown exception still goes to
        // onTaskCompleted.
        if(exception == null){
            if (listener != null)
                listener.onTaskCompleted(result);
            else if (listenerWProgress != null)
                listenerWProgress.onTaskCompleted(result);
        } else {
            // The listener gets only exception.toString(), meaning the class name plus message,
            // not the exception object.
            if (listener != null)
                listener.onTaskError(exception.toString());
            else if (listenerWProgress != null)
                listenerWProgress.onTaskError(exception.toString());
        }
    }

    /**
     * POSTs sJson with the stored "Token" from "Login" preferences, or an empty token when none is
     * saved or act is null. The reply must be a JSON object, or the JSONException propagates to
     * the calling branch.
     */
    public Object sPostResult( String url, String sJson ) throws IOException, JSONException {
        Object oData = null;


        // Create Request to server and get response
        String sToken = "";

        try {
            // Reading preferences through act throws when act is null. The empty catch keeps the
            // request going with the empty token.
            SharedPreferences settings = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (settings.getString("Token", null) != null) {
                sToken = settings.getString("Token", null);
            }
        } catch (Exception e) {

        }

        NetServices rh = new NetServices();
        String response = rh.Post(url, sToken, sJson);

        JSONObject jObject = new JSONObject(response);

        jResult jR = new jResult();

        // success is true only when the "success" value reads as the string "1". A missing key or
        // any other value gives false, so {"success":"1","message":"ok"} gives true, message "ok"
        // and null data.
        jR.setSuccess( jObject.has("success") ? jObject.getString("success").equals("1") ? true:false:false );
        jR.setMessage( jObject.has("message") ? jObject.getString("message"):"");
        // data is kept as the JSON text of whatever the key holds. Callers then hand it to Gson or
        // JSONArray, and a missing key leaves null, which makes their getData().toString() throw
        // into their catch.
        jR.setData( jObject.has("data") ? jObject.getString("data"):null);

        oData = jR;

        return oData;
    }

    public Object sPutResult( String url, String sJson ) throws IOException, JSONException {
        Object oData = null;


        // Create Request to server and get response
        String sToken = "";

        try {
            SharedPreferences settings = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (settings.getString("Token", null) != null) {
                sToken = settings.getString("Token", null);
            }
        } catch (Exception e) {

        }

        NetServices rh = new NetServices();
        String response = rh.Put(url, sToken, sJson);

        JSONObject jObject = new JSONObject(response);

        jResult jR = new jResult();

        jR.setSuccess( jObject.has("success") ? jObject.getString("success").equals("1") ? true:false:false );
        jR.setMessage( jObject.has("message") ? jObject.getString("message"):"");
        jR.setData( jObject.has("data") ? jObject.getString("data"):null);

        oData = jR;

        return oData;
    }
    /**
     * GET like sGetResult, but it also passes sFecha, the date DBProvider recorded for a table, to
     * NetServices.Get. The DB-backed helpers use it for agenda, exhibitors, chat, conversation,
     * maps, sponsors and chat attendees.
     */
    public Object sGetResultUltimaFechaValidada( String url, String sFecha ) {
        // Create Request to server and get response
        String sToken = "";

        try {
            SharedPreferences settings = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (settings.getString("Token", null) != null) {
                sToken = settings.getString("Token", null);
            }
        } catch (Exception e) { }

        jResult jR = new jResult();

        try {
            NetServices rh = new NetServices();
            // Network and parse failures are caught and printed, so this method never throws.
            // Callers always get a jResult holding whatever fields were set before the failure.
            String response = rh.Get(url, sToken, sFecha);
            JSONObject jObject = new JSONObject(response);

            jR.setSuccess(jObject.has("success") ? jObject.getString("success").equals("1") ? true : false : false);
            jR.setMessage(jObject.has("message") ? jObject.getString("message") : "");
            jR.setData(jObject.has("data") ? jObject.getString("data") : null);
        } catch (Exception e) { e.printStackTrace(); }

        return jR;
    }
    /**
     * Shared GET used by most branches. It attaches the saved token, maps success, message and
     * data the same way as sPostResult, and swallows every failure instead of throwing.
     */
    public Object sGetResult( String url ) {
        // Create Request to server and get response
        String sToken = "";

        try {
            SharedPreferences settings = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (settings.getString("Token", null) != null) {
                sToken = settings.getString("Token", null);
            }
        } catch (Exception e) { }

        jResult jR = new jResult();

        try {
            NetServices rh = new NetServices();
            String response = rh.Get(url, sToken);
            JSONObject jObject = new JSONObject(response);

            jR.setSuccess(jObject.has("success") ? jObject.getString("success").equals("1") ? true : false : false);
            jR.setMessage(jObject.has("message") ? jObject.getString("message") : "");
            jR.setData(jObject.has("data") ? jObject.getString("data") : null);
        } catch (Exception e) { e.printStackTrace(); }

        return jR;
    }

    /**
     * Refreshes the current user's profile and companions in the local user table. It returns 1
     * when every step completes and 0 when anything throws, which also leaves the previous rows in
     * place if the failure happens before borrarUsuario.
     */
    public int sResultGetPerfil( String Url ) {
        int iStatus = 0;
        jResult jResult;

        try {
            // Create Request to server and get response
            jResult = new jResult();
            jResult = (jResult)sGetResult(Url);
            Gson gSon = new Gson();
            jUsuarioEvento[] Data = gSon.fromJson(jResult.getData().toString(), jUsuarioEvento[].class);
            jItinerario[] iItinerario = gSon.fromJson(gSon.toJson(Data[0].getItinerarios()), jItinerario[].class);
            String IdUsuario = act.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("IdUsuario", null);
            DBProvider dbP = new DBProvider(act);
            String Nombre;
            String ApellidoPaterno;
            String ApedellidoMaterno;
            String Curriculum;
            String Empresa;
            String Foto;
            String Telefono;
            String idRegistro;

            if( Data.length == 0 ) {

            } else {
                // The user table is cleared before the main user is inserted. The companions are
                // added after, so the table ends up holding exactly this reply's people.
                dbP.borrarUsuario();

                Nombre = Data[0].getNombre();
                ApellidoPaterno = Data[0].getApellidoPaterno();
                ApedellidoMaterno = Data[0].getApellidoMaterno();
                // A null curriculum is stored as an empty string. The other profile fields are
                // passed through unchanged.
                Curriculum = (Data[0].getCurriculm() == null) ? "" : Data[0].getCurriculm();
                Empresa = Data[0].getEmpresa();
                Foto = Data[0].getFoto();
                idRegistro = Data[0].getIdRegistro();
                Telefono = Data[0].getTelefono();

                dbP.insertarUsuario(IdUsuario, Nombre, ApellidoPaterno, ApedellidoMaterno, Foto, Curriculum, Empresa, idRegistro, Telefono);

                // Companions are round-tripped through Gson to turn the generic parsed objects
                // into jUsuarioEvento. They are stored with only id, name and photo, and empty
                // strings for the remaining columns.
                jUsuarioEvento[] Acompanantes = gSon.fromJson( gSon.toJson(Data[0].getAcompanantes()), jUsuarioEvento[].class );
                for( int i = 0; i < Acompanantes.length; i++ ) {
                    dbP.insertarUsuario(
                            Acompanantes[i].getIdUsuario(),
                            Acompanantes[i].getNombre(),
                            "", "",
                            Acompanantes[i].getFoto(),
                            "", "", "", ""
                    );
                }
            }
            // Reaching this line means no step threw, so 1 means success even when no user row was
            // written.
            iStatus = 1;
        } catch (Exception e) { }
            return iStatus;
    }

    /**
     * Rebuilds the itinerary table from every itinerary's detail rows and writes an
     * empty-itinerary flag to "Aux" preferences. It returns 1 on success and 0 when anything
     * throws.
     */
    public int sResultGetItinerario(String Url) {
        int iStatus = 0;
        jResult jResult;
        try {
            // Create Request to server and get response
            jResult = new jResult();
            jResult = (jResult) sGetResult(Url);
            Gson gSon = new Gson();

            jItinerario[] Data = gSon.fromJson(jResult.getData().toString(), jItinerario[].class);
            // "variableAux" becomes "1" when the reply has no itineraries and "0" otherwise. It is
            // written before the detail rows are stored.
            if( Data.length == 0 ){
                shP = FacebookSdk.getApplicationContext().getSharedPreferences("Aux", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shP.edit();
                editor.putString("variableAux","1");
                editor.apply();
            }else{
                shP = FacebookSdk.getApplicationContext().getSharedPreferences("Aux", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shP.edit();
                editor.putString("variableAux","0");
                editor.apply();
            }

            ArrayList<jItinerarioD> lItinerario = new ArrayList<jItinerarioD>();
            for (int i = 0; i < Data.length; i++) {
                // Each detail is tagged with its parent itinerary's Ida value so stored rows keep
                // that link. For example, two itineraries with 3 and 0 details flatten into 3
                // rows, all from the first itinerary.
                jItinerarioD[] iItinerario = gSon.fromJson(gSon.toJson(Data[i].getDetalles()), jItinerarioD[].class);
                SharedPreferences settings = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
                if (iItinerario != null) {
                    for (int k = 0; k < iItinerario.length; k++) {
                        jItinerarioD jDAux = iItinerario[k];
                        jDAux.setIda(Data[i].getIda());
                        lItinerario.add(jDAux);
                    }
                }

            }//fin del for
            DBProvider dbP = new DBProvider(act);
            // The table is cleared only when at least one detail exists, so a reply with no
            // details keeps the old itinerary rows.
            if (lItinerario.size() > 0) {
                dbP.borrarItinerario();
                for (int i = 0; i < lItinerario.size(); i++) {
                    jItinerarioD jDAux = lItinerario.get(i);
                    dbP.insertarItinerario(
                            jDAux.getIdItinerarioDetalle(),
                            jDAux.getTipo(), jDAux.getOrden(),
                            jDAux.getLugarSalida(), jDAux.getEstadoSalida(),
                            jDAux.getCodigoSalida(), jDAux.getLugarLlegada(),
                            jDAux.getEstadoLlegada(), jDAux.getCodigoLlegada(),
                            jDAux.getEmpresa(), jDAux.getVuelo(),
                            jDAux.getClaveConfirmacion(), jDAux.getFechaSalida(),
                            jDAux.getFechaLlegada(), jDAux.getFechaRegistro(),
                            jDAux.getIda());
                }
            }
            iStatus = 1;
        } catch (Exception e) { }
        return iStatus;
    }
    /**
     * Refreshes the general agenda and its themes, using the last change date recorded for
     * "AgendaG". It returns 1 on success, including an empty reply, and 0 if anything throws.
     */
    public int sResultAgenda(String Url) {
        try {
            DBProvider  dbP = new DBProvider( act );
            // Remembers the theme ids already saved in this run. guardarTema gets true for a theme
            // id it has seen before and false for the first time.
            HashMap<Integer, Boolean> mT = new HashMap<>();
            jResult jResult;
            jResult = new jResult();

            String sFecha= dbP.obtenerUltimoCambio("AgendaG");
            jResult = (jResult)sGetResultUltimaFechaValidada(Url, sFecha );

            jAgenda[] Data = new Gson().fromJson( jResult.getData().toString(), jAgenda[].class );
            // An empty array leaves both the agenda and theme tables as they were. Any sessions
            // cause both tables to be cleared first.
            if( Data.length == 0 ) {
            }else{
                dbP.borrarAgenda();
                dbP.eliminarTemas();
                for ( int i = 0; i < Data.length; i++ ) {
                    String Id = Data[i].IdSesion;

                    dbP.insertarAgenda(
                            Id,
                            Data[i].Nombre, Data[i].FechaInicio, Data[i].FechaFin, Data[i].Descripcion,
                            Data[i].Lugar, Data[i].Esquema, Data[i].Cupo, Data[i].Presentacion,
                            Data[i].Empresa, Data[i].Banner, Data[i].Reunion, Data[i].VisibleGeneral,
                            Data[i].VIP, Data[i].Preguntas, Data[i].Calificado, Data[i].Reservado,
                            Data[i].Color, Data[i].Obligatoria, Data[i].IdEsquema, Data[i].Votacion,
                            Data[i].Especial, Data[i].Minor
                    );

                    // Example: session A with themes 5 and 7, then session B with theme 5. Themes
                    // 5 and 7 are saved with false for A, and theme 5 with true for B.
                    for ( jTema T: Data[i].getTemas() ) {
                        dbP.guardarTema(T, Id, mT.containsKey(T.getIdTema()));
                        mT.put(T.getIdTema(), true);
                    }
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Replaces the personal agenda with id, name and start/end dates for each session. An empty
     * reply keeps the old rows. It uses the plain GET, without a change date.
     */
    public int sResultAgendaPersonal(String Url) {
        try {
            jResult jResult;
            jResult = new jResult();
            jResult = (jResult)sGetResult(Url);

            jAgenda[] Data = new Gson().fromJson( jResult.getData().toString(), jAgenda[].class );
            DBProvider  dbP = new DBProvider( act );
            if( Data.length == 0 ) {

            }else{
                dbP.borrarAgendaPersonal();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarAgendaPersonal(
                            Data[i].IdSesion,
                            Data[i].Nombre, Data[i].FechaInicio, Data[i].FechaFin
                    );
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Replaces the exhibitor table from a date-validated GET keyed on "Expositores". Each row
     * stores session id, user id, names, email, company, photo, curriculum and visibility.
     */
    public int sResultExpositor(String Url) {
        try {
            DBProvider  dbP = new DBProvider( act );
            String sFecha= dbP.obtenerUltimoCambio("Expositores");

            jResult jResult;
            jResult = (jResult)sGetResultUltimaFechaValidada(Url,sFecha);

            jExpositores[] Data = new Gson().fromJson( jResult.getData().toString(), jExpositores[].class );
            if( Data.length == 0 ) {

            }else{
                dbP.borrarExpositores();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarExpositor(
                            Data[i].getIdSesion(),
                            Data[i].getIdUsuario(),
                            Data[i].getNombre(), Data[i].getApellidoPaterno(), Data[i].getApellidoMaterno(),
                            Data[i].getCorreoElectronico(), Data[i].getEmpresa(), Data[i].getFoto(),
                            Data[i].getCurriculum(), Data[i].getVisible());
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }
    /**
     * Replaces the local chat channel list using the "Chat" change date. It returns 0 on any
     * failure, including a null data field.
     */
    public int sResultChatCanales(String Url) {
        jResult jResult;
        try {
            DBProvider  dbP = new DBProvider( act );
            jResult = new jResult();

            String sFecha= dbP.obtenerUltimoCambio("Chat");

            jResult = (jResult)sGetResultUltimaFechaValidada(Url, sFecha);

            jChat[] Data = new Gson().fromJson( jResult.getData().toString(), jChat[].class );
            if( Data.length == 0 ) {

            }else{
                dbP.borrarChat();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarChat(
                            Data[i].getIdCanal(),
                            Data[i].getIdCanalXUsuario(),
                            Data[i].getIdUsuarioReceptor(),
                            Data[i].getNombreReceptor(),
                            Data[i].getEmpresa(),
                            Data[i].getFotoReceptor(),
                            Data[i].getIdMensaje(),
                            Data[i].getMensaje(),
                            Data[i].getFecha(),
                            Data[i].getIdUsuarioEmisor(),
                            Data[i].getUsuarioDisponible(),
                            Data[i].getFechaModificacion(),
                            Data[i].getNotificaciones());
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Replaces the stored conversation history using the "Conversation" change date. Every
     * channel's messages go into one table, which is cleared first whenever the reply is
     * non-empty.
     */
    public int sResultConversation(String Url) {


        try {
            DBProvider  dbP = new DBProvider( act );
            String sFecha= dbP.obtenerUltimoCambio("Conversation");

            jResult jResult;
            jResult = (jResult)sGetResultUltimaFechaValidada(Url,sFecha);

            jCanal[] Data = new Gson().fromJson( jResult.getData().toString(), jCanal[].class );
            System.out.print(Data);
            if( Data.length == 0 ) {

            }else{
                dbP.borrarConversation();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarConversation(
                            Data[i].getIdHistorialCanal(),
                            Data[i].getIdCanal(),
                            Data[i].getTipo(),
                            Data[i].getIdUsuario(),
                            Data[i].getIdMensaje(),
                            Data[i].getEstatus(),
                            Data[i].getActivo(),
                            Data[i].getFechaLeido(),
                            Data[i].getMensaje());
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }
    /**
     * Replaces the awards table and its top-winner rows. Each award and its winners share a
     * synthetic key.
     */
    public int sResultAwards(String Url) {
        try {
            jResult jResult;
            jResult = new jResult();
            jResult = (jResult)sGetResult(Url);
            Gson gSon = new Gson();

            jAwards[] Data = gSon.fromJson( jResult.getData().toString(), jAwards[].class );
            DBProvider  dbP = new DBProvider( act );

            if( Data.length == 0 ) {

            }else{
                dbP.borrarAwards();
                for ( int i = 0; i < Data.length; i++ ) {
                    String idUSuario = Data[i].getIdUSuario();
                    String lugar = Data[i].getLugar();
                    String puntos = Data[i].getPuntos();
                    String fecha = Data[i].getFecha();
                    jAwardsGanadores[] TopGanadores = gSon.fromJson(gSon.toJson(Data[i].getTopGanadores()),jAwardsGanadores[].class);

                    // The key is the award's array position as a string, for example "1" for the
                    // second award. insertarAwardsTop reuses it to link winners to their award, so
                    // keys restart at "0" on every refresh.
                    dbP.insertarAwards(""+i,
                            idUSuario,
                            lugar,
                            puntos,
                            fecha
                    );
                    // An award with no top-winner list stores only its own row.
                    if ( TopGanadores == null ) {

                    }else {


                    for ( int j = 0; j < TopGanadores.length; j++ ) {

                        String idUsuario = TopGanadores[j].getIdUsuario();
                        String nombre = TopGanadores[j].getNombre();
                        String apellidoPaterno = TopGanadores[j].getApellidoPaterno();
                        String foto = TopGanadores[j].getFoto();
                        String lugarG = TopGanadores[j].getLugar();
                        String puntosG = TopGanadores[j].getPuntos();

                        dbP.insertarAwardsTop(""+i,
                                idUsuario,
                                nombre,
                                apellidoPaterno,
                                foto,
                                lugarG,
                                puntosG,
                                fecha
                        );
                    }
                    }
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Replaces the map table using the "Mapas" change date. It is the only helper that records a
     * new change date afterwards, and only when the reply was non-empty.
     */
    public int sResultMapa(String Url) {
        try {
            jResult jResult;
            DBProvider  dbP = new DBProvider( act );
            String sFecha= dbP.obtenerUltimoCambio("Mapas");
            jResult = new jResult();

            jResult = (jResult)sGetResultUltimaFechaValidada(Url, sFecha);

            jMapa[] Data = new Gson().fromJson( jResult.getData().toString(), jMapa[].class );
            if( Data.length == 0 ) {
            }
            else {
                dbP.borrarMapas();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarMapas(
                            Data[i].getIdMapa(),
                            Data[i].getIdMapaXEvento(),
                            Data[i].getNombre(),
                            Data[i].getImagen()
                    );
                }
                // guardarCambio runs after all inserts, so a failed insert leaves the previous
                // date and the next call re-requests from it.
                dbP.guardarCambio("Mapas");
            }
            return 1;
        } catch (Exception e) { return 0; }
    }


    /**
     * Replaces the nominee table with recognition, category, nominee and place from a plain GET.
     */
    public int sResultReconocimiento(String Url) {
        try {
            jResult jResult;
            DBProvider  dbP = new DBProvider( act );
            jResult = new jResult();

            jResult = (jResult)sGetResult(Url);

            jReconocimiento[] Data = new Gson().fromJson( jResult.getData().toString(), jReconocimiento[].class );
            if( Data.length == 0 ) {

            }else{
                dbP.borrarNominados();
                for ( int i = 0; i < Data.length; i++ ) {
                    dbP.insertarNominados(
                            Data[i].getIdReconocimiento(),
                            Data[i].getCategoria(),
                            Data[i].getIdNominadoReconocimiento(),
                            Data[i].getNominado(),
                            Data[i].getLugar()
                          );
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Replaces the sponsor table using the "Patrocinadores" change date, then stores each
     * sponsor's resources under its company id.
     */
    public int sResultPatrocinador(String Url) {
        try {
            jResult jResult;
            DBProvider  dbP = new DBProvider( act );

            String sFecha= dbP.obtenerUltimoCambio("Patrocinadores");
            jResult = ((jResult)sGetResultUltimaFechaValidada(Url,sFecha));

            Gson gSon = new Gson();
            jPatrocinador[] Data = gSon.fromJson( jResult.getData().toString(), jPatrocinador[].class );
            if( Data.length == 0 ) {

            }else{
                dbP.borraPatrocinadores();
                for ( int i = 0; i < Data.length; i++ ) {
                    String idEmpresa = Data[i].getIdEmpresa();
                    dbP.insertarPatrocinador(
                            idEmpresa,
                            Data[i].getNombre(),
                            Data[i].getNivel(),
                            Data[i].getLogo(),
                            Data[i].getDescripcion(),
                            Data[i].getSitioWeb()
                    );
                    // Resources are round-tripped through Gson into typed objects. A sponsor
                    // without resources gives null and inserts nothing extra.
                    jPatrocinadorRecurso[] iRecurso = gSon.fromJson(gSon.toJson(Data[i].getRecursos()),jPatrocinadorRecurso[].class);

                    if(iRecurso == null){

                    }else{
                        for (int k = 0; k < iRecurso.length; k++){
                            dbP.insertaPatrocinadorR(idEmpresa,iRecurso[k].getUrl(),iRecurso[k].getTitulo(),iRecurso[k].getTipo());
                        }
                    }
                }
            }
            return 1;
        } catch (Exception e) { return 0; }
    }

    /**
     * Sends the caller's token and JSON through NetServices.PutMsj and maps the reply's success,
     * message and data fields into jResult entries returned as a list.
     */
    public Object sResultEliminaC(String Url, String sToken, String js) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.PutMsj(Url, sToken, js);
        JSONObject jObject = new JSONObject(response);
        ArrayList<jResult> lR = new ArrayList<jResult>();
        for( int i = 0; i < jObject.length(); i ++ ) {
            jResult jR = new jResult();
            jR.setSuccess( jObject.has("success") ? jObject.getString("success").equals("1") ? true : false : false );
            jR.setMessage( jObject.has("message") ? jObject.getString("message"):"");
            jR.setData( jObject.has("data") ? jObject.getString("data"):null);

            lR.add( jR );
        }
        return lR;
    }
    public Object sResultMsjLeido(String Url, String sToken, String js) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.PutMsj(Url, sToken, js);
        JSONObject jObject = new JSONObject(response);
        ArrayList<jResult> lR = new ArrayList<jResult>();
        for( int i = 0; i < jObject.length(); i ++ ) {
            jResult jR = new jResult();
            jR.setSuccess( jObject.has("success") ? jObject.getString("success").equals("1") ? true : false : false );
            jR.setMessage( jObject.has("message") ? jObject.getString("message"):"");
            jR.setData( jObject.has("data") ? jObject.getString("data"):null);

            lR.add( jR );
        }
        return lR;
    }
    /**
     * Posts a chat message with PostFinal. Unlike the jResult helpers, it reads success, IdCanal
     * and IdMensaje as ints into jResultMsj.
     */
    public Object sResultEnviaMsj(String Url, String sToken, String js) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.PostFinal(Url, sToken, js);
        JSONObject jObject = new JSONObject(response);
        ArrayList<jResultMsj> lR = new ArrayList<jResultMsj>();
        for( int i = 0; i < jObject.length(); i ++ ) {
            jResultMsj jR = new jResultMsj();
            // getInt accepts numeric strings too, but a non-numeric value throws JSONException to
            // the ChatEnviaMensaje branch.
            jR.setSuccess( jObject.has("success") ? jObject.getInt("success") : 0 );
            jR.setMessage( jObject.has("message") ? jObject.getString("message"):"");
            jR.setIdCanal( jObject.has("IdCanal") ? jObject.getInt("IdCanal") : 0 );
            jR.setIdMensaje( jObject.has("IdMensaje") ? jObject.getInt("IdMensaje") : 0 );
            lR.add( jR );
        }
        return lR;
    }
    /**
     * Posts the registration data and copies the echoed fields into a single jRegistroDetalle,
     * returned inside a one-element list. Missing keys become empty strings.
     */
    public Object sResultRegistroDetalle(String Url, String js) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.PostRegistroDetalle(Url, js);
        JSONObject jObject = new JSONObject(response);
        ArrayList<jRegistroDetalle> lR = new ArrayList<jRegistroDetalle>();

        jRegistroDetalle jRD = new jRegistroDetalle();
        jRD.setNames( jObject.has("Names") ? jObject.getString("Names"):"");
        jRD.setSecondLastName( jObject.has("LastName") ? jObject.getString("LastName"):"");
        jRD.setSecondLastName( jObject.has("SecondLastName") ? jObject.getString("SecondLastName"):"");
        jRD.setPhoto( jObject.has("Photo") ? jObject.getString("Photo"):"");
        jRD.setEmail( jObject.has("Email") ? jObject.getString("Email"):"");
        jRD.setPassword( jObject.has("Password") ? jObject.getString("Password"):"");
        jRD.setConfirmPassword( jObject.has("ConfirmPassword") ? jObject.getString("ConfirmPassword"):"");
        jRD.setEnterprise( jObject.has("Enterprise") ? jObject.getString("Enterprise"):"");
        jRD.setIdentifer( jObject.has("Identifier") ? jObject.getString("Identifier"):"");
        lR.add( jRD );

        return lR;
    }
    /**
     * Calls GetRegistro without a token and returns only the "data" field as a string. A missing
     * "data" key throws JSONException.
     */
    public Object sResultRegistro(String Url) throws IOException, JSONException {
        String Resultado;
        NetServices rh = new NetServices();
        Resultado = rh.GetRegistro(Url);

        JSONObject jObject = new JSONObject(Resultado);
        Resultado = jObject.getString("data");
        System.out.println(Resultado);

        return Resultado;
    }
    /**
     * Expects "data" to hold a JSON array and turns each element into a jTipoEvento, with empty
     * strings for missing keys.
     */
    public Object sResultTipoEvento(String Url) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.GetRegistro(Url);

        JSONObject jObject = new JSONObject(response);

        JSONArray jArray = new JSONArray(jObject.getString("data"));
        ArrayList<jTipoEvento> lR = new ArrayList<jTipoEvento>();

        for( int i=0; i < jArray.length(); i++ ) {
            jTipoEvento jR = new jTipoEvento();
            JSONObject iO = jArray.getJSONObject(i);
            jR.setTipoEvento( iO.has("TipoEvento") ? iO.getString("TipoEvento"):"");
            jR.setIdentificador( iO.has("Identificador") ? iO.getString("Identificador"):"");
            lR.add( jR );
        }
        return lR;
    }

    /**
     * Parses a channel's messages from the "data" array into jCanal. Missing numeric keys default
     * to 0 and missing strings to "".
     */
    public Object sResultMsjs(String Url, String sToken) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.GetChat(Url, sToken);

        JSONObject jObject = new JSONObject(response);

        JSONArray jArray = new JSONArray(jObject.getString("data"));
        ArrayList<jCanal> lR = new ArrayList<jCanal>();

        for( int i=0; i < jArray.length(); i++ ) {
            jCanal jR = new jCanal();
            JSONObject iO = jArray.getJSONObject(i);

            jR.setIdHistorialCanal(iO.has("IdHistorialCanal") ? iO.getInt("IdHistorialCanal") : 0 );
            jR.setIdCanal(iO.has("IdCanal") ? iO.getInt("IdCanal") : 0 );
            jR.setTipo(iO.has("Tipo") ? iO.getString("Tipo"):"");
            jR.setIdUsuario(iO.has("IdUsuario") ? iO.getInt("IdUsuario") : 0 );
            jR.setIdMensaje(iO.has("IdMensaje") ? iO.getInt("IdMensaje") : 0 );
            jR.setEstatus(iO.has("Estatus") ? iO.getInt("Estatus") : 0 );
            jR.setActivo(iO.has("Activo") ? iO.getInt("Activo") : 0 );
            jR.setFechaLeido(iO.has("FechaLeido") ? iO.getString("FechaLeido"):"");
            jR.setMensaje(iO.has("Mensaje") ? iO.getString("Mensaje"):"");

            lR.add( jR );
        }
        return lR;
    }

    /**
     * Two-argument overload: fetches with the given token and builds jChat rows field by field,
     * defaulting absent ints to 0 and strings to "".
     */
    public Object sResultChat(String Url, String sToken) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.GetChat(Url, sToken);

        JSONObject jObject = new JSONObject(response);

        JSONArray jArray = new JSONArray(jObject.getString("data"));
        ArrayList<jChat> lR = new ArrayList<jChat>();

        for( int i=0; i < jArray.length(); i++ ) {
            jChat jR = new jChat();
            JSONObject iO = jArray.getJSONObject(i);

            jR.setFotoReceptor(iO.has("FotoReceptor") ? iO.getString("FotoReceptor"):"");
            jR.setNombreReceptor(iO.has("NombreReceptor") ? iO.getString("NombreReceptor"):"");
            jR.setFecha(iO.has("Fecha") ? iO.getString("Fecha"):"");
            jR.setMensaje(iO.has("Mensaje") ? iO.getString("Mensaje"):"");
            jR.setNotificaciones(iO.has("Notificaciones") ? iO.getInt("Notificaciones") : 0 );
            jR.setEmpresa(iO.has("Empresa") ? iO.getString("Empresa"):"");
            jR.setIdCanal(iO.has("IdCanal") ? iO.getInt("IdCanal") : 0 );
            jR.setIdUsuarioEmisor(iO.has("IdUsuarioEmisor") ? iO.getInt("IdUsuarioEmisor") : 0 );
            jR.setIdUsuarioReceptor(iO.has("IdUsuarioReceptor") ? iO.getInt("IdUsuarioReceptor") : 0 );
            jR.setIdMensaje(iO.has("IdMensaje") ? iO.getInt("IdMensaje") : 0 );
            jR.setIdCanalXUsuario(iO.has("IdCanalXUsuario") ? iO.getInt("IdCanalXUsuario") : 0 );
            jR.setUsuarioDisponible(iO.has("UsuarioDisponible") ? iO.getInt("UsuarioDisponible") : 0 );
            lR.add(jR);
        }
        return lR;
    }

    /**
     * Unlike the other parsers, the contacts reply is a bare JSON array, not an object wrapping
     * "data".
     */
    public Object sResultContactos(String Url, String sToken) throws IOException, JSONException {

        String response = null;
        NetServices rh = new NetServices();
        response = rh.GetChat(Url, sToken);

        JSONArray jArray = new JSONArray(response);
        ArrayList<jContactos> lR = new ArrayList<jContactos>();

        for( int i=0; i < jArray.length(); i++ ) {
            jContactos jR = new jContactos();
            JSONObject iO = jArray.getJSONObject(i);

            jR.setFoto(iO.has("Foto") ? iO.getString("Foto"):"");
            jR.setNombre(iO.has("Nombre") ? iO.getString("Nombre"):"");
            jR.setEmpresa(iO.has("Empresa") ? iO.getString("Empresa"):"");
            jR.setIdUsuario(iO.has("IdUsuario") ? iO.getInt("IdUsuario") : 0 );
            jR.setIdCanal(iO.has("IdCanal") ? iO.getInt("IdCanal") : 0 );

            lR.add(jR);
        }
        return lR;
    }
    /**
     * Requests the chat attendee data using the "ChatAsistentes" change date. The reply is not
     * parsed or stored, and the method returns 1 unless DBProvider throws, since the GET helper
     * swallows its own failures.
     */
    public int sResultChatAsistentes(String Url){
        try {
            jResult jResult;
            DBProvider  dbP = new DBProvider(act);
            jResult = ((jResult)sGetResultUltimaFechaValidada(Url,dbP.obtenerUltimoCambio("ChatAsistentes")));
            return 1;
        }catch (Exception e){
            return 0;
        }
    }
}
