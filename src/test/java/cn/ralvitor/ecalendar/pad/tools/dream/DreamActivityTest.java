/*
 * Drives the dream screens end to end under Robolectric: the home screen, the search results and
 * the interpretation, with a local HTTP server and a dream SQLite database in the app's dream
 * directory. Tests point ApiConfig's dream URLs at the server, and stop puts the saved URLs back,
 * deletes the database and clears queued download tasks, so each test starts from the same state.
 * installPackage writes the database and the stored version, and serve answers with that same
 * version, so no update is offered. Other tests serve package info naming an absent file to reach
 * the failed-download path, and one shadows the ad manager to lock an interpretation.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.module.main.ui.RewardVideoActivity;
import cn.psea.sdk.PeacockManager;
import cn.ralvitor.padcalendar.R;
import jallalor.mobi.market.download.DownloadMarketService;
import jallalor.mobi.market.download.DownloadTaskManager;

@RunWith(RobolectricTestRunner.class)
public class DreamActivityTest {

    /**
     * Longer than 50 characters, so the locked test can check that only its first 50 show; it is
     * also row 11's desc, which the open test expects in full.
     */
    private static final String SNAKE = "Dreaming of a snake foretells a windfall; a snake that bites means the money comes soon.";
    private LocalServer server;
    /**
     * Read when the instance is built, before this test's serve rewrites the static fields, so
     * stop can restore the values other test classes expect.
     */
    private final String[] urls = {ApiConfig.recentDreamUrl, ApiConfig.DREAM_DOWNLOAD_INFO, ApiConfig.dreamDetailUrl};
    /**
     * Deleted after each test, so a database left by one test cannot stop a later one from asking
     * for the first download.
     */
    private final File db = new File(AppConfig.dreamDbDir + "etouch_dream.db");

    @Before
    public void freshRequestQueue() throws Exception {
        // Runs before each test, so every test starts with a fresh request queue.
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        // The static endpoints outlive this test class, so they are put back here.
        ApiConfig.recentDreamUrl = urls[0];
        ApiConfig.DREAM_DOWNLOAD_INFO = urls[1];
        ApiConfig.dreamDetailUrl = urls[2];
        if (server != null) server.stop();
        db.delete();
        // a failed download stays queued, to be retried
        DownloadTaskManager.tasks.clear();
    }

    /** The data package as the download leaves it: the dream database and its stored version. */
    private void installPackage(int version) {
        // openOrCreateDatabase cannot create the file while its directory is missing, which it may
        // be in a fresh sandbox.
        db.getParentFile().mkdirs();
        // Dropping any earlier file lets the create table below succeed on every call.
        db.delete();
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        // Rows with parentId 0 are the categories; the others are dreams filed under the category
        // whose id they name.
        d.execSQL("create table dream(id integer, name text, parentId integer, desc text)");
        // Rows 11 and 12 are the only second-level names containing "snake", which is why the
        // search expects two results; the bind argument puts SNAKE in as row 11's desc.
        d.execSQL("insert into dream values(1,'Animals',0,''),(2,'People',0,''),"
                + "(11,'Snake',1,?),(12,'Snake bite',1,'Luck.'),(21,'Teacher',2,'Study.')", new Object[]{SNAKE});
        d.close();
        // what the dream screen's download listener stores
        CalendarPreferences.getInstance(RuntimeEnvironment.getApplication()).setDreamVersion(version);
    }

    /** The dream API on a local server: lately looked-up dreams, the package info (same version), the detail count. */
    private void serve() throws Exception {
        // version_id 3 matches installPackage(3), and the url is empty; /recent names dream 21,
        // which exists in the database under category 2.
        server = new LocalServer()
                .on("/recent", "application/json", r -> "{\"status\":1000,\"data\":[{\"id\":21,\"name\":\"Teacher\",\"parentId\":2}]}")
                .on("/info", "application/json", r -> "{\"status\":1000,\"data\":{\"url\":\"\",\"version_id\":3}}")
                .on("/detail", "application/json", r -> "{\"status\":1000}");
        // Restored from urls in stop.
        ApiConfig.recentDreamUrl = server.url("/recent");
        ApiConfig.DREAM_DOWNLOAD_INFO = server.url("/info");
        ApiConfig.dreamDetailUrl = server.url("/detail");
    }

    @Test
    public void aSearchedDreamIsFoundAndItsInterpretationShown() throws Exception {
        installPackage(3);
        serve();

        // setup() runs create, start and resume, so the screen begins its loading at once.
        DreamActivity home = Robolectric.buildActivity(DreamActivity.class).setup().get();
        LinearLayout categories = home.findViewById(R.id.ll_dream_type);
        LinearLayout recent = home.findViewById(R.id.ll_recent_dreams);
        // At least two requests means both the recent-dreams call and the package-info call
        // reached the server before the checks.
        LocalServer.await(() -> categories.getChildCount() > 0 && recent.getChildCount() > 0 && server.requests.size() >= 2);
        assertEquals("the stored package is shown, not downloaded again", View.VISIBLE, home.findViewById(R.id.sv_dream).getVisibility());
        // Each child of the category container is a row; its first child holds the first category,
        // Animals, the first parentId 0 row.
        assertEquals("Animals", ((TextView) ((LinearLayout) categories.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_category)).getText().toString());
        assertEquals("Teacher", ((TextView) recent.getChildAt(0).findViewById(R.id.tv0)).getText().toString());
        // The served version_id equals the stored 3, so no dialog was ever shown.
        assertTrue("same version: no update dialog", ShadowDialog.getLatestDialog() == null);

        EditText input = home.findViewById(R.id.editText_dream_search);
        // The spaces are there to check trimming: the search intent must carry plain "snake".
        input.setText(" snake ");
        // The search action starts DreamSearchActivity rather than showing results on the home
        // screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(DreamSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("snake", search.getStringExtra("searchKey"));

        // The search screen is built from the captured intent, as the app would start it.
        DreamSearchActivity found = Robolectric.buildActivity(DreamSearchActivity.class, search).setup().get();
        ListView list = found.findViewById(R.id.lv_search_result);
        LocalServer.await(() -> list.getAdapter() != null);
        // Rows 11 and 12 match; the categories and "Teacher" do not.
        assertEquals("second-level names containing the key", 2, list.getAdapter().getCount());
        assertEquals("Snake", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Snake bite", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_title)).getText().toString());

        // Position 0 is "Snake", so the answer screen must be opened with its id, 11.
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(found).getNextStartedActivity();
        assertEquals(DreamResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(11, result.getIntExtra("secondId", 0));

        DreamResultActivity answer = Robolectric.buildActivity(DreamResultActivity.class, result).setup().get();
        TextView text = answer.findViewById(R.id.tv_dream_result);
        // The text is filled after loading, so the test waits for the whole of SNAKE.
        LocalServer.await(() -> SNAKE.equals(text.getText().toString()));
        assertEquals("a non-member with no lock on this dream reads it whole", SNAKE, text.getText().toString());
        // No LockAd shadow is installed in this test, and the whole text with the lock layout gone
        // is expected.
        assertEquals(View.GONE, answer.findViewById(R.id.lock_layout).getVisibility());
        assertEquals("Snake", ((TextView) answer.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The dream API with package info that names a file the server does not have. */
    private void serveMissingPackage() throws Exception {
        // installPackage is not called, so there is no database and the screen must ask for its
        // first download.
        serve();
        // No handler serves /pkg/dream.zip, so the download this url starts fails.
        server.on("/first", "application/json", r -> "{\"status\":1000,\"data\":{\"url\":\"" + server.url("/pkg/dream.zip") + "\",\"version_id\":3}}");
        // Replaces the /info URL that serve set.
        ApiConfig.DREAM_DOWNLOAD_INFO = server.url("/first");
    }

    /** Agrees to the download dialog (no Wi-Fi here) and runs the download service it starts. */
    private void agreeAndDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // button1 of the latest dialog is the agree button of the download prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // Waits for the screen to start the download service.
        LocalServer.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        // The service intent is only recorded, so its create and startCommand (flags 0, start id
        // 1) are run by hand inside LocalServer.settle.
        LocalServer.settle(() -> Robolectric.buildService(DownloadMarketService.class, download).create().startCommand(0, 1));
    }

    @Test
    public void aFailedFirstPackageDownloadShowsTheReload() throws Exception {
        serveMissingPackage();
        DreamActivity home = Robolectric.buildActivity(DreamActivity.class).setup().get();
        agreeAndDownload();
        // The failure reaches the screen some time after the download ends, hence the wait.
        LocalServer.await(() -> home.findViewById(R.id.ll_load_failed).getVisibility() == View.VISIBLE);
        assertEquals("the reload is offered", View.VISIBLE, home.findViewById(R.id.ll_load_failed).getVisibility());
        // The loading spinner must be hidden once the reload is offered.
        assertEquals(View.GONE, home.findViewById(R.id.ll_loading).getVisibility());
    }

    @Test
    public void aFailedPackageDownloadOnTheAnswerShowsTheReload() throws Exception {
        serveMissingPackage();
        // The answer screen is opened directly, with no database, so it too must start the package
        // download.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DreamResultActivity.class)
                .putExtra("secondId", 11).putExtra("secondName", "Snake");
        DreamResultActivity answer = Robolectric.buildActivity(DreamResultActivity.class, open).setup().get();
        agreeAndDownload();
        LocalServer.await(() -> answer.findViewById(R.id.ll_load_failed).getVisibility() == View.VISIBLE);
        assertEquals("the reload is offered", View.VISIBLE, answer.findViewById(R.id.ll_load_failed).getVisibility());
    }

    /** The ad service's answer: a reward-video lock on dream interpretations (position 69/zgjm). */
    @Implements(PeacockManager.class)
    public static class LockAd {
        /**
         * Replaces PeacockManager's ad lookup: only type 69 at position "zgjm" returns one ad
         * whose actionUrl opens a reward video; any other request gets an empty string.
         */
        @Implementation
        protected String getCommonADJSONData(Context context, int type, String position) {
            return type == 69 && "zgjm".equals(position) ? "[{\"id\":5,\"actionUrl\":\"zhwnl://rewardVideo?adId=9&sdkType=gdt\"}]" : "";
        }
    }

    @Test
    @Config(shadows = LockAd.class, instrumentedPackages = "cn.psea.sdk")
    public void aNonMemberSeesTheLockedDreamUntilTheRewardVideo() throws Exception {
        installPackage(3);
        serve();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DreamResultActivity.class)
                .putExtra("secondId", 11).putExtra("secondName", "Snake").putExtra("is_need_share", 1);
        DreamResultActivity answer = Robolectric.buildActivity(DreamResultActivity.class, open).setup().get();
        TextView text = answer.findViewById(R.id.tv_dream_result);
        // Waits for any text, since the locked text is shorter than SNAKE.
        LocalServer.await(() -> text.getText().length() > 0);

        // With the lock on, the text is cut to SNAKE.substring(0, 50).
        assertEquals("the first 50 characters only", SNAKE.substring(0, 50), text.getText().toString());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.lock_layout).getVisibility());
        assertEquals(View.GONE, answer.findViewById(R.id.tv_share).getVisibility());
        TextView unlock = answer.findViewById(R.id.tv_share_dream);
        assertEquals(answer.getString(R.string.reward_video_unlock), unlock.getText().toString());
        // Tapping unlock starts the reward video for a result rather than opening the text at
        // once.
        unlock.performClick();
        ShadowActivity.IntentForResult video = shadowOf(answer).getNextStartedActivityForResult();
        assertEquals(RewardVideoActivity.class.getName(), video.intent.getComponent().getClassName());
        // The request code the answer screen uses when starting the reward video.
        assertEquals(259, video.requestCode);
    }
}
