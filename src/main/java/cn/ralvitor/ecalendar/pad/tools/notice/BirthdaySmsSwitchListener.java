/*
 * Reacts to the birthday SMS switch. Turning it on sets is_sms to 1, shows the signature area
 * instead of the blessing area, shows a sync tip when no user id is stored, and shows a toast when
 * the phone number or signature is empty. Turning it off sets is_sms to 0 and restores the
 * blessing layout.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.padcalendar.R;

class BirthdaySmsSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final BirthdaySmsActivity smsActivity;

	BirthdaySmsSwitchListener(BirthdaySmsActivity activity) {
		this.smsActivity=activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean status) {
		if (status) {
			smsActivity.festivalBean.birthdayBean.is_sms = 1;
			smsActivity.hideView.setVisibility(View.GONE);
			String userid = SyncPrefs.getInstance(smsActivity.appContext).getUserId();
			// With no stored user id, the sync tip appears and hideView comes back at 36dp,
			// overriding the GONE set just above.
			if (TextUtils.isEmpty(userid)) {
				smsActivity.syncTipView.setVisibility(View.VISIBLE);
				smsActivity.hideView.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) smsActivity.hideView.getLayoutParams();
				lp.height = ViewUtils.dip2px(smsActivity.activity, 36);
			} else {
				smsActivity.syncTipView.setVisibility(View.GONE);
			}
			smsActivity.blessLayout.setVisibility(View.GONE);
			smsActivity.signLayout.setVisibility(View.VISIBLE);
			// 手机号为空
			String phone = smsActivity.phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ViewUtils.showToast(smsActivity.appContext, R.string.input_your_phone_for_sms);
			}
			// 签名为空
			else {
				// The signature is checked only when a phone number exists, so at most one toast
				// appears. Trimming makes a blank-only signature count as empty.
				String sign = smsActivity.signEdit.getText().toString().trim();
				if (TextUtils.isEmpty(sign)) {
					ViewUtils.showToast(smsActivity.appContext, R.string.input_your_sign_for_sms);
				}
			}
		} else {
			smsActivity.festivalBean.birthdayBean.is_sms = 0;
			smsActivity.blessLayout.setVisibility(View.VISIBLE);
			smsActivity.hideView.setVisibility(View.VISIBLE);
			smsActivity.syncTipView.setVisibility(View.GONE);
			// When the switch is off, hideView is sized to 76dp, taller than the 36dp used with
			// the sync tip.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) smsActivity.hideView.getLayoutParams();
			lp.height = ViewUtils.dip2px(smsActivity.activity, 76);
			smsActivity.signLayout.setVisibility(View.GONE);
		}
		// Mirrors the status onto smsCheckBox. CompoundButton.setChecked notifies listeners only
		// when the value changes, so an equal value triggers no further callback.
		smsActivity.smsCheckBox.setChecked(status);
	}

}
