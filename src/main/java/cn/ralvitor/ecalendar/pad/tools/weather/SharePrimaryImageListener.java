/*
 * Reacts to the share card's primary ad image load. On success the ad tag shows only if
 * WeatherAdModel.shouldShowAd accepts primaryAd; on failure the whole primary ad layout is hidden,
 * so no empty slot remains.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.eloader.image.ETNetCustomView;

class SharePrimaryImageListener implements ETNetCustomView.LoadListener {
    final ShareWeatherCard shareCard;

    SharePrimaryImageListener(ShareWeatherCard shareCard) {
        this.shareCard = shareCard;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView view) {
        shareCard.primaryAdTag.setVisibility(WeatherAdModel.shouldShowAd(shareCard.primaryAd) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(ETNetCustomView view, String message) {
        shareCard.primaryAdLayout.setVisibility(View.GONE);
    }
}
