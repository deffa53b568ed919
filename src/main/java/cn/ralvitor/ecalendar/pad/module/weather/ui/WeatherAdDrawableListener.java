/*
 * Receives a loaded static ad image for the weather page. It places the image in the fragment's ad
 * image view, shows that view and tells the fragment the given ad is ready.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.image.DrawableCallback;

class WeatherAdDrawableListener extends DrawableCallback {
    final WeatherPageFragment fragment;
    final AdDexBean ad;

    WeatherAdDrawableListener(WeatherPageFragment fragment, AdDexBean ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public void onDrawableReady(Drawable resource) {
        // A null drawable is ignored: the view keeps its previous image and visibility, and
        // onAdImageReady is not called.
        if (resource != null) {
            fragment.mWeatherAdImg.setImageDrawable(resource);
            fragment.mWeatherAdImg.setVisibility(View.VISIBLE);
            fragment.onAdImageReady(ad);
        }
    }
}
