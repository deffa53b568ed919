package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class HuangLiFragmentTest {

    private static String dayGanzhi(View root) {
        String[] keys = ((TextView) root.findViewById(R.id.tx_yi)).getText().toString().split(" ");
        assertEquals("忌 " + keys[1] + " " + keys[2], ((TextView) root.findViewById(R.id.tx_ji)).getText().toString());
        return new CnNongLiManager().cyclicalm(Integer.parseInt(keys[2]));
    }

    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void theAlmanacTabShowsTheAskedDaysItemsAndStepsToTheNextDay() {
        // One yi/ji row per (jx, gz), named after its keys.
        Fixtures.writeAlmanacData((jx, gz) -> "忌 " + jx + " " + gz, (jx, gz) -> "宜 " + jx + " " + gz);
        Application app = RuntimeEnvironment.getApplication();
        Intent ask = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("year", 2024).putExtra("month", 2).putExtra("date", 4);
        ViewUtils.openAlmanac(app, ask);
        Intent started = shadowOf(app).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        View almanac = main.getSupportFragmentManager().findFragmentByTag("huangLiFragment").getView();
        assertEquals("4 Feb 2024 is a 戊戌 day", "戊戌", dayGanzhi(almanac));

        almanac.findViewById(R.id.img_next_date).performClick();
        assertEquals("5 Feb 2024 is a 己亥 day", "己亥", dayGanzhi(almanac));
    }
}
