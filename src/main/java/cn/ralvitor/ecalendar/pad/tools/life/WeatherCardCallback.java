/*
 * Refreshes the almanac weather card's detail once almanac data has loaded; the loaded bean itself
 * is not read.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.pad.request.AlmanacLoader;

class WeatherCardCallback implements AlmanacLoader.AlmanacCallback {
    final LifeTimeLineAlmanacWeatherCard card;

    WeatherCardCallback(LifeTimeLineAlmanacWeatherCard card) {
        this.card = card;
    }

    @Override
    public void onLoaded(AlmanacListBean almanacListBean) {
        this.card.updateAlmanacDetail();
    }

    /**
     * When there is no data, the card is left unchanged.
     */
    @Override
    public void onNoData() {

    }
}
