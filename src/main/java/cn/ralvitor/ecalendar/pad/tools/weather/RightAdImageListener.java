package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.module.weather.model.WeatherAdModel;
import cn.ralvitor.eloader.image.ETNetCustomView;

/** Shows the right icon ad's red point while its remind time is unseen; a failed load hides the ad. */
class RightAdImageListener implements ETNetCustomView.ImageLoadListener {
    final TodayWeatherView view;

    RightAdImageListener(TodayWeatherView view) {
        this.view = view;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView image) {
        view.rightAdPointView.setVisibility(WeatherAdModel.shouldShowAd(view.rightAd) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadFailed(ETNetCustomView image, String url) {
        view.rightAdLayout.setVisibility(View.GONE);
    }
}
