/*
 * Background worker that compares the current month and year with the pair saved for the 4x3 month
 * widget and saves the current pair when they differ. It then loads the month's events with the
 * app's week-start setting and posts them to the widget's handler as message 0, where they are
 * shown on the handler's thread.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.common.AppSettings;

import java.util.ArrayList;
import java.util.Calendar;

class MonthCalendarUpdateThread extends Thread
{
	final myWidget_Month monthWidget;

	MonthCalendarUpdateThread(final myWidget_Month monthWidget)
	{
		super();
		this.monthWidget = monthWidget;
	}

	@Override
	public void run()
	{
		int monthSaved = monthWidget.settings.getMonthWidget4X3Month();
		int yearSaved = monthWidget.settings.getMonthWidget4X3Year();

		Calendar c = Calendar.getInstance();
		monthWidget.year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 stores March as 3.
		monthWidget.month = c.get(Calendar.MONTH) + 1;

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
