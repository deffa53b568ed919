/*
 * Drives the Renren sign-in screen on the UI thread from the codes posted by the web client and
 * the code-exchange threads. Success reports to the shared state, sets RESULT_OK and exits. A
 * request error shows a network toast, sets RESULT_CANCELED and exits. The other codes only change
 * the loading view.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class RenRenHandler extends Handler {
	final RenRenTokenActivity activity;

	RenRenHandler(RenRenTokenActivity activity) {
		super();
		this.activity = activity;
	}

	private static final int SUCCESS = 1;
	private static final int RESET_ERROR = 3;
	private static final int REQUEST_ERROR = 4;
	private static final int WAIT_FOR_AUTHRIZE = 2;

	@Override
	public void handleMessage(Message msg) {
		// Posts that arrive once the activity is finishing are dropped, so a worker's late message
		// cannot touch views or set a result.
		if (activity.isFinishing())
			return;
		switch (msg.what) {
			case SUCCESS:
				activity.loadingView.setVisibility(View.GONE);
				activity.loadingView.setVisibility(View.GONE);
				RenRenTokenActivity.sharedState.onSuccess();
				activity.setResult(Activity.RESULT_OK);
				activity.exitActivity();
				break;
			case WAIT_FOR_AUTHRIZE:
				activity.loadingView.setText(R.string.renzhengzhong);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case RESET_ERROR:
				activity.loadingView.setVisibility(View.GONE);
				break;
			case REQUEST_ERROR:
				ViewUtils.showToast(activity, activity.getString(R.string.net_error));
				activity.setResult(Activity.RESULT_CANCELED);
				activity.exitActivity();
				break;
			// 1000 has no named constant; it shows the sign-in loading text.
			case 1000:
				activity.loadingView.setText(R.string.openlogining);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

	}
}
