/*
 * When the push instance ID token is refreshed, starts GcmRegistrationService to obtain the new
 * token and re-register the device.
 */
package com.valrovel.eventos.Aplicacion.Gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmPushTokenRefresh extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GcmRegistrationService.class);
        startService(intent);
    }
}
