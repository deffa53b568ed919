/*
 * Opens the festival section of the record list and checks what its pager pages show: Mother's Day
 * on its next date, the year's twenty-four solar terms, and a filled festival list after a
 * recreate. The pages are found by looking up the festival list fragment among the activity's
 * fragments and then taking its child fragments. Rows are turned into a name-to-date map by asking
 * the adapter for a view per row, skipping header rows.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class FestivalListFragmentTest {

    /**
     * Each solar-term row holds three terms, so these arrays pair each name view with the date
     * view at the same index.
     */
    private static final int[] NAMES = {R.id.tv_name0, R.id.tv_name1, R.id.tv_name2};
    private static final int[] DATES = {R.id.tv_date0, R.id.tv_date1, R.id.tv_date2};

    /** The pages of the pager, which the festival list fragment holds as its own children. */
    private static List<Fragment> pages(UGCDataListActivity screen) {
        // Only the first festival list fragment found is used; without one the list is empty, and
        // the tests' null checks then fail.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FestivalListFragment) return f.getChildFragmentManager().getFragments();
        }
        return Collections.emptyList();
    }

    @Test
    public void theFestivalTabListsMothersDayOnItsNextDate() {
        // intent_pos 3 opens the list on the festival section that the tests read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 3);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();
        NoticeListFragment festivals = null;
        for (Fragment f : pages(screen)) {
            if (f instanceof NoticeListFragment) festivals = (NoticeListFragment) f;
        }
        assertNotNull("the festival tab is shown", festivals);
        ListView list = festivals.getView().findViewById(R.id.lv_notice_all_list);
        // The festival rows load after setup, so the test waits until the adapter has more than
        // one entry.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        Map<String, String> dates = new LinkedHashMap<>();
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            View v = list.getAdapter().getView(row, null, list);
            TextView name = v.findViewById(R.id.tv_name);
            // Rows without a name view are skipped; for the rest, month and day text are joined to
            // form the value checked below.
            if (name != null) dates.put(name.getText().toString(),
                    ((TextView) v.findViewById(R.id.tv_month)).getText() + "" + ((TextView) v.findViewById(R.id.tv_date)).getText());
        }
        LocalDate today = LocalDate.now();
        // Mother's Day is the second Sunday in May; if May 1 is a Friday, the Sundays are the 3rd
        // and the 10th, giving "05月10".
        LocalDate may = LocalDate.of(today.getYear(), 5, 1).with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.SUNDAY));
        // If this year's date is already past, the next one falls in the following year; on the
        // day itself, isBefore is false and today is kept.
        if (may.isBefore(today)) may = LocalDate.of(today.getYear() + 1, 5, 1).with(TemporalAdjusters.dayOfWeekInMonth(2, DayOfWeek.SUNDAY));
        // The whole map is the failure message, so a wrong date shows every row that was read.
        assertEquals(dates.toString(), String.format("05月%02d", may.getDayOfMonth()), dates.get("母亲节"));
    }

    @Test
    public void theSolarTermTabListsThisYearsTwentyFourTerms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 3);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        JieqiListFragment terms = null;
        for (Fragment f : pages(screen)) {
            if (f instanceof JieqiListFragment) terms = (JieqiListFragment) f;
        }
        assertNotNull("the solar-term tab is shown", terms);
        ListView list = terms.getView().findViewById(R.id.listView);
        Map<String, String> dates = new LinkedHashMap<>();
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            View v = list.getAdapter().getView(row, null, list);
            // Every row is read as three name and date pairs; 24 distinct names therefore means
            // eight full rows.
            for (int i = 0; i < 3; i++) {
                dates.put(((TextView) v.findViewById(NAMES[i])).getText().toString(),
                        ((TextView) v.findViewById(DATES[i])).getText().toString());
            }
        }
        // Map keys are term names, so a repeated term would leave fewer than 24 entries.
        assertEquals(24, dates.size());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String winter = dates.get("冬至");
        // The winter solstice and Qingming each move between two days from year to year, so either
        // day is accepted for the current year.
        assertTrue(winter, winter.equals(year + "年12月21日") || winter.equals(year + "年12月22日"));
        String qingming = dates.get("清明");
        assertTrue(qingming, qingming.equals(year + "年04月04日") || qingming.equals(year + "年04月05日"));
    }

    @Test
    public void theFestivalTabStillListsItsDaysAfterTheTabletTurns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 3);
        // recreate tears the activity down and builds it again, as a rotation does, so the list
        // must reload in the new instance.
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().recreate().get();
        ShadowLooper.idleMainLooper();

        // Here the list is looked up from the activity directly, since the fragment instances
        // differ after the recreate.
        ListView list = screen.findViewById(R.id.lv_notice_all_list);
        assertNotNull("the festival list is on screen", list);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertTrue(list.getAdapter().getCount() > 1);
    }
}
