/*
 * Builds a calendar month page in a Robolectric activity and checks the day grid its background
 * loads fill in. The tests cover lunar dates and solar terms for February 2024, each day's own
 * almanac suitable items for December 2026, and a one-off lunar entry titled only on its solar
 * day. A stub callback records every setShareParams call, so the selected day's dates handed back
 * to the page can be checked. Each test must call finishLoads after building the page and before
 * reading the grid.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;

@RunWith(RobolectricTestRunner.class)
public class CalendarMonthPageTest {

    /**
     * One array per setShareParams call, in the order year, month, day, lunar year, lunar month,
     * lunar day; the first test reads indices 0 to 5 in that order.
     */
    private final List<int[]> shared = new ArrayList<>();

    private final WebPageCallback callback = new WebPageCallback() {
        @Override public void onBackPressed() { }
        @Override public void onRefresh() { }
        @Override public void onPageStart() { }
        @Override public void onPageFinished() { }
        @Override public void loadUrl(String url) { }
        @Override public void setProgress(int newProgress) { }
        @Override public void setTitleColor(int color) { }
        @Override public void showNovelInfo(CalendarDay info) { }
        @Override public void setShareParams(int type, int selectType, int year, int month, int day,
                                             int lunarYear, int lunarMonth, int lunarDay) {
            shared.add(new int[]{year, month, day, lunarYear, lunarMonth, lunarDay});
        }
    };

    /**
     * Each round waits on an empty task submitted to the app's preload executor and then runs the
     * main looper's pending messages. Three rounds give loads that pass work between the executor
     * and the main thread room to settle.
     */
    private static void finishLoads() throws Exception {
        for (int i = 0; i < 3; i++) {
            ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Matches on month as well as day, so a same-numbered day of another month is never taken;
     * returns null when no cell matches.
     */
    private static CalendarDay day(ArrayList<CalendarDay> grid, int month, int day) {
        for (CalendarDay d : grid) if (d.month == month && d.day == day) return d;
        return null;
    }

    @Test
    public void februaryGridCarriesLunarNewYearAndTheSpringSolarTerm() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens on 10 February 2024, lunar new year, which is also the selected day the share
        // params later report.
        CalendarMonthPage page = new CalendarMonthPage(activity, true, callback, 2024, 2, 10, 0);
        finishLoads();

        ArrayList<CalendarDay> grid = ((MonthGridView) page.flowView.getNowSelectView()).getData();
        assertNotNull(grid);
        CalendarDay newYear = day(grid, 2, 10);
        assertNotNull("the grid holds 10 Feb 2024", newYear);
        assertEquals(1, newYear.lunarMonth);
        assertEquals(1, newYear.lunarDay);
        assertEquals("初一", newYear.lunarDayText);
        assertEquals("立春", day(grid, 2, 4).jieqiName);
        assertEquals("雨水", day(grid, 2, 19).jieqiName);
        // 5 February, the day after 立春, has an empty term name, so a term shows only on its own
        // day.
        assertEquals("", day(grid, 2, 5).jieqiName);

        // Exactly one call is expected, for the opening day; s[3] to s[5] = 2024, 1, 1 are its
        // lunar year, month and day.
        assertEquals("the selected day's lunar date is handed to the page", 1, shared.size());
        int[] s = shared.get(0);
        assertEquals(2024, s[0]);
        assertEquals(2, s[1]);
        assertEquals(10, s[2]);
        assertEquals(2024, s[3]);
        assertEquals(1, s[4]);
        assertEquals(1, s[5]);
    }

    @Test
    public void gridDaysCarryTheirOwnAlmanacForTheSuitableFilter() throws Exception {
        // Puts the shipped almanac data file in place before the page is built, since the grid
        // reads each day's suitable items while loading.
        Fixtures.almanacData(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarMonthPage page = new CalendarMonthPage(activity, true, callback, 2026, 12, 15, 0);
        finishLoads();

        ArrayList<CalendarDay> grid = ((MonthGridView) page.flowView.getNowSelectView()).getData();
        assertTrue("18 Dec 2026 suits 纳财, as its almanac says", day(grid, 12, 18).suitable.contains("纳财"));
        assertFalse("15 Dec 2026 does not", day(grid, 12, 15).suitable.contains("纳财"));
    }

    @Test
    public void aOneOffLunarFestivalIsTitledOnItsOwnDay() throws Exception {
        // Starts from an empty entry store, so the entry stored next is the only one the grid can
        // show.
        Fixtures.freshDatabase();
        // Lunar 2024-1-5 (正月初五) is 14 Feb 2024, in the second lunar month of the February grid.
        Fixtures.storeEntry("Lantern walk", 2, 2024, 1, 5, bean -> bean.isNormal = 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarMonthPage page = new CalendarMonthPage(activity, true, callback, 2024, 2, 10, 0);
        finishLoads();

        ArrayList<CalendarDay> grid = ((MonthGridView) page.flowView.getNowSelectView()).getData();
        // Lunar 1-5 must land on 14 February. The 5 February check guards against taking the lunar
        // day number as a day of the grid's solar month.
        assertEquals(1, day(grid, 2, 14).jieRiList.size());
        assertEquals("Lantern walk", day(grid, 2, 14).jieRiList.get(0).getString("title"));
        assertEquals("the 5th of February carries no title", 0, day(grid, 2, 5).jieRiList.size());
    }
}
