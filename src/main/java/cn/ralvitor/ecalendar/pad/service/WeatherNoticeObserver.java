/*
 * Receives the weather result for one city and passes it, with the lunar date, ganzhi and other
 * text captured at construction, to WeatherNotifier.showNotification. Each emission redraws the
 * notification. An error only logs its message, so no notification is shown.
 */
package cn.ralvitor.ecalendar.pad.service;

import base.util.log.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Shows the ongoing weather notification once the weather of the city is fetched. */
class WeatherNoticeObserver implements Observer<WeatherNotifier.WeatherData> {
    private final WeatherNotifier notifier;
    private final String nongli, ganzhi, otherContent, cityName, cityKey;

    WeatherNoticeObserver(WeatherNotifier notifier, String nongli, String ganzhi, String otherContent,
                          String cityName, String cityKey) {
        this.notifier = notifier;
        this.nongli = nongli;
        this.ganzhi = ganzhi;
        this.otherContent = otherContent;
        this.cityName = cityName;
        this.cityKey = cityKey;
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the request itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(WeatherNotifier.WeatherData wd) {
        notifier.showNotification(nongli, ganzhi, otherContent, cityName, cityKey, wd);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
