/*
 * Background worker that loads the month widget's events with the app's week-start setting and
 * posts a non-null list to the widget's handler as message 0; the saved month and year are not
 * touched.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppSettings;

import java.util.ArrayList;

class MonthEventFetchThread extends Thread
{
	final myWidget_Month monthWidget;

	MonthEventFetchThread(final myWidget_Month monthWidget)
	{
		super();
		this.monthWidget = monthWidget;
	}

	@Override
	public void run()
	{
		ArrayList eventList = myWidget_Month.loadEvents(monthWidget, myWidget_Month.context.getApplicationContext(), AppSettings
				.getInstance(myWidget_Month.context.getApplicationContext()).getWeekStart());
		if (eventList != null)
		{
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = eventList;
			monthWidget.handler.sendMessage(msg);
		}
	}

}
