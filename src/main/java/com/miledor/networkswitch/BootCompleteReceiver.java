/*
 * Starts NetworkSwitchService on any broadcast this receiver gets, whatever its action, so the
 * notification can come back without opening the app.
 */
package com.miledor.networkswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
    public BootCompleteReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, NetworkSwitchService.class));
    }
}
