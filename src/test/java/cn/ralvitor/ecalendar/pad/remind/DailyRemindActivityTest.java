/*
 * Drives the daily briefing screen started by the check-weather-notice broadcast, with its feed
 * and weather requests answered by two LocalServers. briefing saves the city and weather-notice
 * settings, sets a test city, sends the broadcast for today and returns the started activity's
 * intent; open builds the screen from it, clicks refresh and waits until the feed rows are in and
 * the executor and main looper stay quiet over two polls. The tests check the today card and the
 * feed rows, that the weather server is asked once whether it answers or not, and that today's
 * schedules load while another thread holds the application's lock. Teardown stops the servers and
 * restores zone, city and notice setting.
 */
package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DailyRemindActivityTest {

    private LocalServer feed, weather;
    /**
     * The city name, key and district saved by briefing, for teardown to put back.
     */
    private String[] city;
    private boolean notice;
    /**
     * Only the schedules test sets it, so teardown restores a zone only then.
     */
    private TimeZone zone;

    @After
    public void stop() {
        if (feed != null) feed.stop();
        if (weather != null) weather.stop();
        if (zone != null) TimeZone.setDefault(zone);
        // The settings were saved only if briefing ran, so they are restored only then.
        if (city != null) {
            AppSettings.getInstance(RuntimeEnvironment.getApplication()).setCityInfo(city[0], city[1], city[2]);
            AppSettings.getInstance(RuntimeEnvironment.getApplication()).setWeatherNoticeOpen(notice);
        }
    }

    /** The screen the morning alarm's broadcast starts: the briefing, its requests going to local servers. */
    private Intent briefing(String weatherAnswer) throws Exception {
        LocalServer.freshRequestQueue();
        // Three feed items of content types 101, 999 and 102; the asserts expect the middle one to
        // be left out.
        feed = new LocalServer().on("/feed", "{\"status\":1000,\"data\":{\"list\":["
                + "{\"content_type\":101,\"title\":\"Morning walk\"},"
                + "{\"content_type\":999,\"title\":\"Unknown kind\"},"
                + "{\"content_type\":102,\"title\":\"Tea picture\"}]}}");
        // After the base changes, initUrls runs so URLs built from lizhiPcApi use the new base.
        feed.point(url -> { AppConfig.lizhiPcApi = url; AppConfig.initUrls(); }, AppConfig.lizhiPcApi, "/feed");
        weather = LocalServer.weather(weatherAnswer);
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(app);
        // Saved before the changes below so teardown can restore them.
        city = new String[]{settings.getCityName(), settings.getCityKey(), settings.getDistrictName()};
        notice = settings.isWeatherNoticeOpen();
        settings.setCityInfo("南京", "101190101", "");
        settings.setWeatherNoticeOpen(false); // the ongoing weather notice asks the server on each update too
        Calendar now = Calendar.getInstance();
        // Today without zero padding, e.g. 2024-3-5; the same string must come back from
        // getDailyRemindDate.
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        app.sendBroadcast(BroadcastUtils.createIntent(app, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE")
                .putExtra("id", -90200).putExtra("KEY_SAVED_DATE", today));
        ShadowLooper.idleMainLooper();

        Intent briefing = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyRemindActivity.class.getName(), briefing.getComponent().getClassName());
        // The stored remind date equal to today shows the broadcast marked the day as done.
        assertEquals("today is marked as reminded", today, CalendarPreferences.getInstance(app).getDailyRemindDate());
        return briefing;
    }

    /** The briefing as the morning alarm opens it, its card refreshed, once its loads have settled. */
    private DailyRemindActivity open(String weatherAnswer) throws Exception {
        DailyRemindActivity screen = Robolectric.buildActivity(DailyRemindActivity.class, briefing(weatherAnswer))
                .setup().get();
        // The screen must not close itself on opening.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.bt_refresh).performClick();
        ListView list = screen.findViewById(R.id.listView);
        // Until the feed is in and the app's background loads, and what they post (the weather update's
        // broadcast), have been done and stay done for a round.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ApplicationManager.getExecutor();
        // The completed count seen at the previous poll, in a one-element array so the lambda can
        // update it; -1 ensures the first poll is never quiet.
        long[] done = {-1};
        LocalServer.await(() -> {
            long finished = pool.getCompletedTaskCount();
            // Worked example: 5 of 5 tasks done with the previous poll at -1 is not quiet; at the
            // next poll, still 5 of 5 with the main looper idle, it is.
            boolean quiet = finished == done[0] && finished == pool.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle();
            done[0] = finished;
            // More than two because the list holds one position before and one after the feed
            // rows, as the loop in the first test skips.
            return list.getCount() > 2 && quiet;
        });
        return screen;
    }

    @Test
    public void theMorningAlarmOpensTheBriefingWhoseTodayCardShowsTheWeatherAndListsTheServersFeedOnWhite() throws Exception {
        DailyRemindActivity screen = open("{\"status\":0,\"cityKey\":\"101190101\",\"cityName\":\"南京\",\"currentTemp\":\"16\","
                + "\"forecasts\":[{\"date\":\"" + Fixtures.weatherDate(0) + "\",\"high\":\"20\",\"low\":\"10\",\"daytype\":\"多云\"}]}");
        // One request although the weather update broadcast causes reloads: the reload reads the
        // store, not the server.
        assertEquals("fetched once: its update broadcast reloads it from the store", 1, weather.requests.size());
        ViewGroup root = screen.findViewById(R.id.root);
        View card = screen.cardView.getView();
        // Child 0 of the root is the lowest in drawing order, so the card lies beneath the other
        // children.
        assertEquals("the today card lies beneath the lock view", card, root.getChildAt(0));
        assertTrue("and fills the screen: " + card.getHeight(), card.getHeight() > 700 && card.getHeight() == root.getHeight());
        assertEquals("南京", Fixtures.text(card, R.id.tv_place));

        ListView list = screen.findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        // Positions 0 and count − 1 are not feed rows, so only those in between are read.
        for (int i = 1; i < list.getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // The row's tag class tells which card kind renders it.
            shown.add(Fixtures.text(row, R.id.tv_title) + " as " + row.getTag().getClass().getSimpleName());
            assertEquals("rows on white", Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        }
        assertEquals("the kinds the page shows, in order, each on its card",
                "[Morning walk as LifeArticleCard, Tea picture as LifeGridCard]", shown.toString());
    }

    @Test
    public void aWeatherServerThatHasNoWeatherIsAskedOnceNotOnEveryUpdate() throws Exception {
        // A status of 1 means the server has no weather.
        open("{\"status\":1}");
        assertEquals("a failed fetch announces no update", 1, weather.requests.size());
    }

    @Test
    public void theBriefingListsTodaysSchedulesWhileItsTodayCardIsStillFillingTheDay() throws Exception {
        // The local time is made about noon, as in the countdown test, and the old zone kept for
        // teardown.
        zone = Fixtures.noonZone();
        Fixtures.freshDatabase();
        LocalDate today = LocalDate.now();
        // Two entries for today at 9:30 and 16:45; the page is expected to show them zero-padded
        // and in time order.
        for (String[] entry : new String[][] {{"9", "30", "Standup"}, {"16", "45", "Dentist"}}) {
            Fixtures.storeEntry(entry[2], 2, today.getYear(), today.getMonthValue(), today.getDayOfMonth(), bean -> {
                bean.hour = Integer.parseInt(entry[0]);
                bean.minute = Integer.parseInt(entry[1]);
                bean.isNormal = 1;
                bean.flag = 5;
                bean.data = "";
            });
        }
        // Only built here, so create can run while this thread holds the lock.
        ActivityController<DailyRemindActivity> screen = Robolectric.buildActivity(DailyRemindActivity.class,
                briefing("{\"status\":1}"));
        // A month's fill takes the application's lock: holding it keeps the today card's load of the day in its fill,
        // as a slow fill would, while the briefing asks for the same day.
        synchronized (ApplicationManager.getInstance()) {
            screen.create();
            // Waits until some thread is blocked with doInBackground as its top frame and a
            // DayLoadTask frame in its stack, which shows the today card's load is stuck on the
            // lock.
            LocalServer.await(() -> Thread.getAllStackTraces().entrySet().stream().anyMatch(thread ->
                    thread.getKey().getState() == Thread.State.BLOCKED && thread.getValue().length > 0
                            && thread.getValue()[0].getMethodName().equals("doInBackground")
                            && Arrays.stream(thread.getValue()).anyMatch(f -> f.getClassName().endsWith(".DayLoadTask"))));
            // The rest of the lifecycle runs while that load is still blocked; leaving the
            // synchronized block frees it.
            screen.start().postCreate(null).resume().visible();
        }
        ListView notices = screen.get().findViewById(R.id.notice_container);
        // Both schedules are loaded in the background, so the test polls for two rows.
        LocalServer.await(() -> notices.getCount() == 2);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < notices.getCount(); i++) {
            shown.add(((TextView) notices.getAdapter().getView(i, null, notices)).getText().toString());
        }
        assertEquals("both of today's schedules", "[09:30 Standup, 16:45 Dentist]", shown.toString());
    }
}
