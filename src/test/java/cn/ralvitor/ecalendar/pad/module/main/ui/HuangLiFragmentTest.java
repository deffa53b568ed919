/*
 * Opens the almanac tab on a fresh install through ViewUtils.openAlmanac for a given day and
 * checks the suitable and avoid items as the user steps forward day by day. MainActivity is built
 * from the intent openAlmanac started; the test waits until the shipped almanac data is unpacked
 * and ready, then clicks next-date and reads the items.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class HuangLiFragmentTest {

    /**
     * Compares the full texts of both views, so the order of items and the single spaces between
     * them are part of what is expected.
     */
    private static void assertItems(View almanac, String yi, String ji) {
        assertEquals(yi, ((TextView) almanac.findViewById(R.id.tx_yi)).getText().toString());
        assertEquals(ji, ((TextView) almanac.findViewById(R.id.tx_ji)).getText().toString());
    }

    @After
    public void closeAlmanac() {
        // Closing after each test keeps the almanac database singleton from holding an open
        // database into the next test.
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void onAFreshInstallTheAlmanacTabShowsTheShippedItemsOfEachDay() throws Exception {
        Fixtures.almanacData(false);
        // Shared storage is reported as mounted before MainActivity starts, so any storage-state
        // check made during startup sees it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The year, month and date extras name the day to open; FLAG_ACTIVITY_NEW_TASK is set
        // because the start comes from the Application context, not from an activity.
        Intent ask = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("year", 2026).putExtra("month", 12).putExtra("date", 14);
        ViewUtils.openAlmanac(app, ask);
        Intent started = shadowOf(app).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The start unpacks the shipped almanac data (MainStartupTask).
        LocalServer.await(() -> ZipUtils.hasDataDb() && ZipUtils.ready);
        View almanac = main.getSupportFragmentManager().findFragmentByTag("huangLiFragment").getView();
        // One click moves one day forward from the requested day, so these are the items of the
        // following day.
        almanac.findViewById(R.id.img_next_date).performClick();
        assertItems(almanac, "安葬 修造 祭祀", "开市 出行 求医 动土 嫁娶");

        // Three more clicks make four days past the requested day in all.
        for (int i = 0; i < 3; i++) almanac.findViewById(R.id.img_next_date).performClick();
        // 18 Dec 2026, a 丙寅 day of a 庚子 month, lies below the month's offset; 寅 days forbid sacrifices.
        assertItems(almanac, "祈福 开市 交易 纳财 立券", "求医 安葬 动土 祭祀");
    }
}
