/*
 * Click handler that opens the soft keyboard for the SMS signature field. Unlike the phone
 * handler, it leaves the cursor where it is.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class SignInputClickListener implements View.OnClickListener {
	final BirthdaySmsActivity activity;
	SignInputClickListener(BirthdaySmsActivity smsActivity) {
		this.activity=smsActivity;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.showSoftInput(activity.signEdit);
	}

}
