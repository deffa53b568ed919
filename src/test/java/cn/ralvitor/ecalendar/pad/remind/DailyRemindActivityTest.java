package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.tools.almanac.FeedCardAdapter;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class DailyRemindActivityTest {

    @Test
    public void theBriefingsTodayCardDrawsItsFeedRowsOnWhite() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        app.sendBroadcast(BroadcastUtils.createIntent(app, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE")
                .putExtra("id", -90200).putExtra("KEY_SAVED_DATE", today));
        ShadowLooper.idleMainLooper();
        Intent briefing = shadowOf(app).getNextStartedActivity();
        DailyRemindActivity screen = Robolectric.buildActivity(DailyRemindActivity.class, briefing).setup().get();
        ShadowLooper.idleMainLooper();

        ListView feed = (ListView) screen.findViewById(R.id.listView);
        FeedCardAdapter rows = (FeedCardAdapter) ((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter();
        LifeItem article = new LifeItem();
        article.itemType = 7;
        article.title = "Morning walk";
        ArrayList<LifeItem> items = new ArrayList<>();
        items.add(article);
        rows.setItems(items);
        View row = rows.getView(0, null, feed);

        Drawable background = row.getBackground();
        assertEquals(Color.WHITE, background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0);
    }
}
