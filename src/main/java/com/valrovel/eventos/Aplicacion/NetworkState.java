/*
 * Tells whether the device has a connected network by asking the activity's connectivity manager
 * for the active network and accepting only the Wi-Fi or mobile types. Both checks read the same
 * active network, so at most one of them can succeed.
 */
package com.valrovel.eventos.Aplicacion;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
    Activity act;
    public NetworkState(Activity act){
        this.act = act;
    }
    public boolean estaConectado() {
        // Any other active network type, or none at all, makes this false.
        if (conectadoWifi() || conectadoRedMovil()) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean conectadoWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Only the active network is inspected; a null manager or no active network falls
            // through to false.
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected boolean conectadoRedMovil() {
        ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (info.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
