package cn.ralvitor.ecalendar.pad.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

/**
 * Notice messages: 0 is a DB change, 1 is a time change, 2 loads notices, 3 redraws the weekly
 * notification, 4 is a location change, 7 is a display refresh.
 */
class NoticeMessageHandler extends Handler {
	final NoticesReceiver receiver;

	NoticeMessageHandler(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				Intent intnetex = new Intent(
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DBCHANGED");
				intnetex.putExtra("isNeedDelAllOther", true);
				BroadcastUtils.sendBroadcast(receiver.appContext, intnetex);
				break;
			// Loading runs on the app thread pool and then posts what=7.
			case 2:// 开启一个新线程进行handler操作
				ApplicationManager.getExecutor().execute(
						new NoticeMessageTask(NoticeMessageHandler.this, msg));
				break;
			case 1:
				// Reloads in the background, then what=2 with arg2=1 so the notices are not loaded
				// again, then what=3.
				receiver.reloadInBackground();
				Message message = receiver.handler
						.obtainMessage();
				message.what = 2;
				message.arg2 = 1; // 表示是时间变化之后的重新加载
				message.sendToTarget();
				receiver.handler
						.sendEmptyMessage(3);
				break;
			case 3:
				// The service itself shows or cancels the notification by the weekly switch.
				try {
					receiver.appContext.startService(new Intent(receiver.appContext,
							NotificationServiceWeekly.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				// viewHideAlmanacNotification: the almanac service shows or cancels its notification by its switch.
				try {
					receiver.appContext.startService(new Intent(receiver.appContext,
							NotificationServiceAlmanac.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					// arg1 == 1 is the flag; the what=7 sent by NoticeMessageTask has arg1 = 0.
					WeatherNotifier.getInstance()
							.updateWeather(receiver.lunarMonthName,
									receiver.lunarDateName,
									receiver.todayText, msg.arg1 == 1);
				} catch (Exception e) {
					// Only the exception message is passed on.
					base.util.log.Logger.error(e.getMessage());
				}
				break;
			case 4:
				BroadcastUtils.sendBroadcast(receiver.appContext,
						"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED");
				// what=2 here has arg2 = 0, so today's notices are loaded again.
				receiver.handler.sendEmptyMessage(2);
				break;
		}
	}
}
