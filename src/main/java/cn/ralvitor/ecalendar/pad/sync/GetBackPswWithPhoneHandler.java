/*
 * Runs on the main thread and turns numbered messages from the phone password-recovery background
 * work into changes on the owning activity: loading view, toasts, the code button, a 60-second
 * countdown, or the reset request. Messages 1000, 1002 and 1004 carry a "content" text and an
 * optional "status" string in their data Bundle, while 1001, 1003 and 1005 carry an Integer in obj
 * that is checked against 0 and 1. Case 1002 calls activity.resetPassword, and
 * ResetPasswordByPhoneThread posts 100, 1004 and 1005 to this handler. Nothing is handled once the
 * activity is finishing.
 */
package cn.ralvitor.ecalendar.pad.sync;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class GetBackPswWithPhoneHandler extends Handler {
	/**
	 * Every case reads or writes this activity's views and fields, and the handler keeps the
	 * reference for as long as it lives.
	 */
	final GetBackPswWithPhoneActivity activity;

	GetBackPswWithPhoneHandler(GetBackPswWithPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msgMessage) {
		super.handleMessage(msgMessage);
		// Replies from background work that arrive after the activity started closing are dropped,
		// so they never touch its views.
		if (!activity.isFinishing()) {
			switch (msgMessage.what) {
			case 100:
				activity.loadingView.setText(R.string.pleaseWait);
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 1000:
				activity.loadingView.setVisibility(View.GONE);
				ViewUtils.showToast(activity.currentActivity, msgMessage.getData().getString("content"));
				if (msgMessage.getData().containsKey("status") && "1000".equals(msgMessage.getData().getString("status"))) {
					// 60000 ms in total with 1000 ms ticks gives 60 ticks; the timer is an inner
					// class of the activity, so it is created through activity.new.
					activity.countDownTimer = activity.new IdentifyCountDownTimer(60000L, 1000L);
					activity.countDownTimer.start();
				} else {
					// Any reply without status "1000" shows this second toast after the server
					// text and unlocks the button for another try.
					ViewUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.identify_fail));
					activity.identifyButton.setClickable(true);
					activity.identifyButton.setText(R.string.identify_again);
				}
				break;
			case 1001:
				activity.loadingView.setVisibility(View.GONE);
				// Unboxing expects a non-null Integer in obj; values other than 0 and 1 show no
				// toast but still unlock the button.
				Integer idGetEmailIdentifyCodeError = (Integer) msgMessage.obj;
				if (idGetEmailIdentifyCodeError == 0) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.connectServerFailed));
				} else if (idGetEmailIdentifyCodeError == 1) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.server_error));
				}
				activity.identifyButton.setClickable(true);
				activity.identifyButton.setText(R.string.identify_again);
				break;
			case 1002:

				// On status "1000" the reset request starts straight away with the trimmed code
				// and the password passed through doTheEncrypt with mode 1; the loading view stays
				// visible for that request.
				if (msgMessage.getData().containsKey("status") && "1000".equals(msgMessage.getData().getString("status"))) {
					AnalyticsHelper.sendAccountEvent(activity.getApplicationContext(), "forget", "applySuccess");

					activity.resetPassword(activity.phone, activity.identifyCodeEdit.getText().toString().trim(),
							EcalendarLib.getInstance().doTheEncrypt(activity.passwordEdit.getText().toString().trim(), 1));

				} else {

					ViewUtils.showToast(activity.currentActivity, msgMessage.getData().getString("content"));
					activity.loadingView.setVisibility(View.GONE);
					AnalyticsHelper.sendAccountEvent(activity.getApplicationContext(), "forget", "applyFail");

				}
				break;
			case 1003:
				activity.loadingView.setVisibility(View.GONE);
				Integer idgetChangePasswordError = (Integer) msgMessage.obj;
				if (idgetChangePasswordError == 0) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.connectServerFailed));
				} else if (idgetChangePasswordError == 1) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.server_error));
				}
				// Unlike 1001, this case leaves the code button as it is and records a failure
				// event for any obj value.
				AnalyticsHelper.sendAccountEvent(activity.getApplicationContext(), "forget", "applyFail");
				break;
			case 1004:
				activity.loadingView.setVisibility(View.GONE);
				ViewUtils.showToast(activity.currentActivity, msgMessage.getData().getString("content"));
				if (msgMessage.getData().containsKey("status") && "1000".equals(msgMessage.getData().getString("status"))) {
					// Only status "1000" closes the static email-recovery activity, if one is
					// open, and then exits this one; other statuses only show the server text.
					if (GetBackPswWithEmailActivity.currentActivity != null)
						GetBackPswWithEmailActivity.currentActivity.finish();
					activity.exitActivity();
				}
				break;
			case 1005:
				activity.loadingView.setVisibility(View.GONE);
				Integer idChangePasswordError = (Integer) msgMessage.obj;
				if (idChangePasswordError == 0) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.connectServerFailed));
				} else if (idChangePasswordError == 1) {
					ViewUtils.showToast(activity.currentActivity, activity.getString(R.string.server_error));
				}
				break;

			default:
				break;
			}
		}
	}

}
