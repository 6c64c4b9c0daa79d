/*
 * On the IntentService worker thread, obtains a GCM token and reports it with device details to
 * the device endpoint, then stores it locally through Aplication.StorePUSHTOKEN. Along the way it
 * saves the ANDROID_ID as "UID" in the "Login" preferences; Beacons sends that value with beacon
 * records. A successful reply also stores the first returned IdDispositivo. Any failure in the
 * token request, the network call or the JSON handling is caught in onHandleIntent, and the token
 * is then not stored locally.
 */
package com.valrovel.eventos.Aplicacion.Gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.valrovel.eventos.Aplicacion.Aplication;
import com.valrovel.eventos.Json.jResult;
import com.valrovel.eventos.Json.jUsuarioEvento;
import com.valrovel.eventos.Network.NetServices;
import com.valrovel.eventos.Network.Urls;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmRegistrationService extends IntentService {
    public GcmRegistrationService() {
        super("GcmRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            // The server report runs before the local store, so an exception from it skips
            // StorePUSHTOKEN.
            enviarDatosDispositivoAServidor(token);

            Aplication.StorePUSHTOKEN(getApplicationContext(), token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enviarDatosDispositivoAServidor(String newToken) throws JSONException, IOException {
        String mensaje = "";
        String appVersion = "";
        try {
            // If the package lookup fails, VersionAPP is sent as an empty string.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Holds the device model name, which is sent as "Dispositivo".
        String currentapiVersion = Build.MODEL;
        String uuid = "";
        uuid = Settings.Secure.getString(this
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        // For example, API level 28 yields "ANDROID 28".
        String sisOperativo = "ANDROID " + Integer
                .toString(Build.VERSION.SDK_INT);

        // The UID is saved before the request is sent, so it persists even if registration fails.
        editor.putString("UID", uuid);
        editor.apply();


        JSONObject json = new JSONObject();
        String Identificador = prefs.getString("Identificador", null);
        json.put("UUID", uuid);
        json.put("SistemaOperativo", sisOperativo);
        json.put("Dispositivo", currentapiVersion);
        json.put("VersionAPP", appVersion);
        json.put("PushToken", newToken);
        json.put("Estatus", "1");
        // If Identificador is null, org.json drops the key instead of sending a null value.
        json.put("Identificador", Identificador);
        String token = "";
        // With no stored session Token, the request is sent with an empty token string.
        if (prefs.getString("Token", null) != null) {
            token = prefs.getString("Token", null);
        }


        NetServices netService = new NetServices();
        String url = Urls.Dispositivo;
        String result = netService.Post(url, token, json.toString());
        // A reply that is not a JSON object throws JSONException, which ends the method before the
        // device id is stored.
        json = new JSONObject(result);
        jResult resObj = new jResult();
        // success holds only when "success" reads as "1"; getString also turns a numeric 1 into
        // "1".
        resObj.setSuccess((json.has("success") && json.getString("success").equals("1")));
        resObj.setMessage(json.has("message") ? json.getString("message") : mensaje);
        resObj.setData(json.has("data") ? json.getString("data") : null);
        if (resObj.getSuccess()) {
            Gson gson = new Gson();
            // data is parsed as a JSON array of jUsuarioEvento, and only its first element
            // supplies IdDispositivo.
            jUsuarioEvento[] jobj = gson.fromJson(resObj.getData().toString(), jUsuarioEvento[].class);
            getSharedPreferences("Login", MODE_PRIVATE).edit().putString("IdDispositivo", jobj[0].getIdDispositivo()).apply();
        }

    }

}
