/*
 * Reloads the alarm list from the receiver's scheduler and passes each alarm back to the
 * receiver's scheduleAlarm, logging its next trigger date and time first. refresh(false) is called
 * before getAlarmList reads the list, and the static reloadIdle flag is set only after the loop.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.MLog;
import cn.ralvitor.ecalendar.pad.common.NoticeConstants;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataAlarmBean;

import java.util.ArrayList;

/**
 * Same rescheduling as AlarmReloadTask, but it also marks the receiver idle again when done.
 */
class AlarmBroadcastTask implements Runnable {
	final AlarmsReceiver receiver;
	final Context context;

	AlarmBroadcastTask(AlarmsReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		//当前所有的闹钟
		receiver.alarmScheduler.refresh(false);
		final ArrayList<EcalendarTableDataAlarmBean> alarms = receiver.alarmScheduler
				.getAlarmList();

		if (alarms.size() != 0) {
			for (EcalendarTableDataAlarmBean item : alarms
					) {
				MLog.d(NoticeConstants.noticeInBackground, "闹钟", "☆alarm☆--开启下一个闹钟:(id-"
						+ item.id + ")" + item.label + ":" + item.title + "---其他信息:"
						+ "--间隔" + item.jiangeDays + "天-----" + "提醒时间：" + item.nextYear
						+ "-" + item.nextMonth + "-" + item.nextDate + "("
						+ item.nextHour + ":" + item.nextMinute + ")");

				MLog.d(NoticeConstants.noticeInBackground, "闹钟", "接收到闹钟广播");
				receiver.scheduleAlarm(context, item);
			}
		}

        // Reached on every run that returns normally, including when the list was empty, so the
        // flag is set again after each completed reload.
        AlarmsReceiver.reloadIdle = true;

	}

}
