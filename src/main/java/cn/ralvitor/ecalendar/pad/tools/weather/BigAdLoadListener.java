package cn.ralvitor.ecalendar.pad.tools.weather;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.image.DrawableCallback;

/** Puts the loaded banner image into bigAdImg; a failed load hides the banner. */
class BigAdLoadListener extends DrawableCallback {
    final TodayWeatherView view;

    BigAdLoadListener(TodayWeatherView view) {
        this.view = view;
    }

    @Override
    public void onDrawableReady(Drawable resource) {
        if (resource != null) {
            view.bigAdImg.setImageDrawable(resource);
        } else {
            view.bigAdLayout.setVisibility(View.GONE);
        }
    }
}
