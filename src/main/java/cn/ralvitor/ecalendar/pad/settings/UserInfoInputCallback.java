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
	public void onInputDone(String text) {
		int nameLength = 0;
		try {
			// Length is counted in GBK bytes: a Chinese character takes 2, an ASCII letter 1, so
			// 16 bytes allow 8 Chinese characters. text must not be null, because this runs before
			// the empty check. If GBK is unsupported, nameLength stays 0 and the byte limit is
			// skipped.
			nameLength = text.getBytes("gbk").length;
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		switch (inputType) {
			case 333:
				if (nameLength != 0 && nameLength > 16) {
					ViewUtils.showToast(activity, activity.getString(R.string.too_long_nick_name));
					ItemListDialog.inputError = true;
				} else if (text.length() >= 20) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.wrongName));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(text)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull));
					ItemListDialog.inputError = true;
				} else {
					// Input is saved only when it differs; unchanged input is still accepted.
					if (!TextUtils.equals(activity.userInfo.nickName, text)) {
						activity.userInfo.nickNameSet = true;
						activity.userInfo.nickName = text;
						activity.nickNameText.setText(text);
						activity.startSync(false, false);
					}
					ItemListDialog.inputError = false;
				}
				break;
			case 444:
				if (nameLength != 0 && nameLength > 16) {
					ViewUtils.showToast(activity, activity.getString(R.string.too_long_nick_name));
					ItemListDialog.inputError = true;
				} else if (text.length() >= 20) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.wrongName));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(text)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull));
					ItemListDialog.inputError = true;
				} else {
					// Logged-in users change the account profile and set its changed flag.
					// Otherwise only the local profile is saved, without a flag.
					if (AccountUtil.isLoggedIn(activity)) {
						if (!TextUtils.equals(activity.userInfo.realName, text)) {
							activity.userInfo.realNameSet = true;
							activity.userInfo.realName = text;
							activity.realNameText.setText(text);
							activity.startSync(false, false);
						}
					} else {
						if (!TextUtils.equals(activity.lunarProfile.realName, text)) {
							activity.lunarProfile.realName = text;
							activity.realNameText.setText(text);
							activity.saveLocalProfile(false);
						}
					}

					ItemListDialog.inputError = false;
				}
				break;
			case 555:
				// Signatures are limited to 29 characters and have no byte check.
				if (text.length() >= 30) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.too_long_signatrue));
					ItemListDialog.inputError = true;
				} else if (TextUtils.isEmpty(text)) {
					ViewUtils.showToast(activity, activity.getResources().getString(R.string.canNotNull)); //签名不为空
					ItemListDialog.inputError = true;
				} else {
					if (!TextUtils.equals(activity.userInfo.personalSign, text)) {
						activity.userInfo.personalSignSet = true;
						activity.userInfo.personalSign = text;
						activity.signatureText.setText(text);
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
