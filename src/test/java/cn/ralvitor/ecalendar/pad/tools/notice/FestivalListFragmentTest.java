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

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class FestivalListFragmentTest {

    private static final int[] NAMES = {R.id.tv_name0, R.id.tv_name1, R.id.tv_name2};
    private static final int[] DATES = {R.id.tv_date0, R.id.tv_date1, R.id.tv_date2};

    @Test
    public void theSolarTermTabListsThisYearsTwentyFourTerms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 3);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        JieqiListFragment terms = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof JieqiListFragment) terms = (JieqiListFragment) f;
        }
        assertNotNull("the solar-term tab is shown", terms);
        ListView list = terms.getView().findViewById(R.id.listView);
        Map<String, String> dates = new LinkedHashMap<>();
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            View v = list.getAdapter().getView(row, null, list);
            for (int i = 0; i < 3; i++) {
                dates.put(((TextView) v.findViewById(NAMES[i])).getText().toString(),
                        ((TextView) v.findViewById(DATES[i])).getText().toString());
            }
        }
        assertEquals(24, dates.size());
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String winter = dates.get("冬至");
        assertTrue(winter, winter.equals(year + "年12月21日") || winter.equals(year + "年12月22日"));
        String qingming = dates.get("清明");
        assertTrue(qingming, qingming.equals(year + "年04月04日") || qingming.equals(year + "年04月05日"));
    }
}
