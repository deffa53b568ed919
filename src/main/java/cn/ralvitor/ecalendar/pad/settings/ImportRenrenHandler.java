/*
 * Drives the friend import screen from background messages. Message 0 shows loading and 1 binds
 * the loaded friends. Message 2 reports success, syncs and closes the activity. Messages 5 and 3
 * handle failures, and 6 hides loading.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ImportRenrenHandler extends Handler {
	final ImportRenrenBirthActivity activity;
	
	ImportRenrenHandler(ImportRenrenBirthActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (activity.loadingView.getVisibility() == View.VISIBLE) {
				activity.loadingView.setVisibility(View.INVISIBLE);
			}
			if (activity.adapter == null) {
				activity.adapter = activity.new FriendAdapter();
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			activity.bottomLayout.setVisibility(View.VISIBLE);
			activity.selectionEnabled = true;
			// selectedCount starts equal to the number of loaded friends; item clicks then adjust
			// it.
			activity.loadedCount = activity.friends.size();
			activity.selectedCount = activity.loadedCount;
			break;
		case 2:
			ViewUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.import_birthday_success));
			SyncManager.getInstance(activity.getApplicationContext()).sync(-1, 5, 2, 1003);
			activity.finish();
			break;
		case 5:
			if (activity.loadingView.getVisibility() == View.VISIBLE) {
				activity.loadingView.setVisibility(View.INVISIBLE);
			}
			activity.bottomLayout.setVisibility(View.VISIBLE);
			// falls through to the error toast
		case 3:
			// The error toast appears only while autoLoadEnabled is set and then clears it, so
			// further failures stay silent; nothing happens while finishing.
			if (!activity.isFinishing()) {
				if (activity.autoLoadEnabled) {
					ViewUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.import_excption));
				}
				activity.autoLoadEnabled = false;
			}
			break;
		case 6:
			activity.loadingView.setVisibility(View.GONE);
			break;
		}
	}
}
