/*
 * Drives MainActivity through its tabs. The first test follows an almanac deep link from
 * DealIntentActivity through the ECalendar launcher and its consent dialog to MainActivity, waits
 * for the shipped data to unpack, checks the almanac tab's day and items and then switches to the
 * tools tab. The second test renders the calendar tab with native graphics, checks the month
 * grid's data, taps a day in another week by computing where its cell lies in the window, and
 * verifies the header, the day page and the drawn selection mark.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.DealIntentActivity;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    /** The consent and the open almanac data outlive the test: back to a fresh install for the tests after it. */
    @After
    public void forgetConsentAndCloseAlmanac() {
        Fixtures.firstRun();
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void anAlmanacLinkOpensTheAlmanacTabOnItsDayWithTheShippedItemsAndTheTabBarSwitchesPages() throws Exception {
        // Restoring a fresh install makes the launcher show the consent dialog that is clicked
        // below.
        Fixtures.firstRun();
        Fixtures.almanacData(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a tablet's shared storage
        DealIntentActivity link = Robolectric.buildActivity(DealIntentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zhwnl://almanac?date=20270214&type=1"))).setup().get();
        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, shadowOf(link).getNextStartedActivity()).setup().get();
        // Idling lets the launcher add the consent dialog fragment, which is then found by its
        // class name tag.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag(UserProtocolDialogFragment.class.getName()))
                .getView().findViewById(R.id.tv_ok).performClick();
        // Three seconds of looper time let the launcher go on to start MainActivity after consent.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        // Only create runs before the wait; start, postCreate, resume and visible follow once the
        // shipped data is unpacked and ready.
        ActivityController<MainActivity> opening = Robolectric.buildActivity(MainActivity.class, started).create();
        LocalServer.await(() -> ZipUtils.hasDataDb() && ZipUtils.ready); // MainStartupTask unpacks the shipped data
        MainActivity main = opening.start().postCreate(null).resume().visible().get();
        ShadowLooper.idleMainLooper();
        Fragment almanac = main.getSupportFragmentManager().findFragmentByTag("huangLiFragment");
        assertTrue(almanac instanceof HuangLiFragment);
        assertTrue(almanac.isVisible());
        // The tab bar's positions used here are 1 for the almanac and 3 for the tools tab.
        assertEquals(1, main.tabView.getCurrentPosition());
        // 14 Feb 2027, a 甲子 day of a 壬寅 month, is a 开 day: the shipped items of its row
        assertTrue(Fixtures.text(almanac.getView(), R.id.tv_year).startsWith("丁未年 壬寅月 甲子日"));
        assertEquals("开市 出行 嫁娶 入宅 修造 动土 求嗣", Fixtures.text(almanac.getView(), R.id.tx_yi));
        assertEquals("安葬 破土", Fixtures.text(almanac.getView(), R.id.tx_ji));

        // Idling commits the fragment transaction the tab click posted, so the tools fragment can
        // be found and the almanac checked as hidden.
        main.findViewById(R.id.tools_layout).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tools = main.getSupportFragmentManager().findFragmentByTag("toolsFragment");
        assertTrue(tools instanceof ToolsFragment);
        assertTrue(tools.isVisible());
        assertFalse("the almanac is hidden behind it", almanac.isVisible());
        assertEquals(3, main.tabView.getCurrentPosition());
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCalendarTabShowsTheMonthAndATapOnADaySelectsIt() throws Exception {
        // A catch-all route answers every request with an empty JSON object, so the calendar tab's
        // requests reach the local server.
        LocalServer server = new LocalServer().on("/", null, request -> "{}");
        try {
            MainActivity main = Fixtures.calendarTab(server);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // getNowSelectView is the page the pager currently shows, cast to the month grid.
            MonthGridView grid = (MonthGridView) ((MyFlowViewHorizontal) main.findViewById(R.id.myflowview)).getNowSelectView();
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1 to compare with CalendarDay.month.
            int month = now.get(Calendar.MONTH) + 1, today = now.get(Calendar.DAY_OF_MONTH), days = 0;
            // The grid also holds days of adjacent months; only this month's are counted and
            // checked for a lunar date.
            for (CalendarDay d : grid.getData()) {
                if (d.month == month) {
                    days++;
                    assertFalse("with its lunar date", d.lunarDayText.isEmpty());
                }
            }
            assertEquals("the grid holds the whole month", now.getActualMaximum(Calendar.DAY_OF_MONTH), days);
            assertTrue("and is laid out", grid.getHeight() > 0);

            // a tap where another week's day is drawn selects that day: the day page beneath shows it
            int day = today <= 14 ? today + 14 : today - 14, cell = 0;
            while (grid.getData().get(cell).month != month || grid.getData().get(cell).day != day) cell++;
            int[] at = new int[2];
            grid.getLocationInWindow(at);
            // The column is cell % 7 and x is its centre: cell 16 is column 2, so x = left + 2.5 ×
            // width / 7.
            float x = at[0] + (cell % 7 + 0.5f) * grid.getWidth() / 7;
            // The row count is the cell count divided by 7 and rounded up: 42 cells give 6 rows,
            // 35 give 5.
            int rowHeight = grid.getHeight() / ((grid.getData().size() + 6) / 7);
            // The row is cell / 7: cell 16 is row 2, so y = top + 2.5 × rowHeight.
            float y = at[1] + (cell / 7 + 0.5f) * rowHeight;
            View window = main.getWindow().getDecorView();
            Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(frame)); // a frame ends the pager's opening scroll
            // A down and an up at the same point, with event times 0 and 50, make one tap on the
            // chosen cell.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The header shows the year and a two-digit month, so month 3 reads "03月".
            assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), month), Fixtures.text(window, R.id.textView_year));
            String shown = Fixtures.text(window, R.id.tv_week);
            // The day page ends with the distance 14 followed by tianhou when the chosen day is
            // after today and tianqian when it is before.
            assertTrue(shown, shown.endsWith(" 14" + main.getString(day > today ? R.string.tianhou : R.string.tianqian)));
            // Drawing again after the tap puts the selection into the frame that is sampled next.
            window.draw(new Canvas(frame));
            // Samples a point right of the cell centre by 0.4 of the smaller of cell width and row
            // height: a 100-wide cell with 80-high rows gives 32 pixels.
            int besideNumber = (int) (x + 0.4f * Math.min(grid.getWidth() / 7, rowHeight));
            assertEquals("the grid marks the day", AppSettings.getInstance(main).getSecondaryColor(), frame.getPixel(besideNumber, (int) y));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
