/*
 * Click handler that opens the soft keyboard for the phone field and places the cursor after its
 * last character, so typing appends to the number.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class PhoneInputClickListener implements View.OnClickListener {
	final BirthdaySmsActivity activity;
	PhoneInputClickListener(BirthdaySmsActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.showSoftInput(this.activity.phoneEdit);
		this.activity.phoneEdit.setSelection(this.activity.phoneEdit.getText().toString().length());
	}

}
