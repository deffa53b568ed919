package cn.ralvitor.ecalendar.pad.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.image.GifCallback;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/** The banner GIF is drawn into bigAdImg by the loader; a failed load hides the banner. */
class BigAdDisplayListener extends GifCallback {
    final TodayWeatherView view;

    BigAdDisplayListener(TodayWeatherView view) {
        this.view = view;
    }

    @Override
    public void onGifReady(GifDrawable resource) {
        if (resource == null) {
            view.bigAdLayout.setVisibility(View.GONE);
        }
    }
}
