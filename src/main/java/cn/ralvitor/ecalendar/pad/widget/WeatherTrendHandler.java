/*
 * Turns status codes from the 4x4 weather widget's worker threads into UI actions. Code 1 redraws
 * the widget, 5, 6 and 7 show a toast, 4 broadcasts that weather data was updated, and 2 and 3
 * open the ECalendar activity. WeatherCityThread sends codes 2, 3 and 4.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class WeatherTrendHandler extends Handler {
	
	final WeatherTrendWidget4x4 widget4x4;
	
	WeatherTrendHandler(WeatherTrendWidget4x4 co) {
		widget4x4 = co;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;
		// Cases 5, 6 and 7 clear refreshRequested; the other cases leave it as it is.
		switch (msg.what) {
		case 1:// 开始刷新
			widget4x4.updateWidgets(widget4x4.mContext.getApplicationContext());
			break;
		case 5:// 刷新成功
			ViewUtils.showToast(widget4x4.mContext, R.string.getweathersuccess);
			widget4x4.refreshRequested = false;
			break;
		case 3:// 请添加城市
			intent = new Intent(widget4x4.mContext, ECalendar.class);
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, WeatherTrendWidget4x4.class.getName());
			// startActivityWhenFinish carries the same value as the message code (3 here, 2 in the
			// set-city case); the two cases differ only in this extra.
			intent.putExtra("startActivityWhenFinish", 3);
			// FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity,
			// which would otherwise throw.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The action includes the current time, so each launch intent differs from any earlier
			// one.
			intent.setAction("action_weather2_" + System.currentTimeMillis());
			widget4x4.mContext.startActivity(intent);
			break;
		case 2:// 设置城市
			intent = new Intent(widget4x4.mContext, ECalendar.class);
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, WeatherTrendWidget4x4.class.getName());
			intent.putExtra("startActivityWhenFinish", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("action_weather2_" + System.currentTimeMillis());
			widget4x4.mContext.startActivity(intent);
			break;
		case 6:// 刷新失败
			ViewUtils.showToast(widget4x4.mContext, R.string.getweathererror);
			widget4x4.refreshRequested = false;
			break;
		case 4:// 已更新数据
			BroadcastUtils.sendBroadcast(widget4x4.mContext, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
			break;
		case 7:// 打开网络连接
			ViewUtils.showToast(widget4x4.mContext, "请打开网络连接!");
			widget4x4.refreshRequested = false;
			break;
		}
	}
}
