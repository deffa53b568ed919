/*
 * Robolectric tests of the first start. The launcher activity asks for consent. Declining finishes
 * it and stores nothing. Agreeing lets a countdown start HomepageActivity, which unpacks the
 * shipped almanac data and shows today's month and day panel. The first test then taps another
 * day, opens and closes the drawer, and checks the launch counters across a second start. The
 * helpers build activities, walk view trees depth-first and pump the paused main looper, so every
 * check follows an explicit idle. Setup fixes the first-run state before each test. Teardown
 * restores the time zone and closes the almanac database. A second test unzips an in-memory
 * archive.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Builds ECalendar from the launcher MAIN intent through setup. It then idles the main looper
     * so that posted work, such as attaching the consent dialog, has run before any check.
     */
    private static ECalendar launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /**
     * The dialog is found by the tag equal to UserProtocolDialogFragment's class name. Null means
     * no consent dialog is attached.
     */
    private static DialogFragment consent(ECalendar launcher) {
        return (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(UserProtocolDialogFragment.class.getName());
    }

    /** The month grid in view (its neighbours wait beside it), or null. */
    private static MonthGridView grid(View view) {
        // Depth-first in child order. The first shown MonthGridView with zero X translation is
        // returned, and the search never descends into a MonthGridView's own children.
        if (view instanceof MonthGridView && view.isShown() && view.getTranslationX() == 0) return (MonthGridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MonthGridView g = grid(((ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    /** Today's day in a shown month grid, or null. */
    private static CalendarDay today(View view) {
        // A shown grid with data is scanned but not descended into. Calendar.MONTH counts from 0,
        // hence the +1 to match the 1-based CalendarDay.month. A grid without today yields null
        // here, and the parent's loop goes on to the next sibling.
        if (view instanceof MonthGridView && view.isShown() && ((MonthGridView) view).getData() != null) {
            Calendar now = Calendar.getInstance();
            for (CalendarDay d : ((MonthGridView) view).getData()) {
                if (d.year == now.get(Calendar.YEAR) && d.month == now.get(Calendar.MONTH) + 1
                        && d.day == now.get(Calendar.DAY_OF_MONTH)) return d;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarDay d = today(((ViewGroup) view).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    /** Lets the drawer's slide run to its end: it moves on as the screen is drawn. */
    private static void slide(Activity activity) {
        // The first idle lets one second of queued animation steps fall due. Drawing the whole
        // decor into a 1280x800 bitmap then advances the slide. The last idle runs whatever the
        // draw posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888)));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Holds the value returned by Fixtures.noonZone, which the teardown sets back as the JVM
     * default.
     */
    private TimeZone zone;

    /** A fresh install on a tablet: no consent, no almanac data yet, shared storage mounted; today fixed at noon. */
    @Before
    public void firstRun() throws Exception {
        Fixtures.firstRun();
        Fixtures.almanacData(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        zone = Fixtures.noonZone();
    }

    @After
    public void restoreZoneAndCloseAlmanac() {
        // The default time zone is JVM-wide, so it is put back for later tests. The almanac
        // database is closed on the instance the test used so that it does not stay open into the
        // next test.
        TimeZone.setDefault(zone);
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void firstRunAsksForConsentAndOnlyAgreementOpensTheHomeScreenAsANewInstallOnce() throws Exception {
        // The first launch is declined through tv_cancel, which must finish the launcher.
        ECalendar declined = launch();
        assertNotNull("the first run asks for consent", consent(declined));
        consent(declined).getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue("declining leaves the app", declined.isFinishing());

        ECalendar launcher = launch();
        DialogFragment dialog = consent(launcher);
        assertNotNull("declining stores nothing, so consent is asked again", dialog);
        // Three seconds of looper time pass with no started activity, which shows that the
        // countdown waits for agreement.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull("nothing starts before the user agrees", shadowOf(launcher).getNextStartedActivity());

        // tv_ok sets the static privacyAgreed flag. Another three seconds then let the countdown
        // record the start of HomepageActivity.
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        assertTrue(ApplicationManager.privacyAgreed);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the countdown jumps on", next);
        assertEquals(HomepageActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the start, so the test builds the home activity itself from the
        // captured intent.
        HomepageActivity home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        // Waits until the data database exists and ZipUtils reports the unpack finished. The
        // one-second idle then runs the UI updates that follow.
        LocalServer.await(() -> ZipUtils.hasDataDb() && ZipUtils.ready); // the start unpacks the shipped almanac data
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(home.isFinishing());
        CalendarDay today = today(home.getWindow().getDecorView());
        assertNotNull("the home screen shows today's month", today);
        assertFalse("with its lunar date", today.lunarDayText.isEmpty());
        View window = home.getWindow().getDecorView();
        // The expected text comes from Fixtures.shippedYiJi for the shown year text. It is
        // compared with the two item views joined by " / ".
        assertEquals("the day panel shows today's shipped items", Fixtures.shippedYiJi(Fixtures.text(window, R.id.tv_year)),
                Fixtures.text(window, R.id.tx_yi) + " / " + Fixtures.text(window, R.id.tx_ji));

        // a tap on another day of the month shows that day in the day panel beside the grid
        MonthGridView grid = grid(home.getWindow().getDecorView());
        // Targets the 10th, or the 20th when today is the 10th, so the tap always lands on another
        // day of this month. The scan skips leading cells from the previous month. For example,
        // with three such cells, the 10th is cell 12.
        int day = today.day == 10 ? 20 : 10, cell = 0;
        while (grid.getData().get(cell).month != today.month || grid.getData().get(cell).day != day) cell++;
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Rows are ceil(size / 7) through (size + 6) / 7, so 35 cells give 5 rows and 42 give 6.
        // Cell 12 is column 5, row 1, so the tap hits 5.5 sevenths across and 1.5 rows down from
        // the grid's window position.
        float x = at[0] + (cell % 7 + 0.5f) * grid.getWidth() / 7;
        float y = at[1] + (cell / 7 + 0.5f) * grid.getHeight() / ((grid.getData().size() + 6) / 7);
        // DOWN at time 0 and UP at 50 ms at the same point form a tap. It is sent to the decor
        // view so that it routes through the hierarchy like a real touch.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The week text must name the tapped day, for example "3月10日" for the 10th of March.
        assertTrue(Fixtures.text(window, R.id.tv_week),
                Fixtures.text(window, R.id.tv_week).contains(today.month + "月" + day + "日"));
        assertEquals("and its shipped items", Fixtures.shippedYiJi(Fixtures.text(window, R.id.tv_year)),
                Fixtures.text(window, R.id.tx_yi) + " / " + Fixtures.text(window, R.id.tx_ji));

        // The avatar opens the start drawer, and Back closes it instead of finishing the activity.
        // Each step needs slide() before its check.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.user_avatar_img).performClick();
        slide(home);
        assertTrue("the avatar opens the drawer", drawer.isDrawerOpen(Gravity.START));
        home.onBackPressed();
        slide(home);
        assertFalse("Back closes it", drawer.isDrawerOpen(Gravity.START));
        assertFalse("and stays on the home screen", home.isFinishing());

        // After the first full start, the settings hold version code 652, the new_user flag and a
        // launch count of 1.
        SettingsManager settings = SettingsManager.getInstance(launcher);
        assertEquals("the first start records the app's version", 652, settings.getLastVersionCode());
        assertTrue("as a new install", settings.getBoolean("new_user", false));
        assertEquals(1, settings.getLaunchCountSinceUpgrade());

        // The third launch, the second after agreement, shows no dialog. It starts the home screen
        // after the countdown and raises the launch count to 2.
        ECalendar again = launch();
        assertNull("the second start asks nothing", consent(again));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(HomepageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("and is no new install", 2, settings.getLaunchCountSinceUpgrade());
    }

    @Test
    public void theUnpackerMakesTheFolderOfAFileThatHasNoFolderEntry() throws Exception {
        // The archive's only entry is data/a.txt, with no "data/" directory entry, so unzip must
        // create the parent folder itself.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("data/a.txt"));
            zip.write("a".getBytes());
        }
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
        // The destination is passed as the cache subdirectory path with a trailing separator. The
        // ready flag must be set once the stream is unpacked.
        ZipUtils.unzip(new ByteArrayInputStream(bytes.toByteArray()), dir.getPath() + File.separator);
        assertTrue(new File(dir, "data/a.txt").exists());
        assertTrue(ZipUtils.ready);
    }
}
