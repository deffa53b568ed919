/*
 * Drives the skin screen through Robolectric against a LocalServer that serves the skin list,
 * download record, theme list and skin files, then checks which theme and skin settings end up
 * stored. A test opens the skin tab with openSkinList, starts a download with download, which runs
 * the download service by hand, and reaches the status-bar notification through notice. Request
 * handlers block on latches so a test can act while a download is mid-flight. The shared release
 * latch is also counted down in stop, so no handler stays blocked. The settings and the download
 * task list are reset after each test because they outlive it.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;
import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTask;
import jallalor.mobi.market.download.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class DiySkinActivityTest {

    /**
     * Set only by the download tests and left null by the built-in skin test, which is why stop
     * checks it before stopping.
     */
    private LocalServer server;
    /** Lets go of a download request that a test holds. */
    private final CountDownLatch release = new CountDownLatch(1);
    /** The app's theme before the test. */
    private String theme;

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
        // Read before any test changes it, so stop can put it back and the tests can assert that
        // it stayed the same.
        theme = AppSettings.getInstance(RuntimeEnvironment.getApplication()).getVersionTag();
    }

    @After
    public void stop() {
        // Counted down first so that a handler still held on release, as after a failed assertion,
        // returns before the server stops.
        release.countDown();
        if (server != null) server.stop();
        // a finished download stays listed until its notification is tapped
        DownloadTaskManager.tasks.clear();
        // the settings outlive the test: a used skin's path would send later widgets to its files,
        // and a background skin would stay the theme of later screens
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setSkinPath("");
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setVersionTag(theme);
    }

    @Test
    public void pickingABuiltInSkinStoresItAndRecoloursTheApp() {
        // Entered from the system settings screen, so the test also checks that the theme row
        // opens DiySkinActivity.
        SystemSettingActivity system = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        system.findViewById(R.id.text_setting_theme).performClick();
        // Runs the click's posted main-thread work before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(system).getNextStartedActivity();
        assertEquals(DiySkinActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent, so the screen gets the same extras that the settings
        // screen sent.
        DiySkinActivity screen = Robolectric.buildActivity(DiySkinActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_theme)).getChildAt(0);
        // ll_item1 of the first row is the second built-in theme, which is why both arrays are
        // read at index 1 below.
        firstRow.findViewById(R.id.ll_item1).performClick();
        ShadowLooper.idleMainLooper();

        AppSettings settings = AppSettings.getInstance(screen);
        String second = screen.getResources().getStringArray(R.array.themes_name)[1];
        assertEquals(second, settings.getVersionTag());
        // The themes_text entries are held without the leading # that Color.parseColor requires,
        // so it is prepended here.
        int colour = Color.parseColor("#" + screen.getResources().getStringArray(R.array.themes_text)[1]);
        assertEquals(colour, settings.getSecondaryColor());
        // The static AppConfig value must match the stored setting as well.
        assertEquals(colour, AppConfig.secondaryColor);
    }

    /** The skin tab of the skin screen, listing count skins from the server, each downloaded from /skin/. */
    private ListView openSkinList(int count) {
        // Builds count JSON entries whose ids, names and URLs are numbered from 1, with a comma
        // before every entry after the first; for count 2 the data array holds Skin 1 and Skin 2,
        // fetched from /skin/1.zip and /skin/2.zip.
        StringBuilder skins = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            skins.append(i > 1 ? "," : "").append("{\"theme_id\":\"").append(i).append("\",\"re_id\":\"").append(i)
                    .append("\",\"name\":\"Skin ").append(i).append("\",\"vercode\":1,\"url\":\"")
                    .append(server.url("/skin/" + i + ".zip")).append("\"}");
        }
        // The list is always one page, whatever the count, and the record endpoint only needs an
        // empty JSON object.
        server.on("/skins", "{\"page\":1,\"total\":1,\"data\":[" + skins + "]}").on("/record", "{}");
        // Repoints the app's skin list and download-record URL fields at the local server's paths;
        // the middle argument is the URL in effect before.
        server.point(url -> ApiConfig.Urls.skinListUrl = url, ApiConfig.Urls.skinListUrl, "/skins");
        server.point(url -> ApiConfig.Urls.downloadRecordUrl = url, ApiConfig.Urls.downloadRecordUrl, "/record");
        DiySkinActivity screen = Robolectric.buildActivity(DiySkinActivity.class).setup().get();
        // button2 switches to the skin tab, which fills its list asynchronously, hence the wait
        // below.
        screen.findViewById(R.id.button2).performClick();
        ListView list = screen.findViewById(R.id.lv_widget_skin);
        // The adapter holds one row more than there are skins and skin i sits at position i, so
        // the tests take row 1 for Skin 1.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
        return list;
    }

    /** Taps the row's download, agrees, and runs the download service that this starts. */
    private ServiceController<DownloadMarketService> download(View row) {
        // button1 of the latest dialog is the confirmation that starts the download.
        row.findViewById(R.id.tv_to_download).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Robolectric only records started services, so the service is built from the recorded
        // intent and its command is run by hand with start id 1.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(DownloadMarketService.class, start).create().startCommand(0, 1);
    }

    /** The download's notification in the status bar. */
    private Notification notice() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first notification; the tests that call this have a single download running.
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    @Test
    public void aSkinDownloadClearedFromTheNotificationCanBeStartedAgain() throws Exception {
        // Atomic because the server's threads count the /skin/ requests while the test reads the
        // count.
        AtomicInteger asked = new AtomicInteger();
        server = new LocalServer().on("/skin/", null, request -> {
            // the download's second request (the first asks its size) waits for the test
            if (asked.incrementAndGet() == 2) LocalServer.hold(release);
            return "PK";
        });
        ListView list = openSkinList(1);
        download(list.getAdapter().getView(1, null, list));
        // Once the second request is held, the download is mid-flight and its row hides the
        // download button.
        LocalServer.await(() -> asked.get() == 2);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_to_download).getVisibility());

        // Sending the delete intent is what clearing the notification does; the held request is
        // let go only afterwards, so the task ends after it has been cleared.
        notice().deleteIntent.send();
        release.countDown();
        // Waits for the download task's thread to end before the row is rebuilt and read.
        LocalServer.join(t -> t instanceof DownloadTask);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("the download is offered again", View.VISIBLE, row.findViewById(R.id.tv_to_download).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.pb_downloading).getVisibility());
    }

    @Test
    public void usingADownloadedWidgetSkinKeepsTheAppsTheme() throws Exception {
        // Every skin request is answered at once, so the download finishes without a latch.
        server = new LocalServer().on("/skin/", null, request -> "PK");
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        ListView list = openSkinList(1);
        LocalServer.settle(() -> download(list.getAdapter().getView(1, null, list)));
        // the download done, the screen asks whether to use the skin
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Applying the skin runs on a ThemeApplyThread, and the asserts wait for it to end.
        LocalServer.join(t -> t instanceof ThemeApplyThread);
        assertEquals("the app's theme stays", theme, settings.getVersionTag());
        // Skin 1 is the name that openSkinList gives the first entry.
        assertEquals("Skin 1", settings.getServerName());
    }

    @Test
    public void aWidgetSkinDownloadFinishingFirstLeavesTheBackgroundSkinDownloading() throws Exception {
        // Holds the widget skin's request, while release holds the background skin's.
        CountDownLatch widgetSkin = new CountDownLatch(1);
        server = new LocalServer().on("/skin/", null, request -> {
            LocalServer.hold(widgetSkin);
            return "PK";
        }).on("/bg/", null, request -> {
            LocalServer.hold(release);
            return "PK";
        });
        // The theme list names one online background skin, id 5, whose file is served under /bg/.
        server.on("/themes", "{\"status\":1000,\"data\":{\"skins\":[{\"id\":5,\"version\":1,\"online\":true,"
                + "\"fileName\":\"" + server.url("/bg/5.zip") + "\"}]}}");
        server.point(url -> ApiConfig.skinsUrl = url, ApiConfig.skinsUrl, "/themes");
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        ListView list = openSkinList(1);
        download(list.getAdapter().getView(1, null, list));
        // The list's context is the skin screen itself; its button1 brings up the
        // ll_download_theme container that the background skins fill.
        Activity screen = (Activity) list.getContext();
        screen.findViewById(R.id.button1).performClick();
        ViewGroup backgrounds = screen.findViewById(R.id.ll_download_theme);
        LocalServer.await(() -> backgrounds.getChildCount() > 0);
        backgrounds.getChildAt(0).findViewById(R.id.ll_item0).performClick();
        // Confirms the background skin's download.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

        // the widget skin's download finishes, then the background skin's starts
        widgetSkin.countDown();
        // A /bg/ request means the background download has begun and is held on release; idling
        // the main looper then runs whatever the finished widget download posted before the theme
        // is checked.
        LocalServer.await(() -> server.requests.stream().anyMatch(r -> r.uri.getPath().startsWith("/bg/")));
        ShadowLooper.idleMainLooper();
        assertEquals("the app's theme stays while the background skin downloads", theme, settings.getVersionTag());
        release.countDown();
        // Once released, the background download completes and the stored tag becomes bg_skin_5,
        // matching the id 5 that /themes lists.
        LocalServer.await(() -> settings.getVersionTag().equals("bg_skin_5"));
        assertEquals("bg_skin_5", settings.getVersionTag());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aPausedSkinDownloadShowsItsProgressOnItsRowAfterTheListScrolls() throws Exception {
        CountDownLatch firstTry = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        server = new LocalServer().on("/skin/", null, request -> {
            // the first and the resumed try's size requests wait for the test
            int n = asked.incrementAndGet();
            if (n == 1) LocalServer.hold(firstTry);
            if (n == 3) LocalServer.hold(release);
            // 256 copies of the two-byte string make a 512-byte body.
            return "PK".repeat(256);
        });
        ListView list = openSkinList(6);
        // getChildAt(1) is adapter row 1 only while the list sits at its top, as it does right
        // after opening.
        ServiceController<DownloadMarketService> service = download(list.getChildAt(1));
        LocalServer.await(() -> asked.get() == 1);
        // a tap on the notification pauses the download, after its first 128 of 512 bytes
        notice().contentIntent.send();
        ShadowLooper.idleMainLooper();
        firstTry.countDown();
        // With the first try let go, the paused task's thread ends, and the join settles the pause
        // before the list scrolls.
        LocalServer.join(t -> t instanceof DownloadTask);

        // down two rows and up one: another row view now shows the skin
        list.scrollListBy(400);
        list.scrollListBy(-220);
        // a second tap resumes it, and the service's next tick shows its progress
        notice().contentIntent.send();
        ShadowLooper.idleMainLooper();
        // The resumed download needs the service's next command, start id 2.
        service.startCommand(0, 2);
        // asked reaches 3 when the resumed try's size request arrives and is held on release.
        LocalServer.await(() -> asked.get() == 3);
        // Advances the main looper two seconds so the service's next progress update reaches the
        // row.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Child index is adapter position minus the first visible position: with position 1 first
        // visible, row 1 is child 0.
        ProgressBar bar = list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.pb_downloading);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // 128 of 512 bytes gives 128 * 100 / 512 = 25 percent.
        assertEquals("a quarter downloaded", 25, bar.getProgress());
        release.countDown();
        // Lets the resumed download end before the test finishes.
        LocalServer.join(t -> t instanceof DownloadTask);
    }
}
