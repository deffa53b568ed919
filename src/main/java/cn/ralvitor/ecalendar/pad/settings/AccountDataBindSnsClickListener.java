/*
 * Forwards a click on the bound view to the activity's onBindSnsClick. Butterknife's
 * DebouncingOnClickListener passes only the first of several rapid taps to doClick.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountDataBindSnsClickListener extends DebouncingOnClickListener {

	final AccountAndDataActivity_ViewBinding binding;
	final cn.ralvitor.ecalendar.pad.settings.AccountAndDataActivity activity;

	AccountDataBindSnsClickListener(cn.ralvitor.ecalendar.pad.settings.AccountAndDataActivity_ViewBinding binding, cn.ralvitor.ecalendar.pad.settings.AccountAndDataActivity activity) {
		this.binding = binding;
		this.activity = activity;
	}

	@Override
	public void doClick(View p1) {
		activity.onBindSnsClick();
	}
}
