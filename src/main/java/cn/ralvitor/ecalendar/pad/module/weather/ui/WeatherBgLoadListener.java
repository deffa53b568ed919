/*
 * After a weather background image loads into the fragment's view, this listener caches the image
 * and fades it in. When the loader resolves the URL to a local file, three things happen: the
 * bitmap is kept in ApplicationManager, the file path is stored through
 * AppSettings.setAccountName, and the bitmap is saved. The rain detail screen reads these back as
 * its own background. The fade's end listener then fills the base image.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.ImageLoaderManager2;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.eloader.image.ETNetImageView;

class WeatherBgLoadListener implements ETNetImageView.ImageLoadListener {
	final WeatherPageFragment fragment;
	final String imageUrl;

	WeatherBgLoadListener(WeatherPageFragment fragment, String imageUrl) {
		this.fragment = fragment;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onLoadFailed(ETNetImageView view, String url) {

	}

	@Override
	public void onLoadSuccess(ETNetImageView view) {
		// Nothing runs if the image view is already unbound or the fragment is detached, because
		// both the loader and the settings need getActivity().
		if (fragment.mWeatherImg != null && fragment.isAdded() && fragment.getActivity() != null) {
			String fileName = ImageLoaderManager2.getInstance(fragment.getActivity()).getImagePath(imageUrl, -1);
			// a result that is still a URL means the image was not cached locally
			if (!fileName.startsWith("http")) {
				ApplicationManager.getInstance().setWeatherBitmap(fragment.mWeatherImg.getImageBitmap());
				AppSettings.getInstance(fragment.getActivity()).setAccountName(fileName);
				ViewUtils.saveBitmap(fragment.mWeatherImg.getImageBitmap(), imageUrl);
			}
			// The alpha goes from 0.1 to 1.0 over 600 ms, whether or not the image was cached.
			Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
			alphaAnimation.setAnimationListener(fragment.bgAnimationListener);
			alphaAnimation.setDuration(600);
			fragment.mWeatherImg.startAnimation(alphaAnimation);
		}
	}
}
