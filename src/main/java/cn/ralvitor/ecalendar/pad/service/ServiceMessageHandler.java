/*
 * Handler for MyService that turns messages into app broadcasts. Message 1 signals a time change,
 * 2 a weather update with arg1 as the isQiangzhi extra, 4 a location change followed by message 2,
 * and 5 the two weather-widget checks. Other codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;

class ServiceMessageHandler extends Handler {
	final MyService service;

	ServiceMessageHandler(MyService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 时间变化
				BroadcastUtils.sendBroadcast(service,
						"cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged");
				break;
			case 2: // 天气更新成功，发广播通知App更新
				Intent i = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
				// Put as an int, so receivers must read it with getIntExtra.
				i.putExtra("isQiangzhi", msg.arg1);
				BroadcastUtils.sendBroadcast(service, i);
				break;
			case 4:
				BroadcastUtils.sendBroadcast(service,
						"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED");
				// After the location broadcast, what=2 is posted to handler with arg1 = 0.
				service.handler.sendEmptyMessage(2);
				break;
			case 5:
				BroadcastUtils.sendBroadcast(service,
						"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK2");
				// CHECK2 is always sent before CHECK.
				BroadcastUtils.sendBroadcast(service,
						"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK");

				break;
		}
	}
}
