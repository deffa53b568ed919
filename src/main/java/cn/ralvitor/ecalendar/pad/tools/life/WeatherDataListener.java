/*
 * Hands every loaded calendar day to the weather card's setDayInfo. The success flag is not
 * checked, so the card receives the day whatever the outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class WeatherDataListener implements ApplicationManager.DayLoadCallback {
    final LifeTimeLineAlmanacWeatherCard card;

    WeatherDataListener(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    @Override
    public void onDayLoaded(CalendarDay day, boolean isSuccess) {
        card.setDayInfo(day);
    }
}
