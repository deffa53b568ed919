/*
 * Checks that the package-added broadcast, for an app the ad downloader recorded, launches the new
 * app and fires its install-success tracking URL once. A local server records each tracking
 * request in a shared list. The app is installed in the shadow package manager with a launcher
 * activity, a download record and a tracking list are stored, and the broadcast is then delivered
 * twice. The second delivery must start nothing and send nothing, because the first one used up
 * the record.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import jallalor.mobi.market.download.DownloadRecordManager;

@RunWith(RobolectricTestRunner.class)
public class AdDownLoadReciverTest {

    private LocalServer server;
    /**
     * Synchronized because the server's handler adds to it on its own thread while the test thread
     * reads it.
     */
    private final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void stop() {
        // Drops the executor override so the next test gets the default AsyncTask behaviour.
        ShadowPausedAsyncTask.reset();
        if (server != null) server.stop();
    }

    /**
     * The system hands package broadcasts to the manifest's receivers; Robolectric's own delivery
     * ignores the receivers' data scheme, so each receiver the manifest declares for it is called.
     */
    private static void deliver(Application app, Intent intent) {
        // Calls every receiver whose manifest filter matches, directly on the test thread, with
        // the application as context.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(intent)) r.onReceive(app, intent);
        // Runs whatever the receivers posted to the main looper, such as the activity launch.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstInstallOfADownloadedAppOpensItAndReportsTheInstallOnce() throws Exception {
        // Records the request URI, path and query, for each hit under /track and answers with an
        // empty body.
        server = new LocalServer().on("/track", null, request -> {
            tracked.add(request.uri.toString());
            return "";
        });
        // Runs AsyncTask work inline on the calling thread, so the tracking request is sent before
        // the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        String pkg = "com.example.game";
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // A package with a MAIN/LAUNCHER activity gives the receiver something to resolve and
        // start; the assertions expect exactly this component.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // The download record marks the package as one the app downloaded; without it the
        // broadcast has no effect.
        DownloadRecordManager.getInstance(app).addRecord("Game", pkg, 1024, "game", System.currentTimeMillis(), 0);
        // The tracking list is a JSON array of one URL, and the server sees it as "/track?ad=7".
        CalendarPreferences.getInstance(app).setInstallSuccessTrack(pkg,
                "[\"" + server.url("/track?ad=7") + "\"]");

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
        deliver(app, added);
        ShadowLooper.idleMainLooper();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the new app is opened", opened);
        assertEquals(launcher, opened.getComponent());
        assertEquals("[/track?ad=7]", tracked.toString());

        // Same intent again; no activity may start and the tracked count must stay at 1.
        deliver(app, added);
        assertNull("the record is gone, so a second broadcast does nothing", shadowOf(app).getNextStartedActivity());
        assertEquals(1, tracked.size());
    }
}
