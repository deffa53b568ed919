/*
 * Gives mode rows and the none row of the RepeatModePicker list 4 grid spans each and every other
 * item type 1, reading the item types from the picker's adapter.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.support.v7.widget.GridLayoutManager;

class RepeatModeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final RepeatModePicker adapter;

	RepeatModeSpanSizeLookup(RepeatModePicker picker) {
		this.adapter = picker;
	}

	@Override
	public int getSpanSize(int i) {
		int itemViewType = adapter.adapter.getItemViewType(i);
		return (itemViewType == RepeatModePicker.TYPE_MODE || itemViewType == RepeatModePicker.TYPE_NONE)
				? 4 : 1;
	}
}
