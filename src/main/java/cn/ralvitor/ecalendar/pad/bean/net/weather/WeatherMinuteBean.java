/*
 * Minute-level precipitation model: a list of samples with time and precipitation, plus
 * description and tip text. Each sample also carries a Point and a WeatherRainView.BezierSegment
 * control point. These are view drawing types stored on the same object as the data.
 */
package cn.ralvitor.ecalendar.pad.bean.net.weather;

import android.graphics.Point;

import cn.ralvitor.ecalendar.pad.module.weather.component.widget.WeatherRainView;

import java.util.List;

public class WeatherMinuteBean {

    public String desc;
    public String short_desc;
    public List<MinuteBean> datas;
    public TipsBean tip;

    public static class MinuteBean {
        public long time;
        public double precipitation;
        public Point point;
        public WeatherRainView.BezierSegment controlPoint;
    }

    public static class TipsBean {
        public String title;
        public String content;
    }
}
