/*
 * Handler that turns the integer message codes posted by the widget's background work into UI
 * actions for a myWidget_weather4x1. Codes 1, 2 and 7 show toasts, 3 sends an update broadcast and
 * sets a pending-refresh flag, and 5 redraws the widget. Codes 4 and 6 launch ECalendar tagged
 * with the weather2 widget class name, each with a different startActivityWhenFinish value; other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * widget天气的多线程上的 handler
 */
class WeatherHandler extends Handler {

	final myWidget_weather4x1 widget;

	WeatherHandler(myWidget_weather4x1 widget) {
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.getweathering));
			break;
		case 2:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.getweathererror));
			break;
		case 3:
			BroadcastUtils.sendBroadcast(widget.context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
			ECalendarFragment.refreshPending = true;
			break;
		case 4:
			Intent a2 = new Intent(widget.context, ECalendar.class);
			a2.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, myWidget_weather2.class.getName());
			a2.putExtra("startActivityWhenFinish", 3);
			a2.setFlags(268435456);
			// The action carries the current time, so each launch intent's action differs from the
			// one before, and Intent.filterEquals compares actions.
			a2.setAction("action_weather2_"+System.currentTimeMillis());
			widget.context.startActivity(a2);
			break;
		case 5:
			widget.updateViews(widget.context);
			break;
		case 6:
			Intent localIntent = new Intent(widget.context, ECalendar.class);
			localIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, myWidget_weather2.class.getName());
			// This is the same launch as code 4, but with startActivityWhenFinish set to 2. The
			// city tasks post this code when no city key is saved or no city is stored.
			localIntent.putExtra("startActivityWhenFinish", 2);
			localIntent.setAction("action_weather2_"+System.currentTimeMillis());
			localIntent.setFlags(268435456);
			widget.context.startActivity(localIntent);
			break;
		case 7:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.refresh_success));
		default:
			break;
		}
	}
}
