/*
 * Handles a loaded animated ad for the weather page by making the fragment's ad image view visible
 * and reporting the given ad through onAdImageReady.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.image.GifCallback;

import com.bumptech.glide.load.resource.gif.GifDrawable;

class WeatherAdGifListener extends GifCallback {
    final WeatherPageFragment fragment;
    final AdDexBean ad;

    WeatherAdGifListener(WeatherPageFragment fragment, AdDexBean ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public void onGifReady(GifDrawable resource) {
        // Unlike the static-image callback, this method sets no drawable and does not check
        // resource for null.
        fragment.mWeatherAdImg.setVisibility(View.VISIBLE);
        fragment.onAdImageReady(ad);
    }
}
