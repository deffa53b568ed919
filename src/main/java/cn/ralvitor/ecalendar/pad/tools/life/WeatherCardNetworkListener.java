package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class WeatherCardNetworkListener implements ApplicationManager.MonthUpdateListener {
    final LifeTimeLineAlmanacWeatherCard card;

    WeatherCardNetworkListener(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    /**
     * Reapplies the card's last payload when the month's data is refreshed. The year and month
     * values are ignored.
     */
    @Override
    public void onMonthUpdated(boolean isSuccess, int year, int month) {
        if(isSuccess && card.mData!=null){
            card.setData(card.mData);
        }
    }
}
