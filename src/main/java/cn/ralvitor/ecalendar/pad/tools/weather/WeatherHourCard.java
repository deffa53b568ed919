/*
 * Builds the 24-hour temperature card. The layout is inflated at construction, and the scroll view
 * is bound to the chart view and the temperature column. setData finds the highest and lowest
 * hourly temperatures, shows them as labels, converts the hours and hands them to the chart.
 * Missing or empty hour data hides the ad layout instead of drawing anything. reportExposure
 * passes the ad layout to the exposure utility with a top offset and the screen height.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.HourWeatherData;
import cn.ralvitor.ecalendar.pad.bean.HourlyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.CustomHorizontalScrollView;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.ETADExposureUtil;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * 功能：24 小时的天气页预测
 **/
public class WeatherHourCard {

    private ArrayList<HourWeatherData> hourList;
    private TextView lowTempView;
    private LinearLayout tempLayout;
    private TextView highTempView;
    private View rootView;
    private Context context;
    private CustomHorizontalScrollView hourScroll;
    private Today24HourView hourView;
    /**
     * Last value passed to setData, stored even when it was unusable.
     */
    private WeatherData data;
    private ETADLayout adLayout;

    public WeatherHourCard(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = View.inflate(context, R.layout.view_weather_hour, null);
        tempLayout = rootView.findViewById(R.id.ll_temp);
        highTempView = rootView.findViewById(R.id.tv_high);
        lowTempView = rootView.findViewById(R.id.tv_low);
        hourScroll = rootView.findViewById(R.id.indexHorizontalScrollView);
        hourView = rootView.findViewById(R.id.today24HourView);
        hourScroll.setPeacockInfo("cn.ralvitor.ecalendar.pad.tools.weather.WeatherHourView", "hour");
        // Ties the scroll view to the chart and the temperature layout, so it must run after both
        // are found.
        hourScroll.bindHourView(hourView, tempLayout);
        adLayout = rootView.findViewById(R.id.ll_content);
        adLayout.setAdInfoWithTypes(-1041L, 13, 0, "view", "");
    }

    private void showLoadError() {
        ViewUtils.logError("获取24时天气失败");
        // Hides the card's ad layout; setData makes it visible again once data is usable.
        adLayout.setVisibility(View.GONE);
    }

    public View getView() {
        return rootView;
    }

    public void reportExposure() {
        // Offset is the status bar height plus 44dp, e.g. a 24px bar at density 2 gives 24 + 88 =
        // 112px.
        int offset = ViewUtils.getStatusBarHeight(context) + ViewUtils.dip2px(context, 44.0F);
        ETADExposureUtil.reportExposure(adLayout, offset, AppConfig.screenHeight);
    }

    public void setData(WeatherData data) {
        // Null data, a null hourList or an empty hourList counts as a load error; the data is
        // still stored.
        if (data == null || data.hourList == null || data.hourList.size() == 0) {
            showLoadError();
            this.data = data;
            return;
        }
        adLayout.setVisibility(View.VISIBLE);
        this.data = data;
        hourList = data.hourList;
        // The seeds -100 and 100 are replaced by any real reading. Readings of 1000 or more are
        // skipped, e.g. 3, 1000, 7 give high 7 and low 3. If every reading is skipped, the labels
        // show -100° and 100°.
        int todayHighTemp = -100;
        int todayLowTemp = 100;
        for (int i = 0; i < hourList.size(); i++) {
            // temp is a string and must parse as an integer; otherwise Integer.valueOf throws out
            // of setData.
            int tempCurrent = Integer.valueOf(hourList.get(i).temp);
            if (tempCurrent < 1000 && tempCurrent > todayHighTemp) {
                todayHighTemp = tempCurrent;
            }
            if (tempCurrent < 1000 && tempCurrent < todayLowTemp) {
                todayLowTemp = tempCurrent;
            }
        }

        highTempView.setText(todayHighTemp + "°");
        lowTempView.setText(todayLowTemp + "°");
        // The view draws HourlyWeather; an hour here carries only its time and temperature.
        ArrayList<HourlyWeather> hours = new ArrayList<>();
        for (HourWeatherData hour : hourList) {
            HourlyWeather hourly = new HourlyWeather();
            hourly.time = hour.time;
            // Unlike the min/max scan, this copies every hour, including readings of 1000 or more.
            hourly.temperature = Integer.valueOf(hour.temp);
            hours.add(hourly);
        }
        // The chart gets the same high and low as the labels, plus the data's weatherInfo.
        hourView.setData(hours, this.data.weatherInfo, todayHighTemp, todayLowTemp);
    }

}
