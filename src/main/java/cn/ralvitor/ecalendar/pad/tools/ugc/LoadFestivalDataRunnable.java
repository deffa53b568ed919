/*
 * Fills the note's city key and weather fields for one date. It clears the temperatures and the
 * description, loads weather for the cached city, and copies the matching day's high, low and
 * either its day or night description. Any exception is swallowed, which leaves the fields as they
 * were when it was thrown.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

import java.util.Calendar;

class LoadFestivalDataRunnable implements Runnable {
    final int day;
    final NoteEditFragment fragment;
    final int month;
    final int year;

    /**
     * The constructor takes month, day and year, in that order, after the fragment.
     */
    LoadFestivalDataRunnable(NoteEditFragment noteEditFragment, int i, int i2, int i3) {
        this.fragment = noteEditFragment;
        this.month = i;
        this.day = i2;
        this.year = i3;
    }

    @Override
    public void run() {
        try {
            // The city key is stored and the weather fields are cleared before loading, so a date
            // with no match ends with empty weather fields, not stale ones.
            this.fragment.note.cityKey = this.fragment.groupCache.getCityKey();
            this.fragment.note.lowTemp = "";
            this.fragment.note.highTemp = "";
            this.fragment.note.weatherDesc = "";
            // Calendar.MONTH (2) counts from zero, so one is added; in March this gives 2 + 1 = 3.
            int i = Calendar.getInstance().get(2) + 1;
            WeatherData weatherData = WeatherFetcher.loadWeather(this.fragment.activity, this.fragment.note.cityKey, this.fragment.groupCache.getCityName());
            // weather is only filled in for a date in the current month
            if (weatherData.dayList.size() > 0 && this.month == i) {
                int index = weatherData.getDayIndex(this.day, this.month, this.year);
                // An index of -1 or one past the end of the list leaves the fields empty; an empty
                // high or low also leaves that field empty.
                if (index != -1 && index < weatherData.dayList.size()) {
                    WeatherDayBean weatherDayBean = weatherData.dayList.get(index);
                    if (!TextUtils.isEmpty(weatherDayBean.high)) {
                        this.fragment.note.highTemp = weatherDayBean.high;
                    }
                    if (!TextUtils.isEmpty(weatherDayBean.low)) {
                        this.fragment.note.lowTemp = weatherDayBean.low;
                    }
                    // When isDayTime accepts the day, only dayType is used, otherwise only
                    // nightType; an empty type leaves the description empty.
                    if (ViewUtils.isDayTime(weatherDayBean)) {
                        if (!TextUtils.isEmpty(weatherDayBean.dayType)) {
                            this.fragment.note.weatherDesc = weatherDayBean.dayType;
                            return;
                        }
                        return;
                    } else if (!TextUtils.isEmpty(weatherDayBean.nightType)) {
                        this.fragment.note.weatherDesc = weatherDayBean.nightType;
                        return;
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception unused) {
        }
    }
}
