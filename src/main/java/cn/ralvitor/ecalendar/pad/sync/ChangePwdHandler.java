/*
 * Turns the status codes posted by ChangePwdRequestThread into changes on ChangePwdActivity. 100
 * shows the loading view. 1000 hides it, shows a success toast, sets RESULT_OK and exits. 1001 and
 * 1002 hide it and show a failure toast or a wrong-old-password toast. A message that arrives once
 * the activity is finishing is dropped without touching its views.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ChangePwdHandler extends Handler {

	final ChangePwdActivity activity;

	ChangePwdHandler(ChangePwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 100:
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1000:
				activity.loadingView.setVisibility(View.GONE);
				ViewUtils.showToast(activity.getApplicationContext(), R.string.change_pwd_success);
				activity.setResult(Activity.RESULT_OK);
				activity.exitActivity();
				break;
			case 1001:
				activity.loadingView.setVisibility(View.GONE);
				ViewUtils.showToast(activity.getApplicationContext(), R.string.change_pwd_failed);
				break;
			case 1002:
				activity.loadingView.setVisibility(View.GONE);
				ViewUtils.showToast(activity.getApplicationContext(), R.string.change_pwd_old_error);
				break;

		}
	};
}
