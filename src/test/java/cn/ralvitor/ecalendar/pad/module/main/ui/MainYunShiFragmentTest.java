/*
 * Checks the fortune tab for a stored person: MainActivity is opened through openAlmanac and its
 * fortune tab clicked, while a local server answers /fortune with a canned fortune and every other
 * path with an empty object. The test checks that the fortune request carried the person's fields
 * and that the tab shows the answer, then opens TodayActivity to check it shows the same fortune.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainYunShiFragmentTest {

    /**
     * The canned answer; the total 86 and the position 正东 are what both pages are checked against.
     */
    private static final String FORTUNE = "{\"status\":1000,\"score\":{\"total\":86,"
            + "\"love\":{\"score\":90},\"career\":{\"score\":70},\"wealth\":{\"score\":60}},"
            + "\"detail\":{\"position\":\"正东\",\"color\":\"青色\",\"numbers\":[\"3\",\"8\"],"
            + "\"luckyFood\":\"苹果、香蕉\",\"tips\":{\"content\":\"宜清淡\"}}}";

    /**
     * Each request is kept as its path plus its URL-decoded body; the server's handler adds while
     * the test reads, hence the synchronized list.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        // Drops the immediate IO scheduler set during the test, so later tests get RxJava's normal
        // scheduling.
        RxJavaHooks.reset();
        // Turns the fortune tab's switch back off, so later tests start without the tab.
        CalendarPreferences.getInstance(RuntimeEnvironment.getApplication()).setBoolean("yun_shi_enable", false);
    }

    @Test
    public void theFortuneTabShowsTodaysFortuneOfTheStoredPersonAndTheTodayPageShowsItToo() throws Exception {
        server = new LocalServer().on("/", null, request -> {
            String body = request.body;
            // The body is decoded as UTF-8 so that the Chinese name can be matched as plain text
            // in the check below.
            asked.add(request.uri.getPath() + "?" + URLDecoder.decode(body, StandardCharsets.UTF_8));
            return request.uri.getPath().equals("/fortune") ? FORTUNE : "{}";
        });
        // initUrls runs right after apiBase changes, so whatever it derives from apiBase follows
        // the server's address with the /api suffix.
        server.point(url -> {
            AppConfig.apiBase = url;
            AppConfig.initUrls();
        }, AppConfig.apiBase, "/api");
        server.point(url -> AlmanacDataLoader.fortuneUrl = url, AlmanacDataLoader.fortuneUrl, "/fortune");
        server.point(url -> ApiConfig.destinedAdUrl = url, ApiConfig.destinedAdUrl, "/destined");

        Application app = RuntimeEnvironment.getApplication();
        CalendarPreferences prefs = CalendarPreferences.getInstance(app);
        // The stored person: name, sex, birth date as year-month-day digits and birth time as
        // hour-minute digits, the forms the request check below looks for.
        prefs.setHuangLiFeedInfoNew("{\"name\":\"小明\",\"sex\":1,\"normal\":1,"
                + "\"birthDate\":\"19900305\",\"birthTime\":\"0830\"}");
        // The fortune tab's switch: nothing in the tree writes it (a server's setting).
        prefs.setBoolean("yun_shi_enable", true);
        // No day extras are given, so MainActivity opens without a requested day.
        ViewUtils.openAlmanac(app, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // rl_yunshi is the fortune tab's button; a second of looper time lets the tab build itself
        // and send its request.
        main.findViewById(R.id.rl_yunshi).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View root = main.findViewById(R.id.yun_shi_layout);
        LocalServer.await(() -> "正东".equals(text(root, R.id.tv_caiwei)));
        assertTrue(asked.toString(), asked.stream().anyMatch(a -> a.startsWith("/fortune?") && a.contains("name=小明")
                && a.contains("birthDate=19900305") && a.contains("birthTime=0830")));
        assertEquals("小明", text(root, R.id.tv_name));
        assertEquals("青色", text(root, R.id.tv_jise));
        // The lucky numbers are joined with a space: ["3","8"] gives "3 8".
        assertEquals("3 8", text(root, R.id.tv_lucky_num));
        assertEquals("only the first food is shown", "苹果", text(root, R.id.tv_lucky_food));
        assertEquals("宜清淡", text(root, R.id.tx_food));
        // The form for entering a person stays hidden because one is already stored.
        assertEquals(View.GONE, root.findViewById(R.id.ll_input_info).getVisibility());

        // The today page shows the fortune the fortune tab fetched and cached.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        TodayActivity today = Robolectric.buildActivity(TodayActivity.class, new Intent(app, TodayActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("86", text(today.getWindow().getDecorView(), R.id.today_fortune_score));
        assertEquals("正东", text(today.getWindow().getDecorView(), R.id.fortune_position_txt));
    }
}
