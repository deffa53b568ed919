/*
 * Turns the view's selected birthday items into festival records, writes them through
 * CalendarDbManager, and sends the written count to the view's handler as message 517. Mode 1
 * stores a solar date and other modes store a lunar date, converting through the view's lunar
 * manager when the input calendar differs. Lunar days are clamped to the month length. A record
 * found by query is updated; otherwise a new one is inserted. An exception on one item is printed
 * and the loop moves on, so the other items still import.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.ContactBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;

import java.util.Calendar;

class BirthdayImportRunnable implements Runnable {
	final CalendarImportBirthdayView view;
	
	BirthdayImportRunnable(CalendarImportBirthdayView cib) {
		this.view = cib;
	}
	
	@Override
	public void run() {
		CalendarDbManager db = CalendarDbManager.getInstance(view.context);
		int count = 0;
		for (CalendarImportBirthdayView.BirthdayItem item : view.selectedItems) {
			try {
				// Items flagged invalid, or with a zero month or day, are skipped.
				if (!item.valid || item.month == 0 || item.day ==0) {
					continue;
				}
				ContactBean contact = null;
				// Existing contacts are looked up in contactMap by phone; new ones are built from
				// the item's name, icon and phone.
				if (item.existing) {
					contact = view.contactMap.get(item.phone);
				} else {
					contact = new ContactBean();
					contact.name = item.name;
					contact.icon = item.icon;
					contact.phone = item.phone;
				}
				EcalendarTableDataFestivalBean festivalBean = new EcalendarTableDataFestivalBean();
				festivalBean.calendarMode = item.mode;
				if(item.mode == 1){
					// The input is already solar here, so it is copied. Otherwise the lunar date
					// is converted, and the result array holds year, month and day.
					if(item.calendarType==1){
						festivalBean.year = item.year;
						festivalBean.month = item.month;
						festivalBean.day = item.day;
					}else{
						long[] result = view.lunarManager.nongliToGongli(item.year, item.month, item.day, false);
						festivalBean.year = (int) result[0];
						festivalBean.month = (int) result[1];
						festivalBean.day = (int) result[2];
					}
				}else{
					// The solar input is converted to lunar. The day is capped at 30 when the year
					// is 0, otherwise at monthDays; for example, day 30 in a 29-day month becomes
					// 29.
					if(item.calendarType==1){
						long[] result =  view.lunarManager.calGongliToNongli(item.year, item.month, item.day);
						festivalBean.year  = (int) result[0];
						festivalBean.month = (int) result[1];
						if(festivalBean.year==0){
							if((int) result[2]>30){
								festivalBean.day = 30;
							}else{
								festivalBean.day = (int) result[2];
							}
						}else{
							int dayCount = new CnNongLiManager().monthDays(festivalBean.year, festivalBean.month);
							if((int) result[2]>dayCount){
								festivalBean.day = dayCount;
							}else{
								festivalBean.day = (int) result[2];
							}
						}
					}else{
						festivalBean.year = item.year;
						festivalBean.month = item.month;
						if(festivalBean.year==0){
							if(item.day>30){
								festivalBean.day = 30;
							}else{
								festivalBean.day = item.day;
							}
						}else{
							int dayCount = new CnNongLiManager().monthDays(festivalBean.year, festivalBean.month);
							if(item.day>dayCount){
								festivalBean.day = dayCount;
							}else{
								festivalBean.day = item.day;
							}
						}
					}
				}
				// The source date copies the final date, and both alarm and notify times are fixed
				// at 10:00.
				festivalBean.sourceYear = festivalBean.year;
				festivalBean.sourceMonth = festivalBean.month;
				festivalBean.sourceDay = festivalBean.day;
				festivalBean.alarmHour = 10;
				festivalBean.alarmMinute = 0;
				festivalBean.notifyHour = festivalBean.alarmHour;
				festivalBean.notifyMinute = festivalBean.alarmMinute;

				DataFestival4BirBean festival4BirBean = new DataFestival4BirBean();
				festival4BirBean.peoples.name = contact.name;
				festival4BirBean.peoples.icon = contact.icon;
				festival4BirBean.peoples.phone = contact.phone;
				festival4BirBean.advances = view.advances;
                festival4BirBean.role.phone = contact.phone;
				festivalBean.name = contact.name;
				festivalBean.category = 2;
				festivalBean.repeatFlag = 1;
				festivalBean.kind = 2;
				festivalBean.eventSource = 1003;
				// Calendar months are zero-based, hence month - 1. Seconds and milliseconds keep
				// the values from getInstance.
				Calendar time = Calendar.getInstance();
				time.set(festivalBean.year, festivalBean.month - 1,
						festivalBean.day, festivalBean.alarmHour,
						festivalBean.alarmMinute);
				festivalBean.time = time.getTimeInMillis();
				festivalBean.createdAt = System.currentTimeMillis();
				festivalBean.birthdayBean = festival4BirBean;
				// data is serialized here, before the calendarType 0 adjustment below, so it
				// carries the year and day as they stand at this point.
				festivalBean.data = festivalBean.getFestivalDataStr();
				// For calendarType 0, a year of 1900 or earlier is reset to 0, a later year has
				// its day capped at monthDays, and a year of 0 caps the day at 30.
				if(item.calendarType==0){
					if(festivalBean.year!=0){
						if(festivalBean.year>1900){
							int dayCount = view.lunarManager.monthDays(festivalBean.year, festivalBean.month);
							if(festivalBean.day>dayCount)
								festivalBean.day = dayCount;
						}else{
							festivalBean.year = 0;
						}
					}else{
						if(festivalBean.day>30)
							festivalBean.day = 30;
					}
				}
				
				/** Check if this data already exists or not */
				Cursor cursor = db.query(festivalBean);
				// Modify this data
				if (cursor != null && cursor.moveToFirst()) {						
					// Column 0 of the first matching row is taken as the record id.
					festivalBean.id = cursor.getInt(0);
					festivalBean.state = 6;
				} else { // Add this new data
					festivalBean.state = 5;
				}
				if (cursor != null) {
					cursor.close();
				}
	
				// The count rises before the write, so an item whose write throws is still
				// counted.
				count++;
				// update runs when the query supplied an id other than -1; otherwise insert runs.
				if (festivalBean.id != -1) {
					db.update(festivalBean);
				} else {
					db.insert(festivalBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
				
		// The count travels as obj and is shown in the result dialog.
		view.handler.obtainMessage(517, Integer.valueOf(count)).sendToTarget();
	}
}
