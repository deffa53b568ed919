/*
 * Posted after a drag ends, it moves the wheel list to the given position and places that row one
 * itemHeight below the list's top.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import android.os.Build;

import cn.ralvitor.ecalendar.pad.tools.astro.wheelview.WheelListView;
import cn.ralvitor.ecalendar.pad.tools.astro.wheelview.WheelView;

class WheelScrollTask implements Runnable {
	final ArrayWheelAdapter adapter;
	final WheelListView view;
	final int position;

	WheelScrollTask(ArrayWheelAdapter adapter, WheelListView view, int position) {
		this.adapter = adapter;
		this.view = view;
		this.position = position;
	}

	@Override
	public void run() {
		// On API level 11 and up, where smoothScrollToPositionFromTop exists, the move is animated
		// over 200 ms; older versions jump there with setSelectionFromTop.
		if (Build.VERSION.SDK_INT >= 11)
			view.smoothScrollToPositionFromTop(position,
					WheelView.itemHeight, 200);
		else
			view.setSelectionFromTop(position, WheelView.itemHeight);
	}
}
