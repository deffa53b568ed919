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

    @Test
    public void pickingAnItemListsTheSuitableDaysOfTheNextThreeMonths() {
        // Moving house suits only 戊戌 days (ganzhi index 34).
        Fixtures.writeAlmanacData((jx, gz) -> "动土", (jx, gz) -> gz == 34 ? "祭祀 搬家" : "祭祀 嫁娶");
        Intent query = new Intent(RuntimeEnvironment.getApplication(), QueryYiJiActivity.class)
                .putExtra("year", 2024).putExtra("month", 2).putExtra("date", 4);
        QueryYiJiActivity items = Robolectric.buildActivity(QueryYiJiActivity.class, query).setup().get();
        TextView moving = cell(items.findViewById(R.id.ll_content), "搬家");
        assertNotNull(moving);
        moving.performClick();
        Intent choose = shadowOf(items).getNextStartedActivity();
        assertEquals(ChooseDayActivity.class.getName(), choose.getComponent().getClassName());

        ChooseDayActivity days = Robolectric.buildActivity(ChooseDayActivity.class, choose).setup().get();
        ListView list = days.findViewById(R.id.lv_result);
        LocalServer.await(() -> list.getAdapter() != null);
        // The counts sit in the list's header (the day layout holds look-alike ids).
        View head = list.getAdapter().getView(0, null, list);
        TextView total = head.findViewById(R.id.text_total);
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertEquals("4 Feb and 4 Apr 2024 are the 戊戌 days up to 4 May", "2", total.getText().toString());

        ((CheckBox) days.findViewById(R.id.check_only_week)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals("only 4 Feb is a weekend day", "1", total.getText().toString());
    }
}
