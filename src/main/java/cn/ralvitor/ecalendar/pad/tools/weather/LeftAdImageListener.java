package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.eloader.image.ETNetCustomView;

/** Shows the left icon ad's red point while its remind time is unseen; a failed load hides the ad. */
class LeftAdImageListener implements ETNetCustomView.ImageLoadListener {
    final TodayWeatherView view;

    LeftAdImageListener(TodayWeatherView view) {
        this.view = view;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView image) {
        view.leftAdPointView.setVisibility(WeatherAdModel.shouldShowAd(view.leftAd) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(ETNetCustomView image, String url) {
        view.leftAdLayout.setVisibility(View.GONE);
    }
}
