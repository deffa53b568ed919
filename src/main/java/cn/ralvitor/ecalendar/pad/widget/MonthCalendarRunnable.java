/*
 * Runnable that, when run, hands the Calendar it stored at construction to the month widget's next
 * method.
 */
package cn.ralvitor.ecalendar.pad.widget;

import java.util.Calendar;

class MonthCalendarRunnable implements Runnable {
	
	final NewWidget_Month widget_Month;
	final Calendar calendar;

	MonthCalendarRunnable(NewWidget_Month widget_Month,Calendar calendar){
		this.widget_Month = widget_Month;
		this.calendar = calendar;
	}
	@Override
	public void run() {
		widget_Month.next(calendar);
	}
	
}
