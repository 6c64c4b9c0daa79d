/*
 * Runs web-service calls on an AsyncTask background thread and stores their results on the device.
 * doInBackground picks a branch by the operation name in dato[0], builds a request body from a key
 * list plus the remaining arguments, and sends it through one of the sResult helpers. Those
 * helpers wrap NetServices, attach either the stored "Login" token or one the caller passes, and
 * map the reply's success, message and data fields into a jResult. The agenda and profile helpers
 * then parse that data with Gson and upsert it through DBProvider, and the beacon branch ends in
 * lanzaNotify1. The "Login" preferences are the state shared across all of this: Token,
 * IdDispositivo, ToastWS, Notify and BeaconsStop are read or written there.
 */
package com.valrovel.eventos.Network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valrovel.eventos.Activity.Agenda.DetalleGActivity;
import com.valrovel.eventos.Activity.DetalleReunionActivity;
import com.valrovel.eventos.Activity.MainActivity;
import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.DB.DBProvider;
import com.valrovel.eventos.Json.jAgenda;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.R;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConectWSBackground extends AsyncTask<String, Void, Object> {

    SharedPreferences shP;
    private NotificationManager mNotificationManager;
    /**
     * Context used for preferences, DBProvider and notifications. The no-argument constructor
     * leaves it null. In that case the token lookups fall back to an empty token, and direct calls
     * such as getSharedPreferences throw into the surrounding catch blocks.
     */
    Context act;

    public ConectWSBackground(){
    }
    public ConectWSBackground(Context act) {
        this.act = act;
    }

    /**
     * The branches are separate ifs, but their names differ, so at most one runs per call. The
     * result is a jResult for the POST and PUT branches, or an Integer 1 or 0 for the agenda and
     * profile branches. It is null when no name matches or a failure happens before respuesta is
     * assigned. Exceptions are swallowed, so the returned value is all the caller sees.
     */
    @Override
    protected Object doInBackground(String... dato) {
        List<String> keys = new ArrayList<String>();
        Object respuesta = null;
        if (dato[0].equals("RegistraDispositivo")) {
            try {
                keys.add("UUID");
                keys.add("SistemaOperativo");
                keys.add("Dispositivo");
                keys.add("VersionAPP");
                keys.add("PushToken");
                keys.add("Estatus");
                keys.add("Identificador");
                String request = Aplication.creaJson(keys, dato);
                // respuesta is set before the reply is parsed, so a failure while reading data
                // still hands the jResult back to the caller.
                respuesta = sResultPost(Urls.Dispositivo, request);
                jResult resultado = new jResult();
                resultado = (jResult) respuesta;

                if (resultado != null) {
                    if (resultado.getSuccess()) {
                        Gson gson = new Gson();
                        // Only the first user in the data array is used. An empty array throws on
                        // eventos[0], and the catch leaves the stored IdDispositivo as it was.
                        jUsuarioEvento[] eventos = gson.fromJson(resultado.getData().toString(), jUsuarioEvento[].class);
                        SharedPreferences preferences = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edicion = preferences.edit();

                        edicion.putString("IdDispositivo", eventos[0].getIdDispositivo());
                        // commit writes synchronously on this background thread, so the id is
                        // saved before the task's result is delivered.
                        edicion.commit();
                    }
                }
            } catch (Exception e) {
            }
        }
        if (dato[0].equals("ActualizarDispositivo")) {
            try {
                keys.add("UUID");
                keys.add("SistemaOperativo");
                keys.add("Dispositivo");
                keys.add("VersionApp");
                keys.add("PushToken");
                keys.add("Estatus");
                keys.add("Identificador");
                keys.add("Token");
                String request = Aplication.creaJson(keys, dato);
                // The token comes from dato[8] through sResultPutCerrar, not from the stored Login
                // token.
                respuesta = sResultPutCerrar(Urls.Dispositivo, request, dato[8].toString());
            } catch (Exception e) {
                System.out.println("catch");
            }

        }
        if (dato[0].equals("Recuperar")) {
            try {
                jResult resultado = new jResult();
                keys.add("CorreoElectronico");
                String request = Aplication.creaJson(keys, dato);
                // dato[2] is appended as an extra path segment: with dato[2] = "abc" the request
                // goes to Urls.Recuperar + "/abc".
                respuesta = sResultPost(Urls.Recuperar + "/" + dato[2], request);
                resultado = (jResult) respuesta;
                if (resultado.getSuccess()) {
                    SharedPreferences preferences = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edicion = preferences.edit();
                    // On success, ToastWS is left at "1" in the Login preferences.
                    edicion.putString("ToastWS", "1").apply();
                    edicion.apply();
                }
            } catch (Exception e) {
                System.out.println("falla");
            }

        }
        if (dato[0].equals("Networking")) {
            try {
                jResult resultado = new jResult();
                keys.add("IdUsuarioLocal");
                keys.add("IdUsuarioEscaneado");
                // The token is taken from the arguments and passed to sResultPostNet, so the
                // stored Login token is bypassed.
                String token = dato[3];
                String request = Aplication.creaJson(keys, dato);
                respuesta = sResultPostNet(Urls.Networking, request, token);
                resultado = (jResult) respuesta;
                if (resultado.getSuccess()) {

                }
            }catch (Exception e){
                System.out.println("falla");
            }

        }
        if (dato[0].equals("RegistrarBeacon")) {

            try {
                jResult resultado = new jResult();
                keys.add("UUID");
                keys.add("minor");
                keys.add("major");
                // The beacon id is read from dato[2] here and later recorded in the database by
                // lanzaNotify1.
                String idBeacon = dato[2];
                String request = Aplication.creaJson(keys, dato);
                respuesta = sResultPost(Urls.Beacons, request);
                resultado = (jResult) respuesta;

                if (resultado.getSuccess()) {
                    JSONArray s = new JSONArray(resultado.getData().toString());
                    String T = "";
                    String M = "";

                    // Only the first object of the data array is read. A missing "Mensaje" or
                    // "Bienvenida" key leaves that value as "". For example, with no "Bienvenida"
                    // key the value "" is not "1", so lanzaNotify1 skips its once-only gate and
                    // always notifies.
                    JSONObject jsonObject = s.getJSONObject(0);

                    if (jsonObject.has("Mensaje"))
                        M = jsonObject.getString("Mensaje");

                    if (jsonObject.has("Bienvenida")) {
                        T = String.valueOf(jsonObject.getString("Bienvenida"));
                    }
                    System.out.println("M:" + M + " T: " + T);
                    lanzaNotify1("Check-in", M, T, idBeacon);
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("-----------> error en RegistrarBeacon []" + e);
            }
        }

        if (dato[0].equals("AgendaGeneral")) {
            try {
                keys.add("IdEvento");
                // The "@idEvento" placeholder in the URL template is replaced with dato[1]; for
                // dato[1] = "15" the path carries 15.
                String Url = Urls.AgendaG.replace("@idEvento", dato[1]);
                respuesta = sResultAgenda(Url);
            }catch(Exception e){}
        }
        if (dato[0].equals("AgendaPersonal")) {
            try {
                keys.add("IdEvento");
                String Url = Urls.AgendaP.replace("@idEvento", dato[1]);
                respuesta = sResultAgendaPersonal(Url);
            }catch(Exception e){}
        }
        // This branch has no try block, but sResultGetPerfil catches its own failures and returns
        // 1 or 0.
        if (dato[0].equals("PerfilUpdate")) {
            keys.add("Evento");
            String Url = Urls.Perfil.replace("@idEvento", dato[1]);
            respuesta= sResultGetPerfil(Url);

        }
        return respuesta;
    }

    /**
     * Maps the reply the same way sResultPost does, but sends the caller's token. IOException and
     * JSONException propagate to doInBackground's catch.
     */
    public Object sResultPostNet(String Url, String request, String token) throws IOException, JSONException {
        String respuestaTexto = "";
        JSONObject json;
        jResult respuesta = new jResult();
        NetServices service = new NetServices();
        respuestaTexto = service.Post(Url,token, request);
        json = new JSONObject(respuestaTexto);

        // success is true only when the value reads as "1". A 1 or "1" gives true; "0", "true" or
        // a missing key gives false.
        if(json.has("success"))
            respuesta.setSuccess(json.getString("success").equals("1"));
        else
            respuesta.setSuccess(false);

        if(json.has("message"))
            respuesta.setMessage(json.getString("message"));
        else
            respuesta.setMessage("");

        // data is kept as text. When the field holds an array, getString returns its JSON text,
        // which callers parse again with Gson or JSONArray.
        if(json.has("data"))
            respuesta.setData(json.getString("data"));
        else
            respuesta.setData(null);

        return respuesta;

    }

    /**
     * The token is the stored Login "Token". A missing preference, or a null act whose lookup
     * throws, sends an empty token instead.
     */
    public Object sResultPost(String Url, String request) throws IOException, JSONException {
        String Token = "";
        try {
            SharedPreferences preferences;
            preferences = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (preferences.getString("Token", null) != null) {
                Token = preferences.getString("Token", null);
            }
        } catch (Exception ex) {
            Token = "";
        }

        String respuestaTexto = "";
        JSONObject json;
        jResult respuesta = new jResult();
        NetServices service = new NetServices();
        // Unlike sGetResult, network and parsing errors are not caught here and propagate to the
        // caller.
        respuestaTexto = service.Post(Url, Token, request);
        json = new JSONObject(respuestaTexto);

        if (json.has("success"))
            respuesta.setSuccess(json.getString("success").equals("1"));
        else
            respuesta.setSuccess(false);

        if (json.has("message"))
            respuesta.setMessage(json.getString("message"));
        else
            respuesta.setMessage("");

        if (json.has("data"))
            respuesta.setData(json.getString("data"));
        else
            respuesta.setData(null);

        return respuesta;

    }

    /**
     * Same token lookup and reply mapping as sResultPost, but sent as a PUT through NetServices.
     */
    public Object sResultPut(String Url, String request) throws IOException, JSONException {
        String Token = "";
        try {
            SharedPreferences preferences;
            preferences = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (preferences.getString("Token", null) != null) {
                Token = preferences.getString("Token", null);
            }
        } catch (Exception ex) {
            Token = "";
        }

        String respuestaTexto = "";
        JSONObject json;
        jResult respuesta = new jResult();
        NetServices service = new NetServices();
        respuestaTexto = service.Put(Url, Token, request);
        json = new JSONObject(respuestaTexto);

        if (json.has("success"))
            respuesta.setSuccess(json.getString("success").equals("1"));
        else
            respuesta.setSuccess(false);

        if (json.has("message"))
            respuesta.setMessage(json.getString("message"));
        else
            respuesta.setMessage("");

        if (json.has("data"))
            respuesta.setData(json.getString("data"));
        else
            respuesta.setData(null);

        return respuesta;

    }

    /**
     * Sends a PUT with the caller-supplied token, reading nothing from preferences.
     */
    public Object sResultPutCerrar(String Url, String request, String token) throws IOException, JSONException {
        String Token = token;
        String respuestaTexto = "";
        JSONObject json;
        jResult respuesta = new jResult();
        NetServices service = new NetServices();
        respuestaTexto = service.Put(Url, Token, request);
        json = new JSONObject(respuestaTexto);

        if (json.has("success"))
            respuesta.setSuccess(json.getString("success").equals("1"));
        else
            respuesta.setSuccess(false);

        if (json.has("message"))
            respuesta.setMessage(json.getString("message"));
        else
            respuesta.setMessage("");

        if (json.has("data"))
            respuesta.setData(json.getString("data"));
        else
            respuesta.setData(null);

        return respuesta;

    }

    /**
     * Any failure during the GET or parsing returns null instead of throwing. The agenda and
     * profile helpers then throw on getData and return 0 from their own catch.
     */
    public Object sGetResult(String Url) {
        String Token = "";
        try {
            SharedPreferences preferences;
            preferences = act.getSharedPreferences("Login", Context.MODE_PRIVATE);
            if (preferences.getString("Token", null) != null) {
                Token = preferences.getString("Token", null);
            }
        } catch (Exception ex) {
            Token = "";
        }
        try {
            String respuestaTexto = "";
            JSONObject json;
            jResult respuesta = new jResult();
            NetServices service = new NetServices();
            respuestaTexto = service.Get(Url, Token);
            json = new JSONObject(respuestaTexto);
            if (json.has("success"))
                respuesta.setSuccess(json.getString("success").equals("1"));
            else
                respuesta.setSuccess(false);

            if (json.has("message"))
                respuesta.setMessage(json.getString("message"));
            else
                respuesta.setMessage("");

            if (json.has("data"))
                respuesta.setData(json.getString("data"));
            else
                respuesta.setData(null);

            return respuesta;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 1 on success, including an empty array, and 0 on any failure. Rows written before a
     * failure stay written.
     */
    public int sResultAgenda(String Url) {
        try {
            jResult jResult=new jResult();
            jResult = (jResult) sGetResult(Url);
            Gson gson = new Gson();
            jAgenda[] item = gson.fromJson(jResult.getData().toString(), jAgenda[].class);
            DBProvider db = new DBProvider(act);
            if(item.length!=0) {
                // insertar en base cada registro, segun el id
                for (int x = 0; x < item.length; x++) {
                    String Id = item[x].IdSesion;
                    String Nombre = item[x].Nombre;
                    String FechaInicio = item[x].FechaInicio;
                    String FechaFin = item[x].FechaFin;
                    String Descripcion = item[x].Descripcion;
                    String Lugar = item[x].Lugar;
                    String Esquema = item[x].Esquema;
                    String Cupo = item[x].Cupo;
                    String Presentacion = item[x].Presentacion;
                    String Empresa = item[x].Empresa;
                    String Banner = item[x].Banner;
                    String Reunion = item[x].Reunion;
                    String VisibleGeneral = item[x].VisibleGeneral;
                    String VIP = item[x].VIP;
                    String Preguntas = item[x].Preguntas;
                    String Calificado = item[x].Calificado;
                    String Reservado = item[x].Reservado;
                    String Color = item[x].Color;
                    String getObligatoria = item[x].getObligatoria();
                    int IdEsquema = item[x].IdEsquema;
                    int Votacion = item[x].Votacion;
                    int Especial = item[x].Especial;
                    int Minor = item[x].Minor;

                    // Upserts by IdSesion: an existing row is updated with every field, otherwise
                    // a new row is inserted. Sessions missing from the reply are left in the
                    // database untouched.
                    jAgenda tempItem = db.obtenerDetalleAgenda(Id);
                    if (tempItem != null) {
                        db.updateAgenda(Id, Nombre, FechaInicio, FechaFin, Descripcion, Lugar, Esquema, Cupo, Presentacion, Empresa, Banner, Reunion, VisibleGeneral, VIP, Preguntas, Calificado, Reservado, Color, getObligatoria, IdEsquema, Votacion, Especial, Minor);
                    } else {
                        db.insertarAgenda(Id, Nombre, FechaInicio, FechaFin, Descripcion, Lugar, Esquema, Cupo, Presentacion, Empresa, Banner, Reunion, VisibleGeneral, VIP, Preguntas, Calificado, Reservado, Color, getObligatoria, IdEsquema, Votacion, Especial, Minor);
                    }
                }
            }
        }catch(Exception e){return 0;}
        return 1;
    }

    /**
     * Same upsert pattern as sResultAgenda, but keeps only four fields and is keyed through
     * obtenerAgendaPersnal.
     */
    public int sResultAgendaPersonal(String Url) {
        try {
            jResult jResult2=new jResult();
            jResult2 = (jResult) sGetResult(Url);
            Gson gson = new Gson();
            jAgenda[] item = gson.fromJson(jResult2.getData().toString(), jAgenda[].class);
            DBProvider db = new DBProvider(act);
            if(item.length!=0) {
                // insertar en base cada registro, segun el id
                for (int x = 0; x < item.length; x++) {
                    String Id = item[x].IdSesion;
                    String Nombre = item[x].Nombre;
                    String FechaInicio = item[x].FechaInicio;
                    String FechaFin = item[x].FechaFin;
                    jAgenda tempItem = db.obtenerAgendaPersnal(Id);
                    if (tempItem != null) {
                        db.updateAgendaPersonal(Id, Nombre, FechaInicio, FechaFin);
                    } else {
                        db.insertarAgendaPersonal(Id, Nombre, FechaInicio, FechaFin);
                    }
                }
            }
        }catch (Exception e){
            return 0;}

        return 1;
    }

    /**
     * Only the first user's photo is saved. getFoto turns a null photo into "", so
     * updateFotoUsuario never receives null from here.
     */
    public int sResultGetPerfil(String Url) {
        try {
            jResult jResult3=new jResult();
            jResult3 = (jResult) sGetResult(Url);
            Gson gson = new Gson();
            jUsuarioEvento[] item = gson.fromJson(jResult3.getData().toString(), jUsuarioEvento[].class);
            DBProvider db = new DBProvider(act);
            if(item.length!=0) {
                    db.updateFotoUsuario(item[0].getFoto());
            }
        }catch (Exception e){return 0;}
        return 1;
    }

    void lanzaNotify1(String titulo, String mensaje, String bienvenida, String idBeacon) {
        SharedPreferences pref = act.getSharedPreferences("Login", Context.MODE_PRIVATE);

        String notify = pref.getString("Notify", null);
        // la bienvenida solo se notifica una vez
        if (bienvenida.equals("1")) {
            // The "Notify" flag is shared with lanzaNotify's soloCheckIn path. Once either method
            // sets it, later welcome messages return here before the database insert and the
            // notification.
            if (notify == null || notify.equals("")) {
                pref.edit().putString("Notify", "1").apply();
            } else {
                return;
            }
        }
        // Each message that passes the gate is recorded with its beacon id before the notification
        // is built.
        new DBProvider(FacebookSdk.getApplicationContext()).insertarBeacons(idBeacon, mensaje);

        NotificationManager notificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0 and later needs the "CONVENCION" channel that the builder refers to.
        // Creating it again on later calls is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("CONVENCION", "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(FacebookSdk.getApplicationContext(),"CONVENCION")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(titulo)
                .setContentText(mensaje)
                .setAutoCancel(true);

        shP = FacebookSdk.getApplicationContext().getSharedPreferences("Login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPref = shP.edit();
        // BeaconsStop is set to "1" each time this method posts a notification.
        editorPref.putString("BeaconsStop", "1");
        editorPref.apply();


        Intent notificationIntent = new Intent(FacebookSdk.getApplicationContext(), MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent for the same
        // MainActivity target and replaces its extras.
        PendingIntent contIntent = PendingIntent.getActivity(act, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(contIntent);
        // With fixed id 0, each new check-in notification replaces the previous one. lanzaNotify
        // uses id 7, so the two kinds don't replace each other.
        notificationManager.notify(0,builder.build());

    }

    /**
     * With soloCheckIn true, the message shows only while the shared "Notify" flag is unset, and
     * showing it sets the flag. With soloCheckIn false, it always shows.
     */
    public void lanzaNotify(String idSesion, boolean soloCheckIn, String mensaje) {
        SharedPreferences pref = act.getSharedPreferences("Login", Context.MODE_PRIVATE);

        if (soloCheckIn) {
            String notify = pref.getString("Notify", null);
            if (notify == null || notify.equals("")) {
                pref.edit().putString("Notify", "1").apply();
            } else {
                return;
            }
        }


        try {
            mNotificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
            // The intent is built even for an empty idSesion, which still runs the esReunion
            // lookup. It is attached as the tap action only when idSesion is non-empty.
            Intent notificationIntent = getNotificationIntent(idSesion);
            PendingIntent contIntent = PendingIntent.getActivity(act, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder nbuild = new NotificationCompat.Builder(act,"CONVENCION")
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mensaje))
                    .setContentTitle(mensaje)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(Notification.PRIORITY_HIGH);
            if (!idSesion.equals("")) {
                nbuild.setContentIntent(contIntent);
            }
            // With fixed id 7, each call replaces the previous session notification. Any exception
            // during building or posting is printed and dropped.
            mNotificationManager.notify(7, nbuild.build());
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    private Intent getNotificationIntent(String idSesion) {
        DBProvider db = new DBProvider(act);

        Intent notificationIntent;
        // A session for which esReunion returns true opens DetalleReunionActivity; any other opens
        // DetalleGActivity. Both receive the id as the "IdSesion" extra.
        if (db.esReunion(idSesion))
            notificationIntent = new Intent(act, DetalleReunionActivity.class);
        else
            notificationIntent = new Intent(act, DetalleGActivity.class);

        notificationIntent.putExtra("IdSesion", idSesion);

        return notificationIntent;
    }

    private int getNotificationIcon() {
        // Both branches give R.mipmap.ic_launcher, so the same icon is returned on every API
        // level.
        int useWhiteIcon = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
        return useWhiteIcon;
    }

}
