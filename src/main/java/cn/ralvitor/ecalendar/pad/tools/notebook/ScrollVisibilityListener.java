/*
 * Hides the picker's arrow view as soon as its RecyclerView enters any state other than
 * SCROLL_STATE_IDLE (0), that is dragging or settling; onScrolled only passes through to the base
 * class.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollVisibilityListener extends RecyclerView.OnScrollListener {
	final RepeatModePicker adapter;

	ScrollVisibilityListener(RepeatModePicker picker) {
		this.adapter = picker;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int i) {
		super.onScrollStateChanged(recyclerView, i);
		if (i != 0) {
			adapter.arrowView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int i, int i2) {
		super.onScrolled(recyclerView, i, i2);
	}
}
