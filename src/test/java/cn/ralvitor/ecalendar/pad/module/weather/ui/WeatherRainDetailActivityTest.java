package cn.ralvitor.ecalendar.pad.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMinuteBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherRainDetailActivityTest {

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
}
