/*
 * Checks that the home content fragment, hosted in a bare FragmentActivity, shows the solar term,
 * the suitable and avoid items and the ganzhi day name for the day it is refreshed to. The test
 * prepares almanac fixture data, attaches the fragment synchronously, refreshes it, then waits out
 * the preload executor and the main looper before reading the views.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {

    @Test
    public void selectedDayShowsItsSolarTermAndTheSuitableAndAvoidItemsOfItsGanzhiDay() throws Exception {
        Fixtures.almanacData(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance and refreshDate get the same year, month and day, so the refresh targets the
        // day the fragment was created for.
        HomeContentFragment content = HomeContentFragment.newInstance(2024, 2, 4);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, content, "tag_content").commitNow();
        content.refreshDate(2024, 2, 4, true);
        // Waits on an empty task submitted to the preload executor, so loading work queued there
        // before it has had its turn; idling the main looper afterwards then runs the UI updates
        // that work posted.
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // All lookups go through this fragment's own view root, so only its views are read.
        View root = content.getView();
        assertEquals("立春", text(root, R.id.tv_jieqi));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_jieqi).getVisibility());

        // 4 Feb 2024, a 戊戌 day of the 丙寅 month, is a 成 day.
        assertEquals("嫁娶 开市 入宅 搬家 出行 交易 上梁", text(root, R.id.tx_yi));
        assertEquals("安葬 破土", text(root, R.id.tx_ji));
        assertTrue(text(root, R.id.tv_year).contains("戊戌日"));
    }
}
