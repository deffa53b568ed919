package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class WeatherCardNetworkListener implements ApplicationManager.DateChangeListener{
    final LifeTimeLineAlmanacWeatherCard card;

    WeatherCardNetworkListener(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    /**
     * Reapplies the cached weatherData after a successful change. The result and category values
     * are ignored.
     */
    @Override
    public void onDateChanged(boolean isSuccess, int result, int category) {
        if(isSuccess && card.weatherData!=null){
            card.setData(card.weatherData);
        }
    }
}
