/*
 * Cancels the Renren sign-in when the attached view is clicked, through the activity's
 * finishWithCancel.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import android.view.View;

class RenRenClickListener implements View.OnClickListener {
	final RenRenTokenActivity activity;

	RenRenClickListener(RenRenTokenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCancel();
	}

}
