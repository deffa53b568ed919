package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.ItemListDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.padcalendar.R;

/**
 * Validates one edited profile field: 333 sets nickName, 444 sets realName, 555 sets signature.
 */
class UserInfoInputCallback implements ItemListDialog.OnInputListener {

	final UserInfoSettingsActivity activity;
	final int inputType;

	UserInfoInputCallback(cn.ralvitor.ecalendar.pad.settings.UserInfoSettingsActivity activity, int inputType) {
		this.activity = activity;
		this.inputType = inputType;
	}

	/**
	 * On every path ItemListDialog.inputError is left true for rejected input and false for
	 * accepted input.
	 */
	@Override
	public void onInputDone(String str) {
		int nameLength = 0;
		try {
			// Length is counted in GBK bytes: a Chinese character takes 2, an ASCII letter 1, so
			// 16 bytes allow 8 Chinese characters. str must not be null, because this runs before
			// the empty check. If GBK is unsupported, nameLength stays 0 and the byte limit is
			// skipped.
			nameLength = str.getBytes("gbk").length;
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		switch (inputType) {
			case 333:
				if (nameLength != 0 && nameLength > 16) {
					ViewUtils.showToast(activity, activity.getString(R.string.too_long_nick_name));
					ItemListDialog.inputError = true;
				} else if (str.length() >= 20) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.wrongName));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(str)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull));
					ItemListDialog.inputError = true;
				} else {
					// Input is saved only when it differs; unchanged input is still accepted.
					if (!TextUtils.equals(activity.userInfo.nickName, str)) {
						activity.userInfo.nickNameSet = true;
						activity.userInfo.nickName = str;
						activity.nickNameText.setText(str);
						activity.startSync(false, false);
					}
					ItemListDialog.inputError = false;
				}
				break;
			case 444:
				if (nameLength != 0 && nameLength > 16) {
					ViewUtils.showToast(activity, activity.getString(R.string.too_long_nick_name));
					ItemListDialog.inputError = true;
				} else if (str.length() >= 20) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.wrongName));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(str)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull));
					ItemListDialog.inputError = true;
				} else {
					// Logged-in users change the account profile and set its changed flag.
					// Otherwise only the local profile is saved, without a flag.
					if (AccountUtil.isLoggedIn(activity)) {
						if (!TextUtils.equals(activity.userInfo.realName, str)) {
							activity.userInfo.realNameSet = true;
							activity.userInfo.realName = str;
							activity.realNameText.setText(str);
							activity.startSync(false, false);
						}
					} else {
						if (!TextUtils.equals(activity.lunarProfile.realName, str)) {
							activity.lunarProfile.realName = str;
							activity.realNameText.setText(str);
							activity.saveLocalProfile(false);
						}
					}

					ItemListDialog.inputError = false;
				}
				break;
			case 555:
				// Signatures are limited to 29 characters and have no byte check.
				if (str.length() >= 30) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.too_long_signatrue));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(str)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull)); //签名不为空
					ItemListDialog.inputError = true;
				} else {
					if (!TextUtils.equals(activity.userInfo.personalSign, str)) {
						activity.userInfo.personalSignSet = true;
						activity.userInfo.personalSign = str;
						activity.signatureText.setText(str);
						activity.startSync(false, false);
					}
					ItemListDialog.inputError = false;
				}
				break;
		}
	}

	@Override
	public void onCancel() {

	}
}
