/*
 * Acts on a permission request result for the weather page. When every requested permission is
 * granted and the fragment is still attached, it starts location updates through LocationHelper,
 * using the app-wide location listener and tagging the request with this class's name.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.LocationHelper;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class WeatherPageVisibilityListener extends PermissionCallback {
	final WeatherPageFragment fragment;

	WeatherPageVisibilityListener(WeatherPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(boolean isAllGranted) {
		if (fragment.isAdded() && fragment.getActivity() != null && isAllGranted) {
			LocationHelper.getInstance(fragment.getActivity().getApplicationContext()).startLocation(WeatherPageVisibilityListener.class.getName(), ApplicationManager.getInstance().locationListener);
		}
	}
}
