/*
 * Checks that TodayActivity shows today's lunar ganzhi date and the stored person's fortune from a
 * local server, and that its share button passes those same texts to TodayShareActivity. The
 * expected lunar text is computed with CnNongLiManager from the current date, so the test holds on
 * any day.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.calendar.cache.today.TodayShareInfo;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityTest {

    /**
     * The canned fortune: score 86, position, colour, two lucky numbers and a tip whose content
     * reaches the share info.
     */
    private static final String FORTUNE = "{\"status\":1000,\"score\":{\"total\":86},"
            + "\"detail\":{\"position\":\"正东\",\"color\":\"青色\",\"numbers\":[\"3\",\"8\"],\"tips\":{\"content\":\"宜出行\"}}}";

    private LocalServer server;

    @After
    public void stop() {
        // Drops the immediate IO scheduler set during the test.
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    private static String text(TodayActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysPageShowsTheDateAndFortuneAndSharesWhatItShows() throws Exception {
        server = new LocalServer().on("/fortune", null, request -> FORTUNE);
        server.point(url -> AlmanacDataLoader.fortuneUrl = url, AlmanacDataLoader.fortuneUrl, "/fortune");
        Application app = RuntimeEnvironment.getApplication();
        CalendarPreferences.getInstance(app).setHuangLiFeedInfoNew("{\"name\":\"小明\",\"sex\":1,\"normal\":1,"
                + "\"birthDate\":\"19900305\",\"birthTime\":\"0830\"}");
        AlmanacDataLoader.hidden = true; // as a newly stored person does: an earlier test's cached fortune is not this one's
        // An immediate IO scheduler runs the fortune fetch on the calling thread, so setup plus
        // one looper idle shows the result.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());

        TodayActivity today = Robolectric.buildActivity(TodayActivity.class, new Intent(app, TodayActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        Calendar now = Calendar.getInstance();
        CnNongLiManager lunar = new CnNongLiManager();
        // Calendar.MONTH counts from 0, hence the +1; elements 3, 4 and 5 of the result are passed
        // to cyclicalm below for the year, month and day parts.
        long[] l = lunar.calGongliToNongli(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        String lunarText = text(today, R.id.today_nong_li_txt);
        // The expected prefix is built with the converter and the year and month resource strings,
        // so it follows them rather than a fixed text.
        assertTrue(lunarText, lunarText.startsWith(lunar.cyclicalm((int) l[3]) + today.getString(R.string.str_year)
                + lunar.cyclicalm((int) l[4]) + today.getString(R.string.str_month) + lunar.cyclicalm((int) l[5])));
        assertEquals("86", text(today, R.id.today_fortune_score));
        assertEquals("正东", text(today, R.id.fortune_position_txt));
        assertEquals("青色", text(today, R.id.fortune_color_txt));
        // Of the numbers ["3","8"] only the first is shown.
        assertEquals("only the first lucky number", "3", text(today, R.id.fortune_num_txt));

        today.findViewById(R.id.today_share_txt).performClick();
        Intent share = shadowOf(today).getNextStartedActivity();
        assertEquals(TodayShareActivity.class.getName(), share.getComponent().getClassName());
        // The share info is read back as a Serializable, and each field is compared with the text
        // on screen, so what is shared equals what is shown.
        TodayShareInfo info = (TodayShareInfo) share.getSerializableExtra("today_info");
        assertEquals(text(today, R.id.today_gong_li_txt), info.solarText);
        assertEquals(lunarText, info.lunarText);
        assertEquals(text(today, R.id.today_week_txt), info.weekText);
        assertEquals("86", info.fortuneScore);
        // fortuneContent comes from the answer's tips content.
        assertEquals("宜出行", info.fortuneContent);
    }
}
