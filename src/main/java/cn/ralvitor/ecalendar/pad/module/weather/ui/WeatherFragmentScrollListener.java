/*
 * Tells the fragment's scroll observer when its RecyclerView comes to rest. Dragging and settling
 * states are ignored, and nothing happens while scrollObserver is null.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import android.support.v7.widget.RecyclerView;

class WeatherFragmentScrollListener extends RecyclerView.OnScrollListener {
	final WeatherFragment fragment;

	WeatherFragmentScrollListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE && fragment.scrollObserver != null)
			fragment.scrollObserver.onScrollIdle();
	}
}
