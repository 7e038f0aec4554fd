/*
 * Keeps the app's notification shown while it runs and opens the system data roaming settings when
 * the notification is tapped. onCreate sets up the shared NSNotificationManager if needed and
 * registers a receiver for SHOW_NETWORK_ACTIVITY. Each onStartCommand posts the notification
 * again, and onDestroy unregisters the receiver and cancels the notification. mNotificationManager
 * is static, so it is initialized once per process and reused by later service instances.
 */
package com.miledor.networkswitch;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

public class NetworkSwitchService extends Service {
    private BroadcastReceiver mReceiver;
    public static NSNotificationManager mNotificationManager = null;

    public static final String SHOW_NETWORK_ACTIVITY = "SHOW_NETWORK_ACTIVITY";

    public NetworkSwitchService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mNotificationManager == null) {
            mNotificationManager = NSNotificationManager.getsInstance();
            mNotificationManager.initialize(getApplicationContext());
        }
        //Register for receiving the broadcast
        mReceiver = new NetworkSwitcherReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOW_NETWORK_ACTIVITY);
        registerReceiver(mReceiver, intentFilter);
    }

    public void onDestroy(){
        unregisterReceiver(mReceiver);
        hideNotification();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int returnCode;
        // A null intent arrives when the system restarts a sticky service it had killed; returning
        // START_STICKY keeps it eligible for restart.
        if (intent == null) {
            returnCode = START_STICKY;
        } else {
            returnCode = super.onStartCommand(intent, flags, startId);
        }

        if (mNotificationManager == null) {
            mNotificationManager = NSNotificationManager.getsInstance();
            mNotificationManager.initialize(getApplicationContext());
        }
        showNotification();
        return returnCode;
    }

    public class NetworkSwitcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only SHOW_NETWORK_ACTIVITY is handled; any other action is ignored.
            switch (intent.getAction()) {
                case SHOW_NETWORK_ACTIVITY:
                    showNetworkSwitcher();
                    break;
            }
        }
    }

    public void showNetworkSwitcher() {
        // On API 11 and later the settings action is enough; older versions name the phone
        // settings component directly. Both need FLAG_ACTIVITY_NEW_TASK because the activity is
        // started from a service, which has no task of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_DATA_ROAMING_SETTINGS);
            this.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            intent.setComponent(new ComponentName("com.android.phone", "com.android.phone.Settings"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }

    public void showNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = NSNotificationManager.getsInstance();
            mNotificationManager.initialize(getApplicationContext());
        }
        mNotificationManager.showNotification();
    }

    public void hideNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.hideNotificationBar();
        }
    }

    /**
     * The service is only started, never bound, so it returns no binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
