/*
 * Background worker that first makes sure the month widget has its settings object, then stores
 * the current month and year if they differ from the saved 4x3 pair. It then loads the month's
 * events with the app's week-start setting and posts them to the widget's handler as message 0.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;

import java.util.ArrayList;
import java.util.Calendar;

class MonthDateSyncThread extends Thread
{
	final myWidget_Month monthWidget;

	MonthDateSyncThread(final myWidget_Month monthWidget)
	{
		super();
		this.monthWidget = monthWidget;
	}

	@Override
	public void run()
	{
		// The reads below dereference settings, so it is created from the shared context when it
		// is missing.
		if(monthWidget.settings==null)
			monthWidget.settings = CalendarPreferences.getInstance(myWidget_Month.context);
		int monthSaved = monthWidget.settings.getMonthWidget4X3Month();
		int yearSaved = monthWidget.settings.getMonthWidget4X3Year();

		Calendar c = Calendar.getInstance();
		monthWidget.year = c.get(Calendar.YEAR);
		monthWidget.month = c.get(Calendar.MONTH) + 1;

		// Either part differing rewrites both, for example saved month 12 against current month 1.
		if (yearSaved != monthWidget.year || monthSaved != monthWidget.month)
		{
			monthWidget.settings.setMonthWidget4X3Month(monthWidget.month);
			monthWidget.settings.setMonthWidget4X3Year(monthWidget.year);
		}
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
