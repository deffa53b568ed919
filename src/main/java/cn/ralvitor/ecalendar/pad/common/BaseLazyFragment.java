/*
 * Defers a fragment's data loading until it is selected, and refreshes it when CalendarEvents
 * posted by other classes arrive. onCreate reads the "isSelect" argument, calls initView, runs
 * lazyLoad and then registers on EventBus; onDestroy unregisters. An event that arrives while the
 * fragment is unselected only sets isNeedLoadData, and a later setSelected(true) runs loadData and
 * clears that flag.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import de.greenrobot.event.EventBus;

public abstract class BaseLazyFragment extends Fragment {
	public MainActivity.FragmentCallback listener;
	public ApplicationManager appManager = null;
	public boolean isSelected = false;
	public boolean isDataLoaded = false;
	public boolean isNeedLoadData = false;
	public int source = 1;

	public BaseLazyFragment() {

	}

	public abstract void initView();

	/**
	 * 是否需要加载数据
	 */
	public boolean shouldLoad(){
		return true;
	}
	/**
	 * load data
	 */
	public void lazyLoad() {
		// isDataLoaded is set even when the load is only scheduled, so repeated calls start at
		// most one load.
		if (isDataLoaded)
			return;
		if (!shouldLoad()) {
			// When shouldLoad returns false, the fragment counts as loaded, so onEvent and
			// setSelected still work.
			isDataLoaded = true;
			return;
		}
		if (isSelected) {
			loadData();
		} else {
			// An unselected fragment posts a LazyLoadTask on the main handler with a 300 ms delay
			// instead of loading now.
			ApplicationManager.mainHandler.postDelayed(new LazyLoadTask(this), 300);
		}
		isDataLoaded = true;
	}

	/**
	 * 当view选中状态改变时
	 */
	public void setSelected(boolean visible) {
		isSelected = visible;
		onSelectChanged(isSelected);
		// Runs a refresh that onEvent deferred, but only once the first lazyLoad has happened.
		if (isSelected && isDataLoaded && isNeedLoadData) {
			loadData();
			isNeedLoadData = false;
		}
	}

	public void onSelectChanged(boolean isSelected) {

	}

	/**
	 * 延迟加载数据
	 */
	public abstract void loadData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			isSelected = getArguments().getBoolean("isSelect");
		}
		appManager = ApplicationManager.getInstance();
		initView();
		lazyLoad();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 刷新通知EventBus接受
	 */
	public void onEvent(CalendarEvent event) {
		// Events that arrive before lazyLoad has run are dropped and leave isNeedLoadData
		// unchanged.
		if (!isDataLoaded) {
			return;
		}
		// Action 11 events are only handled by ECalendarFragment. The exact runtime class name is
		// compared, so its subclasses do not match.
		if (event.action == 11 && !TextUtils.equals(getClass().getName(), ECalendarFragment.class.getName())) {
			return;
		}
		String className = getClass().getName();
		// An event raised by this same class cancels any pending refresh instead of scheduling
		// one.
		if (event.sourceClass.equals(className)) {
			isNeedLoadData = false;
		} else {
			source = event.isAllDay;
			isNeedLoadData = shouldHandleEvent(event);
			if (isSelected && isNeedLoadData) {
				applyEvent(event);
				isNeedLoadData = false;
			}
		}
	}

	/**
	 * 判断是否需要刷新数据
	 */
	public abstract boolean shouldHandleEvent(CalendarEvent event);

	/**
	 * 刷新完成之后的后续处理
	 * @param event CalendarEvent
     */
	public abstract void applyEvent(CalendarEvent event);

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
