/*
 * Runs fixed queries against tables of the calendar database and returns the raw cursors for
 * callers to read and close. All callers share one instance, which holds the CalendarDbManager set
 * in getInstance, so getInstance must run before any query method. Every query prints any
 * exception and then returns null, so callers must check the result for null before using it.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;

public class CalendarCursorQuery {
	
	private static CalendarCursorQuery instance;
	/**
	 * Static, so it is shared by every caller and replaced on each getInstance call.
	 */
	private static CalendarDbManager dbHelper;
	
	public static CalendarCursorQuery getInstance(Context context) {
		if(instance==null) {
			instance = new CalendarCursorQuery();
		}
		// Fetched again on every call, not only when the instance is first created; the
		// application context is used so the manager does not hold an activity.
		dbHelper = CalendarDbManager.getInstance(context.getApplicationContext());
		return instance;
	}
	
	public Cursor queryMyFestivals() {
		Cursor cursor = null;
		try {
			String[] columns={"id","year","month","date","normalOrChina",
					"festivalName","festivalType","festivalCycle","hour",
					"minute","rawType"};
			// Only rows whose festivalType is 2 or more are returned, in no set order.
			cursor = dbHelper.getDatabase().query("MyFestivals", 
					columns, "festivalType>=?", 
					new String[] {2+""},
					null,null,null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryNotes() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","noteContent","groupId","groupName","date"};
			// No selection, so every note row comes back with its group id and group name.
			cursor = dbHelper.getDatabase().query("noteContent", columns, null, null, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryTasks() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","sid","flag","isSync","taskName","syear",
					"smonth","sdate","shour","sminute","eyear","emonth",
					"edate","ehour","eminute","nyear","nmonth","ndate",
					"nhour","nminute","cycle","cycleweek","isRing","color",
					"isOpen","place","people","time"};
			// Rows whose flag is 7 are left out; 7 is the value deleteEntry in
			// CalendarEntryActions writes when it keeps a row instead of deleting it.
			cursor = dbHelper.getDatabase().query("ecalendarTask", columns, "flag!=?", 
					new String[]{"7"}, null, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryEcalendarFestivals() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","sid","flag","isSyn","festivalTitle","festivalName",
					"year","month","date","hour","minute","nyear","nmonth","ndate",
					"nhour","nminute","normalOrChina","cycle","cycleweek","type","isRing",
					"time"};
			// Only entries whose type is 2 or more are returned.
			cursor = dbHelper.getDatabase().query("ecalendarFestival", columns, "type>=?",
					new String[]{"2"},null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryFestivals() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","normalMonth","normalDate","chinaMonth","chinaDate",
					"festivalName","festivalType","other"};
			// Only festivals whose festivalType is exactly 5 are returned.
			cursor = dbHelper.getDatabase().query("festival", columns, "festivalType=?",
					new String[] {String.valueOf(5)}, null, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryNoteBooks() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","sid","flag","isSyn","content","image","year","month","date",
					"hour","minute","mood","label","weather","city","temp","color","time"};
			// Excludes flag 7 for the same reason as queryTasks.
			cursor = dbHelper.getDatabase().query("ecalendarNoteBook", columns, "flag!=?", 
					new String[]{"7"}, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryTaskTable() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","year","month","date","hour","minutes","taskContent","other"};
			// This overload also passes a limit, which is null, so all rows are returned.
			cursor = dbHelper.getDatabase().query("task",columns,null,null,null,null,null,null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor queryNoteGroups() {
		Cursor cursor = null;
		try {
			String[] columns = {"id","groupName"};
			cursor = dbHelper.getDatabase().query("noteGroup", columns, null, null, null, null, null);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}
	
	/**
	 * Clears the shared instance and closes the helper, so the next getInstance builds a new
	 * instance.
	 */
	public static void reset() {
		instance=null;
		dbHelper.close();
	}
	
}
