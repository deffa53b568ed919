/*
 * Turns numbered messages into side effects for a myWidget_weather2 widget, using that widget's
 * context field at the moment each message is handled. Codes 1, 2 and 7 show toasts, 3 broadcasts
 * a weather-updated action and flags the calendar fragment for refresh, 4 and 6 open ECalendar,
 * and 5 redraws the widgets. Any other code is ignored.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.ECalendarFragment;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class Weather2Handler extends Handler {
	/**
	 * The widget whose context and updateWidgets this handler uses; its context must be set before
	 * messages are posted.
	 */
	final myWidget_weather2 widget;

	Weather2Handler(myWidget_weather2 widget) {
		super();
		this.widget = widget;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.getweathering));
			break;
		case 2:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.getweathererror));
			break;
		case 3:
			BroadcastUtils.sendBroadcast(widget.context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
			// Besides the broadcast, the fragment is marked so it reloads the weather the next
			// time it checks this flag.
			ECalendarFragment.refreshPending = true;
			break;
		case 4:
			// Cases 4 and 6 build the same launch except for startActivityWhenFinish, which is 3
			// here and 2 in case 6; ECalendar reads that value.
			Intent intent = new Intent(widget.context,
					ECalendar.class);
			intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, myWidget_weather2.class.getName());
			intent.putExtra("startActivityWhenFinish", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The timestamp gives each launch intent its own action string.
			intent.setAction("action_weather2_" + System.currentTimeMillis());
			widget.context.startActivity(intent);
			break;
		case 5:
			widget.updateWidgets(widget.context);
			break;
		case 6:
			Intent jumpETIntent = new Intent(widget.context,
					ECalendar.class);
			jumpETIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, myWidget_weather2.class.getName());
			jumpETIntent.putExtra("startActivityWhenFinish", 2);
			jumpETIntent.setAction("action_weather2_" + System.currentTimeMillis());
			jumpETIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.context.startActivity(jumpETIntent);
			break;
		case 7:
			ViewUtils.showToast(widget.context, widget.context.getString(R.string.refresh_success));
			break;
		}
	}

}
