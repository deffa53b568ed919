/*
 * Reads an earlier backup of calendar entries and note groups into memory and starts a restore
 * thread when the restore button is tapped. The source is chosen by the integer "version" extra of
 * the starting intent. onCreate reads that version and calls loadDataByVersion, which runs one
 * loader synchronously on the main thread. Each loader turns database cursor rows, or text files
 * under AppConfig.BACKUP_DIR holding one JSON object per line, into EcalendarTableDataBean and
 * NoteGroup objects appended to the shared dataList and groupList fields. For versions 300 and 330
 * the database loader runs first, and the matching text loader runs only when it reports nothing
 * found; handler message 4 follows loading, and a later restore tap sends message 0 and runs
 * BackUpRunnable on a new thread.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.pad.manager.CalendarCursorQuery;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.padcalendar.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BackUpDetailsActivity extends EFragmentActivity implements View.OnClickListener {
	private LinearLayout rootLayout;
	private ETIconButtonTextView backButton;
	private TextView restoreButton;
	cn.ralvitor.ecalendar.pad.common.BackUpFileHelper dataHelper;
	/**
	 * Backup format code copied from the "version" intent extra in onCreate; 0, the default when
	 * the extra is absent, makes loadDataByVersion load nothing.
	 */
	int version = 0;
	ListView listView;
	BackupDetailsAdapter adapter;// adapter
	/**
	 * Every loader appends converted calendar rows here, in the order the loaders run and the rows
	 * are read; nothing in this class clears it.
	 */
	ArrayList<EcalendarTableDataBean> dataList = new ArrayList<>();// 中间数据bean
	/**
	 * Note groups from whichever source was loaded, filled alongside dataList by the same loader.
	 */
	private ArrayList<NoteGroup> groupList = new ArrayList<>();
	ProgressDialog progressDialog;
	public final int resultCode = 4;
	/**
	 * Receives this activity; loadDataByVersion posts message 4 to it and startRestore posts
	 * message 0.
	 */
	Handler handler = new BackUpHandler(this);// handler

	/**
	 * Reads the festival, task, note and note group tables through CalendarCursorQuery, taking
	 * each column by position, and returns true if any row of any of the four tables was
	 * converted. Each cursor is closed before the next query reuses the variable.
	 */
	private boolean loadDatabaseData() {
		CalendarCursorQuery query = CalendarCursorQuery.getInstance(this);
		boolean has = false;
		Cursor cursor = query.queryFestivals();
		// A new cursor sits before its first row, so moveToNext lands on row 0 just as moveToFirst
		// does in the later loops; the do-while then visits each row once, and a null or empty
		// cursor adds nothing.
		if (cursor != null && cursor.moveToNext()) {
			do {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				// Every bean from this and the older loaders gets id -1; only the 340 and 600
				// readers take an id from the backup.
				bean.id = -1;
				bean.lineType = 2;
				bean.title = cursor.getString(5);
				bean.note = "";
				bean.subCatId = 1005;
				bean.isRing = 1;

				// A nonzero column 1 takes month and day from columns 1 and 2 with isNormal 1;
				// otherwise columns 3 and 4 are used with isNormal 0. For example, columns 1 to 4
				// of 0, 0, 8, 15 give isNormal 0, month 8, date 15. Both branches fix the year at
				// 2010 and the time at 10:00.
				if (cursor.getInt(1) != 0) {
					bean.isNormal = 1;
					bean.year = 2010;
					bean.month = cursor.getInt(1);
					bean.date = cursor.getInt(2);
					bean.hour = 10;
					bean.minute = 0;
				} else {
					bean.isNormal = 0;
					bean.year = 2010;
					bean.month = cursor.getInt(3);
					bean.date = cursor.getInt(4);
					bean.hour = 10;
					bean.minute = 0;
				}

				// Festivals get cycle 1, while the tasks and notes built below get 0.
				bean.cycle = 1;// 循环
				bean.cycleWeek = 0;
				bean.data = "";
				dataList.add(bean);
				has = true;
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		// The earlier cursor is closed before this reassignment, so the queries never leave two of
		// these cursors open together.
		cursor = query.queryTaskTable();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.id = -1;
				bean.lineType = 3;
				// Task rows hold the title in column 6 and year, month, date, hour and minute in
				// columns 1 to 5.
				bean.title = cursor.getString(6);
				bean.note = "";
				bean.subCatId = 1000;
				bean.isRing = 1;
				bean.isNormal = 1;
				bean.year = cursor.getInt(1);
				bean.month = cursor.getInt(2);
				bean.date = cursor.getInt(3);
				bean.hour = cursor.getInt(4);
				bean.minute = cursor.getInt(5);
				bean.cycle = 0;
				bean.cycleWeek = 0;
				try {
					// On JSONException the data field keeps the bean's initial value and the bean
					// is still added.
					bean.data = buildDateJson(bean.year, bean.month, bean.date, bean.hour, bean.minute);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dataList.add(bean);
				has = true;
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		cursor = query.queryNotes();

		if (cursor != null && cursor.moveToFirst()) {
			// One Calendar serves every note row; each setTimeInMillis overwrites the previous
			// value, so nothing carries over between rows.
			final Calendar mCurrentDate = Calendar.getInstance();
			do {
				// Notes from this source are built as EcalendarTableDataRecordBean, while the
				// festival and task beans above use the base class.
				EcalendarTableDataBean bean = new EcalendarTableDataRecordBean();
				bean.id = -1;
				bean.lineType = 1;
				bean.note = cursor.getString(1);
				bean.noteContent = cursor.getString(1);
				bean.title = "";
				bean.catId = -1;
				bean.isRing = 0;
				bean.isNormal = 1;

				// Column 4 is read as epoch milliseconds and split into fields in the device's
				// default time zone.
				mCurrentDate.setTimeInMillis(cursor.getLong(4));
				bean.year = mCurrentDate.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so January comes back as 0 and is stored as 1.
				bean.month = mCurrentDate.get(Calendar.MONTH) + 1;
				bean.date = mCurrentDate.get(Calendar.DATE);
				bean.hour = mCurrentDate.get(Calendar.HOUR_OF_DAY);
				bean.minute = mCurrentDate.get(Calendar.MINUTE);
				bean.cycle = 0;
				bean.cycleWeek = 0;
				bean.data = "";
				dataList.add(bean);
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		cursor = query.queryNoteGroups();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				NoteGroup group = new NoteGroup();
				// Only the name comes from the row (column 1); flag 1, syncState 0, an empty sid,
				// image "1" and the current time are the same for every group.
				group.flag = 1;
				group.syncState = 0;
				group.sid = "";
				group.name = cursor.getString(1);
				group.image = "1";
				group.time = System.currentTimeMillis();
				groupList.add(group);
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return has;
	}

	/**
	 * Reads festivalAndTask.txt, noteContent.txt and noteGroup.txt, each holding one JSON object
	 * per line. Returns true if at least one of these files exists, whether or not any line
	 * parses. Missing keys fall back to defaults through has() checks, so the inner catch drops
	 * only lines that are not valid JSON or that hold a value of the wrong type.
	 */
	private boolean loadTxtBackup() {
		boolean has = false;
		//////// Festival and Task
		File file = new File(AppConfig.BACKUP_DIR + "festivalAndTask.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						// A rawType of 0, or no rawType key, makes the line a festival (lineType
						// 2); any other value makes it a task (lineType 3) in the branch below.
						int rawType = 0;
						if (jsonObj.has("rawType")) {
							rawType = jsonObj.getInt("rawType");
						}
						EcalendarTableDataBean bean = new EcalendarTableDataBean();
						bean.id = -1;
						bean.title = jsonObj.has("festivalName") ? jsonObj.getString("festivalName") : "";
						bean.note = "";
						bean.isRing = 1;
						int normalOR = 0;
						if (jsonObj.has("normalOrChina")) {
							normalOR = jsonObj.getInt("normalOrChina");
						}
						// A normalOrChina of 0, or no such key, maps to isNormal 1, and any other
						// value maps to 0; for example normalOrChina 1 gives isNormal 0. Tasks
						// override this to 1 in the else branch.
						bean.isNormal = normalOR == 0 ? 1 : 0;

						// Each date and time key falls back on its own, so a line holding only
						// "festivalName" gets 2012-04-13 at 10:00.
						bean.year = jsonObj.has("year") ? jsonObj.getInt("year") : 2012;
						bean.month = jsonObj.has("month") ? jsonObj.getInt("month") : 4;
						bean.date = jsonObj.has("date") ? jsonObj.getInt("date") : 13;
						bean.hour = jsonObj.has("hour") ? jsonObj.getInt("hour") : 10;
						bean.minute = jsonObj.has("minute") ? jsonObj.getInt("minute") : 0;
						bean.cycle = jsonObj.has("festivalCycle") ? jsonObj.getInt("festivalCycle") : 0;
						// Cycle values of 3 or more collapse to 0; for example festivalCycle 5
						// becomes 0, while 1 and 2 are kept.
						if (bean.cycle >= 3) {
							bean.cycle = 0;
						}
						bean.cycleWeek = 0;
						if (rawType == 0) {
							bean.lineType = 2;
							// A missing "type" counts as 4, so it lands in the 1005 branch along
							// with every type other than 2 and 3.
							int type = jsonObj.has("type") ? jsonObj.getInt("type") : 4;
							if (type == 2) {
								bean.subCatId = 1003;
							} else if (type == 3) {
								bean.subCatId = 1004;
							} else {
								bean.subCatId = 1005;
							}
							bean.data = "";
						} else {
							bean.lineType = 3;
							bean.subCatId = 1000;
							bean.isNormal = 1;

							// Only tasks carry the date JSON in data; a JSONException here drops
							// the whole line through the inner catch, whereas the database loaders
							// keep the bean.
							bean.data = buildDateJson(bean.year, bean.month, bean.date, bean.hour, bean.minute);
						}
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Set as soon as the file exists, even if reading it failed or every line was dropped.
			has = true;
		}

		//////// note
		File file_new = new File(AppConfig.BACKUP_DIR + "noteContent.txt");
		if (file_new.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file_new)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						EcalendarTableDataBean bean = new EcalendarTableDataBean();
						bean.id = -1;
						bean.lineType = 1;
						bean.note = jsonObj.has("content") ? jsonObj.getString("content") : "";
						bean.noteContent = bean.note;
						bean.title = "";
						bean.catId = -1;
						bean.isRing = 0;
						bean.isNormal = 1;
						// Without a "date" key the note is stamped with the current time.
						long millis = jsonObj.has("date") ? jsonObj.getLong("date") : System.currentTimeMillis();
						Date d = new Date(millis);
						// Date.getYear counts from 1900 and getMonth from 0, both in the default
						// time zone; for example a note from March 2015 gives getYear 115 and
						// getMonth 2, stored as 2015 and 3.
						bean.year = d.getYear() + 1900;
						bean.month = d.getMonth() + 1;
						bean.date = d.getDate();
						bean.hour = d.getHours();
						bean.minute = d.getMinutes();
						bean.cycle = 0;
						bean.cycleWeek = 0;
						bean.data = "";
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		// file_new is reused for the group file; only groupName is read, and the other group
		// fields get the same fixed values as in the database loader.
		file_new = new File(AppConfig.BACKUP_DIR + "noteGroup.txt");
		if (file_new.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file_new)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						NoteGroup group = new NoteGroup();
						group.flag = 1;
						group.syncState = 0;
						group.sid = "";
						group.name = jsonObj.has("groupName") ? jsonObj.getString("groupName") : "";
						group.image = "1";
						group.time = System.currentTimeMillis();
						groupList.add(group);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}
		return has;
	}

	/**
	 * Reads the festivals-and-tasks table, then the note and note group tables. has is set only
	 * inside the first table's loop, so only its rows make the method return true. When it returns
	 * false, loadDataByVersion runs loadTxtBackup after the notes and groups below have already
	 * been added.
	 */
	private boolean loadVersion300Data() {
		CalendarCursorQuery query = CalendarCursorQuery.getInstance(this);
		Cursor cursor = query.queryMyFestivals();
		boolean has = false;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Column 10 decides the kind: 0 builds a festival, and any other value builds a
				// task, matching rawType in the text backup.
				int type = cursor.getInt(10);
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.id = -1;
				bean.title = cursor.getString(5);
				bean.note = "";
				bean.isRing = 1;
				// Column 4 uses the same mapping as normalOrChina: 0 gives isNormal 1 and other
				// values give 0. Unlike the text backup, tasks keep this value.
				int normalOr = cursor.getInt(4);
				bean.isNormal = normalOr == 0 ? 1 : 0;

				bean.year = cursor.getInt(1);
				bean.month = cursor.getInt(2);
				bean.date = cursor.getInt(3);
				bean.hour = cursor.getInt(8);
				bean.minute = cursor.getInt(9);
				bean.cycle = cursor.getInt(7);
				if (bean.cycle >= 3) {
					bean.cycle = 0;
				}
				bean.cycleWeek = 0;

				if (type == 0) {
					bean.lineType = 2;
					int festival = cursor.getInt(6);
					if (festival == 2) {
						bean.subCatId = 1003;
					} else if (festival == 3) {
						bean.subCatId = 1004;
					} else {
						bean.subCatId = 1005;
					}
					bean.data = "";
				} else {
					bean.lineType = 3;
					bean.subCatId = 1000;
					try {
						bean.data = buildDateJson(bean.year, bean.month, bean.date, bean.hour, bean.minute);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				dataList.add(bean);
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		// Notes and groups use the same queries and column positions as loadDatabaseData. Here,
		// though, notes are built as the base bean class and their time is split with Date instead
		// of Calendar.
		cursor = query.queryNotes();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.id = -1;
				bean.lineType = 1;
				bean.note = cursor.getString(1);
				bean.noteContent = cursor.getString(1);
				bean.title = "";
				bean.catId = -1;
				bean.isRing = 0;
				bean.isNormal = 1;
				long millis = cursor.getLong(4);
				Date d = new Date(millis);
				bean.year = d.getYear() + 1900;
				bean.month = d.getMonth() + 1;
				bean.date = d.getDate();
				bean.hour = d.getHours();
				bean.minute = d.getMinutes();
				bean.cycle = 0;
				bean.cycleWeek = 0;
				bean.data = "";
				dataList.add(bean);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		cursor = query.queryNoteGroups();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				NoteGroup group = new NoteGroup();
				group.flag = 1;
				group.syncState = 0;
				group.sid = "";
				group.name = cursor.getString(1);
				group.image = "1";
				group.time = System.currentTimeMillis();
				groupList.add(group);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return has;
	}

	/**
	 * Reads the four ecalendar*.txt files. Their JSON keys are column positions written as
	 * strings, matching the column indices loadVersion330Data reads from the database (title "5",
	 * year "6" and so on for festivals). Keys are read with getString and getInt, so a line
	 * missing any of them throws JSONException and is skipped whole. Returns true if any of the
	 * four files exists.
	 */
	private boolean loadEcalendarTxtBackup() {
		boolean has = false;
		//////// Festival
		File file = new File(AppConfig.BACKUP_DIR + "ecalendarFestival.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						EcalendarTableDataBean bean = new EcalendarTableDataBean();
						bean.id = -1;
						bean.lineType = 2;
						bean.title = jsonObj.getString("5");
						bean.note = "";
						// Same mapping as the other loaders: key "19" of 2 or 3 selects 1003 or
						// 1004, and anything else selects 1005.
						int type = jsonObj.getInt("19");
						if (type == 2) {
							bean.subCatId = 1003;
						} else if (type == 3) {
							bean.subCatId = 1004;
						} else {
							bean.subCatId = 1005;
						}
						bean.isRing = 1;
						int normalOr = jsonObj.getInt("16");
						bean.isNormal = normalOr == 0 ? 1 : 0;
						bean.year = jsonObj.getInt("6");
						bean.month = jsonObj.getInt("7");
						bean.date = jsonObj.getInt("8");
						bean.hour = jsonObj.getInt("9");
						bean.minute = jsonObj.getInt("10");
						// Cycle is taken as stored, without the cap at 3 that the older formats
						// apply.
						bean.cycle = jsonObj.getInt("17");
						bean.cycleWeek = jsonObj.getInt("18");
						bean.data = "";
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		//////// task
		file = new File(AppConfig.BACKUP_DIR + "ecalendarTask.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						EcalendarTableDataBean bean = new EcalendarTableDataBean();
						bean.id = -1;
						bean.lineType = 3;
						bean.title = jsonObj.getString("4");
						bean.note = "";
						bean.subCatId = 1000;
						// Task ring state comes from key "22" instead of being fixed at 1.
						bean.isRing = jsonObj.getInt("22");
						bean.isNormal = 1;

						bean.year = jsonObj.getInt("5");
						bean.month = jsonObj.getInt("6");
						bean.date = jsonObj.getInt("7");
						bean.hour = jsonObj.getInt("8");
						bean.minute = jsonObj.getInt("9");
						bean.cycle = jsonObj.getInt("20");
						bean.cycleWeek = jsonObj.getInt("21");
						bean.data = buildDateJson(bean.year, bean.month, bean.date, bean.hour, bean.minute);
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		//////// note
		file = new File(AppConfig.BACKUP_DIR + "ecalendarNoteBook.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						EcalendarTableDataBean bean = new EcalendarTableDataBean();
						bean.id = -1;
						bean.lineType = 1;
						bean.note = jsonObj.getString("4");
						bean.noteContent = jsonObj.getString("4");
						bean.title = "";
						bean.catId = -1;
						bean.isRing = 0;
						bean.isNormal = 1;
						bean.year = jsonObj.getInt("6");
						bean.month = jsonObj.getInt("7");
						bean.date = jsonObj.getInt("8");
						bean.hour = jsonObj.getInt("9");
						bean.minute = jsonObj.getInt("10");
						bean.cycle = 0;
						bean.cycleWeek = 0;
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		file = new File(AppConfig.BACKUP_DIR + "ecalendarNoteGroup.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						NoteGroup group = new NoteGroup();
						// Unlike the other note group readers, this one restores id, flag,
						// syncState, name, image and time from keys "0" and "2" to "6". Only sid
						// (key "1") may be absent, in which case it defaults to an empty string.
						group.id = jsonObj.getInt("0");
						group.sid = jsonObj.has("1") ? jsonObj.getString("1") : "";
						group.flag = jsonObj.getInt("2");
						group.syncState = jsonObj.getInt("3");
						group.name = jsonObj.getString("4");
						group.image = jsonObj.getString("5");
						group.time = jsonObj.getLong("6");
						groupList.add(group);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		return has;
	}

	/**
	 * Reads the festival, task and notebook tables using column indices that match the keys of the
	 * ecalendar*.txt files, and returns true when any row is visited. Note groups are not queried
	 * in this method.
	 */
	private boolean loadVersion330Data() {
		boolean has = false;
		CalendarCursorQuery query = CalendarCursorQuery.getInstance(this);
		Cursor cursor = query.queryEcalendarFestivals();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.id = -1;
				bean.lineType = 2;
				bean.title = cursor.getString(5);
				bean.note = "";
				int type = cursor.getInt(19);
				if (type == 2) {
					bean.subCatId = 1003;
				} else if (type == 3) {
					bean.subCatId = 1004;
				} else {
					bean.subCatId = 1005;
				}
				bean.isRing = 1;
				int normalOr = cursor.getInt(16);
				bean.isNormal = normalOr == 0 ? 1 : 0;
				bean.year = cursor.getInt(6);
				bean.month = cursor.getInt(7);
				bean.date = cursor.getInt(8);
				bean.hour = cursor.getInt(9);
				bean.minute = cursor.getInt(10);
				bean.cycle = cursor.getInt(17);
				bean.cycleWeek = cursor.getInt(18);
				bean.data = "";
				dataList.add(bean);
				ViewUtils.formatText(bean.title);
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		cursor = query.queryTasks();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.id = -1;
				bean.lineType = 3;
				bean.title = cursor.getString(4);
				bean.note = "";
				bean.subCatId = 1000;
				// Tasks read their ring state from column 22, while festivals are fixed at 1.
				bean.isRing = cursor.getInt(22);
				bean.isNormal = 1;
				bean.year = cursor.getInt(5);
				bean.month = cursor.getInt(6);
				bean.date = cursor.getInt(7);
				bean.hour = cursor.getInt(8);
				bean.minute = cursor.getInt(9);
				bean.cycle = cursor.getInt(20);
				bean.cycleWeek = cursor.getInt(21);
				try {
					bean.data = buildDateJson(bean.year, bean.month, bean.date, bean.hour, bean.minute);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dataList.add(bean);
				ViewUtils.formatText(bean.title);
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		cursor = query.queryNoteBooks();

		if (cursor != null && cursor.moveToFirst()) {
			do {
				// An exception while building a notebook bean skips only that row, and has is
				// still set after the catch.
				try {
					EcalendarTableDataBean bean = new EcalendarTableDataBean();
					bean.id = -1;
					bean.lineType = 1;
					bean.note = cursor.getString(4);
					bean.noteContent = cursor.getString(4);
					bean.title = "";
					bean.catId = -1;
					bean.isRing = 0;
					bean.isNormal = 1;
					bean.year = cursor.getInt(6);
					bean.month = cursor.getInt(7);
					bean.date = cursor.getInt(8);
					bean.hour = cursor.getInt(9);
					bean.minute = cursor.getInt(10);
					bean.cycle = 0;
					bean.cycleWeek = 0;
					dataList.add(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
				has = true;
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return has;
	}

	/**
	 * Reads ecalendarTableData340.txt and ecalendarNoteGroup340.txt, one JSON object per line,
	 * keeping the ids stored in the files. Every key is fetched with a throwing getter, so a line
	 * missing any of them is dropped. Returns true if either file exists.
	 */
	private boolean loadVersion340Data() {
		boolean has = false;

		//////// table data
		File file = new File(AppConfig.BACKUP_DIR + "ecalendarTableData340.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						// CalendarConverter.createBean picks the bean class from lineType and
						// catId. The cast to EcalendarTableDataRecordBean below depends on it
						// returning that class for lineType 1.
						EcalendarTableDataBean bean = CalendarConverter.createBean(jsonObj.getInt("lineType"),
								jsonObj.getInt("catId"));
						bean.id = jsonObj.getInt("id");
						bean.lineType = jsonObj.getInt("lineType");
						bean.title = jsonObj.getString("title");
						bean.note = jsonObj.getString("note");
						bean.isRing = jsonObj.getInt("isRing");
						bean.isNormal = jsonObj.getInt("isNormal");
						bean.year = jsonObj.getInt("syear");
						bean.month = jsonObj.getInt("smonth");
						bean.date = jsonObj.getInt("sdate");
						bean.hour = jsonObj.getInt("shour");
						bean.minute = jsonObj.getInt("sminute");
						bean.cycle = jsonObj.getInt("cycle");
						bean.cycleWeek = jsonObj.getInt("cycleWeek");
						bean.data = jsonObj.getString("data");

						// In this format catId holds the sub-category for non-note lines, so it
						// goes to subCatId and catId itself is left unset; notes build their short
						// display text instead.
						if (bean.lineType != 1) {
							bean.subCatId = jsonObj.getInt("catId");
						} else {
							((EcalendarTableDataRecordBean) bean).prepareShortDisplayText();
						}
						dataList.add(bean);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		//////// note group
		file = new File(AppConfig.BACKUP_DIR + "ecalendarNoteGroup340.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						// Only id, labelName, image and time are stored; flag, syncState and sid
						// keep whatever NoteGroup starts with.
						NoteGroup group = new NoteGroup();
						group.id = jsonObj.getInt("id");
						group.name = jsonObj.getString("labelName");
						group.image = jsonObj.getString("image");
						group.time = jsonObj.getLong("time");
						groupList.add(group);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}
		return has;
	}

	/**
	 * Reads the files named by BackUpFileHelper.TABLE_DATA_FILE and NOTE_GROUP_FILE. Compared with
	 * the 340 reader, each table line also carries catId, sub_catid, otherData and time. All keys
	 * are required, so a line lacking any of them is skipped by the inner catch. Returns true if
	 * either file exists.
	 */
	private boolean loadVersion600Data() {
		boolean has = false;

		//////// table data
		File file = new File(AppConfig.BACKUP_DIR + cn.ralvitor.ecalendar.pad.common.BackUpFileHelper.TABLE_DATA_FILE);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						// Here the bean class is chosen from lineType and sub_catid, whereas the
						// 340 reader passes catId.
						EcalendarTableDataBean bean = CalendarConverter.createBean(jsonObj.getInt("lineType"),
								jsonObj.getInt("sub_catid"));
						bean.id = jsonObj.getInt("id");
						bean.lineType = jsonObj.getInt("lineType");
						bean.title = jsonObj.getString("title");
						bean.note = jsonObj.getString("note");
						bean.catId = jsonObj.getInt("catId");
						bean.isRing = jsonObj.getInt("isRing");
						bean.isNormal = jsonObj.getInt("isNormal");
						bean.year = jsonObj.getInt("syear");
						bean.month = jsonObj.getInt("smonth");
						bean.date = jsonObj.getInt("sdate");
						bean.hour = jsonObj.getInt("shour");
						bean.minute = jsonObj.getInt("sminute");
						bean.cycle = jsonObj.getInt("cycle");
						bean.cycleWeek = jsonObj.getInt("cycleWeek");
						bean.data = jsonObj.getString("data");
						bean.otherData = jsonObj.getString("otherData");
						bean.time = jsonObj.getLong("time");

						bean.subCatId = jsonObj.getInt("sub_catid");
						dataList.add(bean);
						// The short display text is prepared after the bean is already in
						// dataList; the cast assumes createBean returned an
						// EcalendarTableDataRecordBean for lineType 1.
						if (bean.lineType == 1 || bean.lineType == 1) {
							((EcalendarTableDataRecordBean) bean).prepareShortDisplayText();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}

		//////// note group
		file = new File(AppConfig.BACKUP_DIR + cn.ralvitor.ecalendar.pad.common.BackUpFileHelper.NOTE_GROUP_FILE);
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String jsonStr = null;
				while ((jsonStr = reader.readLine()) != null) {
					try {
						JSONObject jsonObj = new JSONObject(jsonStr);
						NoteGroup group = new NoteGroup();
						group.id = jsonObj.getInt("id");
						group.name = jsonObj.getString("labelName");
						group.image = jsonObj.getString("image");
						group.time = jsonObj.getLong("time");
						groupList.add(group);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			has = true;
		}
		return has;
	}

	/**
	 * By the time the button can be tapped, onCreate has already filled dataList and groupList.
	 * Message 0 is queued on the handler before BackUpRunnable starts on a new thread with this
	 * activity.
	 */
	private void startRestore() {
		handler.sendEmptyMessage(0);
		new Thread(new BackUpRunnable(this)).start();
	}

	/**
	 * Dispatches on the backup format code; version 0 and any unlisted value load nothing. For 300
	 * and 330 the text loader runs only when the database loader returns false, while 212, 340 and
	 * 600 each use a single source.
	 */
	private void loadDataByVersion(int version) {
		switch (version) {
		case 0:
			break;
		case 212:
			loadDatabaseData();
			break;
		case 300:
			if (!loadVersion300Data()) {
				loadTxtBackup();
			}
			break;
		case 330:
			if (!loadVersion330Data()) {
				loadEcalendarTxtBackup();
			}
			break;
		case 340:
			loadVersion340Data();
			break;
		case 600:
			loadVersion600Data();
			break;
		default:
			break;
		}

		// Sent for every version, including 0 and unlisted ones, after loading returns on the
		// calling thread.
		handler.sendEmptyMessage(4);
	}

	@Override
	public void onClick(View v) {
		// The two checks are independent, with no early return after finish(); a view can equal at
		// most one of the two buttons.
		if (v == backButton) {
			finish();
		}
		if (v == restoreButton) {
			startRestore();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backupdetail);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_backupAndRecovery_back);
		restoreButton = (TextView) findViewById(R.id.button1);
		listView = (ListView) findViewById(R.id.lv_backUpData);
		backButton.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
		applyWindowStyle(rootLayout);
		dataHelper = new cn.ralvitor.ecalendar.pad.common.BackUpFileHelper(this);
		// An absent extra yields 0, which loads nothing.
		version = getIntent().getIntExtra("version", 0);

		// Loading runs synchronously on the main thread before the theme is applied, so the
		// loaders' running time delays the first display of the screen.
		loadDataByVersion(version);
		ViewUtils.applyTheme(backButton, this);
		ViewUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);
		ViewUtils.applyTheme(restoreButton, this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity goes away keeps its window from leaking; the
		// null check covers the case where no dialog was ever created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Wraps the given fields as {"nDate": {...}}. For example, (2012, 4, 13, 10, 0) yields JSON
	 * text whose nDate object holds year 2012, month 4, date 13, hour 10 and minute 0. The day
	 * parameter is stored under "date", and the loaders use the result as the data string of task
	 * beans.
	 */
	private String buildDateJson(int year, int month, int day, int hour, int minute) throws JSONException {
		JSONObject dateJson = new JSONObject();
		dateJson.put("year", year);
		dateJson.put("month", month);
		dateJson.put("date", day);
		dateJson.put("hour", hour);
		dateJson.put("minute", minute);

		JSONObject json = new JSONObject();
		json.put("nDate", dateJson);
		// Concatenating with an empty string calls JSONObject.toString, which produces compact
		// JSON text.
		return json + "";
	}
}
