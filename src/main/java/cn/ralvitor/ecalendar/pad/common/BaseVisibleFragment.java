/*
 * Ties BaseFragment's selected flag to the lifecycle: onResume marks it visible, which may replay
 * a pending event, and onPause clears it.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Bundle;

public abstract class BaseVisibleFragment extends BaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		setUserVisible(false);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		setUserVisible(true);
	}

}
