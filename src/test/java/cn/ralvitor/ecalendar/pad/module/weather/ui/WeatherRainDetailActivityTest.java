package cn.ralvitor.ecalendar.pad.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherRainDetailActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theMinuteRainOfTheShownWeatherIsDetailedAndWithoutItTheScreenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Intent fromToday = new Intent(app, WeatherRainDetailActivity.class);
        ApplicationManager.getInstance().setWeatherData(new WeatherData(), false);
        assertTrue("no minute rain, nothing to show",
                Robolectric.buildActivity(WeatherRainDetailActivity.class, fromToday).setup().get().isFinishing());

        WeatherData weather = new WeatherData();
        weather.minuteBean = new WeatherMinuteBean();
        weather.minuteBean.desc = "30分钟后雨停";
        weather.minuteBean.datas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            WeatherMinuteBean.MinuteBean minute = new WeatherMinuteBean.MinuteBean();
            minute.time = System.currentTimeMillis() + i * 600_000L;
            minute.precipitation = 0.3 - i * 0.1;
            weather.minuteBean.datas.add(minute);
        }
        weather.minuteBean.tip = new WeatherMinuteBean.TipsBean();
        weather.minuteBean.tip.title = "出门带伞";
        weather.minuteBean.tip.content = "小雨还会下半小时";
        ApplicationManager.getInstance().setWeatherData(weather, false);

        WeatherRainDetailActivity rain = Robolectric.buildActivity(WeatherRainDetailActivity.class, fromToday).setup().get();
        assertFalse(rain.isFinishing());
        assertEquals("30分钟后雨停", ((TextView) rain.findViewById(R.id.rain_title_txt)).getText().toString());
        assertEquals("出门带伞", ((TextView) rain.findViewById(R.id.rain_content_title_txt)).getText().toString());
        assertEquals("小雨还会下半小时", ((TextView) rain.findViewById(R.id.rain_content_detail_txt)).getText().toString());
    }

    @Test
    public void theMinuteRainOfTheFetchedWeatherIsDetailed() throws Exception {
        String json = "{\"status\":0,\"cityKey\":\"101020100\",\"cityName\":\"上海\",\"currentTemp\":\"12\","
                + "\"minuteRain\":{\"desc\":\"20分钟后开始下雨\",\"short_desc\":\"20分钟后有雨\","
                + "\"datas\":[{\"time\":1,\"precipitation\":0.0},{\"time\":2,\"precipitation\":0.4},{\"time\":3,\"precipitation\":0.6}],"
                + "\"tip\":{\"title\":\"带伞出门\",\"content\":\"雨会下一个小时\"}}}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("上海", "101020100", "");
        ApplicationManager.getInstance().setWeatherData(null, false);

        new DataPresenter(app, ApplicationManager.getInstance(), null, 1);
        LocalServer.await(() -> ApplicationManager.getInstance().getWeatherData() != null);

        WeatherRainDetailActivity rain = Robolectric.buildActivity(WeatherRainDetailActivity.class,
                new Intent(app, WeatherRainDetailActivity.class)).setup().get();
        assertFalse(rain.isFinishing());
        assertEquals("20分钟后开始下雨", ((TextView) rain.findViewById(R.id.rain_title_txt)).getText().toString());
        assertEquals("雨会下一个小时", ((TextView) rain.findViewById(R.id.rain_content_detail_txt)).getText().toString());
    }
}
