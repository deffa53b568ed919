/*
 * Drives the app picker's loading UI. Message 1 creates and shows a progress dialog that ignores
 * outside touches. Message 2 dismisses it and sets a new AppAdapter on the list.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;

import cn.ralvitor.padcalendar.R;

class ChooseAppHandler extends Handler {

	final cn.ralvitor.ecalendar.pad.settings.ChooseAppActivity activity;

	ChooseAppHandler(cn.ralvitor.ecalendar.pad.settings.ChooseAppActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			case 2:
				// Both cases do nothing once the activity is finishing, so no dialog is built for
				// a closing screen.
				if (!activity.isFinishing()) {
					// Message 2 needs message 1 to have run first, because it cancels the dialog
					// that message 1 created.
					activity.progressDialog.cancel();
					activity.listView.setAdapter(activity.new AppAdapter());
				}
				break;
			case 1:
				if (!activity.isFinishing()) {
					activity.progressDialog = new android.app.ProgressDialog(activity);
					activity.progressDialog.setCanceledOnTouchOutside(false);
					activity.progressDialog.setMessage(activity.getResources().getString(R.string.loadApp));
					activity.progressDialog.show();
				}
				break;
		}
	}
}
