/*
 * Handles the secondary ad image the same way. A successful load shows the ad tag only when
 * WeatherAdModel.shouldShowAd accepts secondaryAd, and a failed load hides the entire secondary ad
 * layout instead of leaving a blank slot.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.eloader.image.ETNetCustomView;

class ShareSecondaryImageListener implements ETNetCustomView.LoadListener {
    final ShareWeatherCard shareCard;

    ShareSecondaryImageListener(ShareWeatherCard shareCard) {
        this.shareCard = shareCard;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView view) {
        shareCard.secondaryAdTag.setVisibility(WeatherAdModel.shouldShowAd(shareCard.secondaryAd) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(ETNetCustomView view, String message) {
        shareCard.secondaryAdLayout.setVisibility(View.GONE);
    }
}
