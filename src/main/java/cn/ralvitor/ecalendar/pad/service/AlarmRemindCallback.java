/*
 * Handles the loaded record for an alarm that fired while the screen was full-screen and
 * landscape, posting only a notification instead of a reminder screen. The title falls back from
 * the record's title to its note, then to a default for its line type. A failure does nothing.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.remind.RemindNotifier;
import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class AlarmRemindCallback implements ResultCallback {
	final AlarmScreenCheckCallback owner;

	AlarmRemindCallback(AlarmScreenCheckCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(Object obj) {
		MLog.e("检测到全屏且横屏 只弹通知栏 " + owner.alarmId);
		if (obj != null) {
			// Any non-null result is cast to EcalendarTableDataBean, so another type would throw
			// ClassCastException here.
			EcalendarTableDataBean data = (EcalendarTableDataBean) obj;
			String title;
			// Example: an empty title with the note "Buy milk" gives the title "Buy milk", and if
			// both are empty the default for lineType is used.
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
	}

	@Override
	public void onFailure(String msg) {

	}
}
