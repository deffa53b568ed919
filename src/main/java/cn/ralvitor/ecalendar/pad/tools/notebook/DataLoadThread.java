/*
 * Fetches the weather forecast on a background thread and copies the chosen day's low, high and
 * weather text into the popup's note. It then sends message 1 to the popup's handler, which
 * updates the content row on the handler's own thread. Every path, including a failed fetch, ends
 * with that message, so the view is always refreshed once per run.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.bean.WeatherDayBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;

class DataLoadThread extends Thread {
    final int year;
    final int month;
    final int day;
    final NoteEditPopup owner;

    /**
     * The arguments come in the order month, year, day, which differs from the field order;
     * callers must pass them in that order.
     */
    DataLoadThread(NoteEditPopup dataPopup, int month, int year, int day) {
        super();
        this.owner = dataPopup;
        this.month = month;
        this.year = year;
        this.day = day;
    }

    @Override
    public void run() {
        // Clears the three values first, so nothing from an earlier load survives when this run
        // finds no data.
        this.owner.noteBook.highTemp = "";
        this.owner.noteBook.lowTemp = "";
        this.owner.noteBook.weather = "";
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. For example, March yields 2 + 1
        // = 3.
        int m = Calendar.getInstance().get(Calendar.MONTH) + 1;
        try {
            WeatherData data = WeatherFetcher.getWeather(owner.activity.getApplicationContext(), owner.provinceName, owner.dataManager.getCityKey());
            // Weather is filled only when the forecast has days and the requested month equals the
            // current month; other months fall through to an empty weather value.
            if (data.dayList.size() > 0 && month == m) {
                int dayIndex = data.getDayIndex(year, month, day);
                // A day missing from the forecast, or an index past the end of the list, still
                // sends the refresh message so the row is hidden.
                if (dayIndex == -1 || dayIndex >= data.dayList.size()) {
                    owner.noteBook.weather = "";
                    owner.handler.sendEmptyMessage(1);
                    return;
                }
                WeatherDayBean dayData = data.dayList.get(dayIndex);
                // Empty low or high strings leave the cleared value in place.
                if (!dayData.low.equals("")) {
                    owner.noteBook.lowTemp = dayData.low;
                }
                if (!dayData.high.equals("")) {
                    owner.noteBook.highTemp = dayData.high;
                }
                // Picks the day description or the night description, depending on
                // ViewUtils.isDayTime; an empty one leaves weather empty.
                if (ViewUtils.isDayTime(dayData)) {
                    if (!dayData.dayType.equals("")) {
                        owner.noteBook.weather = dayData.dayType;
                    }
                } else if (!dayData.nightType.equals("")) {
                    owner.noteBook.weather = dayData.nightType;
                }
                owner.handler.sendEmptyMessage(1);
                return;
            }
            owner.noteBook.weather = "";
            owner.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            owner.noteBook.weather = "";
            owner.handler.sendEmptyMessage(1);
        }
    }
}
