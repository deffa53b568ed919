package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DailyRemindActivityFeedTest {

    @Test
    public void theTodayCardListsTheFeedRowsTheServerSends() throws Exception {
        LocalServer.freshRequestQueue();
        LocalServer feed = new LocalServer().on("/feed", "{\"status\":1000,\"data\":{\"list\":["
                + "{\"content_type\":101,\"title\":\"Morning walk\"},"
                + "{\"content_type\":999,\"title\":\"Unknown kind\"},"
                + "{\"content_type\":102,\"title\":\"Tea picture\"}]}}");
        feed.point(url -> { AppConfig.lizhiPcApi = url; AppConfig.initUrls(); }, AppConfig.lizhiPcApi, "/feed");
        try {
            Application app = RuntimeEnvironment.getApplication();
            Calendar now = Calendar.getInstance();
            String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
            app.sendBroadcast(BroadcastUtils.createIntent(app, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE")
                    .putExtra("id", -90200).putExtra("KEY_SAVED_DATE", today));
            ShadowLooper.idleMainLooper();
            Intent briefing = shadowOf(app).getNextStartedActivity();
            DailyRemindActivity screen = Robolectric.buildActivity(DailyRemindActivity.class, briefing).setup().get();
            screen.findViewById(R.id.bt_refresh).performClick();

            ListView list = (ListView) screen.findViewById(R.id.listView);
            FeedCardAdapter rows = (FeedCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            LocalServer.await(() -> rows.getCount() > 0);

            assertEquals("the kinds the page shows, in order", 2, rows.getCount());
            assertEquals("Morning walk", ((LifeItem) rows.getItem(0)).title);
            assertEquals(7, ((LifeItem) rows.getItem(0)).itemType);
            assertEquals("Tea picture", ((LifeItem) rows.getItem(1)).title);
            assertEquals(8, ((LifeItem) rows.getItem(1)).itemType);
        } finally {
            feed.stop();
        }
    }
}
