/*
 * Robolectric tests run MainActivity, NetworkSwitchService and the boot broadcast in a simulated
 * Android runtime, then check the results through shadows: started and stopped services,
 * notification 201, started activities, toasts and shared preferences. The ad classes write logs
 * under the tags "InterstitialAd" and "AdView", so ShadowLog entries count interstitials shown and
 * banners loaded. setUp runs before each test to reset the static notification manager and fetch
 * the application and its shadow. Tests that need an interstitial must idle the main looper past
 * its one-second load delay before acting.
 */
package com.miledor.networkswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchTest {
    /**
     * Fully qualified class name, compared against the component class of each recorded service
     * intent.
     */
    private static final String SERVICE = NetworkSwitchService.class.getName();
    private Application app;
    /**
     * Records every startService, stopService and startActivity call in a queue; each getNext call
     * takes one entry and returns null once the queue is empty.
     */
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        // The static notification manager outlives one test's Application in the shared sandbox;
        // each test starts as a new process would.
        NetworkSwitchService.mNotificationManager = null;
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
    }

    private MainActivity open() {
        // setup drives create, start, postCreate and resume, so the views are laid out when the
        // activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Notification notification201() {
        // Returns null when nothing was posted under id 201 or when it has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(201);
    }

    private static int icon(MainActivity activity) {
        // Compares the resource id the drawable was created from, so tests check against R.mipmap
        // ids rather than pixels.
        return shadowOf(((ImageButton) activity.findViewById(R.id.imageButton)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString();
    }

    private static List<String> titles(GridView grid) {
        // Reads only the child views the grid currently holds, in position order.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(text(grid.getChildAt(i)));
        }
        return titles;
    }

    private static int interstitialsShown() {
        // Each show() writes one log line under this tag, so the number of entries is the number
        // of interstitials shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    private static List<String> bannerLoads() {
        List<String> loads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdView")) {
            loads.add(item.msg);
        }
        return loads;
    }

    private static void waitForTheInterstitialToLoad() {
        // loadAd sets its loaded flag in a task delayed by one second; idling for two seconds runs
        // that task, so isLoaded returns true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void openShowsOnAndTheOtherAppsAndStartsTheOngoingNotification() {
        MainActivity activity = open();

        assertEquals(R.mipmap.on, icon(activity));
        assertEquals(Arrays.asList("Snakes & Ladder", "Stop music", "True Face Mirror"),
                titles((GridView) activity.findViewById(R.id.grid_container)));
        // The activity only requests the service; Robolectric does not create it, so the next line
        // builds it and runs onStartCommand to post the notification.
        assertEquals(SERVICE, shadowApp.getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(NetworkSwitchService.class).create().startCommand(0, 1);
        Notification notification = notification201();
        assertEquals(R.layout.notificationbar, notification.contentView.getLayoutId());
        int flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // The mask checks that both flags are set and ignores any other flags.
        assertEquals(flags, notification.flags & flags);
    }

    @Test
    public void buttonTogglesServiceIconToastAndStoredChoice() {
        MainActivity activity = open();
        // Drops the start recorded by open(), so later getNextStartedService calls only see starts
        // made after this point.
        shadowApp.clearStartedServices();
        ServiceController<NetworkSwitchService> service =
                Robolectric.buildService(NetworkSwitchService.class).create().startCommand(0, 1);

        activity.findViewById(R.id.imageButton).performClick();
        assertEquals(R.mipmap.off, icon(activity));
        assertEquals("Disabled! Check notification bar", ShadowToast.getTextOfLatestToast());
        assertEquals(SERVICE, shadowApp.getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded, so the service is destroyed by hand before checking that
        // the notification is gone.
        service.destroy();
        assertNull(notification201());
        // A default of true makes the check fail when the key is absent, not only when it is set
        // to true.
        assertFalse(app.getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE).getBoolean("PREF_IS_ENABLED", true));

        MainActivity reopened = open();
        assertEquals(R.mipmap.off, icon(reopened));
        // null means the reopened activity started no service while the stored choice is disabled.
        assertNull(shadowApp.getNextStartedService());

        reopened.findViewById(R.id.imageButton).performClick();
        assertEquals(R.mipmap.on, icon(reopened));
        assertEquals("Enabled! Check notification bar", ShadowToast.getTextOfLatestToast());
        assertEquals(SERVICE, shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tappingTheNotificationOpensNetworkSettings() throws Exception {
        Robolectric.buildService(NetworkSwitchService.class).create().startCommand(0, 1);

        notification201().contentIntent.send();
        // The PendingIntent start is delivered through the main looper, so it appears only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowApp.getNextStartedActivity();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, settings.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Receivers run on the main looper, so the start is recorded only after idle().
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SERVICE, shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void gridLeavesOutInstalledAppsAndOpensTheStorePage() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.developer.truefacemirror";
        // With this package reported as installed, the grid drops "True Face Mirror".
        shadowOf(app.getPackageManager()).installPackage(installed);
        GridView grid = open().findViewById(R.id.grid_container);
        assertEquals(Arrays.asList("Snakes & Ladder", "Stop music"), titles(grid));

        // After filtering, position 1 is "Stop music", whose store page uses the id
        // com.miledor.musicofftimer.
        grid.performItemClick(grid.getChildAt(1), 1, 0);

        Intent store = shadowApp.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.miledor.musicofftimer", store.getDataString());
    }

    @Test
    public void recycledGridCellShowsTheNewItem() {
        GridView grid = open().findViewById(R.id.grid_container);
        // A null convertView makes the adapter inflate a new cell; passing that cell back for
        // position 2 checks that it is reused and rebound.
        View cell = grid.getAdapter().getView(0, null, grid);

        assertSame(cell, grid.getAdapter().getView(2, cell, grid));
        assertEquals("True Face Mirror", text(cell));
    }

    @Test
    public void hideRemovesTheAppGridAndShowsAnInterstitial() {
        MainActivity activity = open();
        View grid = activity.findViewById(R.id.grid_container);
        waitForTheInterstitialToLoad();

        ((ViewGroup) grid.getParent()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyAppsAd"));
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void comingBackShowsOneInterstitial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing is shown on first open, since the load takes a second.
        assertEquals(0, interstitialsShown());
        waitForTheInterstitialToLoad();

        // The ad loaded before leaving is the one shown on return.
        controller.pause().stop().restart().resume();
        assertEquals(1, interstitialsShown());

        // A pause and resume without a stop adds no further show.
        controller.pause().resume();
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void bothBannersLoadAlsoWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // adView2 is expected to load before adView; the list comparison checks this order as
        // well.
        List<String> both = Arrays.asList("loadAd: " + R.id.adView2, "loadAd: " + R.id.adView);
        assertEquals(both, bannerLoads());

        // Clears the first launch's entries, so only loads from the recreated activity are
        // compared.
        ShadowLog.clear();
        controller.recreate();
        assertEquals(both, bannerLoads());
    }

    @Test
    public void serviceRestartedWithoutIntentIsSticky() {
        NetworkSwitchService service = Robolectric.buildService(NetworkSwitchService.class).create().get();

        // A null intent is what the system passes when it restarts a sticky service; START_STICKY
        // asks it to restart the service again.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }
}
