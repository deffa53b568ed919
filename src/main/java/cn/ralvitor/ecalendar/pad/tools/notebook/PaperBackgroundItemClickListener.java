/*
 * Handles taps in the paper background list: a tap stores the tapped paper's key as the activity's
 * selected background, then notifies the adapter so the list redraws. Positions outside the
 * activity's papers list are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.AdapterView;

class PaperBackgroundItemClickListener implements
		AdapterView.OnItemClickListener {
	final PaperBackgroundActivity activity;
	final PaperBackgroundActivity.PaperAdapter adapter;

	PaperBackgroundItemClickListener(PaperBackgroundActivity activity, PaperBackgroundActivity.PaperAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position >= 0 && position < activity.papers.size()) {
			activity.selectedBg = activity.papers.get(position).key;
			adapter.notifyDataSetChanged();
		}
	}
}
