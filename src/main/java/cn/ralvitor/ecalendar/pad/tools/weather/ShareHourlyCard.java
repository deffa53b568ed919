/*
 * Inflates the daily card once and rebuilds its rows on each setData call. setWeatherData does the
 * same as setData. Each row is a TextView added in code to the day layout, from today's index to
 * the end of the day list, and recycle empties that layout.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.padcalendar.R;

/**
 * Daily forecast card of the weather page and of its share image: one row per forecast day from
 * today on, "MM/dd  day weather  low~high°" (a day whose weather changes shows "day转night").
 */
public class ShareHourlyCard {
    private final Context context;
    private final View rootView;
    private final LinearLayout dayLayout;

    public ShareHourlyCard(Context context) {
        this.context = context;
        // Inflated without a parent, so the layout params are set by hand: full width and wrapped
        // height for use in a list.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_weather_daily_card, null);
        rootView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        dayLayout = (LinearLayout) rootView.findViewById(R.id.ll_days);
    }

    public View getView() {
        return rootView;
    }

    public void setWeatherData(WeatherData data) {
        setData(data);
    }

    public void setData(WeatherData data) {
        // The old rows are cleared first, so repeated calls don't stack rows; null data leaves the
        // card empty.
        recycle();
        if (data == null) {
            return;
        }
        int today = data.getTodayIndex();
        // A negative today index is clamped to 0, so every day in the list is shown.
        for (int i = Math.max(today, 0); i < data.dayList.size(); i++) {
            WeatherDayBean day = data.dayList.get(i);
            // An eight-character date takes characters 4–5 and 6–7 joined by "/" (e.g. "YYYYMMDD"
            // becomes "MM/DD"). Any other length is shown as it is.
            String date = day.date.length() == 8 ? day.date.substring(4, 6) + "/" + day.date.substring(6) : day.date;
            // e.g. day type 晴 and night type 多云 give "晴转多云"; equal types show only one.
            String weather = day.dayType.equals(day.nightType) ? day.dayType : day.dayType + "转" + day.nightType;
            TextView row = new TextView(context);
            row.setTextColor(0xffffffff);
            row.setTextSize(14);
            // The padding is in pixels, while the text size above is in sp.
            row.setPadding(0, 8, 0, 8);
            row.setText(date + "  " + weather + "  " + day.low + "~" + day.high + "°");
            dayLayout.addView(row);
        }
    }

    public void recycle() {
        dayLayout.removeAllViews();
    }
}
