/*
 * Dispatches taps on the publish screen by comparing the clicked view with the activity's fields:
 * back, submit, address and three share toggles. Submit checks login, validates the trimmed
 * content by publishFlag, then posts message 1003 when offline or starts a publish thread (flags 0
 * and 3) or task (flag 1). It reads and writes the activity's fields directly.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.account.AccountUtil;
import cn.ralvitor.ecalendar.pad.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.pad.tools.login.LoginNoticeDialog;
import cn.ralvitor.ecalendar.pad.tools.notebook.AddressSelectActivity;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class LifePublishClickListener implements View.OnClickListener {
	final LifePublishActivity activity;

	LifePublishClickListener(LifePublishActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.backButton) {
			ViewUtils.hideSoftInput(activity.contentEdit);
			activity.exitActivity();
		} else if (v == activity.okButton) {
			// Repeated taps while a submission is in progress are ignored.
			if(activity.isSubmitting){
				return;
			}
			StatisticsUtil.logEvent("click", -10321L, 7, 0, "", "");
			// Logged-out users get a login dialog, created once and reused; flag 1 may submit
			// without login.
			if(!AccountUtil.isLoggedIn(activity.getApplicationContext()) && activity.publishFlag != 1){
				if(activity.loginNoticeDialog == null){
					activity.loginNoticeDialog = new LoginNoticeDialog(activity);
					activity.loginNoticeDialog.setLoginListener(new LoginRedirectListener(this));
				}
				activity.loginNoticeDialog.show();
				return;
			}
			// Content is trimmed, so whitespace-only text counts as empty and outer spaces don't
			// count toward the 10-character minimum.
			final String content = activity.contentEdit.getText()
					.toString().trim();
			// 类型1为意见反馈
			if (activity.publishFlag == 1
					&& content.length() < 10) {
				ViewUtils.showToast(activity.appContext, activity.getResources()
						.getString(R.string.feed_back_error));
				return;
			}
			// Flag 3 needs text unless pictureList holds more than one entry; for example one
			// entry with blank text is rejected.
			if (activity.publishFlag == 3 && TextUtils.isEmpty(content) && activity.pictureList.size() <= 1) {
				ViewUtils.showToast(activity.appContext, activity.getString(R.string.canNotNull));
				return;
			}
			// For other flags with at most one picture entry, text is required and flag 0 also
			// needs 10 characters; more entries skip both checks.
			if (activity.pictureList.size() <= 1 && activity.publishFlag != 3) {
				if (TextUtils.isEmpty(content)) {
					ViewUtils.showToast(activity.appContext, activity.getResources()
							.getString(R.string.canNotNull));
					return;
				}
				if (content.length() < 10 && activity.publishFlag == 0) {
					ViewUtils.showToast(activity.appContext, activity.getResources()
							.getString(R.string.life_publish_error));
					return;
				}
			}
			if (!ViewUtils.isNetworkAvailable(activity.appContext)) {
				activity.mHandler.sendEmptyMessage(1003);
			} else {
				ViewUtils.hideSoftInput(activity.contentEdit);
				if (activity.publishFlag == 0 || activity.publishFlag == 3) {
					activity.startPublishThread();
				} else if (activity.publishFlag == 1) {
					activity.startPublishTask();
				}
			}
		} else if (v == activity.addressLayout) {
			// The address picker is blocked during submission too.
			if(activity.isSubmitting){
				return;
			}
			ViewUtils.hideSoftInput(activity.contentEdit);
			final Intent intent = new Intent(activity.getApplicationContext(),
					AddressSelectActivity.class);
			intent.putExtra("life_flag", 1);
			intent.putExtra("address_flag", activity.addressFlag);
			// The chosen address comes back with request code 1001.
			activity.startActivityForResult(intent, 1001);
		} else if (v == activity.weiboImage) {
			// Without a bound Weibo account the tap opens authorization with request code 1002
			// instead of toggling.
			if(activity.sinaBound){
				activity.shareToWeibo = !activity.shareToWeibo;
				activity.refreshShareIcons();
			} else {
				ViewUtils.hideSoftInput(activity.contentEdit);
				final Intent intent = new Intent(activity,
						OauthManagerActivity.class);
				intent.putExtra("oauthType", 1);
				activity.startActivityForResult(intent, 1002);
			}
		} else if (v == activity.qzoneImage) {
			activity.shareToQzone = !activity.shareToQzone;
			activity.refreshShareIcons();
		} else if (v == activity.fishImage) {
			activity.fishShare = !activity.fishShare;
			// Unlike the other toggles, the fish-pool choice is also persisted through
			// calendarSettings.
			activity.calendarSettings.setLastFishPoolAutoShare(activity.fishShare);
			activity.refreshShareIcons();
		}
		
	}
}
