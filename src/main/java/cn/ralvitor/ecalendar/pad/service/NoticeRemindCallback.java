/*
 * Handles the loaded notice record when the screen is full-screen and landscape, showing only a
 * notification titled by the record's title, else its note, else a default for its line type. Both
 * success and failure end by broadcasting GetNextNotice, so the next notice is requested whatever
 * the outcome.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.RemindNotifier;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class NoticeRemindCallback implements ResultCallback {
	final NoticeScreenCheckCallback owner;

	NoticeRemindCallback(NoticeScreenCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object obj) {
		MLog.e("检测到全屏且横屏 只弹通知栏 " + owner.noticeId);
		if (obj != null) {
			// A non-null result is cast to EcalendarTableDataBean, so any other type would throw
			// ClassCastException before the broadcast below.
			EcalendarTableDataBean data = (EcalendarTableDataBean) obj;
			String title;
			if (!TextUtils.isEmpty(data.title))
				title = data.title;
			else if (!TextUtils.isEmpty(data.note))
				title = data.note;
			else
				title = ViewUtils.getDefaultTitle(owner.context, data.lineType);
			RemindNotifier.showRemindNotification(
					data.id, title,
					owner.context, false);
		}
		// Sent even when obj is null, so a missing record does not stop the chain of notices.
		BroadcastUtils.sendBroadcast(owner.context,
				"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GetNextNotice");

	}

	@Override
	public void onFailure(String msg) {
		BroadcastUtils.sendBroadcast(owner.context,
				"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GetNextNotice");
	}
}
