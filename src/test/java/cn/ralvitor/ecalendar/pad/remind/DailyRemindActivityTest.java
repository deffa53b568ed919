package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DailyRemindActivityTest {

    private LocalServer feed;

    @After
    public void stop() {
        if (feed != null) feed.stop();
    }

    @Test
    public void theMorningAlarmOpensTheBriefingWhoseTodayCardListsTheServersFeedOnWhite() throws Exception {
        LocalServer.freshRequestQueue();
        feed = new LocalServer().on("/feed", "{\"status\":1000,\"data\":{\"list\":["
                + "{\"content_type\":101,\"title\":\"Morning walk\"},"
                + "{\"content_type\":999,\"title\":\"Unknown kind\"},"
                + "{\"content_type\":102,\"title\":\"Tea picture\"}]}}");
        feed.point(url -> { AppConfig.lizhiPcApi = url; AppConfig.initUrls(); }, AppConfig.lizhiPcApi, "/feed");
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        app.sendBroadcast(BroadcastUtils.createIntent(app, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE")
                .putExtra("id", -90200).putExtra("KEY_SAVED_DATE", today));
        ShadowLooper.idleMainLooper();

        Intent briefing = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyRemindActivity.class.getName(), briefing.getComponent().getClassName());
        assertEquals("today is marked as reminded", today, CalendarPreferences.getInstance(app).getDailyRemindDate());
        DailyRemindActivity screen = Robolectric.buildActivity(DailyRemindActivity.class, briefing).setup().get();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.bt_refresh).performClick();
        ListView list = screen.findViewById(R.id.listView);
        LocalServer.await(() -> list.getCount() > 2);

        List<String> shown = new ArrayList<>();
        for (int i = 1; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.add(Fixtures.text(row, R.id.tv_title) + " as " + row.getTag().getClass().getSimpleName());
            assertEquals("rows on white", Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        }
        assertEquals("the kinds the page shows, in order, each on its card",
                "[Morning walk as LifeArticleCard, Tea picture as LifeGridCard]", shown.toString());
    }
}
