package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.calendar.cache.almanac.WeatherAdapter;

/**
 * A successful load refreshes the card's almanac. A failed load is ignored and the card stays as
 * it was.
 */
class WeatherCardCallback implements WeatherAdapter.WeatherAdapterCallback {
    final LifeTimeLineAlmanacWeatherCard card;

    WeatherCardCallback(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    @Override
    public void onAlmanacLoaded(AlmanacListBean almanacListBean) {
        this.card.refreshAlmanac();
    }

    @Override
    public void onLoadFailed() {

    }
}
