/*
 * Applies QQ sign-in progress on the UI thread. Codes 1000 and 1001 show loading texts, 3 hides
 * the loading view, 5 reports a network error and cancels, and 1 completes the sign-in.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class QQTokenHandler extends Handler {
	final QQTokenActivity activity;

	QQTokenHandler(QQTokenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Posts that arrive once the activity is finishing are dropped, so late messages from
		// worker threads do not touch a closing activity.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
			case 1:
				// The 1001 posted with a 100 ms delay may still be pending; removing it keeps the
				// loading text from reappearing after success.
				activity.handler.removeMessages(1001);
				activity.loadingView.setVisibility(View.GONE);
				if (QQTokenActivity.sharedState != null)
					QQTokenActivity.sharedState.onSuccess();
				// Re-logins skip saveAccount; only a first sign-in saves the token and open id
				// here.
				if (!activity.isReLogin)
					activity.qqAuthHelper.saveAccount(activity.accessToken, activity.openId);
				activity.exitActivity();
				break;
			case 3:
				activity.loadingView.setVisibility(View.GONE);
				break;
			case 5:// 提示网络错误
				ViewUtils.showToast(activity, activity.getString(R.string.net_error));
				activity.finishWithCancel();
				break;
			case 1000:
				activity.loadingView.setText(R.string.openlogining);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1001:
				activity.loadingView.setText(R.string.login_ing_text);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}
}
