/*
 * Turns message 1000 from UpdateCheckThread into an UpdateDialog on this handler's looper.
 */
package cn.ralvitor.ecalendar.pad.update2;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.AppState;

class UpdateHandler extends Handler {
	final UpdateManager owner;

	UpdateHandler(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000) {
			// Shown only for a live activity while AppState's flag is clear. UpdateDialog sets
			// that flag in show and clears it in dismiss, so two update dialogs don't stack.
			if (owner.activity != null && !owner.activity.isFinishing() && !AppState.getInstance().getFlag()) {
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;
				if (updateInfo != null) {
					UpdateDialog dialog = new UpdateDialog(owner.activity, 0);
					dialog.bindInfo(updateInfo);
					dialog.show();
				}
			}
		}
	}
}
