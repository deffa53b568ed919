/*
 * Tests the apps and games page from a cached listing through to an installed APK. A LocalServer
 * serves a two-byte file, the shadow PackageManager gets an installed package that can be
 * launched, and a cached page lists one app that is not installed and that installed one. The test
 * checks that each app shows install or open, and that open launches the package's main activity.
 * It also checks that install queues a DownloadTaskInfo and starts DownloadMarketService, whose
 * run ends in an installer intent for a content URI that reads back the served "PK".
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.padcalendar.R;
import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskInfo;
import jallalor.mobi.market.download.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class AppsAndGameActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theListedAppsOfferInstallOrOpenAndATapDownloadsOrLaunches() throws Exception {
        // The body "PK" is what the installer intent's URI must read back at the end of the test.
        server = new LocalServer().on("/apk/chess.apk", "PK");
        String apk = server.url("/apk/chess.apk");
        Application app = RuntimeEnvironment.getApplication();
        String notes = "com.example.notes";
        PackageInfo info = new PackageInfo();
        info.packageName = notes;
        info.versionCode = 3;
        // versionCode 3 matches the versionCode the cached listing gives this package, and the
        // page is expected to label it open.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(notes, notes + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for the package, which the open button relies on.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);
        // The page the game centre saved last time it loaded (the SDK stand-in serves none).
        CacheManager.getInstance(app).save("AppsAndGameActivityCache", "{\"data\":{\"layout\":[{\"key\":\"choice_list\","
                + "\"page\":1,\"total_page\":1,\"ads\":["
                + "{\"id\":11,\"title\":\"Chess\",\"packageName\":\"com.example.chess\",\"size\":\"12M\",\"userCount\":\"3000\","
                + "\"versionCode\":1,\"downloadUrl\":\" " + apk + "\"},"
                + "{\"id\":12,\"title\":\"Notes\",\"packageName\":\"" + notes + "\",\"size\":\"4M\",\"userCount\":\"900\","
                + "\"versionCode\":3}]}]}}", System.currentTimeMillis());

        AppsAndGameActivity screen = Robolectric.buildActivity(AppsAndGameActivity.class,
                new Intent(app, AppsAndGameActivity.class)).setup().get();
        // The row checks wait until the page has set its adapter.
        LocalServer.await(() -> screen.gamePageHelper.adapter != null);
        AppsRecommendView page = screen.gamePageHelper;
        // Both apps share one row: Chess fills the first half (apptitle1, appinstall1) and Notes
        // the second, so the adapter count is 1.
        assertEquals(1, page.adapter.getCount());
        View row = page.adapter.getView(0, null, new FrameLayout(screen));
        assertEquals("Chess", ((TextView) row.findViewById(R.id.apptitle1)).getText().toString());
        assertEquals("12M", ((TextView) row.findViewById(R.id.appsize1)).getText().toString());
        Button install = row.findViewById(R.id.appinstall1);
        // Chess is not installed, so its button must read apps_install.
        assertEquals(screen.getString(R.string.apps_install), install.getText().toString());
        assertEquals("Notes", ((TextView) row.findViewById(R.id.apptitle2)).getText().toString());
        Button open = row.findViewById(R.id.appinstall2);
        // Notes is installed at the listed versionCode, so its button must read apps_open.
        assertEquals(screen.getString(R.string.apps_open), open.getText().toString());

        open.performClick();
        // Open must start the launcher component registered above.
        assertEquals(launcher, shadowOf(screen).getNextStartedActivity().getComponent());

        install.performClick();
        // The cached downloadUrl begins with a space, yet the task must be found under the bare
        // server URL, so the URL is trimmed before queuing.
        DownloadTaskInfo task = DownloadTaskManager.getTask(apk);
        assertNotNull("the trimmed download URL is queued", task);
        assertEquals("Chess", task.title);
        // The download is expected to run in DownloadMarketService, taken from the next started
        // service.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, DownloadMarketService.class), download.getComponent());

        // The service is built from that same intent, so it picks up the queued task.
        LocalServer.settle(() -> Robolectric.buildService(DownloadMarketService.class, download).create().startCommand(0, 1));
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        LocalServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        // The APK must be handed over as a content URI under the app's FileProvider authority.
        assertEquals("cn.ralvitor.ecalendar.pad.fileprovider", installer.getData().getAuthority());
        // Reading the URI through the ContentResolver must give "PK", which ties the installer to
        // the file fetched from the server.
        assertEquals("the downloaded file", "PK", new BufferedReader(new InputStreamReader(
                app.getContentResolver().openInputStream(installer.getData()))).readLine());
    }
}
