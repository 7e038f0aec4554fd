/*
 * Builds and posts the app's persistent notification under id 201. Its state is static: initialize
 * must run before showNotification or hideNotificationBar, because both use mContext.
 * showNotification does nothing if no notification has been built yet. Tapping the notification
 * sends the SHOW_NETWORK_ACTIVITY broadcast, which NetworkSwitchService's receiver turns into
 * opening the data roaming settings.
 */
package com.miledor.networkswitch;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

public class NSNotificationManager {

    private static final String TAG = NSNotificationManager.class.getSimpleName();
    public static NSNotificationManager sInstance = new NSNotificationManager();
    /**
     * Static and set by initialize; the service passes its application context here.
     */
    private static Context mContext;
    private static Notification mNotification = null;

    public static NSNotificationManager getsInstance() {
        return sInstance;
    }

    private NSNotificationManager() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void initialize(Context context) {
        mContext = context;
        RemoteViews mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notificationbar);

        Intent openNetworkSwitchIntent = new Intent(NetworkSwitchService.SHOW_NETWORK_ACTIVITY);
        // FLAG_UPDATE_CURRENT means a repeated initialize updates the existing broadcast
        // PendingIntent with request code 201 instead of making a second one.
        PendingIntent piOpenNetworkSwitch = PendingIntent.getBroadcast(mContext, 201, openNetworkSwitchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On API 11 and later the notification uses the custom notificationbar layout, and the
        // flags keep it from being swiped away or removed by clear-all. Older versions get
        // standard text marked ongoing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mNotification = new NotificationCompat.Builder(mContext)
                    .setContent(mRemoteViews)
                    .setSmallIcon(R.drawable.notification)
                    .setContentTitle(mContext.getString(R.string.app_name))
                    .setContentIntent(piOpenNetworkSwitch)
                    .build();
            mNotification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        } else {
            mNotification = new NotificationCompat.Builder(mContext)
                    .setContentText("Switch 2G(GSM) and 3G(CDMA)")
                    .setContentTitle(mContext.getString(R.string.notification_text))
                    .setOngoing(true)
                    .setTicker(mContext.getString(R.string.notification_text))
                    .setSmallIcon(R.drawable.notification)
                    .setContentIntent(piOpenNetworkSwitch)
                    .build();
        }
    }

    public void showNotification() {
        if (mNotification != null) {
            NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id 201 that hideNotificationBar cancels, and posting again replaces
            // the notification rather than adding a second one.
            notificationManager.notify(201, mNotification);
        }
    }

    public void hideNotificationBar() {
        NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(201);
    }
}
