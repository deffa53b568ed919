/*
 * Cancels the QQ sign-in when the attached view is clicked, through the activity's
 * finishWithCancel.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.view.View;

class QQTokenClickListener implements View.OnClickListener {
	final QQTokenActivity activity;

	QQTokenClickListener(QQTokenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCancel();
	}

}
