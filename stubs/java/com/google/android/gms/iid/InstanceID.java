// Stand-in for the unserved GCM Instance ID library: only the members this app calls.
// The token is derived from the package name, sender and scope, so it is stable per app and sender.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String semilla = context.getPackageName() + ":" + authorizedEntity + ":" + scope;
        return UUID.nameUUIDFromBytes(semilla.getBytes("UTF-8")).toString();
    }
}
