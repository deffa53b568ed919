/*
 * Saves the share panel's scroll content, with the weather_share_bottom drawable, as an image;
 * WeatherPageView.share posts it 100 ms after showing the share dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.padcalendar.R;

class ShareImageRunnable implements Runnable {
	final WeatherPageView owner;

	ShareImageRunnable(WeatherPageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ActivityHelper.saveGroupWithImage(owner.shareView.getScrollView(), R.drawable.weather_share_bottom);
	}
}
