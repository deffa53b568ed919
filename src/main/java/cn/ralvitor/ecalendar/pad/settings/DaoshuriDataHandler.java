/*
 * Runs after the notices load: it clears the loading flag and switches between the list and an
 * empty-state image. The message's content is not read.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DaoshuriDataHandler extends Handler {

	final ConfigureDaoshuriActivity activity;

	DaoshuriDataHandler(ConfigureDaoshuriActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.loading = false;
		if (activity.noticeList.size() == 0) {
			activity.listView.setVisibility(View.GONE);
			activity.tipImage.setVisibility(View.VISIBLE);
		} else {
			activity.listView.setVisibility(View.VISIBLE);
			activity.tipImage.setVisibility(View.GONE);
			// The adapter is created on the first non-empty load; later loads reuse it and only
			// notify it of the change.
			if (activity.adapter == null) {
				activity.adapter = activity.new DaoshuriAdapter();
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
}
