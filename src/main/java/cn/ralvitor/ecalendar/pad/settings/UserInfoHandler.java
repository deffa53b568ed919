/*
 * Updates the user-info screen on the Handler's looper according to each message code: it shows or
 * hides a loading view, sizes the content frame, caches fetched info and refreshes, and reports
 * sync progress and results. Every branch reads or writes fields of the activity passed in, so its
 * views must exist before messages arrive. A sync result is shown as a dialog, a toast or nothing,
 * and then the displayed sync time is refreshed.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class UserInfoHandler extends Handler {
		final UserInfoCenterActivity activity;
		UserInfoHandler(UserInfoCenterActivity activity){
			this.activity =  activity;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				activity.loadingView.setVisibility(View.VISIBLE);
				break;
			case 2:
				activity.loadingView.setVisibility(View.GONE);
				break;
			case 3:
				// Stretch the content area to fill the screen below the top layout and status bar
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activity.contentFrame.getLayoutParams();
				if (layoutParams != null) {
					// Example: screenHeight 1280, firstLayout height 200 and status bar 50 give a
					// frame height of 1030.
					layoutParams.height = AppConfig.screenHeight - activity.firstLayout.getHeight() - ViewUtils.getStatusBarHeight(activity.getApplicationContext());
					activity.contentFrame.setLayoutParams(layoutParams);
					activity.contentFrame.setBackgroundColor(Color.WHITE);
				}
				break;
			case 1000:
				// The cache is written only when the value is nonempty, but refreshViews runs
				// either way.
				if (!TextUtils.isEmpty(activity.cacheKeyValue))
					activity.localData.save("UserInfoCenterActivity_Info", activity.cacheKeyValue, System.currentTimeMillis());
				activity.refreshViews();
				break;
			case 1001:
				// Sync progress: arg1 is the current count, arg2 the total
				activity.progressBar.setVisibility(View.VISIBLE);
				int nTotalNum = msg.arg2;
				int process = 0;
				if (nTotalNum != 0) {
					// Integer division truncates, so arg1 3 of arg2 8 gives 300/8 = 37; a zero
					// total skips the division and shows 100.
					process = msg.arg1 * 100 / nTotalNum;
				} else {
					process = 100;
				}
				activity.progressBar.setProgress(process);
				break;
			case 1002:
				// Sync finished
				activity.progressBar.setVisibility(View.GONE);
				Bundle b = msg.getData();
				String sResultCode = b.getString("resultCode");
				String toastStr = "";
				int success = 0;
				int fail = 0;
				int upload = 0;
				int download = 0;
				// Only code 1000 sets the counts, so no other code can open the dialog or send the
				// broadcast.
				if (sResultCode.equals("1000")) {
					fail = b.getInt("fail");
					upload = b.getInt("upload");
					download = b.getInt("download");
					// Example: upload 2, download 3 and fail 0 give success 5 and the second
					// message; all zeros give the third.
					success = upload + download;
					if (fail > 0) {
						toastStr = String.format(activity.getResources().getString(R.string.tongbuSuccess_1), upload, download, fail);
					} else {
						if (success > 0) {
							toastStr = String.format(activity.getResources().getString(R.string.tongbuSuccess_2), upload, download);
						} else {
							toastStr = activity.getResources().getString(R.string.tongbuSuccess_3);

						}
					}
					// Only a 1000 result records a new last-sync time.
					activity.syncStatus.setLastSyncTime(System.currentTimeMillis());
				} else if (sResultCode.equals("2001")) {
					toastStr = activity.getResources().getString(R.string.syn_nonetwork);
				} else if (sResultCode.equals("2002")) {
					toastStr = activity.getResources().getString(R.string.syn_readdataerror);
				} else if (sResultCode.equals("2003")) {
					// An empty string here means no toast is shown.
					toastStr = "";
				} else {
					toastStr = activity.getResources().getString(R.string.syn_fail);
				}
				// When items failed, the summary goes into a dialog whose negative button is
				// handled by a listener given this handler.
				if (fail > 0 && sResultCode.equals("1000")) {
					ConfirmDialog noticeDialog = new ConfirmDialog(activity);
					noticeDialog.setTitle(R.string.notice);
					noticeDialog.setMessageText(toastStr);
					noticeDialog.setPositiveButton(R.string.btn_ok, null);
					noticeDialog.setNegativeButton(R.string.syn_viewfaildata, new NotSyncDataClickListener(this));
					noticeDialog.show();
				} else {
					if (!TextUtils.isEmpty(toastStr)) {
						ViewUtils.showToast(activity.getApplicationContext(), toastStr);
					}
				}
				// The broadcast goes out only when at least one item was downloaded.
				if (download > 0) {
					BroadcastUtils.sendBroadcast(activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
				}
				// Runs for every result code, including failures.
				activity.updateSyncTime();
				break;
			default:
				break;
			}
		}
}
