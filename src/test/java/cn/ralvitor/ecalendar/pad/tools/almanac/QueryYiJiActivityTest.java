/*
 * Picks 纳财 among the suitable-day items of QueryYiJiActivity opened on 15 Dec 2026, then checks
 * the ChooseDayActivity it starts. The checks cover the item's explanation, the count of matching
 * days, the first days listed, and the shorter list after check_only_week is ticked.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class QueryYiJiActivityTest {

    /**
     * Returns the first TextView, depth first, whose text equals text and that has a tag; an
     * untagged TextView with the same text is passed over.
     */
    private static TextView cell(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.getTag() != null) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    /**
     * The list has a header, so its adapter is a HeaderViewListAdapter; asking the wrapped adapter
     * directly makes row 0 the first day rather than the header. The two texts are joined with a
     * dot, giving e.g. "2026.12.18".
     */
    private static String day(ListView list, int row) {
        View view = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(row, null, list);
        return Fixtures.text(view, R.id.text_time) + "." + Fixtures.text(view, R.id.text_date);
    }

    @Test
    public void pickingAnItemListsTheSuitableDaysOfTheNextThreeMonths() throws Exception {
        Fixtures.almanacData(true);
        // month is 1-based here: 12 is December, as the December days listed below show.
        Intent query = new Intent(RuntimeEnvironment.getApplication(), QueryYiJiActivity.class)
                .putExtra("year", 2026).putExtra("month", 12).putExtra("date", 15);
        QueryYiJiActivity items = Robolectric.buildActivity(QueryYiJiActivity.class, query).setup().get();
        TextView income = cell(items.findViewById(R.id.ll_content), "纳财");
        assertNotNull(income);
        income.performClick();
        Intent choose = shadowOf(items).getNextStartedActivity();
        assertEquals(ChooseDayActivity.class.getName(), choose.getComponent().getClassName());

        ChooseDayActivity days = Robolectric.buildActivity(ChooseDayActivity.class, choose).setup().get();
        ListView list = days.findViewById(R.id.lv_result);
        // Waits until an adapter has been set on the result list.
        LocalServer.await(() -> list.getAdapter() != null);
        // The counts sit in the list's header (the day layout holds look-alike ids).
        View head = list.getAdapter().getView(0, null, list);
        TextView total = head.findViewById(R.id.text_total);
        assertEquals("纳财：收账、进货、收取财物。", Fixtures.text(head, R.id.tv_detail));
        // The 满 and 收 days up to 15 Mar 2027, among them 18 and 25 Dec, below their month's offset.
        assertEquals("15", total.getText().toString());
        assertEquals("2026.12.18", day(list, 0));
        assertEquals("2026.12.25", day(list, 1));

        ((CheckBox) days.findViewById(R.id.check_only_week)).setChecked(true);
        // After the box is ticked and the looper idles, the Fridays 18 and 25 Dec drop out and the
        // list starts at Sunday 24 Jan 2027.
        ShadowLooper.idleMainLooper();
        assertEquals("4", total.getText().toString());
        assertEquals("2027.01.24", day(list, 0));
    }
}
