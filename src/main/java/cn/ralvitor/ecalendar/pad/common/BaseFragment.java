/*
 * Base for fragments that load data lazily and react to CalendarEvent posts on the EventBus.
 * onCreate takes the initial selected flag from the "isSelect" argument, then calls initViews and
 * tryLoadData, and only then registers for events. The flags loaded, selected and pendingEvent
 * decide when loadData or refreshOnEvent runs. An event handled while the fragment is hidden is
 * remembered in pendingEvent and answered with loadData once setUserVisible(true) is called.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordNoteFragment;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeManagerFragment;
import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
	public ApplicationManager appManager = null;

	public boolean selected = false;

	public boolean loaded = false;

	public boolean pendingEvent = false;

	public int eventType = 1;

	public MainActivity.ActivityCallback listener;

	public abstract boolean handleEvent(CalendarEvent event);

	public abstract void initViews();

	public abstract void loadData();

	public abstract void refreshOnEvent(CalendarEvent event);

	public boolean canLoad() {
		return true;
	}

	public void onVisibilityChanged(boolean selected) {
	}

	/**
	 * Runs at most once per fragment: loaded is set even when canLoad refuses, so a refused load
	 * is never retried. A selected fragment loads at once, and an unselected one defers loadData
	 * by 300 ms on the shared handler.
	 */
	public void tryLoadData() {
		if (loaded)
			return;
		if (!canLoad()) {
			loaded = true;
			return;
		}
		if (selected) {
			loadData();
		} else {
			ApplicationManager.handler.postDelayed(new LoadDataRunnable(this), 300L);
		}
		loaded = true;
	}

	public void setUserVisible(boolean isSelect) {
		this.selected = isSelect;
		onVisibilityChanged(this.selected);
		// Replays an event that handleEvent accepted while the fragment was hidden; it needs the
		// fragment to be both visible and already loaded.
		if (this.selected && this.loaded
				&& this.pendingEvent) {
			loadData();
			this.pendingEvent = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			selected = getArguments().getBoolean("isSelect");
		appManager = ApplicationManager.getInstance();
		initViews();
		tryLoadData();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(CalendarEvent calendarEvent) {
		if (!this.loaded)
			return;
		// Action 11 reaches only the three listed fragment classes, and every other action reaches
		// all subclasses. Events whose sourceClass is this fragment's own class are dropped so a
		// fragment does not react to its own post.
		if ((calendarEvent.action != 11)
				|| (TextUtils.equals(getClass().getName(), ECalendarFragment.class.getName()))
				|| (TextUtils.equals(getClass().getName(), RecordNoteFragment.class.getName()))
				|| (TextUtils.equals(getClass().getName(), NoticeManagerFragment.class.getName()))) {
			String name = getClass().getName();
			if (calendarEvent.sourceClass.equals(name)) {
				this.pendingEvent = false;
				return;
			}
			// Set before handleEvent so subclasses can read the event's isAllDay value through
			// eventType while handling it.
			eventType = calendarEvent.isAllDay;
			this.pendingEvent = handleEvent(calendarEvent);
			if ((this.selected) && (this.pendingEvent)) {
				refreshOnEvent(calendarEvent);
				this.pendingEvent = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
