/*
 * Fetches the number of pending meetings for the current event and shows it as the launcher badge
 * through ShortcutBadger. GcmBroadcastReceiver starts it after each push. It reads the session
 * token from the "Login" preferences and the event id from DatosEvento, fills the URL template,
 * and parses the success, message and data reply. Errors are printed and leave the badge
 * unchanged.
 */
package com.valrovel.eventos.Aplicacion.Gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valrovel.eventos.Aplicacion.DatosEvento;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Network.NetServices;
import com.valrovel.eventos.Network.Urls;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificacionesPendientesService extends IntentService {

    public NotificacionesPendientesService() {
        super("NotificacionesPendientesService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = "";
        String idEvento = "";
        try {
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("Login", MODE_PRIVATE);
            if(prefs.getString("Token",null)!=null){
                token = prefs.getString("Token",null);
            }
            idEvento = DatosEvento.obtenerInstancia(getApplicationContext()).obtenerIdEvento();
        } catch (Exception ex) {
            // The request still goes out after a failure here, with an empty token and, if the
            // event lookup failed, an empty event id in the URL.
            token = "";
        }

        // The "@IdEvento" placeholder in the URL template takes the current event id.
        String url = Urls.ReunionesObtenerNumeroPendientes.replace("@IdEvento", idEvento);
        jResult resultado = new jResult();
        String resultadoString = "";
        try {
            NetServices netService = new NetServices();
            resultadoString = netService.Get(url, token);
            JSONObject json = new JSONObject(resultadoString);
            // Same rule as device registration: only a "success" that reads as "1" counts.
            resultado.setSuccess((json.has("success") && json.getString("success").equals("1")));
            resultado.setMessage(json.has("message") ? json.getString("message") : "");
            resultado.setData(json.has("data") ? json.getString("data") : null);
            asignarCantidadNotificaciones(resultado);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * data must be a JSON array whose first object has an integer "Pendientes". For example,
     * [{"Pendientes":3}] sets the badge to 3. An unsuccessful reply leaves the badge as it was.
     */
    private void asignarCantidadNotificaciones(jResult result) throws JSONException {
        if (result.getSuccess()) {
            JSONArray array = new JSONArray(result.getData().toString());
            int cantidad = array.getJSONObject(0).getInt("Pendientes");
            ShortcutBadger.applyCount(getApplicationContext(), cantidad);
        }
    }
}
