package cn.ralvitor.ecalendar.pad.charging;

import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ChargingActivityFeedTest {

    @Test
    public void theChargingScreensTodayCardLoadsItsFeedWhenShown() throws Exception {
        LocalServer.freshRequestQueue();
        LocalServer feed = new LocalServer().on("/feed", "{\"status\":1000,\"data\":{\"list\":["
                + "{\"content_type\":101,\"title\":\"Morning walk\"}]}}");
        feed.point(url -> { AppConfig.lizhiPcApi = url; AppConfig.initUrls(); }, AppConfig.lizhiPcApi, "/feed");
        try {
            ChargingActivity screen = Robolectric.buildActivity(ChargingActivity.class).setup().get();

            ListView list = (ListView) screen.findViewById(R.id.listView);
            FeedCardAdapter rows = (FeedCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            LocalServer.await(() -> rows.getCount() > 0);

            assertEquals("Morning walk", ((LifeItem) rows.getItem(0)).title);
        } finally {
            feed.stop();
        }
    }
}
