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

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class HomeContentFragmentTest {

    @Test
    public void selectedDayShowsItsSolarTermAndTheSuitableAndAvoidItemsOfItsGanzhiDay() throws Exception {
        // One yi/ji row per (jx, gz), named after its keys.
        Fixtures.writeAlmanacData((jx, gz) -> "忌 " + jx + " " + gz, (jx, gz) -> "宜 " + jx + " " + gz);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeContentFragment content = HomeContentFragment.newInstance2(2024, 2, 4);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, content, "tag_content").commitNow();
        content.refreshDate(2024, 2, 4, true);
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = content.getView();
        assertEquals("立春", text(root, R.id.tv_jieqi));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_jieqi).getVisibility());

        String yi = text(root, R.id.tx_yi);
        String[] keys = yi.split(" ");
        assertEquals("宜", keys[0]);
        assertEquals("the avoid list is the same day's row", "忌 " + keys[1] + " " + keys[2], text(root, R.id.tx_ji));
        String dayGanzhi = new CnNongLiManager().cyclicalm(Integer.parseInt(keys[2]));
        assertEquals("4 Feb 2024 is a 戊戌 day", "戊戌", dayGanzhi);
        assertTrue(text(root, R.id.tv_year).contains(dayGanzhi + "日"));
    }
}
