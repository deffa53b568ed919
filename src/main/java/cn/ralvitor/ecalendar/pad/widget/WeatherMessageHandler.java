/*
 * Turns codes posted by the weather worker into UI work on the handler's thread: 5 redraws the
 * widget, 1, 2 and 7 show status toasts, 3 broadcasts that weather data changed, and 4 and 6 open
 * the main ECalendar activity with this class named as the caller.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class WeatherMessageHandler extends Handler
{
	final myWidget_weather weather;

	WeatherMessageHandler(final myWidget_weather weather)
	{
		super();
		this.weather = weather;
	}

	@Override
	public void handleMessage(Message msg)
	{

		switch (msg.what)
		{
		case 5:

			// Without a skin (blank skin path after trimming) the plain layout is drawn and msg.obj
			// is ignored.
			if (TextUtils.isEmpty(AppSettings.getInstance(weather.mContext)
					.getSkinPath().trim()))
			{
				weather.updateWidgets(weather.mContext);
				return;
			}

			// msg.obj is the path of the PNG just rendered, or the previous path when rendering
			// failed.
			weather.updateCustomWidget(weather.mContext, (String) msg.obj);
			break;
		case 1:
			ViewUtils.showToast(weather.mContext, weather.mContext.getString(R.string.getweathering));
			break;
		case 2:
			ViewUtils.showToast(weather.mContext, weather.mContext.getString(R.string.getweathererror));
			break;
		case 3:
			BroadcastUtils
					.sendBroadcast(weather.mContext,
							"cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
			break;
		case 4:
			Intent notIntent = new Intent(weather.mContext, ECalendar.class);
			notIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, WeatherMessageHandler.class.getName());
			notIntent.putExtra("startActivityWhenFinish", 2);
			// The action embeds the current millis so each launch intent is distinct from earlier
			// ones.
			notIntent.setAction("action_weather4_" + System.currentTimeMillis());
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			notIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			weather.mContext.startActivity(notIntent);
			break;
		case 6:
			// Same launch as case 4, differing only in the action prefix.
			Intent intent5 = new Intent(weather.mContext, ECalendar.class);
			intent5.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, WeatherMessageHandler.class.getName());
			intent5.putExtra("startActivityWhenFinish", 2);
			intent5.setAction("action_weather5_" + System.currentTimeMillis());
			intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			weather.mContext.startActivity(intent5);
			break;
		case 7:
			ViewUtils.showToast(weather.mContext, weather.mContext.getString(R.string.refresh_success));
			break;
		}

	}

}
