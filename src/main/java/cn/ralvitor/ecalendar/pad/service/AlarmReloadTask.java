/*
 * Refreshes the receiver's alarm scheduler, reads its alarm list and calls the receiver's
 * scheduleAlarm for each entry, logging id, title, interval and next trigger first. An empty list
 * returns at once, and this task touches no idle flag.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.NoticeConstants;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;

import java.util.ArrayList;

class AlarmReloadTask implements Runnable {
	final AlarmsReceiver receiver;
	final Context context;

	AlarmReloadTask(AlarmsReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		//当前所有的闹钟
		receiver.alarmScheduler.refresh(false);
		final ArrayList<EcalendarTableDataAlarmBean> alarms = receiver.alarmScheduler
				.getAlarmList();

		if (alarms.size() == 0) {
			return;
		}

		for (EcalendarTableDataAlarmBean item : alarms
				) {
			MLog.d(NoticeConstants.noticeInBackground, "闹钟", "☆alarm☆--开启下一个闹钟:(id:" + item.id
					+ ",标题：" + item.title + ")" + "___其他信息:" + "间隔"
					+ item.jiangeDays + "天，提醒时间："
					+ item.nextYear + "年" + item.nextMonth + "月"
					+ item.nextDate + "日(" + item.nextHour + ":"
					+ item.nextMinute + ")");

			// Alarms are scheduled in list order, each with the context captured when the task was
			// built.
			receiver.scheduleAlarm(context, item);
		}

	}
}
