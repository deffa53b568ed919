/*
 * Runs when the foreground background image finishes its fade-in, then fills the fragment's base
 * image that sits behind it. The start and repeat callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.animation.Animation;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.padcalendar.R;

class WeatherBgAnimationListener implements Animation.AnimationListener {
	final WeatherPageFragment fragment;

	WeatherBgAnimationListener(WeatherPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A non-blank baseBgUrl is loaded with the blank drawable as its placeholder. A blank or
		// null URL instead leaves the blank drawable in place and paints the app-wide background
		// color.
		if (!StringUtils.isBlank(fragment.baseBgUrl)) {
			fragment.mWeatherBaseImg.loadImage(fragment.baseBgUrl, R.drawable.blank);
		} else {
			fragment.mWeatherBaseImg.setImageResource(R.drawable.blank);
			fragment.mWeatherBaseImg.setBackgroundColor(ApplicationManager.getInstance().getBackgroundColor());
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
}
