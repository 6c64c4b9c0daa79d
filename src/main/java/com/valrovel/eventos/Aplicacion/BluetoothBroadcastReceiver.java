/*
 * Listens for Bluetooth adapter state broadcasts and starts BeaconService when the adapter reports
 * it is on. The off, turning-off and turning-on states reach the switch but do nothing.
 */
package com.valrovel.eventos.Aplicacion;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrovel.eventos.Aplicacion.Beacons.BeaconService;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra gives -1, which matches no case, so it is ignored.
        final int state= intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        // The context is stored in a field because runingService, called from the switch, needs it
        // to build and start the service intent.
        this.context = context;
        switch(state){
            case BluetoothAdapter.STATE_OFF:
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            case BluetoothAdapter.STATE_ON:
                runingService();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
        }
    }
    public void runingService(){
        try {
            Intent serIntent =new Intent(context, BeaconService.class);
            // Failures to start the service are logged.
            context.startService(serIntent);
        }catch (Exception e){
            Log.e("BluetoothReceiver", "Could not start BeaconService", e);
        }
    }
}
