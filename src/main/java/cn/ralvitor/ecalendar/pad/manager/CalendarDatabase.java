/*
 * Wraps the single SQLite file calendar.db behind a process-wide singleton and gives typed reads
 * and writes for calendar events, notebook groups, messages, weather cache, tool history,
 * collections and several smaller tables. getInstance must run first: it builds the instance,
 * whose constructor creates the static open helper, and then opens the writable connection that
 * every other method reads through the static database field. Many event writes call
 * notifyDataChanged, so registered Observers hear "changed". Sync code tracks pending uploads
 * through the isSyn, flag and tx columns and merges server answers through applySyncTask and
 * updateNoteBookGroupSync. Nested classes hold the column arrays and create statements that the
 * open helper and the queries share.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.AdBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.MyMessageBean;
import cn.ralvitor.ecalendar.pad.bean.NoteBookGroupBean;
import cn.ralvitor.ecalendar.pad.bean.NoteBookSyncBean;
import cn.ralvitor.ecalendar.pad.bean.SyncExtraBean;
import cn.ralvitor.ecalendar.pad.bean.SyncTaskBean;
import cn.ralvitor.ecalendar.pad.bean.UploadImageBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.service.AlarmsReceiver;
import cn.ralvitor.ecalendar.pad.service.NoticesReceiver;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.WongTaiSinRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;

import org.json.JSONObject;

/**
 * Extends Observable so callers can register for change notices. The instance, connection and
 * helper are static, so every caller shares one connection until closeDatabase clears the
 * instance.
 */
public class CalendarDatabase extends Observable {
	/**
	 * Application context captured by the constructor; the open helper, SyncManager and the alarm
	 * and notice receivers all get this one.
	 */
	private Context context;
	private static CalendarDatabase instance;
	/**
	 * Opened in getInstance, not in the constructor. Every query reads this field directly, so
	 * calling any method before getInstance has returned throws NullPointerException.
	 */
	private static SQLiteDatabase database;
	/**
	 * Assigned by the constructor. getInstance needs it right after construction to open the
	 * connection.
	 */
	private static CalendarOpenHelper dbHelper;
	
	/**
	 * Private so only getInstance builds instances. Each construction replaces the static helper,
	 * so a new instance after closeDatabase gets a fresh helper rather than the closed one.
	 */
	private CalendarDatabase(Context context){
		this.context = context;
		dbHelper = new CalendarOpenHelper(this.context);
	}
	
	/**
	 * 单例模式 
	 */
	public static CalendarDatabase getInstance(Context context) throws SQLException{
		// First call: the constructor has to run before getWritableDatabase, because the
		// constructor is what assigns dbHelper.
		if(instance == null){
			// The application context is kept rather than the caller's, so the long-lived
			// singleton never holds on to an Activity or Service that was passed in.
			instance = new CalendarDatabase(context.getApplicationContext());
			// getWritableDatabase may create or upgrade the file through CalendarOpenHelper. It
			// throws SQLException when the file cannot be opened, and getInstance passes that on
			// to the caller.
			database = dbHelper.getWritableDatabase();
		}else{
			// The instance already exists but has no connection in the field, so it is reopened
			// through the existing helper.
			if(database == null){
				database = dbHelper.getWritableDatabase();
			}
		}
		return instance;
	}
	/**
	 * 查询未同步的事件（isSyn=0），排除 sub_catid 为 999 和 998 的事件
	 */
	public Cursor getUnsyncedEvents(){
		// Only isSyn 0 rows are returned, and the sub_catid 999 and 998 rows are left out. That
		// pair is handled apart by markSpecialEventsDeleted, deleteSpecialEvents,
		// purgeDeletedSpecialEvents and updateEventTime.
		return database.query("ecalendarTableData", 
				EcalendarTableDataTable.ALL_COLUMNS, 
				"isSyn=? AND sub_catid!=? AND sub_catid !=? ", 
				new String[] { "0","999","998"}, null, null, null);
	}
	/**
	 * 查询未同步的笔记簿
	 */
	public Cursor getUnsyncedNoteBookGroups(){
		// Returns the same rows as getNoteBookGroupsForSync: both select isSyn 0 over
		// NoteBookGroupTable.COLUMNS with no ordering.
		return database.query("ecalendarNoteBookGroup", 
				NoteBookGroupTable.COLUMNS, 
				"isSyn=?", 
				new String[] { "0" }, null, null, null);
	}
	/**
	  * 修改事件所属的分组，并标记为未同步
	 */	
	public long markEventCategorized(int id,int categoryId){
		ContentValues values = new ContentValues();
		// flag 6 is the value applySyncTask also stores for rows changed by a task whose action is
		// not "A". Together with isSyn 0 it makes the row show up in getUnsyncedEvents again.
		values.put("flag", Integer.valueOf(6));
		values.put("isSyn", Integer.valueOf(0));
		values.put("catId", Integer.valueOf(categoryId));
		// Observers are notified before the update runs. Observable calls them on this thread, so
		// an observer that re-reads at once still sees the old catId.
		this.notifyDataChanged();
		// Returns the number of rows changed: 1 for an existing id, 0 when no row has that id.
		return database.update("ecalendarTableData",values, "id=?", new String[] { id+"" }); 
	}
	/**
	 * 查询全部未同步的event
	 */
	public Cursor getUnsyncedEventsAll(){
		// Both branches require isSyn = 0, so the result is every unsynced row whose lineType is
		// not NULL. This includes the sub_catid 998 and 999 rows that getUnsyncedEvents leaves
		// out.
		return database.query("ecalendarTableData", 
				EcalendarTableDataTable.ALL_COLUMNS, 
				"( lineType != ? AND isSyn = ? ) OR ( lineType = ? AND isSyn = ? )", 
				new String[]{"1","0","1","0"}, null, null, null);
	}
	
	/**
	 * Pages of 20, newest first. The LIMIT text is "start,20" with start = 20 * (pageNumber - 1) -
	 * offset; for pageNumber 3 and offset 5 it is "35,20", which skips 35 rows. This list holds
	 * msg_type 3, 9 and 10, plus type 8 rows whose action_type is not 'personal'. saveChatSession
	 * stores sessions as msg_type 10, so they land here.
	 */
	public Cursor getPagedPersonalMessages(int pageNumber,int offset)
	  {
	    return this.database.query("MyMessage", MyMessageTable.COLUMNS, "msg_type = 3 or msg_type = 9 or msg_type = 10 or (msg_type = 8 and action_type != 'personal' )", null, null, null, "create_time DESC ", (20 * (pageNumber - 1) - offset) + ",20");
	  }
	
	/**
	 * Counterpart of the personal list for msg_type 8: type 8 rows appear here only when
	 * action_type is 'personal', alongside type 2. Paging uses the same arithmetic, so pageNumber
	 * 1 with offset 0 gives "0,20".
	 */
	public Cursor getPagedSystemMessages(int pageNumber,int offset)
	  {
	    return this.database.query("MyMessage", MyMessageTable.COLUMNS, "msg_type = 2 or ( msg_type = 8 and action_type = 'personal' )", null, null, null, "create_time DESC ", (20 * (pageNumber - 1) - offset) + ",20");
	  }
	
	/**
	 * Notice list of msg_type 1 and 6, paged the same way as getPagedPersonalMessages.
	 */
	public Cursor getPagedNoticeMessages(int pageNumber,int offset)
	  {
	    return this.database.query("MyMessage", MyMessageTable.COLUMNS, "msg_type = 1 or msg_type = 6 ", null, null, null, "create_time DESC ", (20 * (pageNumber - 1) - offset) + ",20");
	  }
	
	
	/**
	 * id is the primary key, so the cursor holds at most one row. An unknown id yields an empty
	 * cursor.
	 */
	public Cursor getNoteBookGroupRow(int id)
	  {
	    return this.database.query("ecalendarNoteBookGroup", NoteBookGroupTable.COLUMNS, "id = ?", new String[] { String.valueOf(id) }, null, null, null);
	  }
	
	/**
	 * 查询未删除的笔记簿组，按 sequence 排序
	 */
	public Cursor getNoteBookGroupsSorted(){
		// NOT LIKE '7' keeps every group whose flag is not 7. The schema defaults sequence to -1,
		// so groups never given a position by updateNoteBookGroupSequence sort before the ones
		// that have one.
		return this.database.query("ecalendarNoteBookGroup", 
				NoteBookGroupTable.COLUMNS, 
				"flag NOT LIKE ? ", 
				new String[]{"7"}, 
				null, 
				null, 
				"sequence ASC",
				null);
	}
	/**
	 * 查询未同步的笔记簿来同步
	 */
	public Cursor getNoteBookGroupsForSync(){
		// The answer to this upload set comes back through updateNoteBookGroupSync, which sets
		// isSyn back to 1 on each group it matches.
		return this.database.query("ecalendarNoteBookGroup", 
				NoteBookGroupTable.COLUMNS, 
				"isSyn=?",
				new String[]{"0"},
				null, 
				null, 
				null);
	}
	
	/**
	 * set Transaction Successful
	 */
	public void markTransactionSuccessful(){
		// Has effect only between beginTransaction and endTransaction on the same thread. Without
		// it, endTransaction rolls the work back.
		database.setTransactionSuccessful();
	}
	
	/**
	 * Every group except those with flag 7 becomes isSyn 0, so the next getNoteBookGroupsForSync
	 * returns all live groups again. Groups with flag 7 keep their state.
	 */
	public void resetNoteBookGroupSync()
	  {
		ContentValues normal_localContentValues = new ContentValues();
		normal_localContentValues.put("isSyn", Integer.valueOf(0));
		database.update("ecalendarNoteBookGroup", normal_localContentValues, "flag!=7", null);
	  }
	
	/**
	 * 将 sub_catid=999 OR sub_catid=998 的事件标记为删除（flag=7）
	 */
	public void markSpecialEventsDeleted(){
		ContentValues normal_localContentValues = new ContentValues();
		// Soft delete: the rows stay in the table, but queries filtering on flag!=7 or flag<7 stop
		// returning them. purgeDeletedSpecialEvents or deleteSpecialEvents removes them later.
		normal_localContentValues.put("flag", Integer.valueOf(7));
		database.update("ecalendarTableData", normal_localContentValues, "sub_catid=? OR sub_catid=?", new String[] { "999","998" });
	}
	/**
	 * 查询 isRing=0 且 sub_catid 为 999 或 998 的事件
	 */
	public Cursor getRingingEvents(){
		// Restricted to the 999/998 pair. updateEventFlagAndRing is the method here that writes
		// isRing on its own.
		return database.query("ecalendarTableData", 
				EcalendarTableDataTable.ALL_COLUMNS, 
				"isRing=? and ( sub_catid=? OR sub_catid=?)",
				new String[] { "0","999","998"}, null, null, null);
	}
	/**
	 * 查询节日事件
	 * lineType == 2 表示 Event 为节日
	 */
	public Cursor getFestivalEvents(){
		// sub_catid<=999 keeps the lineType 2 rows with low sub_catid values, including 998 and
		// 999. It drops the 1003 to 1005 rows that getEventsByType selects.
		return database.query("ecalendarTableData", 
				EcalendarTableDataTable.ALL_COLUMNS, 
				"lineType=? and sub_catid<=?", 
				new String[] { "2","999" }, null, null, null);
	}
	
	/**
	 * Includes flag 7 rows, unlike countCategory5001Events, so callers have to skip soft-deleted
	 * rows themselves.
	 */
	public Cursor getCategory5001Events(){
	    return this.database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "sub_catid=?", new String[] { "5001" }, null, null, null);
	}
	/**
	 * 计算 sub_catid=5001 的未删除事件数量
	 */
	public int countCategory5001Events() {
		int count = 0;
		// Counts only rows whose flag is not 7. The cursor is closed before the count is returned.
		Cursor cursor = database.query("ecalendarTableData", 
		        EcalendarTableDataTable.ALL_COLUMNS, 
		        "flag!=7 and sub_catid=?", 
		        new String[]{ "5001" }, null, null, null);
		if (cursor != null) {
	      count = cursor.getCount();
	      cursor.close();
	    }
	    return count;
	}
	
	/**
	 * 查询最近使用的工具，最多 10 条
	 */
	public Cursor getToolsViewHistory()
	  {
	    try
	    {
	      // Most-clicked first, with ties broken by the latest click; "10" is the LIMIT. Any
	      // exception is printed and null is returned, so callers must check for null.
	      return this.database.query("ToolsViewHistory", ToolsViewHistoryTable.COLUMNS, null, null, null, null, "count desc,clickTime desc", "10");
	    }
	    catch (Exception localException)
	    {
	      localException.printStackTrace();
	    }
	    return null;
	  }
	/**
	 * 计算笔记的数量 
	 * lineType=1 或 sub_catid=8002
	 * @return 数量 
	 */
	public int countNoteEvents(){
		// Notes are rows with lineType 1 or sub_catid 8002. The same pair defines notes in
		// getNotePage, countEventsInCategory("NOTE") and searchType 2. Only id is fetched because
		// only the row count is used.
		Cursor cursor = database.query("ecalendarTableData", 
				new String[]{"id"}, 
				"flag !=7 and (lineType=1 OR sub_catid=8002)", 
				null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	
	/**
	 * 计算任务的数量
	 */
	public int countTaskEvents(){
		// Tasks are lineType 3 rows, lineType 5 rows other than sub_catid 5001, and sub_catid 8001
		// rows. countEventsInCategory uses the same set for "TASK".
		Cursor cursor = database.query("ecalendarTableData", 
				new String[]{"id"}, 
				"flag !=7 and (lineType=3 OR (lineType=5 and sub_catid!=5001 ) OR sub_catid=8001 )",
				null, null, null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}
	/**
	 * Counts live sub_catid 1003 rows, one of the three values that countCategoryFestivalEvents
	 * adds up.
	 */
	public int countCategory1003Events()
	  {
	    Cursor localCursor = this.database.query("ecalendarTableData", new String[] { "id" }, "flag !=7 and (sub_catid=1003)", null, null, null, null);
	    int i = 0;
	    if (localCursor != null)
	    {
	      i = localCursor.getCount();
	      localCursor.close();
	    }
	    return i;
	  }
	/**
	 * 计算 lineType=10 或 sub_catid=10001 的事件数量
	 */
	public int countLineType10Events(){
		// Uses the same lineType 10 / sub_catid 10001 pair as searchType 7. getArticlePage, by
		// contrast, matches lineType 10 alone.
		Cursor localCursor = this.database.query("ecalendarTableData", new String[] { "id" }, "flag !=7 and (lineType=10 OR sub_catid=10001)", null, null, null, null);
	    int i = 0;
	    if (localCursor != null)
	    {
	      i = localCursor.getCount();
	      localCursor.close();
	    }
	    return i;
	}
	/**
	 * Total of live rows with sub_catid 1003, 1004 or 1005. getEventsByType(-8) selects the same
	 * set, limited to lineType 2.
	 */
	public int countCategoryFestivalEvents()
	  {
	    Cursor localCursor = this.database.query("ecalendarTableData", new String[] { "id" }, "flag !=7 and (sub_catid=1004 or sub_catid=1005 or sub_catid=1003)", null, null, null, null);
	    int i = 0;
	    if (localCursor != null)
	    {
	      i = localCursor.getCount();
	      localCursor.close();
	    }
	    return i;
	  }
	/**
	 * 初始化 更多 页面项目
	 */
	public void insertDefaultNoteBookGroups(){
		// Writes eight rows to the moreTools table through insertMoreTool, not to
		// ecalendarNoteBookGroup. The entries carry negative ids from -10 to -2, with -3 absent.
		// insertMoreTool always inserts, so calling this a second time adds a second set.
		ArrayList<AdBean> localArrayList = new ArrayList();
	    localArrayList.add(new AdBean(-10L, 1, -10, 1, 1, 1));
	    localArrayList.add(new AdBean(-9L, 1, -9, 1, 1, 1));
	    localArrayList.add(new AdBean(-8L, 1, -8, 1, 1, 1));
	    localArrayList.add(new AdBean(-7L, 1, -7, 1, 1, 1));
	    localArrayList.add(new AdBean(-6L, 1, -6, 0, 1, 1));
	    localArrayList.add(new AdBean(-5L, 1, -5, 0, 1, 1));
	    localArrayList.add(new AdBean(-4L, 1, -4, 0, 1, 1));
	    localArrayList.add(new AdBean(-2L, 1, -2, 0, 1, 1));
	    for (int i = 0; i < localArrayList.size(); i++)
	    {
	      // Each entry is stored with empty content. Its other fields are copied one to one into
	      // the moreTools columns.
	      insertMoreTool(localArrayList.get(i).id, "",
	          localArrayList.get(i).local, 
	          localArrayList.get(i).sequence, 
	          localArrayList.get(i).flag, 
	          localArrayList.get(i).change, 
	          localArrayList.get(i).show);
	    }
	}
	
	/**
	 * 查询 sub_catid 不为 998、999 且不是预加载数据的事件
	 */
	public Cursor getNonPreloadEvents(){
		// Preloaded rows are those whose otherData starts with 'preLoadData_', the same pattern
		// the two database triggers keep marked as synced.
		return database.query("ecalendarTableData", 
				EcalendarTableDataTable.ALL_COLUMNS, 
				"sub_catid!=? and sub_catid!=? AND otherData NOT LIKE 'preLoadData_%'",
				new String[] { "998","999"}, null, null, null);
	}
	/**
	 * 分页查询笔记，每页 20 条
	 */
	public Cursor getNotePage(int catId, int page)
	  {
	    // Page 1 starts at row 0 and page 2 at row 20.
	    int offset = (page - 1) * 20;
	    // A page below 1 makes offset negative, so it is clamped to 0. Such a page also drops the
	    // LIMIT below and returns every matching note.
	    if (offset < 0) {
	      offset = 0;
	    }
	    String str = null;
	    Cursor cursor;
	    // catId -2 means every group. -1 selects notes left without a group, the value
	    // deleteNoteBookGroup gives to notes of a removed group. Any other value filters by that
	    // group id. Each branch lists starred notes first, then by newest time.
	    if (catId == -2) {
	      cursor = this.database.query("ecalendarTableData", 
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=1 OR sub_catid=8002)", 
	    		  null, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    } else if (catId == -1) {
	      cursor = this.database.query("ecalendarTableData",
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=1 OR sub_catid=8002) and catId=?",
	    		  new String[] { "-1" }, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    } else {
	      cursor = this.database.query("ecalendarTableData",
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=1 OR sub_catid=8002) and catId=?", 
	    		  new String[] { catId+"" }, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    }
	    return cursor;
	  }
	/**
	 * 分页查询 lineType=10 的事件，每页 20 条
	 */
	public Cursor getArticlePage(int catId, int page)
	  {
	    // Same paging and catId rules as getNotePage, but only lineType 10 rows; sub_catid 10001
	    // rows without that lineType are not included.
	    int offset = (page - 1) * 20;
	    if (offset < 0) {
	      offset = 0;
	    }
	    String str = null;
	    Cursor cursor;
	    if (catId == -2) {
	      cursor = this.database.query("ecalendarTableData", 
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=10)", 
	    		  null, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    } else if (catId == -1) {
	      cursor = this.database.query("ecalendarTableData", 
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=10) and catId=?", 
	    		  new String[] { "-1" }, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    } else {
	      cursor = this.database.query("ecalendarTableData", 
	    		  EcalendarTableDataTable.ALL_COLUMNS, 
	    		  "flag !=7 and (lineType=10) and catId=?", 
	    		  new String[] { catId+"" }, null, null, 
	    		  "star desc,time desc", 
	    		  page >= 1 ? offset + ",20" : str);
	    }
	    return cursor;
	  }
	
	
	/**
	 * 按事件名修改，没有同名事件时插入
	 */
	public long updateEventByTitle(EcalendarTableDataBean bean){
		// Matches on title, not id, so every row with exactly this title receives the same values.
		ContentValues values = new ContentValues();
		
		values.put("sid", bean.sid);
		values.put("flag", Integer.valueOf(bean.flag));
		values.put("isSyn", Integer.valueOf(bean.isSyn));
		
		values.put("tx", Long.valueOf(bean.tx));
		values.put("lineType", Integer.valueOf(bean.lineType));
		values.put("title", bean.title);
		values.put("note", bean.note);
		values.put("catId", Integer.valueOf(bean.catId));
		values.put("isRing", Integer.valueOf(bean.isRing));
		values.put("ring", bean.ring);
		values.put("isNormal", Integer.valueOf(bean.isNormal));
		
		values.put("syear", Integer.valueOf(bean.year));
		values.put("smonth", Integer.valueOf(bean.month));
		values.put("sdate", Integer.valueOf(bean.date));
		values.put("shour", Integer.valueOf(bean.hour));
		values.put("sminute", Integer.valueOf(bean.minute));
		
		values.put("nyear", Integer.valueOf(bean.nyear));
		values.put("nmonth", Integer.valueOf(bean.nmonth));
		values.put("ndate", Integer.valueOf(bean.ndate));
		values.put("nhour", Integer.valueOf(bean.nhour));
		values.put("nminute", Integer.valueOf(bean.nminute));
		values.put("advance", Long.valueOf(bean.advance));
		values.put("cycle", Integer.valueOf(bean.cycle));
		
		values.put("cycleweek", Integer.valueOf(bean.cycleWeek));
		values.put("data", bean.data);
		values.put("otherData", bean.otherData);
		values.put("time", Long.valueOf(bean.time));
		values.put("sub_catid", Integer.valueOf(bean.subCatId));
		values.put("update_time", Long.valueOf(bean.updateTime));
		
		values.put("star", Integer.valueOf(bean.star));
		notifyDataChanged();
		// When no row matched, the values are inserted instead. The result is therefore either an
		// update count or a new row id, with -1 if the insert fails.
		long updated = database.update("ecalendarTableData",values, "title=?", new String[] { bean.title+"" });
		if (updated <= 0L) {
			return database.insert("ecalendarTableData", null, values);
		}
		return updated;
	}
	
	/**
	 * 通过类型查询Event
	 */
	public Cursor getEventsByType(int type){
		// type selects a preset filter. Any value without its own branch is used as a sub_catid
		// for live lineType 2 rows; for example, 1004 returns the same rows as -5. Every branch
		// reads SUMMARY_COLUMNS, which omit flag, isSyn, lineType, time and star, so those columns
		// cannot be read from the result.
		Cursor localCursor = null;
		// -8: live lineType 2 rows with sub_catid 1003, 1004 or 1005.
		if (type == -8) {
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND (sub_catid=? OR sub_catid=? OR sub_catid=?)", 
					new String[] { "7", "2","1003","1004","1005" }, null, null, null);
		} else if (type == -2) {
			// -2: the -8 set plus sub_catid 998 and 999.
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND (sub_catid=? OR sub_catid=? OR sub_catid=? OR sub_catid=? OR sub_catid=?)", 
					new String[] { "7", "2", "1003", "1004", "1005", "998", "999" }, null, null, null);
		} else if (type == -1) {
			// -1 switches to lineType 3 rows whose sub_catid is 1000 or more.
			localCursor = database.query("ecalendarTableData",
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND sub_catid>=?",
					new String[] { "7", "3", "1000" }, null, null, null);
		} else if(type == -4){
			// -4, -5 and -6 each select one of 1003, 1004 and 1005 on its own.
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND sub_catid=?", 
					new String[] { "7", "2", "1003" }, null, null, null);
		}else if(type == -5){
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND sub_catid=?", 
					new String[] { "7", "2", "1004" }, null, null, null);
		}else if(type == -6){
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND sub_catid=?", 
					new String[] { "7", "2", "1005" }, null, null, null);
		}else if(type == -7){
			// -7: only the lineType 2 rows with sub_catid 998 or 999.
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND (sub_catid=? OR sub_catid=?)", 
					new String[] { "7", "2", "998", "999" }, null, null, null);
		} else if (type == -8) {
			localCursor = database.query("ecalendarTableData", 
					EcalendarTableDataTable.SUMMARY_COLUMNS, 
					"flag!=? AND lineType=? AND sub_catid=? OR sub_catid = ? OR sub_catid = ?",
					new String[] { "7", "2","1003","1004","1005" }, null, null, null);
	    }else if(type == -3){
	    	// -3 filters with flag<7 rather than flag!=7, so flags above 7 are dropped too. It
	    	// spans lineType 2 and 5 and leaves out sub_catid 998 and 5001, while 999 stays.
	    	localCursor = database.query("ecalendarTableData", 
	    			EcalendarTableDataTable.SUMMARY_COLUMNS, 
	    			"flag<? AND (lineType=? OR lineType=? ) AND sub_catid!=? AND sub_catid!=?",
	    			new String[] { "7", "2","5" , "998" , "5001" }, null, null, null);
	    }else{
			// Default branch: type is turned into its decimal text and compared with sub_catid.
			localCursor = database.query("ecalendarTableData",
					EcalendarTableDataTable.SUMMARY_COLUMNS,
					"flag!=? AND lineType=? AND sub_catid=?", 
					new String[] { "7", "2", type+""}, null, null, null);
		}
		return localCursor;
	}
	
	
	/**
	 * 同步操作：按本地 id 或 sid 更新笔记簿，sid 不存在时插入
	 */
	public void updateNoteBookGroupSync(NoteBookSyncBean syncBean)
	  {
		// Both id and sid must be non-null, since equals is called on them. When both are empty,
		// nothing is written.
		Integer synced = Integer.valueOf(1);
		// A non-empty local id means the server accepted a group created on this device, so only
		// the assigned sid and isSyn 1 are stored on that row.
		if(!syncBean.id.equals("")){
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("sid", syncBean.sid);
			localContentValues.put("isSyn", synced);
			this.database.update("ecalendarNoteBookGroup", 
					localContentValues, 
					"id=?", 
					new String[] { syncBean.id }
					);
		}else if(!syncBean.sid.equals("")){
			// Without a local id, the sid names a group coming from the server. A row already
			// holding that sid is overwritten with flag 6 and the server's label, image and time.
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("isSyn", synced);
			localContentValues.put("flag", Integer.valueOf(6));
			localContentValues.put("labelName", syncBean.labelName);
			localContentValues.put("image", syncBean.image);
			localContentValues.put("time", syncBean.time);
			if (this.database.update("ecalendarNoteBookGroup", localContentValues, "sid= ?", new String[] { syncBean.sid }) <= 0L) {
				// No row had that sid, so the group is inserted as new with flag 5 and the current
				// time instead of syncBean.time.
				ContentValues insertValues = new ContentValues();
				insertValues.put("sid", syncBean.sid);
				insertValues.put("isSyn", synced);
				insertValues.put("flag", Integer.valueOf(5));
				insertValues.put("labelName", syncBean.labelName);
				insertValues.put("image", syncBean.image);
				insertValues.put("time", Long.valueOf(new Date().getTime()));
				this.database.insert("ecalendarNoteBookGroup", null, insertValues);
			}
		}
	  }

	/** Opens the transaction in which a sync answer's notebook groups are applied. */
	public void beginExtraUpdate() {
		// Has to be paired with endExtraUpdate on the same thread, because SQLiteDatabase
		// transactions belong to the thread that began them.
		database.beginTransaction();
	}

	/**
	 * Forwards to updateNoteBookGroupSync. Between beginExtraUpdate and endExtraUpdate, all these
	 * calls commit together.
	 */
	public void applySyncExtra(SyncExtraBean extra) {
		updateNoteBookGroupSync(extra);
	}

	/** Commits the notebook groups applied since beginExtraUpdate. */
	public void endExtraUpdate() {
		// Marking success before ending commits everything written since beginExtraUpdate. If an
		// exception skips this method, the transaction stays open.
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	/**
	 * Builds the WHERE text from optional exclusions, then appends the month predicate shared with
	 * getEventsByYearMonth and getEventsByDateTag. The int parameters are bound to placeholders by
	 * position, not by name.
	 */
	public Cursor getEventsInRange(int year, int month, int dayOfMonth,int dayOfMonth1, int dayOfWeek, int hourOfDay,int catID,boolean hasNote,boolean hasOther)
	{
		// lineType 1, sub_catid 8002, lineType 10 and sub_catid 10001 rows are always excluded.
		// Each fragment ends in " AND " so the fixed predicate can be appended last.
		String str = "lineType!= 1 AND sub_catid!=8002 AND lineType!= 10 AND sub_catid!= 10001 AND ";
		// hasOther true drops the 998 and 999 rows.
		if(hasOther){
			str = str + "sub_catid!=998 AND sub_catid!=999 AND ";
		}
		// hasNote false drops lineType 2 rows.
		if (!hasNote){
			str = str +"lineType!= 2 AND ";
		}
	    // catID -2 means any group. Other values are pasted into the SQL as a number.
	    if(catID!=-2){
	    	str = str+"catId="+catID+" AND ";
	    }
	    // For isNormal=1, cycle 0 needs the exact year and month, cycle 1 the same month in any
	    // year up to this one, and cycle above 1 a start on or before this month. isNormal=0 rows
	    // are checked against two year/month pairs, for cycles 0, 1 and 2 only.
	    str += "lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or (syear=? and smonth<=?))))) or (isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))";
		
	    // Twenty-one values fill the placeholders in order. Seven come from year and month; then
	    // dayOfMonth, dayOfMonth1, dayOfWeek and hourOfDay take the slots that
	    // getEventsByYearMonth fills with lunarYear, lunarMonth, lunarYear2 and lunarMonth2. So
	    // dayOfMonth acts as the first isNormal=0 year and dayOfWeek as the second.
	    return this.database.query("ecalendarTableData", 
	    		EcalendarTableDataTable.ALL_COLUMNS, 
	    		str, 
	    		new String[] { year+"", month+"", year+"", month+"", year+"", year+"", month+"", dayOfMonth+"", dayOfMonth1+"", dayOfWeek+"", hourOfDay+"", dayOfMonth+"", dayOfMonth1+"", dayOfWeek+"", hourOfDay+"", dayOfMonth+"", dayOfMonth+"", dayOfMonth1+"", dayOfWeek+"", dayOfWeek+"", hourOfDay+"" }, null, null, null);
	  }
	
	/**
	 * 按公历年月和两个农历年月查询 ecalendarTableDataAd 中的事件
	 */
	public Cursor getEventsByDateTag(int year, int month, int lunarYear, int lunarMonth, int lunarYear2, int lunarMonth2){
		   // Same predicate and binding order as getEventsByYearMonth, but over
		   // ecalendarTableDataAd through FullTableAdColumns. Those columns add ad_id, startTime,
		   // stopTime and adVersion.
		   return this.database.query("ecalendarTableDataAd", FullTableAdColumns.COLUMNS, 
				   "lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or(syear=? and smonth<=?))))) or (isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))", 
				   new String[] { year+"", month+"", year+"", month+"", year+"", year+"", month+"", lunarYear+"", lunarMonth+"", lunarYear2+"", lunarMonth2+"", lunarYear+"", lunarMonth+"", lunarYear2+"", lunarMonth2+"", lunarYear+"", lunarYear+"", lunarMonth+"", lunarYear2+"", lunarYear2+"", lunarMonth2+"" }, null, null, null);
	  }
	
	/**
	 * 查询当月从指定日期开始以及下个月的节日（公历和农历）
	 */
	public Cursor getFestivalsByMonth(int month,int date,int lunarMonth,int lunarDate){
		// Month 12 wraps to 1, so the query also sees the next month across the year end. For
		// example, month 12 with date 20 matches smonth 12 rows with sdate of 20 or more, plus
		// every smonth 1 row. The lunar month wraps the same way, and no year is checked.
		int nextMonth = month + 1;
	    if (nextMonth > 12) {
	      nextMonth = 1;
	    }
	    int nextLunarMonth = lunarMonth + 1;
	    if (nextLunarMonth > 12) {
	      nextLunarMonth = 1;
	    }
	    // isNormal=1 rows use month and date, isNormal=0 rows use the lunar pair. sub_catid<=999
	    // keeps the same festival set as getFestivalEvents.
	    return this.database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, 
	    		"lineType=? and sub_catid<=? and ( ( isNormal=1 and ((smonth=? and sdate>=?) or smonth=?) ) or (isNormal=0 and ((smonth=? and sdate>=?) or smonth=?) ) )",
	    		new String[] { "2", "999", "" + month, "" + date, "" + nextMonth, "" + lunarMonth, "" + lunarDate, "" + nextLunarMonth }, null, null, null);
	}
	
	/**
	 * 查询循环事件
	 */
	public Cursor getCycleEventsForDay(int year,int month,int lunarYear,int lunarMonth,int lunarYear2,int lunarMonth2,int catId){
		// Non-repeating rows (cycle 0) in the solar month or in either lunar month. These values
		// are concatenated directly, and since all are ints the text holds only digits and minus
		// signs.
		String single = "(flag< 7 AND cycle=0 AND ((isNormal=1 AND syear= " + year + " AND smonth= " + month
				+ " ) OR (isNormal=0 AND ((syear=" + lunarYear + " AND smonth=" + lunarMonth + ") OR (syear=" + lunarYear2 + " AND smonth="
				+ lunarMonth2 + "))))) OR ";
		// Both prefixes drop lineType 2, lineType 1 and sub_catid 8002 rows. catId -2 means no
		// group filter.
		String prefix = catId != -2 ? "lineType!=2 AND lineType!= 1 AND sub_catid!=8002 AND catId=" + catId + " AND "
				: "lineType!=2 AND lineType!= 1 AND sub_catid!=8002 AND ";
		// The condition is prefix AND (single OR repeating). The repeating half accepts only
		// lineType 8 rows, using the cycle rules of getEventsByYearMonth without cycle 0. Fifteen
		// values fill its placeholders: five solar, then four for lunar cycle 1 and six for lunar
		// cycle 2.
		return this.database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				prefix + "(" + single
				+ "(lineType=8 and flag<7 and ((isNormal=1 and ((cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or (syear=? and smonth<=?))))) or (isNormal=0 and ((cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))))",
				new String[] { "" + year, "" + month, "" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth, "" + lunarYear2, "" + lunarMonth2, "" + lunarYear,
				"" + lunarYear, "" + lunarMonth, "" + lunarYear2, "" + lunarYear2, "" + lunarMonth2 }, null, null, null);
	}
	/**
	 * notifyDataSetChanged
	 */
	public void notifyDataChanged() {
	    // Goes through the static instance, which is this same object while the singleton is
	    // alive. setChanged must come before notifyObservers, or Observable sends nothing. After
	    // closeDatabase clears the instance, this throws NullPointerException.
	    instance.setChanged();
	    instance.notifyObservers("changed");
	}
	/**
	 * updateEventTime
	 */
	public void updateEventTime(int hourOfDay,int minute,int year2){
	    // The new hour and minute go into both the s and the n time columns of every lineType 2
	    // row with sub_catid 999 or 998.
	    ContentValues localContentValues = new ContentValues();
	    localContentValues.put("shour", Integer.valueOf(hourOfDay));
	    localContentValues.put("sminute", Integer.valueOf(minute));
	    localContentValues.put("nhour", Integer.valueOf(hourOfDay));
	    localContentValues.put("nminute", Integer.valueOf(minute));

	    this.database.update("ecalendarTableData", localContentValues, "lineType=2 and (sub_catid=999 or sub_catid=998)", null);
	    // The sync is started after the update, so it reads the new times. The arguments are
	    // passed as literals.
	    SyncManager.getInstance(this.context).sync(-1, 5, 2, 999);
	  }

	/**
	 * 插入笔记簿；sid 已存在时返回 -1
	 */
	public int saveOrUpdateNoteBookGroup(NoteBookGroupBean group)
	  {
	    // Inserts only. The one rejection is a sid that already belongs to a stored group.
	    ContentValues values = new ContentValues();
	    values.put("sid", group.sid);
	    values.put("flag", Integer.valueOf(group.flag));
	    values.put("isSyn", Integer.valueOf(group.isSyn));
	    values.put("labelName", group.labelName);
	    values.put("image", group.image);
	    values.put("time", Long.valueOf(group.time));
	    long insert;
	    // An empty sid means a group not yet known to the server. It is inserted without a
	    // duplicate check.
	    if (TextUtils.isEmpty(group.sid))
	    {
	      insert = database.insert("ecalendarNoteBookGroup", null, values);
	    }
	    else
	    {
	      // A sid that is already present (id above 0) returns -1 and writes nothing.
	      // getNoteBookGroupIdBySid answers -1 when the sid is absent.
	      if (getNoteBookGroupIdBySid(group.sid) > 0) {
	        return -1;
	      }
	      insert = database.insert("ecalendarNoteBookGroup", null, values);
	    }
	    // Row id from insert, or -1 when the insert fails, narrowed to int.
	    return (int) insert;
	  }
	
	/**
	 * Reads column 0, which is id in NoteBookGroupTable.COLUMNS. With several matches the first
	 * returned row wins; no match, or no cursor, gives -1.
	 */
	public int getNoteBookGroupIdBySid(String sid)
	  {
	    Cursor cursor = this.database.query("ecalendarNoteBookGroup", NoteBookGroupTable.COLUMNS, "sid like ?", new String[] { sid }, null, null, null);
	    int i = -1;
	    if (cursor != null)
	    {
	      if (cursor.moveToFirst()) {
	        i = cursor.getInt(0);
	      }
	      cursor.close();
	    }
	    return i;
	  }
	
	/**
	 * getOpenDatebase
	 * @return 数据库对象
	 */
	public SQLiteDatabase getDatabase()
	{
	    // Exposes the shared connection. Closing it from outside leaves every method of the
	    // singleton working on a closed database until closeDatabase and getInstance reopen it.
	    return database;
	}
	/**
	 * Moves events out of the group before rewriting the group row itself.
	 */
	public void updateNoteBookGroupFromBean(NoteBookGroupBean group)
	  {
	    if (group.id != -1)
	    {
	      // When the group has a real id, every event whose catId equals that id is moved to catId
	      // -1 before the group row is rewritten. The id is pasted into the SQL as a number.
	      this.database.execSQL("update ecalendarTableData set catId='-1' where catId like " + group.id + ";");
	    }
	    ContentValues values = new ContentValues();
	    values.put("sid", group.sid);
	    values.put("flag", Integer.valueOf(group.flag));
	    values.put("isSyn", Integer.valueOf(group.isSyn));
	    values.put("labelName", group.labelName);
	    values.put("image", group.image);
	    values.put("time", Long.valueOf(group.time));
	    // The bean's id decides both which events were moved and which group row is rewritten.
	    this.database.update("ecalendarNoteBookGroup", values, "id=?", new String[] { group.id + "" });
	  }
	
	/**
	 * Unlinks the group's notes, then removes the group row.
	 */
	public void deleteNoteBookGroup(int groupId)
	  {
	    if (groupId != -1)
	    {
	      // Unlike updateNoteBookGroupFromBean, only lineType 1 events move to catId -1. Other
	      // event types keep the removed group's id.
	      this.database.execSQL("update ecalendarTableData set catId='-1' where catId like '" + groupId + "' and lineType='1';");
	    }
	    // The group row is removed outright rather than soft-deleted with flag 7, so sync queries
	    // never see it again.
	    this.database.delete("ecalendarNoteBookGroup", "id=?", new String[] { groupId + "" });
	  }
	
	/**
	 * Clears every group without touching the catId of any event.
	 */
	public void deleteAllNoteBookGroups()
	  {
	    this.database.delete("ecalendarNoteBookGroup", null, null);
	  }
	/**
	 * 插入更多表语句
	 */
	public long insertMoreTool(long adId,String content,int isLocal,int sequence,int flag,int change,int show){
	    // date is stamped with the current time. There is no uniqueness check, so each call adds
	    // one row and returns its id, or -1 on failure.
	    ContentValues localObject = 
	    		new ContentValues();
	    localObject.put("ad_id", Long.valueOf(adId));
	    localObject.put("content", content);
	    localObject.put("date", Long.valueOf(System.currentTimeMillis()));
	    localObject.put("isLocal", Integer.valueOf(isLocal));
	    localObject.put("sequence", Integer.valueOf(sequence));
	    localObject.put("flag", Integer.valueOf(flag));
	    localObject.put("change", Integer.valueOf(change));
	    localObject.put("show", Integer.valueOf(show));
	    return this.database.insert("moreTools", null, localObject);
	}
	
	/**
	  * closeDatabase
	  */
	public void closeDatabase(){
		// The connection and the helper are both closed.
		database.close();
		dbHelper.close();
		// With instance cleared, the next getInstance builds a new instance and a new helper and
		// reopens the file. Observers registered on the old instance stop receiving notices, since
		// notifyDataChanged goes through the new one.
		instance = null;
	}

	/**
	 * Reads the row that saveLocationWeatherCache maintains.
	 */
	public Cursor getLocationWeatherCache() {
		synchronized (this) {
			// location 1 marks that row, while city rows saved by saveWeatherCache use 0.
			// synchronized(this) shares its monitor with the synchronized weather reads, so these
			// reads never overlap.
			return database.query("EcalendarWeatherCache", EcalendarWeatherCacheTable.COLUMNS, "location = ? ", new String[]{"1"}, null, null, null);
		}
	}

	/**
	 * Counts live sub_catid 4001 rows, the set that searchType 0 searches. The 999/998 tests
	 * cannot change the result once sub_catid must be 4001.
	 */
	public int countCategory4001Events() {
		Cursor cursor = database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"sub_catid =? AND flag != ? AND sub_catid != ? AND sub_catid != ? ",
				new String[]{"4001", "7", "999", "998"}, null, null, "time DESC");
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}

	/**
	 * Same column set as updateNoteBookGroupFromBean, but it moves no events. Returns the number
	 * of rows changed.
	 */
	public long updateNoteBookGroupById(NoteBookGroupBean group) {
		ContentValues values = new ContentValues();
		values.put("sid", group.sid);
		values.put("flag", Integer.valueOf(group.flag));
		values.put("isSyn", Integer.valueOf(group.isSyn));
		values.put("labelName", group.labelName);
		values.put("image", group.image);
		values.put("time", Long.valueOf(group.time));
		return database.update("ecalendarNoteBookGroup", values, "id=?", new String[]{"" + group.id});
	}

	/**
	 * IdKey is compared as text, so the int id is turned into its decimal string first.
	 */
	public void deleteWeatherCacheById(int id) {
		database.delete("EcalendarWeatherCache", "IdKey =? ", new String[]{"" + id});
	}

	/**
	 * Notifies observers and then runs a read of otherData for the sid.
	 */
	public Cursor getOtherDataBySid(String sid) {
		notifyDataChanged();
		return database.query("ecalendarTableData", new String[]{"otherData"}, "sid=?", new String[]{sid}, null, null, null);
	}

	/**
	 * Substring match: text "abc" becomes the pattern %abc%.
	 */
	public int findEventIdByOtherData(String text) {
		Cursor cursor = database.query("ecalendarTableData", new String[]{"id"}, "otherData like ?", new String[]{"%" + text + "%"}, null,
				null, null);
		// The first matching row's id is returned, or -1 when nothing matches.
		int id = cursor != null && cursor.moveToNext() ? cursor.getInt(0) : -1;
		if (cursor != null) {
			cursor.close();
		}
		return id;
	}

	/**
	 * Sets the position that getNoteBookGroupsSorted orders by; returns the number of rows
	 * changed.
	 */
	public long updateNoteBookGroupSequence(int id, int sequence) {
		ContentValues values = new ContentValues();
		values.put("sequence", Integer.valueOf(sequence));
		return database.update("ecalendarNoteBookGroup", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Removes every group still waiting for the server. Right after resetNoteBookGroupSync, that
	 * means every group whose flag is not 7.
	 */
	public void deleteUnsyncedNoteBookGroups() {
		database.delete("ecalendarNoteBookGroup", "isSyn=?", new String[]{"0"});
	}

	public Cursor getNoteBookGroup(int id) {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupTable.COLUMNS, "id=?", new String[]{"" + id}, null, null, null, null);
	}

	public void deleteAllDelayedShares() {
		database.delete("delayedShare", null, null);
	}

	/**
	 * DROP TABLE IF EXISTS lets this run whether or not any of these tables were ever created.
	 * Nothing happens when there is no connection.
	 */
	public void dropLegacyTables() {
		if (database != null) {
			database.execSQL("DROP TABLE IF EXISTS festival");
			database.execSQL("DROP TABLE IF EXISTS task");
			database.execSQL("DROP TABLE IF EXISTS noteContent");
			database.execSQL("DROP TABLE IF EXISTS noteGroup");
			database.execSQL("DROP TABLE IF EXISTS MyFestivals");
			database.execSQL("DROP TABLE IF EXISTS ecalendarFestival");
			database.execSQL("DROP TABLE IF EXISTS ecalendarTask");
			database.execSQL("DROP TABLE IF EXISTS ecalendarNoteBook");
		}
	}

	/**
	 * Ends the transaction opened by beginTransaction. It commits only if
	 * markTransactionSuccessful ran in between; otherwise the work is rolled back.
	 */
	public void endTransaction() {
		database.endTransaction();
	}

	/**
	 * These one-line aliases forward to the named implementations below, so any change in
	 * behaviour belongs there.
	 */
	public int getSyncCount() { return countUnsyncedEvents(); }
	public int getUnsyncCount() { return countUnsyncedEvents(); }
	public int countUnsyncedPending() { return countUnsyncedEvents(); }
	public void endDatabaseTransaction() { endTransaction(); }
	public int deleteById(int id) { return deleteEventById(id); }
	public long updateEventFlag(int id, int flag, int isSyn) { return updateEventSyncFlag(id, flag, isSyn); }
	public long updateFlag(int id, int flag, int isSyn) { return updateEventSyncFlag(id, flag, isSyn); }
	/**
	 * The four-argument form goes to updateEventFlagAndNotify, which notifies observers. The
	 * three-argument forms go to updateEventSyncFlag, which does not notify.
	 */
	public long updateFlag(int id, int flag, int isSyn, boolean refresh) { return updateEventFlagAndNotify(id, flag, isSyn, refresh); }
	public Cursor getEventByIdNotDeleted(int id) { return getUndeletedEventById(id); }
	public Cursor getEventDataById(String ids) { return getEventDataByIds(ids); }
	public Cursor queryFestivalByName(String title) { return getFestivalsByTitle(title); }
	public Cursor queryNoticeCursor(int type) { return getEventsByType(type); }
	public Cursor queryNotices(int type) { return getEventsByType(type); }
	/**
	 * Pages isSyn 0 rows through getUnsyncedEventPage; page is the same 1-based number used there.
	 */
	public Cursor getEventsByLineTypeAndCategory(int lineType, int lineType2, int page) { return getUnsyncedEventPage(lineType, lineType2, page); }
	public synchronized Cursor getWeatherCacheByIdKeyAndLocation(String key, String location) { return getWeatherCacheByKeyAndLocation(key, location); }
	public void saveLocationWeather(String key, String cityName, String content, long date) { saveLocationWeatherCache(key, cityName, content, date); }

	/**
	 * Feeds the three count aliases above.
	 */
	public int countUnsyncedEvents() {
		// Counts isSyn 0 rows with lineType above 0 and sub_catid other than 998 and 999. flag<8
		// keeps flag 7 rows, so soft deletions still waiting to upload are counted.
		Cursor cursor = database.query("ecalendarTableData", new String[]{"id"},
				"lineType>0 AND (sub_catid>999 OR sub_catid<998) AND isSyn=0 AND flag<8 ", null, null, null, null);
		int count = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return count;
	}

	/**
	 * Any exception is printed and null is returned, so callers must check for null.
	 */
	public synchronized Cursor getAllWeatherCache() {
		try {
			// location DESC puts the location 1 row first, then the city rows by sort ascending,
			// where the schema default is -1.
			return database.query("EcalendarWeatherCache", EcalendarWeatherCacheTable.COLUMNS, null, null, null, null, "location DESC,sort ASC");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Cursor getUploadMusic() {
		return database.query("UploadMusic", UploadMusicTable.COLUMNS, null, null, null, null, null);
	}

	public Cursor getAllMessages() {
		return database.query("MyMessage", MyMessageTable.COLUMNS, null, null, null, null, null);
	}

	public int countMessages() {
		Cursor cursor = getAllMessages();
		int count;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		} else {
			count = 0;
		}
		return count;
	}

	/**
	 * Full rewrite of one event row by id.
	 */
	public long updateEvent(EcalendarTableDataBean bean) {
		ContentValues values = new ContentValues();
		// An empty sid is not written, so a row that already has a server sid keeps it. bean.sid
		// must not be null.
		if (!bean.sid.equals("")) {
			values.put("sid", bean.sid);
		}
		values.put("flag", Integer.valueOf(bean.flag));
		values.put("isSyn", Integer.valueOf(bean.isSyn));
		values.put("tx", Long.valueOf(bean.tx));
		values.put("lineType", Integer.valueOf(bean.lineType));
		values.put("title", bean.title);
		values.put("note", bean.note);
		values.put("catId", Integer.valueOf(bean.catId));
		values.put("isRing", Integer.valueOf(bean.isRing));
		values.put("ring", bean.ring);
		values.put("isNormal", Integer.valueOf(bean.isNormal));
		values.put("syear", Integer.valueOf(bean.year));
		values.put("smonth", Integer.valueOf(bean.month));
		values.put("sdate", Integer.valueOf(bean.date));
		values.put("shour", Integer.valueOf(bean.hour));
		values.put("sminute", Integer.valueOf(bean.minute));
		values.put("nyear", Integer.valueOf(bean.nyear));
		values.put("nmonth", Integer.valueOf(bean.nmonth));
		values.put("ndate", Integer.valueOf(bean.ndate));
		values.put("nhour", Integer.valueOf(bean.nhour));
		values.put("nminute", Integer.valueOf(bean.nminute));
		values.put("advance", Long.valueOf(bean.advance));
		values.put("cycle", Integer.valueOf(bean.cycle));
		values.put("cycleweek", Integer.valueOf(bean.cycleWeek));
		values.put("data", bean.data);
		values.put("otherData", bean.otherData);
		values.put("time", Long.valueOf(bean.time));
		values.put("sub_catid", Integer.valueOf(bean.subCatId));
		values.put("update_time", Long.valueOf(bean.updateTime));
		values.put("star", Integer.valueOf(bean.star));
		notifyDataChanged();
		// Every column other than id, sid and format_versioncode is overwritten with the bean's
		// values; returns the number of rows changed.
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + bean.id});
	}

	/**
	 * The caller's path is used as a LIKE pattern with no added wildcards.
	 */
	public Cursor getUploadImageByPath(String path) {
		return database.query("UploadImage", UploadImageTable.COLUMNS, "imagepath like ?", new String[]{path}, null, null, null, null);
	}

	public Cursor getNoteBookGroupsByLabel(String labelName) {
		return database.query("ecalendarNoteBookGroup", NoteBookGroupTable.COLUMNS, "labelName like ?", new String[]{labelName}, null, null, null, null);
	}

	public void deleteLocationWeatherCache() {
		database.delete("EcalendarWeatherCache", "location =? ", new String[]{"1"});
	}

	public Cursor getEventsByOtherData(String text) {
		try {
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "otherData like ?", new String[]{"%" + text + "%"}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public long updateOtherDataBySid(String sid, String otherData) {
		ContentValues values = new ContentValues();
		values.put("otherData", otherData);
		return database.update("ecalendarTableData", values, "sid=?", new String[]{"" + sid});
	}

	public Cursor getEventsBySubCatId(int subCatId) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"sub_catid =? AND flag != ? AND sub_catid != ? AND sub_catid != ? ",
				new String[]{"" + subCatId, "7", "999", "998"}, null, null, "time DESC");
	}

	/**
	 * <> is SQL inequality. The row disappears from this query once its flag is 7.
	 */
	public Cursor getUndeletedEventById(int id) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "id=? and flag<>?", new String[]{"" + id, "7"}, null, null, null);
	}

	/**
	 * Looks up the single message stored for a chat session.
	 */
	public MyMessageBean getMessageBySessionId(String sessionId) {
		boolean empty = TextUtils.isEmpty(sessionId);
		MyMessageBean message = null;
		// Empty and "0" session ids return null without a query. saveMessage then treats the
		// message as new.
		if (!empty && !"0".equals(sessionId)) {
			Cursor cursor = database.query("MyMessage", MyMessageTable.COLUMNS, "session_id = ?", new String[]{sessionId}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				message = new MyMessageBean();
				message.id = cursor.getInt(0);
				// msg_id is stored as text. Long.parseLong throws NumberFormatException for a
				// non-numeric value, and this method does not catch it. Indices follow
				// MyMessageTable.COLUMNS, where column 5 is data.
				message.msgId = Long.parseLong(cursor.getString(1));
				message.msgTag = cursor.getInt(2);
				message.createTime = cursor.getLong(3);
				message.status = cursor.getInt(4);
				message.parseData(cursor.getString(5));
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return message;
	}

	/**
	 * Insert that can keep a given primary key.
	 */
	public long insertNoteBookGroup(NoteBookGroupBean group) {
		ContentValues values = new ContentValues();
		int id = group.id;
		// An id other than -1 is written as the primary key, so a restored group keeps its old id
		// and the events that point at it. An id that is already taken makes insert return -1.
		if (id != -1) {
			values.put("id", Integer.valueOf(id));
		}
		values.put("sid", group.sid);
		values.put("flag", Integer.valueOf(group.flag));
		values.put("isSyn", Integer.valueOf(group.isSyn));
		values.put("labelName", group.labelName);
		values.put("image", group.image);
		values.put("time", Long.valueOf(group.time));
		return database.insert("ecalendarNoteBookGroup", null, values);
	}

	public synchronized Cursor getWeatherCacheByKey(String key) {
		return database.query("EcalendarWeatherCache", EcalendarWeatherCacheTable.COLUMNS, "IdKey LIKE ? ", new String[]{key}, null, null, null);
	}

	/**
	 * Returns a blank WongTaiSinRecord, never null, when nothing matches or the query fails. Every
	 * exception is swallowed.
	 */
	public WongTaiSinRecord getWongTaiSinRecord(int qianId) {
		WongTaiSinRecord record = new WongTaiSinRecord();
		Cursor cursor = null;
		try {
			cursor = database.query(WongTaiSinTable.TABLE_NAME, WongTaiSinTable.COLUMNS, "qianId=?", new String[]{String.valueOf(qianId)}, null, null, null, null);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				// timeText follows the device's default time zone and locale for the pattern
				// yyyy-MM-dd HH:mm.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Indices follow WongTaiSinTable.COLUMNS: id, qianId, qianNum, xiongji, timestamp,
				// unlock.
				record.id = cursor.getInt(0);
				record.qianId = cursor.getInt(1);
				record.qianNum = cursor.getString(2);
				record.xiongji = cursor.getString(3);
				record.timestamp = cursor.getLong(4);
				record.timeText = format.format(new Date(record.timestamp));
				record.unlock = cursor.getInt(5);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return record;
	}

	/**
	 * status 2 is also the status saveChatSession gives new sessions. The id is pasted into the
	 * clause as a number, and failures are ignored.
	 */
	public void markMessageRead(int id) {
		try {
			ContentValues values = new ContentValues();
			values.put("status", Integer.valueOf(2));
			database.update("MyMessage", values, "id = " + id, null);
		} catch (Exception e) {}
	}

	/**
	 * Hard delete of the 999/998 pair, soft-deleted or not.
	 */
	public void deleteSpecialEvents() {
		database.delete("ecalendarTableData", "sub_catid=? OR sub_catid=?", new String[]{"999", "998"});
	}

	/**
	 * Returns an empty string when no row has the id.
	 */
	public String getSidById(int id) {
		String sid = "";
		Cursor cursor = database.query("ecalendarTableData", new String[]{"sid"}, "id=?", new String[]{"" + id}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				sid = cursor.getString(0);
			}
			cursor.close();
		}
		return sid;
	}

	public void deleteAllMessages() {
		try {
			database.delete("MyMessage", null, null);
		} catch (Exception e) {}
	}

	/**
	 * LIMIT "0,limit" takes the newest rows by update_time; limit 5 gives "0,5".
	 */
	public Cursor getRecentEvents(int limit) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7", null, null, null, "update_time desc", "0," + limit);
	}

	public Cursor getEventById(int id) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "id=?", new String[]{"" + id}, null, null, null);
	}

	public synchronized Cursor getWeatherCacheByKeyAndLocation(String key, String location) {
		return database.query("EcalendarWeatherCache", EcalendarWeatherCacheTable.COLUMNS, "IdKey LIKE ? and location=?", new String[]{key, location}, null, null,
				null);
	}

	public void deleteWongTaiSinRecord(int id) {
		database.delete(WongTaiSinTable.TABLE_NAME, WongTaiSinTable.ID + " = " + id, null);
	}

	/**
	 * title is a LIKE pattern, so without % it must match the whole stored title. lineType 2 and
	 * sub_catid<=999 keep the same festival set as getFestivalEvents.
	 */
	public Cursor getFestivalsByTitle(String title) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "title like ? and lineType=? and sub_catid<=?",
				new String[]{"" + title, "2", "999"}, null, null, null);
	}

	public void deleteAllWongTaiSinRecords() {
		database.delete(WongTaiSinTable.TABLE_NAME, null, null);
	}

	/**
	 * Removes only the location 0 city row for the key. The location row written by
	 * saveLocationWeatherCache stays.
	 */
	public void deleteWeatherCacheByKey(String key) {
		database.delete("EcalendarWeatherCache", "IdKey LIKE ? and location=?", new String[]{key, "0"});
	}

	/**
	 * Leaves only the 998/999 rows, soft-deleted or not. Here observers are notified after the
	 * delete.
	 */
	public void deleteNonSpecialEvents() {
		database.delete("ecalendarTableData", "sub_catid!=? and sub_catid!=?", new String[]{"998", "999"});
		notifyDataChanged();
	}

	/**
	 * 查询往年同一天（公历或农历）的笔记、任务等事件
	 */
	public Cursor getEventsOnSameDayInPastYears(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate) {
		// Past-year matches only: syear below the given year with the same month and day, tested
		// on the solar pair for isNormal=1 and on the lunar pair for isNormal=0. The type set
		// joins the rows counted by countNoteEvents, countLineType10Events and countTaskEvents.
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"flag !=7 and (lineType=1 OR sub_catid=8002 OR lineType=10 OR sub_catid=10001 OR lineType=3 OR sub_catid=8001 OR (lineType=5 and sub_catid!=5001 )) and ( (isNormal=1 and syear<? and smonth=? and sdate=? ) OR (isNormal=0 and syear<? and smonth=? and sdate=? ) )",
				new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(date), String.valueOf(lunarYear),
				String.valueOf(lunarMonth), String.valueOf(lunarDate)}, null, null, null, null);
	}

	/**
	 * True when any row already stores this msg_id. saveMessage uses it to choose update over
	 * insert.
	 */
	public boolean messageExists(String msgId) {
		Cursor cursor = database.query("MyMessage", new String[]{"id"}, "msg_id = ?", new String[]{String.valueOf(msgId)}, null, null, null);
		boolean exists = false;
		if (cursor != null) {
			exists = cursor.getCount() != 0;
			cursor.close();
		}
		return exists;
	}

	/**
	 * Rewrites content, date and cityName on both the city row (location 0) and the location row
	 * (location 1) for the key. A key stored at only one location changes just that row.
	 */
	public void updateWeatherCacheContent(String key, String cityName, String content, long date) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("date", Long.valueOf(date));
		values.put("cityName", cityName);
		database.update("EcalendarWeatherCache", values, "IdKey LIKE ? and location=?", new String[]{key, "0"});
		database.update("EcalendarWeatherCache", values, "IdKey LIKE ? and location=?", new String[]{key, "1"});
	}

	/**
	 * Hard-deletes only the 999/998 rows that markSpecialEventsDeleted set to flag 7.
	 */
	public void purgeDeletedSpecialEvents() {
		database.delete("ecalendarTableData", "flag=? and ( sub_catid=? OR sub_catid=?)", new String[]{"7", "999", "998"});
	}

	public ArrayList<WongTaiSinRecord> getWongTaiSinRecordPage(int page, int offset) {
		// Start row = 20 * (page - 1) - offset, clamped at 0. Page 2 with offset 3 starts at row
		// 17; page 1 with offset 5 starts at row 0.
		int start = (page - 1) * 20 - offset;
		int safeStart = start < 0 ? 0 : start;
		ArrayList<WongTaiSinRecord> list = new ArrayList<>();
		// Newest timestamp first. A failure while reading is printed, and the rows read so far are
		// returned.
		Cursor cursor = database.query(WongTaiSinTable.TABLE_NAME, WongTaiSinTable.COLUMNS, null, null, null, null, WongTaiSinTable.TIMESTAMP + " desc ", safeStart + " , 20");
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					do {
						WongTaiSinRecord record = new WongTaiSinRecord();
						record.id = cursor.getInt(0);
						record.qianId = cursor.getInt(1);
						record.qianNum = cursor.getString(2);
						record.xiongji = cursor.getString(3);
						record.timestamp = cursor.getLong(4);
						record.timeText = format.format(new Date(record.timestamp));
						record.unlock = cursor.getInt(5);
						list.add(record);
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Pages every live row except lineType 2 and 4 and sub_catid 5001, newest time first.
	 */
	public Cursor getEventPageByCategory(int catId, int page) {
		int offset = (page - 1) * 20;
		if (offset < 0) {
			offset = 0;
		}
		String limit = null;
		// catId -2 means all groups; any other value is pasted into the SQL as a number. A page
		// below 1 returns every row, as in getNotePage.
		return catId == -2
				? database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"flag !=7 AND lineType!=2 AND lineType!=4 AND sub_catid!=5001 ", null, null, null, "time desc",
				page >= 1 ? offset + ",20" : limit)
				: database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"flag !=7 AND lineType!=2 AND lineType!=4 AND sub_catid!=5001 AND catId = " + catId, null, null, null,
				"time desc", page >= 1 ? offset + ",20" : limit);
	}

	/**
	 * Writes every column except id and format_versioncode, which take the autoincrement value and
	 * the schema default of 38. The preloaddata_insert trigger then forces isSyn 1 and flag 5 on
	 * preloaded rows.
	 */
	public long insertEvent(EcalendarTableDataBean bean) {
		ContentValues values = new ContentValues();
		values.put("sid", bean.sid);
		values.put("flag", Integer.valueOf(bean.flag));
		values.put("isSyn", Integer.valueOf(bean.isSyn));
		values.put("tx", Long.valueOf(bean.tx));
		values.put("lineType", Integer.valueOf(bean.lineType));
		values.put("title", bean.title);
		values.put("note", bean.note);
		values.put("catId", Integer.valueOf(bean.catId));
		values.put("isRing", Integer.valueOf(bean.isRing));
		values.put("ring", bean.ring);
		values.put("isNormal", Integer.valueOf(bean.isNormal));
		values.put("syear", Integer.valueOf(bean.year));
		values.put("smonth", Integer.valueOf(bean.month));
		values.put("sdate", Integer.valueOf(bean.date));
		values.put("shour", Integer.valueOf(bean.hour));
		values.put("sminute", Integer.valueOf(bean.minute));
		values.put("nyear", Integer.valueOf(bean.nyear));
		values.put("nmonth", Integer.valueOf(bean.nmonth));
		values.put("ndate", Integer.valueOf(bean.ndate));
		values.put("nhour", Integer.valueOf(bean.nhour));
		values.put("nminute", Integer.valueOf(bean.nminute));
		values.put("advance", Long.valueOf(bean.advance));
		values.put("cycle", Integer.valueOf(bean.cycle));
		values.put("cycleweek", Integer.valueOf(bean.cycleWeek));
		values.put("data", bean.data);
		values.put("otherData", bean.otherData);
		values.put("time", Long.valueOf(bean.time));
		values.put("sub_catid", Integer.valueOf(bean.subCatId));
		values.put("update_time", Long.valueOf(bean.updateTime));
		values.put("star", Integer.valueOf(bean.star));
		notifyDataChanged();
		// Returns the new row id, or -1 when the insert fails.
		return database.insert("ecalendarTableData", null, values);
	}

	/**
	 * uid is a LIKE pattern; results come oldest first by time.
	 */
	public Cursor getBackupData(String uid) {
		return database.query("ecalendarBackupDataTable", BackupDataTable.COLUMNS, "uid LIKE ?", new String[]{uid}, null, null, "time ASC");
	}

	/**
	 * sid 为空时直接插入；否则 sid 不存在时插入，存在时仅更新 tx 不更新的记录
	 */
	public void insertOrUpdateEventBySid(EcalendarTableDataBean bean) {
		ContentValues values = new ContentValues();
		values.put("sid", bean.sid);
		values.put("flag", Integer.valueOf(bean.flag));
		values.put("isSyn", Integer.valueOf(bean.isSyn));
		values.put("tx", Long.valueOf(bean.tx));
		values.put("lineType", Integer.valueOf(bean.lineType));
		values.put("title", bean.title);
		values.put("note", bean.note);
		values.put("catId", Integer.valueOf(bean.catId));
		values.put("isRing", Integer.valueOf(bean.isRing));
		values.put("ring", bean.ring);
		values.put("isNormal", Integer.valueOf(bean.isNormal));
		values.put("syear", Integer.valueOf(bean.year));
		values.put("smonth", Integer.valueOf(bean.month));
		values.put("sdate", Integer.valueOf(bean.date));
		values.put("shour", Integer.valueOf(bean.hour));
		values.put("sminute", Integer.valueOf(bean.minute));
		values.put("nyear", Integer.valueOf(bean.nyear));
		values.put("nmonth", Integer.valueOf(bean.nmonth));
		values.put("ndate", Integer.valueOf(bean.ndate));
		values.put("nhour", Integer.valueOf(bean.nhour));
		values.put("nminute", Integer.valueOf(bean.nminute));
		values.put("advance", Long.valueOf(bean.advance));
		values.put("cycle", Integer.valueOf(bean.cycle));
		values.put("cycleweek", Integer.valueOf(bean.cycleWeek));
		values.put("data", bean.data);
		values.put("otherData", bean.otherData);
		values.put("time", Long.valueOf(bean.time));
		values.put("sub_catid", Integer.valueOf(bean.subCatId));
		values.put("star", Integer.valueOf(bean.star));
		// update_time is not among the values here, unlike insertEvent. An empty sid cannot be
		// matched, so the row is simply inserted.
		if (TextUtils.isEmpty(bean.sid)) {
			database.insert("ecalendarTableData", null, values);
		} else {
			Cursor cursor = database.query("ecalendarTableData", new String[]{"id"}, "sid=?", new String[]{bean.sid}, null,
					null, null);
			int insertedId = -1;
			if (cursor != null) {
				// Inserts only when no row has this sid yet.
				if (cursor.getCount() <= 0) {
					insertedId = (int) database.insert("ecalendarTableData", null, values);
				}
				cursor.close();
			}
			// Reached when a row with the sid exists, or the insert failed. The update applies
			// only where the stored tx is not newer than the bean's: stored tx 100 with bean tx
			// 120 updates the row, bean tx 90 leaves it. No observers are notified.
			if (insertedId < 0) {
				database.update("ecalendarTableData", values, "sid=? AND tx<=?",
						new String[]{bean.sid, String.valueOf(bean.tx)});
			}
		}
	}

	/**
	 * Changes only data. flag and isSyn are untouched, so the edit is not queued for sync.
	 */
	public long updateEventData(String id, String data) {
		ContentValues values = new ContentValues();
		values.put("data", data);
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[]{id});
	}

	/**
	 * Counts live rows in a group with count(*) instead of loading rows.
	 */
	public int countEventsInCategory(int catId, boolean filterByType, String type) {
		String typeFilter;
		// filterByType false, or a type other than "NOTE" or "TASK", counts every kind. The NOTE
		// and TASK sets match countNoteEvents and countTaskEvents.
		if (filterByType) {
			if ("NOTE".equals(type)) {
				typeFilter = "(lineType = 1 OR sub_catid = 8002) AND ";
			} else if ("TASK".equals(type)) {
				typeFilter = "(lineType = 3 OR sub_catid = 8001 OR (lineType = 5 AND sub_catid != 5001)) AND ";
			} else {
				typeFilter = "";
			}
		} else {
			typeFilter = "";
		}
		Cursor cursor;
		// catId -2 counts across all groups, and -1 counts rows without a group. flag < 7 drops
		// soft-deleted rows in every branch.
		if (catId == -2) {
			cursor = database.rawQuery("select count(*) from ecalendarTableData where " + typeFilter + "flag < ? ",
					new String[]{"7"});
		} else if (catId == -1) {
			cursor = database.rawQuery("select count(*) from ecalendarTableData where " + typeFilter + "flag < ? and catId = ?",
					new String[]{"7", "-1"});
		} else {
			cursor = database.rawQuery("select count(*) from ecalendarTableData where " + typeFilter + "flag < ? and catId = ?",
					new String[]{"7", String.valueOf(catId)});
		}
		int count;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			} else {
				count = 0;
			}
			cursor.close();
		} else {
			count = 0;
		}
		// count(*) always yields one row, so the zero fallbacks only cover a missing cursor or
		// row.
		return count < 0 ? 0 : count;
	}

	/**
	 * Splits a comma list, trims each id and binds one placeholder per id.
	 */
	public Cursor getEventDataByIds(String ids) {
		// For "1, 2,3" the ids become "1", "2" and "3", and the clause reads id in(?,?,?). An
		// empty string yields a single empty id that matches no row.
		String[] idArray = ids.split(",");
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < idArray.length; i++) {
			idArray[i] = idArray[i].trim();
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return database.query("ecalendarTableData", new String[]{"id", "data"}, "id in(" + placeholders + ")", idArray, null, null,
				null);
	}

	public void deleteAllLifeThreads() {
		try {
			database.delete(LifeThreadListTable.TABLE_NAME, null, null);
		} catch (Exception e) {}
	}

	/**
	 * Union of getNotePage's note set and lineType 10 rows, with the same paging, ordering and
	 * catId rules.
	 */
	public Cursor getNoteAndArticlePage(int catId, int page) {
		int offset = (page - 1) * 20;
		if (offset < 0) {
			offset = 0;
		}
		String limit = null;
		return catId == -2
				? database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag !=7 and (lineType=1 OR sub_catid=8002 OR lineType=10)",
				null, null, null, "star desc,time desc", page >= 1 ? offset + ",20" : limit)
				: catId == -1
				? database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"flag !=7 and (lineType=1 OR sub_catid=8002 OR lineType=10) and catId=?", new String[]{"-1"}, null,
				null, "star desc,time desc", page >= 1 ? offset + ",20" : limit)
				: database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"flag !=7 and (lineType=1 OR sub_catid=8002 OR lineType=10) and catId=?", new String[]{"" + catId}, null,
				null, "star desc,time desc", page >= 1 ? offset + ",20" : limit);
	}

	/**
	 * Upsert for city rows: the location 0 row with this IdKey is updated, and a new row is
	 * inserted only when none matched. sort is written on both paths.
	 */
	public void saveWeatherCache(String key, String cityName, String content, long date, int sort) {
		ContentValues values = new ContentValues();
		values.put("IdKey", key);
		values.put("cityName", cityName);
		values.put("content", content);
		values.put("date", Long.valueOf(date));
		values.put("location", Integer.valueOf(0));
		values.put("sort", Integer.valueOf(sort));
		// The LIKE match takes the key as its pattern, so a key with no wildcards must match the
		// whole IdKey.
		if (database.update("EcalendarWeatherCache", values, "IdKey LIKE ? and location=?", new String[]{key, "0"}) <= 0) {
			database.insert("EcalendarWeatherCache", null, values);
		}
	}

	/**
	 * Marks the row changed (flag 6) and unsynced so the new title is uploaded; returns the number
	 * of rows changed.
	 */
	public long updateEventTitle(int id, String title) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("isSyn", Integer.valueOf(0));
		values.put("title", title);
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + id});
	}

	/**
	 * 同步后刷新事件的闹钟或提醒
	 */
	private void refreshReminder(String sid, int state) {
		// A state of 0 means the sync task changed nothing, and an empty sid cannot be looked up,
		// so both cases return early.
		if (state != 0 && !TextUtils.isEmpty(sid)) {
			int id = -1;
			int subCatId = 0;
			Cursor cursor = database.query("ecalendarTableData", new String[]{"id", "sub_catid"}, "sid = ?", new String[]{sid}, null, null, null);
			// When no row has the sid, id stays -1 and subCatId stays 0, which leads to the
			// cancelNotice branch with id -1.
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(0);
				subCatId = cursor.getInt(1);
			}
			if (cursor != null) {
				cursor.close();
			}
			// sub_catid 5001 rows go to AlarmsReceiver.refreshAlarm. Any other row has its notice
			// cancelled under the request code that ViewUtils.getRequestCode derives from the id.
			if (subCatId == 5001) {
				AlarmsReceiver.refreshAlarm(this.context, id, true);
			} else {
				NoticesReceiver.cancelNotice(this.context, ViewUtils.getRequestCode(this.context, id, 1));
			}
		}
	}

	/**
	 * Keeps the current-location row of the weather cache.
	 */
	public void saveLocationWeatherCache(String key, String cityName, String content, long date) {
		ContentValues values = new ContentValues();
		values.put("IdKey", key);
		values.put("cityName", cityName);
		values.put("content", content);
		values.put("date", Long.valueOf(date));
		values.put("location", Integer.valueOf(1));
		values.put("sort", Integer.valueOf(0));
		// The update rewrites every location 1 row, whatever its IdKey. Only when none exists is a
		// row inserted, so the first call creates it and later calls overwrite it.
		if (database.update("EcalendarWeatherCache", values, "location=?", new String[]{"1"}) <= 0) {
			database.insert("EcalendarWeatherCache", null, values);
		}
	}

	/**
	 * Writes title and data only, with no flag, isSyn or notification change.
	 */
	public long updateEventTitleAndData(String id, String data, String title) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("data", data);
		return database.update("ecalendarTableData", values, "id=?", new String[]{id});
	}

	/**
	 * Day filter on the start columns for lineType above 1 and flag below 7. For isNormal=1, cycle
	 * 0 needs the exact date, cycle 1 the same month in any year up to this one, and cycle 2 or 4
	 * a start on or before this month. In cycles 1, 2 and 4 a start day up to 28 must equal date,
	 * while days 29 to 31 always pass. Cycles 3, 5, 6 and 7 only need a start on or before this
	 * month. excludeAlarms drops sub_catid 5001 rows.
	 */
	public Cursor getDayEventsByStartDate(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate, boolean excludeAlarms) {
		StringBuffer buffer = new StringBuffer().append("(").append("lineType>1 and flag<7 and")
				.append(excludeAlarms ? "(sub_catid<5001 OR sub_catid>5001) and " : "")
				.append("(")
				.append("isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) OR (cycle=1 and syear<= ? and smonth= ? and ((sdate<=28 and sdate= ? ) OR sdate>28)) OR ((cycle=2 OR cycle=4) and (syear< ? or (syear= ? and smonth<= ? ))and ((sdate<=28 and sdate= ? ) OR sdate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6 OR cycle=7  ) and (syear< ? or ( syear= ? and smonth<= ?))))")
				.append(" or ")
				.append("isNormal=0 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<= ? and smonth= ? and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=2 and ( syear<? or (syear= ? and smonth<= ?)) and ((sdate= ? and sdate<30) or sdate=30)) or (cycle=3 and syear<= ? and smonth<= ?))")
				.append(")").append(")");
		// isNormal=0 rows use the lunar values: a start day of 30 always passes in cycles 1 and 2,
		// and others must equal lunarDate. Cycle 3 only requires year and month not after the
		// given ones. Twenty-five values fill the placeholders: thirteen solar, then twelve lunar.
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, buffer.toString(),
				new String[]{"" + year, "" + month, "" + date, "" + year, "" + month, "" + date, "" + year, "" + year, "" + month, "" + date,
				"" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarYear,
				"" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth}, null, null, null);
	}

	/**
	 * Like updateEventTitle, marks the row changed and unsynced before writing star; id is passed
	 * as text.
	 */
	public long updateEventStar(String id, int star) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(6));
		values.put("star", Integer.valueOf(star));
		values.put("isSyn", Integer.valueOf(0));
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[]{id});
	}

	/**
	 * Both values are LIKE patterns. Exceptions are printed and null is returned.
	 */
	public Cursor getToolsViewHistoryByType(String returnType, String innerType) {
		try {
			return database.query("ToolsViewHistory", ToolsViewHistoryTable.COLUMNS, "returnType like ? and innerType like ?", new String[]{returnType, innerType},
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Every row with this exact IdKey gets the new sort, whether it is the city row or the
	 * location row.
	 */
	public void updateWeatherCacheSort(String key, int sort) {
		ContentValues values = new ContentValues();
		values.put("sort", Integer.valueOf(sort));
		database.update("EcalendarWeatherCache", values, "IdKey=?", new String[]{"" + key});
	}

	/**
	 * Writes flag, isSyn and isRing together without notifying observers.
	 */
	public long updateEventFlagAndRing(int id, int flag, int isSyn, int isRing) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isSyn", Integer.valueOf(isSyn));
		values.put("isRing", Integer.valueOf(isRing));
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Finds live sub_catid 1003 rows whose title pattern, start year, month, day and isNormal all
	 * match the bean.
	 */
	public Cursor findMatchingFestival(EcalendarTableDataBean bean) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"title like ? and flag!=7 and sub_catid=1003 and syear = ? and smonth = ? and sdate = ? and isNormal = ? ",
				new String[]{bean.title, "" + bean.year, "" + bean.month, "" + bean.date, "" + bean.isNormal}, null, null, null);
	}

	/**
	 * Observers are notified first, then flag and isSyn are written.
	 */
	public long updateEventFlagAndNotify(int id, int flag, int isSyn, boolean refresh) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isSyn", Integer.valueOf(isSyn));
		notifyDataChanged();
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Hard delete, unlike the flag 7 soft deletes. Returns the number of rows removed, 0 or 1.
	 */
	public int deleteEventById(int id) {
		notifyDataChanged();
		return database.delete("ecalendarTableData", "id=?", new String[]{"" + id});
	}

	public int deleteEventBySid(String sid) {
		notifyDataChanged();
		return database.delete("ecalendarTableData", "sid=?", new String[]{sid});
	}

	public void deleteMessage(int id) {
		try {
			database.delete("MyMessage", "id = " + id, null);
		} catch (Exception e) {}
	}

	/**
	 * Existence is keyed by timestamp, which is pasted into the SQL as a number. A null cursor
	 * counts as absent.
	 */
	private boolean wongTaiSinRecordExists(long timestamp) {
		boolean exists = true;
		Cursor cursor = database.query(WongTaiSinTable.TABLE_NAME, new String[]{WongTaiSinTable.ID}, WongTaiSinTable.TIMESTAMP + " = " + timestamp, null, null, null, null);
		if (cursor == null || cursor.getCount() <= 0) {
			exists = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		return exists;
	}

	/**
	 * Month view shared with getEventsInRange and getEventsByDateTag, without the exclusions those
	 * add. Binding order: year and month for cycle 0, year and month for cycle 1, then year, year
	 * and month for cycle above 1. Next, lunarYear, lunarMonth, lunarYear2 and lunarMonth2 for
	 * lunar cycle 0 and again for cycle 1, then each lunar year twice with its month for cycle 2.
	 */
	public Cursor getEventsByYearMonth(int year, int month, int lunarYear, int lunarMonth, int lunarYear2, int lunarMonth2) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"lineType>0 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle>1 and (syear<? or (syear=? and smonth<=?))))) or (isNormal=0 and ((cycle=0 and ((syear=? and smonth=?) or (syear=? and smonth=?))) or (cycle=1 and ((syear<=? and smonth=?) or (syear<=? and smonth=?))) or (cycle=2 and ((syear<? or (syear=? and smonth<=?)) or (syear<? or (syear=? and smonth<=?)))))))",
				new String[]{"" + year, "" + month, "" + year, "" + month, "" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth, "" + lunarYear2,
				"" + lunarMonth2, "" + lunarYear, "" + lunarMonth, "" + lunarYear2, "" + lunarMonth2, "" + lunarYear, "" + lunarYear, "" + lunarMonth, "" + lunarYear2, "" + lunarYear2, "" + lunarMonth2},
				null, null, null);
	}

	public void deleteAllCollections() {
		try {
			database.delete("CollectTable", null, null);
		} catch (Exception e) {}
	}

	/**
	 * Day view on the start columns for lineType above 1, leaving out sub_catid 5001. Unlike
	 * getDayEventsByStartDate, cycle 1 needs only the month, not the day, and cycles 3, 5, 6 and 7
	 * have no year bound at all. isNormal=0 allows cycles 0, 1 and 2, and lunar cycle 2 accepts
	 * any year up to lunarYear. Sixteen values fill the placeholders.
	 */
	public Cursor getDayEvents(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"lineType>1 and flag<7 and ((isNormal=1 and ((cycle=0 and syear= ? and smonth= ? and sdate= ?) or (cycle=1 and syear<=? and smonth=? ) or (cycle=2 and (syear<? or (syear=? and smonth<=?))) or (cycle=3 OR cycle=5 OR cycle=6 OR cycle=7 ))) or (isNormal=0 and ((cycle=0 and syear=? and smonth=? and sdate=?) or (cycle=1 and syear<=? and smonth=?) or (cycle=2 and (syear<=? or( syear=? and smonth<=?))))))and (sub_catid<5001 or sub_catid>5001) ",
				new String[]{"" + year, "" + month, "" + date, "" + year, "" + month, "" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth,
				"" + lunarDate, "" + lunarYear, "" + lunarMonth, "" + lunarYear, "" + lunarYear, "" + lunarMonth}, null, null, null);
	}

	/**
	 * Writes flag and isSyn without notifying observers; updateEventFlagAndNotify is the notifying
	 * form.
	 */
	public long updateEventSyncFlag(int id, int flag, int isSyn) {
		ContentValues values = new ContentValues();
		values.put("flag", Integer.valueOf(flag));
		values.put("isSyn", Integer.valueOf(isSyn));
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Notice-date counterpart of getDayEventsByStartDate over ecalendarTableDataAd. Cycles 0, 1, 2
	 * and 4 test nyear, nmonth and ndate, while cycles 3, 5, 6 and 7 still test syear and smonth.
	 * flag<8 keeps flag 7 rows. The binding order matches getDayEventsByStartDate.
	 */
	public Cursor getDayAdEventsByNoticeDate(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate, boolean excludeAlarms) {
		StringBuffer buffer = new StringBuffer().append("(").append("lineType>1 AND flag<8 AND ")
				.append(excludeAlarms ? "(sub_catid<5001 OR sub_catid>5001) AND " : "")
				.append("(")
				.append("isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6 OR cycle=7  ) and (syear< ? or ( syear= ? and smonth<= ?))))")
				.append(" OR ")
				.append("isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=3 AND nyear<= ? AND nmonth<= ?))")
				.append(")").append(")");
		return database.query("ecalendarTableDataAd", FullTableAdColumns.COLUMNS, buffer.toString(),
				new String[]{"" + year, "" + month, "" + date, "" + year, "" + month, "" + date, "" + year, "" + year, "" + month, "" + date,
				"" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarYear,
				"" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth}, null, null, null);
	}

	/**
	 * 应用一条同步任务：按本地 id 回写 sid，删除，或按 sid 新增/修改
	 * @return 0 未处理，1 新增或修改，2 删除
	 */
	public int applySyncTask(SyncTaskBean task) {
		// Stays 0 unless the task deletes a row (2) or carries data that was written (1).
		int result = 0;
		// A non-empty localId is the server's answer to an upload from this device. The assigned
		// sid and tx are stored and the row is marked synced, while result stays 0.
		if (!TextUtils.isEmpty(task.localId)) {
			ContentValues values = new ContentValues();
			values.put("sid", task.sid);
			values.put("isSyn", Integer.valueOf(1));
			values.put("tx", Long.valueOf(task.tx));
			database.update("ecalendarTableData", values, "id=?", new String[]{task.localId});
		} else if (task.action.equals("D")) {
			// Reminders are refreshed before the delete because refreshReminder looks the row up
			// by sid, and the delete removes that row. NOTE rows skip this step.
			if (!task.type.equals("NOTE")) {
				refreshReminder(task.sid, 2);
			}
			// Removes every row whose sid matches the pattern; the result is 2 even when no row
			// matched.
			database.delete("ecalendarTableData", "sid like ?", new String[]{task.sid});
			result = 2;
		} else {
			try {
				EcalendarTableDataBean bean = new EcalendarTableDataBean();
				bean.sid = task.sid;
				bean.isSyn = 1;
				bean.tx = task.tx;
				// On this path any action other than "A" counts as a change and gets flag 6.
				if (task.action.equals("A")) {
					bean.flag = 5;
				} else {
					bean.flag = 6;
				}
				// Type names map to lineType values. An unlisted type leaves the bean's own
				// default in place.
				if (task.type.equals("NOTE")) {
					bean.lineType = 1;
				} else if (task.type.equals("FESTIVAL")) {
					bean.lineType = 2;
				} else if (task.type.equals("EVENT")) {
					bean.lineType = 3;
				} else if (task.type.equals("TODO")) {
					bean.lineType = 4;
				} else if (task.type.equals("ALERT")) {
					bean.lineType = 5;
				} else if (task.type.equals("REC")) {
					bean.lineType = 8;
				} else if (task.type.equals("ARTICLE")) {
					bean.lineType = 10;
				}
				// A group sid with no local match gives catId -1, the same value notes of a
				// removed group get.
				bean.catId = getNoteBookGroupIdBySid(task.groupSid);
				ContentValues values = new ContentValues();
				values.put("sid", bean.sid);
				values.put("flag", Integer.valueOf(bean.flag));
				values.put("isSyn", Integer.valueOf(bean.isSyn));
				values.put("tx", Long.valueOf(bean.tx));
				values.put("lineType", Integer.valueOf(bean.lineType));
				// Without data, only sid, flag, isSyn, tx and lineType are written, and result
				// stays 0.
				if (task.data != null && !task.data.equals("")) {
					JSONObject object = new JSONObject(task.data);
					bean.title = object.has("title") ? object.getString("title") : "";
					bean.note = object.has("note") ? object.getString("note") : "";
					bean.isRing = object.has("isRing") ? object.getInt("isRing") : 0;
					bean.ring = object.has("ring") ? object.getString("ring") : "";
					bean.isNormal = object.has("isNormal") ? object.getInt("isNormal") : 0;
					bean.year = object.has("syear") ? object.getInt("syear") : 0;
					bean.month = object.has("smonth") ? object.getInt("smonth") : 0;
					bean.date = object.has("sdate") ? object.getInt("sdate") : 0;
					bean.hour = object.has("shour") ? object.getInt("shour") : 0;
					bean.minute = object.has("sminute") ? object.getInt("sminute") : 0;
					Calendar calendar = Calendar.getInstance();
					// Calendar months start at 0, so smonth 3 is set as 2. The start fields then
					// give time in milliseconds.
					calendar.set(bean.year, bean.month - 1, bean.date, bean.hour, bean.minute, 0);
					bean.time = calendar.getTimeInMillis();
					bean.nyear = object.has("nyear") ? object.getInt("nyear") : 0;
					bean.nmonth = object.has("nmonth") ? object.getInt("nmonth") : 0;
					bean.ndate = object.has("ndate") ? object.getInt("ndate") : 0;
					bean.nhour = object.has("nhour") ? object.getInt("nhour") : 0;
					bean.nminute = object.has("nminute") ? object.getInt("nminute") : 0;
					bean.advance = object.has("advance") ? object.getLong("advance") : 0L;
					bean.cycle = object.has("cycle") ? object.getInt("cycle") : 0;
					bean.cycleWeek = object.has("cycleWeek") ? object.getInt("cycleWeek") : 0;
					bean.otherData = object.has("otherData") ? object.getString("otherData") : "";
					// optInt and optLong return 0 when the key is missing; star gets an explicit
					// default of 0.
					bean.subCatId = object.optInt("sub_catid");
					bean.data = object.has("data") ? object.getString("data") : "";
					bean.updateTime = object.optLong("update_time");
					bean.star = object.optInt("star", 0);
					// A missing or zero update_time falls back to the start time computed above.
					if (bean.updateTime == 0L) {
						bean.updateTime = bean.time;
					}
					values.put("title", bean.title);
					values.put("note", bean.note);
					values.put("catId", Integer.valueOf(bean.catId));
					values.put("isRing", Integer.valueOf(bean.isRing));
					values.put("ring", bean.ring);
					values.put("isNormal", Integer.valueOf(bean.isNormal));
					values.put("syear", Integer.valueOf(bean.year));
					values.put("smonth", Integer.valueOf(bean.month));
					values.put("sdate", Integer.valueOf(bean.date));
					values.put("shour", Integer.valueOf(bean.hour));
					values.put("sminute", Integer.valueOf(bean.minute));
					values.put("nyear", Integer.valueOf(bean.nyear));
					values.put("nmonth", Integer.valueOf(bean.nmonth));
					values.put("ndate", Integer.valueOf(bean.ndate));
					values.put("nhour", Integer.valueOf(bean.nhour));
					values.put("nminute", Integer.valueOf(bean.nminute));
					values.put("advance", Long.valueOf(bean.advance));
					values.put("cycle", Integer.valueOf(bean.cycle));
					values.put("cycleweek", Integer.valueOf(bean.cycleWeek));
					values.put("data", bean.data);
					values.put("otherData", bean.otherData);
					values.put("time", Long.valueOf(bean.time));
					values.put("sub_catid", Integer.valueOf(bean.subCatId));
					values.put("update_time", Long.valueOf(bean.updateTime));
					values.put("star", Integer.valueOf(bean.star));
					// Set only after every field has been read from the JSON, so a parse failure
					// leaves it at 0.
					result = 1;
					notifyDataChanged();
				} else {
					result = 0;
				}
				// Update by sid first, and insert only when no row matched, so replaying the same
				// task keeps a single row.
				int updated = database.update("ecalendarTableData", values, "sid like ?", new String[]{bean.sid});
				if (updated <= 0) {
					database.insert("ecalendarTableData", null, values);
				}
				// Reminders are refreshed only for rows that already existed. Inserted rows and
				// NOTE rows are skipped, and with result 0 refreshReminder returns at once.
				if (updated > 0 && !task.type.equals("NOTE")) {
					refreshReminder(task.sid, result);
				}
				return result;
			} catch (Exception e) {
				// A JSONException from malformed data lands here before anything is written, and
				// the method returns 0.
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Rewrites every field except msg_id on rows with this msg_id. Errors are printed and dropped.
	 */
	public void updateMessageByMsgId(String msgId, int msgTag, long createTime, int status, String data, int msgType, String actionType, String sessionId) {
		try {
			ContentValues values = new ContentValues();
			values.put("msg_tag", Integer.valueOf(msgTag));
			values.put("create_time", Long.valueOf(createTime));
			values.put("status", Integer.valueOf(status));
			values.put("data", data);
			values.put("msg_type", Integer.valueOf(msgType));
			values.put("action_type", actionType);
			values.put("session_id", sessionId);
			database.update("MyMessage", values, "msg_id = ?", new String[]{String.valueOf(msgId)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards to updateMessageById, which matches by the local row id.
	 */
	public void updateMessage(int id, int msgTag, long createTime, int status, String data, int msgType, String actionType, String sessionId) {
		updateMessageById(id, msgTag, createTime, status, data, msgType, actionType, sessionId);
	}

	public Cursor getToolsViewHistoryByAdId(long adId) {
		try {
			return database.query("ToolsViewHistory", ToolsViewHistoryTable.COLUMNS, "adId =? ", new String[]{"" + adId}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * type is a LIKE pattern, while value has to match exactly.
	 */
	public boolean isCollected(String type, String value) {
		boolean collected = false;
		Cursor cursor = database.query("CollectTable", CollectTableColumns.COLUMNS, "type LIKE ? and value=?", new String[]{type, value}, null, null, null);
		if (cursor != null) {
			collected = cursor.moveToFirst();
			cursor.close();
		}
		return collected;
	}

	/**
	 * title and data are LIKE patterns, and every start field from year to minute has to match
	 * exactly.
	 */
	public Cursor findEvent(String title, int year, int month, int date, int hour, int minute, String data) {
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
				"title like ? and syear=? and smonth=? and sdate=? and shour=? and sminute=? and data like ? ",
				new String[]{title, "" + year, "" + month, "" + date, "" + hour, "" + minute, data}, null, null, null);
	}

	/**
	 * Pair with markTransactionSuccessful and endTransaction on the same thread.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	public long updateOtherDataById(int id, String otherData) {
		ContentValues values = new ContentValues();
		values.put("otherData", otherData);
		return database.update("ecalendarTableData", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Reads the current otherData and rewrites it through EcalendarTableDataBean.updateOtherData.
	 * For an unknown id otherData stays empty, and the update below matches no row.
	 */
	public long resetOtherDataFlag(int id) {
		String otherData = "";
		Cursor cursor = database.query("ecalendarTableData", new String[]{"otherData"}, "id=?", new String[]{"" + id}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			otherData = EcalendarTableDataBean.updateOtherData("0", cursor.getString(0), 0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return updateOtherDataById(id, otherData);
	}

	/**
	 * Same filter as getDayAdEventsByNoticeDate, run on ecalendarTableData with ALL_COLUMNS. The
	 * isNormal=1 and isNormal=0 halves are wrapped in their own parentheses, and the binding order
	 * is the same.
	 */
	public Cursor getDayEventsByNoticeDate(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate, boolean excludeAlarms) {
		StringBuffer buffer = new StringBuffer().append("(").append("lineType>1 AND flag<8 AND ")
				.append(excludeAlarms ? "(sub_catid<5001 OR sub_catid>5001) AND " : "")
				.append("((")
				.append("isNormal=1 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=2 OR cycle=4) AND (nyear< ? OR (nyear= ? AND nmonth<= ? ))AND ((ndate<=28 AND ndate= ? ) OR ndate>28)) OR ((cycle=3 OR cycle=5 OR cycle=6 OR cycle=7  ) and (syear< ? or ( syear= ? and smonth<= ?))))")
				.append(") OR (")
				.append("isNormal=0 AND ((cycle=0 AND nyear= ? AND nmonth= ? AND ndate= ?) OR (cycle=1 AND nyear<= ? AND nmonth= ? AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=2 AND ( nyear<? OR (nyear= ? AND nmonth<= ?)) AND ((ndate= ? AND ndate<30) OR ndate=30)) OR (cycle=3 AND nyear<= ? AND nmonth<= ?))")
				.append("))").append(")");
		return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, buffer.toString(),
				new String[]{"" + year, "" + month, "" + date, "" + year, "" + month, "" + date, "" + year, "" + year, "" + month, "" + date,
				"" + year, "" + year, "" + month, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarYear,
				"" + lunarMonth, "" + lunarDate, "" + lunarYear, "" + lunarMonth}, null, null, null);
	}

	/**
	 * 按关键字和类型分页搜索事件，每页 20 条
	 */
	public Cursor searchEvents(String keyword, int page, int searchType) {
		// Page 1 reads rows 0 to 19; a page below 1 clamps the offset.
		int offset = (page - 1) * 20;
		if (offset < 0) {
			offset = 0;
		}
		// A page below 1 removes the limit, so every match is returned.
		String limit = page >= 1 ? offset + ",20" : null;
		if (searchType == -1) {
			// With notes hidden, lineType 1 rows are dropped from the all-types search.
			if (CalendarHelper.isNoteHidden(ApplicationManager.context)) {
				// The keyword "tea" becomes the pattern %tea%, checked against title or note. Only
				// this all-types branch skips the text filter when the keyword is empty.
				if (!TextUtils.isEmpty(keyword)) {
					return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 and (title like ? or note like ?) and lineType!=1",
							new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, "time desc", limit);
				}
				return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 and lineType!=1", null, null, null, "time desc",
						limit);
			}
			if (!TextUtils.isEmpty(keyword)) {
				return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 and (title like ? or note like ?)",
						new String[]{"%" + keyword + "%", "%" + keyword + "%"}, null, null, "time desc", limit);
			}
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 ", null, null, null, "time desc",
					limit);
		} else if (searchType == 0) {
			// The typed branches always apply the pattern. An empty keyword gives %%, which
			// matches any non-NULL title or note. searchType 0 covers sub_catid 4001.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 and (title like ? or note like ?) and sub_catid = ?",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "4001"}, null, null, "time desc", limit);
		} else if (searchType == 1) {
			// searchType 1 covers lineType 3 and 8, leaving out sub_catid 5001.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
					"flag!=7 and (title like ? or note like ?) and (lineType = ? or lineType = ? ) and sub_catid != ? ",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "3", "8", "5001"}, null, null, "time desc", limit);
		} else if (searchType == 2) {
			// searchType 2 covers notes and also searches data.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
					"flag!=7 and (title like ? or note like ? or data like ?) and (sub_catid = ? or lineType = ? )",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "8002", "1"}, null, null, "time desc", limit);
		} else if (searchType == 7) {
			// searchType 7 covers lineType 10 and sub_catid 10001, and also searches data.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
					"flag!=7 and (title like ? or note like ? or data like ?) and (sub_catid = ? or lineType = ? )",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "10001", "10"}, null, null, "time desc", limit);
		} else if (searchType == 4) {
			// searchType 4 covers only sub_catid 5001.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 and (title like ? or note like ?) and sub_catid = ?",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "5001"}, null, null, "time desc", limit);
		} else if (searchType == 5) {
			// searchType 5 covers lineType 2 festivals with sub_catid 1003, 1004 or 1005.
			return database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS,
					"flag!=7 and (title like ? or note like ?) and lineType = ? and ( sub_catid = ? or sub_catid = ? or sub_catid = ? )",
					new String[]{"%" + keyword + "%", "%" + keyword + "%", "2", "1003", "1004", "1005"}, null, null, "time desc", limit);
		}
		// Any other searchType returns null, so callers must check for it.
		return null;
	}

	/**
	 * Pages rows still waiting for sync, newest time first.
	 */
	public Cursor getUnsyncedEventPage(int lineType, int lineType2, int page) {
		int offset = (page - 1) * 20;
		if (offset < 0) {
			offset = 0;
		}
		String limit = null;
		// lineType -1 pages all unsynced rows, whatever lineType2 is. A single lineType filters by
		// it alone; two lineTypes also require sub_catid above 999.
		return lineType != -1 && lineType2 == -1
				? database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "isSyn=0 and lineType=?", new String[]{"" + lineType}, null, null,
				"time desc", page >= 1 ? offset + ",20" : limit)
				: lineType != -1 && lineType2 != -1
				? database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "isSyn=0 and (lineType=? or lineType=?) AND sub_catid>999",
				new String[]{"" + lineType, "" + lineType2}, null, null, "time desc", page >= 1 ? offset + ",20" : limit)
				: database.query("ecalendarTableData", EcalendarTableDataTable.ALL_COLUMNS, "isSyn=0 ", null, null, null, "time desc",
				page >= 1 ? offset + ",20" : limit);
	}

	public void insertUploadImage(UploadImageBean image) {
		ContentValues values = new ContentValues();
		values.put("imagepath", image.imagePath);
		values.put("flag", Integer.valueOf(image.flag));
		values.put("neturl", image.netUrl);
		values.put("size", image.size);
		values.put("media_id", image.mediaId);
		database.insert("UploadImage", null, values);
	}

	/**
	 * is_group is stored as 1 or 0, and time is stamped with the current time.
	 */
	public void insertBackupData(String uid, boolean isGroup, String data) {
		ContentValues values = new ContentValues();
		values.put("uid", uid);
		values.put("is_group", Integer.valueOf(isGroup ? 1 : 0));
		values.put("data", data);
		values.put("time", Long.valueOf(System.currentTimeMillis()));
		database.insert("ecalendarBackupDataTable", null, values);
	}

	public void deleteBackupData(String uid) {
		database.delete("ecalendarBackupDataTable", "uid=?", new String[]{uid});
	}

	public void saveMessage(String msgId, int msgTag, long createTime, int status, String data, int msgType, String actionType, String sessionId) {
		// Only msgTag 1 through 9 is stored; other tags are dropped without notice.
		if (1 <= msgTag && msgTag <= 9) {
			try {
				// A real msg_id that is already stored wins, and that row is updated in place.
				// "-1" marks messages without one, such as chat sessions.
				if (!TextUtils.equals(msgId, "-1") && messageExists(msgId)) {
					updateMessageByMsgId(msgId, msgTag, createTime, status, data, msgType, actionType, sessionId);
				} else {
					// Otherwise the session decides: an existing session row is replaced only by a
					// newer createTime, and an equal or older one changes nothing.
					MyMessageBean message = getMessageBySessionId(sessionId);
					if (message != null) {
						if (message.createTime < createTime) {
							updateMessage(message.id, msgTag, createTime, status, data, msgType, actionType, sessionId);
						}
					} else {
						// No matching msg_id and no session row, so a new row is inserted.
						ContentValues values = new ContentValues();
						values.put("msg_id", msgId);
						values.put("msg_tag", Integer.valueOf(msgTag));
						values.put("create_time", Long.valueOf(createTime));
						values.put("status", Integer.valueOf(status));
						values.put("data", data);
						values.put("msg_type", Integer.valueOf(msgType));
						values.put("action_type", actionType);
						values.put("session_id", sessionId);
						database.insert("MyMessage", null, values);
					}
				}
			} catch (Exception e) {
				// Failures from the lookups and writes above are printed and dropped.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The id is pasted into the clause as a number; msg_id itself is never changed.
	 */
	public void updateMessageById(int id, int msgTag, long createTime, int status, String data, int msgType, String actionType, String sessionId) {
		try {
			ContentValues values = new ContentValues();
			values.put("msg_tag", Integer.valueOf(msgTag));
			values.put("create_time", Long.valueOf(createTime));
			values.put("status", Integer.valueOf(status));
			values.put("data", data);
			values.put("msg_type", Integer.valueOf(msgType));
			values.put("action_type", actionType);
			values.put("session_id", sessionId);
			database.update("MyMessage", values, "id = " + id, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存会话消息：不存在时新建，已存在且更新时间更晚时更新
	 */
	public boolean saveChatSession(long sessionId, String userName, String avatar, String content, long createTime, String extra) {
		// Non-positive session ids are refused. The boolean tells whether anything was written.
		if (sessionId <= 0L) {
			return false;
		}
		String sessionKey = "" + sessionId;
		if (TextUtils.isEmpty(sessionKey)) {
			return false;
		}
		MyMessageBean message = getMessageBySessionId(sessionKey);
		if (message == null) {
			// New sessions are stored as msgTag 8, msgType 10, status 2 and msgId -1. The msgId
			// makes saveMessage skip the msg_id lookup and match by session, and msgType 10 puts
			// them in getPagedPersonalMessages.
			MyMessageBean newMessage = new MyMessageBean();
			newMessage.msgId = -1L;
			newMessage.msgTag = 8;
			newMessage.msgType = 10;
			newMessage.sessionId = sessionId;
			newMessage.avatar = avatar;
			newMessage.userName = userName;
			newMessage.content = content;
			newMessage.createTime = createTime;
			newMessage.extra = extra;
			saveMessage("-1", 8, createTime, 2, newMessage.toData(), 10, "", sessionKey);
			return true;
		}
		// Only a newer createTime updates content and time. The stored message's other parsed
		// fields keep their values.
		if (message.createTime < createTime) {
			message.content = content;
			message.createTime = createTime;
			updateMessage(message.id, 8, createTime, 2, message.toData(), 10, "", sessionKey);
			return true;
		}
		return false;
	}

	/**
	 * Returns the number of rows removed, or -1 when the delete throws.
	 */
	public int deleteToolsViewHistory(long adId) {
		try {
			return database.delete("ToolsViewHistory", "adId =? ", new String[]{"" + adId});
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * A first click starts count at 1 with clickTime now, the two columns getToolsViewHistory
	 * ranks by.
	 */
	public void insertToolsViewHistory(AdBean ad) {
		ContentValues values = new ContentValues();
		values.put("adId", Long.valueOf(ad.adId));
		values.put("iconUrl", ad.iconUrl);
		values.put("title", ad.title);
		values.put("desc", ad.desc);
		values.put("actionUrl", ad.actionUrl);
		values.put("dexid", ad.dexId);
		values.put("key", ad.key);
		values.put("returnType", ad.returnType);
		values.put("innerType", ad.innerType);
		values.put("actionType", ad.actionType);
		values.put("npath", ad.npath);
		values.put("postId", Integer.valueOf(ad.postId));
		values.put("requireUserid", Integer.valueOf(ad.requireUserid));
		values.put("count", Integer.valueOf(1));
		values.put("clickTime", Long.valueOf(System.currentTimeMillis()));
		database.insert("ToolsViewHistory", null, values);
	}

	/**
	 * The caller supplies the new count; clickTime is refreshed to now.
	 */
	public void updateToolsViewHistory(int id, AdBean ad, int count) {
		ContentValues values = new ContentValues();
		values.put("adId", Long.valueOf(ad.adId));
		values.put("iconUrl", ad.iconUrl);
		values.put("title", ad.title);
		values.put("desc", ad.desc);
		values.put("actionUrl", ad.actionUrl);
		values.put("dexid", ad.dexId);
		values.put("key", ad.key);
		values.put("returnType", ad.returnType);
		values.put("innerType", ad.innerType);
		values.put("actionType", ad.actionType);
		values.put("npath", ad.npath);
		values.put("postId", Integer.valueOf(ad.postId));
		values.put("requireUserid", Integer.valueOf(ad.requireUserid));
		values.put("count", Integer.valueOf(count));
		values.put("clickTime", Long.valueOf(System.currentTimeMillis()));
		database.update("ToolsViewHistory", values, "id=?", new String[]{"" + id});
	}

	/**
	 * Upsert keyed by timestamp, so two records with the same timestamp share one row. Exceptions
	 * are swallowed.
	 */
	public void saveWongTaiSinRecord(WongTaiSinRecord record) {
		try {
			ContentValues values = new ContentValues();
			values.put(WongTaiSinTable.QIAN_ID, Integer.valueOf(record.qianId));
			values.put(WongTaiSinTable.QIAN_NUM, record.qianNum);
			values.put(WongTaiSinTable.XIONGJI, record.xiongji);
			values.put(WongTaiSinTable.TIMESTAMP, Long.valueOf(record.timestamp));
			values.put(WongTaiSinTable.UNLOCK, Integer.valueOf(record.unlock));
			// wongTaiSinRecordExists runs a separate query before the write; no transaction wraps
			// the pair.
			if (!wongTaiSinRecordExists(record.timestamp)) {
				database.insert(WongTaiSinTable.TABLE_NAME, null, values);
			} else {
				database.update(WongTaiSinTable.TABLE_NAME, values, WongTaiSinTable.TIMESTAMP + " = " + record.timestamp, null);
			}
		} catch (Exception e) {}
	}

	/**
	 * Upsert keyed by the type and value patterns; title is rewritten on update.
	 */
	public void saveCollection(String type, String value, String title) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("value", value);
		values.put("title", title);
		if (database.update("CollectTable", values, "type LIKE ? and value LIKE ?", new String[]{type, value}) <= 0) {
			database.insert("CollectTable", null, values);
		}
	}

	public void deleteCollection(String type, String value) {
		database.delete("CollectTable", "type LIKE ? and value LIKE ?", new String[]{type, value});
	}

	/**
	 * flag is always 1 on insert.
	 */
	public void insertUploadMusic(MusicBean bean) {
		ContentValues values = new ContentValues();
		values.put("path", bean.getLocalPath());
		values.put("flag", Integer.valueOf(1));
		values.put("neturl", bean.getMusicUrl());
		values.put("music_id", Long.valueOf(bean.getId()));
		values.put("name", bean.getName());
		database.insert("UploadMusic", null, values);
	}
	
	
	/**
	 * TraceListTable
	 *
	 */
	public static class TraceListTable
	  {
	    /**
	     * Names for the TraceList table. createTables runs CREATE_SQL from here.
	     */
	    public static String TABLE_NAME = "TraceList";
	    public static String ID = "id";
	    public static String TRACE_ID = "trace_id";
	    public static String HOST = "host";
	    public static String PATH = "path";
	    public static String UID = "uid";
	    public static String DEV_ID = "dev_id";
	    public static String A_APPID = "a_appid";
	    public static String I_APPID = "i_appid";
	    public static String A_V_UP = "a_v_up";
	    public static String A_V_LOW = "a_v_low";
	    public static String I_V_UP = "i_v_up";
	    public static String I_V_LOW = "i_v_low";
	    public static String START_TIME = "start_time";
	    public static String END_TIME = "end_time";
	    /**
	     * Cursors built from COLUMNS return columns in this order, so inserting a name in the
	     * middle shifts every later index.
	     */
	    public static String[] COLUMNS = { ID, TRACE_ID, HOST, PATH, UID, DEV_ID, A_APPID, I_APPID, A_V_UP, A_V_LOW, I_V_UP, I_V_LOW, START_TIME, END_TIME };
	    public static String CREATE_SQL = "create table if not exists " + TABLE_NAME + " ( " + 
	      ID + " integer primary key autoincrement, " + 
	      TRACE_ID + " integer not null, " + 
	      HOST + " text, " + 
	      PATH + " text, " + 
	      UID + " text, " + 
	      DEV_ID + " text, " + 
	      A_APPID + " text, " + 
	      I_APPID + " text, " + 
	      A_V_UP + " integer default 0, " + 
	      A_V_LOW + " integer default 0, " + 
	      I_V_UP + " integer default 0, " + 
	      I_V_LOW + " integer default 0, " + 
	      START_TIME + " long default 0, " + 
	      END_TIME + " long default 0 )";
	  }
	/**
	 * SpanListTable
	 *
	 */
	public static class SpanListTable
	  {
	    /**
	     * Two-column table, also created by createTables through CREATE_SQL.
	     */
	    public static String TABLE_NAME = "SpanList";
	    public static String ID = "id";
	    public static String DATA = "data";
	    public static String[] COLUMNS = { ID, DATA };
	    public static String CREATE_SQL = "create table if not exists " + TABLE_NAME + " ( " + 
	      ID + " integer primary key autoincrement, " + 
	      DATA + " text )";
	  }
	
	/**
	 * Order matters: getMessageBySessionId reads columns 0 to 5 by index.
	 */
	public static class MyMessageTable{
		public static final String[] COLUMNS = { "id", "msg_id", "msg_tag", "create_time", "status", "data", "msg_type", "action_type", "session_id" };
	}
	
	public static class FullTableAdColumns{
		/**
		 * Matches ecalendarTableDataAd, which has no format_versioncode, update_time or star but
		 * adds ad_id, startTime, stopTime and adVersion.
		 */
		public static String[] COLUMNS = { "id", "sid", "flag", "isSyn", "tx", "lineType", "title", "note", "catId", "isRing", "ring", "isNormal", "syear", "smonth", "sdate", "shour", "sminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "advance", "cycle", "cycleweek", "data", "otherData", "time", "ad_id", "startTime", "stopTime", "adVersion", "sub_catid" };	
	}
	
	public static class ToolsViewHistoryTable{
		/**
		 * Same column set as the ToolsViewHistory create statement, in the same order.
		 */
		public static String[] COLUMNS = { "id", "adId", "iconUrl", "title", "desc", "actionUrl", "dexid", "key", "returnType", "innerType", "actionType", "npath", "postId", "requireUserid", "count", "clickTime" };
	}
	
	public static class UploadImageTable{
		public static String[] COLUMNS = { "id", "imagepath", "flag", "neturl", "size", "media_id" };
	}
	
	public static class UploadMusicTable{
	    public static String[] COLUMNS = { "id", "path", "music_id", "flag", "neturl", "neturl", "name" };
	}
	
	public static class BackupDataTable
	  {
	    public static final String[] COLUMNS = { "id", "uid", "is_group", "data", "time" };
	  }
	public static class EcalendarWeatherCacheTable{
		/**
		 * location and sort come last, after the columns of the older table layout.
		 */
		public static final String[] COLUMNS = { "id", "IdKey", "cityName", "content", "date", "location", "sort" };
	}
	/**
	 * EcalendarTableDataTable
	 * 核心的日历表
	 */
	public static class EcalendarTableDataTable
	{
	    /**
	     * Used by getEventsByType. It leaves out flag, isSyn, tx, lineType, ring, advance, time
	     * and star.
	     */
	    public static String[] SUMMARY_COLUMNS = { 
	    	"id", "sid", 
	    	"title", "note", 
	    	"catId", "isRing", 
	    	"isNormal", "syear", 
	    	"smonth", "sdate", 
	    	"shour", "sminute", 
	    	"nyear", "nmonth", 
	    	"ndate", "nhour", 
	    	"nminute", "cycle", 
	    	"cycleweek", "data", 
	    	"otherData", 
	    	"sub_catid", 
	    	"format_versioncode", 
	    	"update_time" 
	    };
	    /**
	     * Every column of ecalendarTableData in create-statement order; cursor indexes follow this
	     * order.
	     */
	    public static String[] ALL_COLUMNS = { 
	    	"id", "sid", 
	    	"flag", "isSyn", 
	    	"tx", "lineType", 
	    	"title", "note", 
	    	"catId", "isRing", 
	    	"ring", "isNormal", 
	    	"syear", "smonth", 
	    	"sdate", "shour", 
	    	"sminute", "nyear", 
	    	"nmonth", "ndate", 
	    	"nhour", "nminute", 
	    	"advance", "cycle", 
	    	"cycleweek", "data", 
	    	"otherData", "time", 
	    	"sub_catid", 
	    	"format_versioncode", 
	    	"update_time", 
	    	"star"
	      };
	    
	    /**
	     * Only id, isNormal and the start date and time columns.
	     */
	    public static String[] DATE_COLUMNS = { 
	    	"id", "isNormal", 
	    	"syear", "smonth", 
	    	"sdate", "shour", 
	    	"sminute" 
	    };
	}
	/**
	 * LifeThreadListTable
	 *
	 */
	public static class LifeThreadListTable
	  {
	    /**
	     * createTables runs CREATE_SQL; deleteAllLifeThreads clears the table through TABLE_NAME.
	     */
	    public static String TABLE_NAME = "LifeThreadList";
	    public static String ID = "id";
	    public static String TID = "tid";
	    public static String CREATE_TIME = "create_time";
	    public static String DATA = "data";
	    public static String[] COLUMNS = { ID, TID, CREATE_TIME, DATA };
	    public static String CREATE_SQL = "create table if not exists " + TABLE_NAME + " ( " + 
	      ID + " integer primary key autoincrement, " + 
	      TID + " integer not null, " + 
	      CREATE_TIME + " long DEFAULT 0, " + 
	      DATA + " text )";
	  }

	/**
	 * NoteBookGroupTable
	 */
	public static class NoteBookGroupTable
	  {
	    /**
	     * Order matches the create statement. Column 0 is id, which getNoteBookGroupIdBySid reads.
	     */
	    public static String[] COLUMNS = { "id", "sid", 
	    	"flag", "isSyn", 
	    	"labelName", "image", 
	    	"time", "type", 
	    	"peoples", "is_show", 
	    	"is_notice", "sequence" 
	    };
	  } 
	/**
	 * WongTaiSinTable
	 */
	public static class WongTaiSinTable{
	    /**
	     * getWongTaiSinRecord and getWongTaiSinRecordPage read columns 0 to 5 by index in the
	     * order of COLUMNS.
	     */
	    public static String TABLE_NAME = "WongTaiSinRecord";
	    public static String ID = "id";
	    public static String QIAN_ID = "qianId";
	    public static String QIAN_NUM = "qianNum";
	    public static String XIONGJI = "xiongji";
	    public static String TIMESTAMP = "timestamp"; 
	    public static String UNLOCK = "unlock";
	    /**
	     * Every column but id is declared not null, so a record with a null qianNum or xiongji
	     * fails to insert.
	     */
	    public static String[] COLUMNS = { ID, QIAN_ID, QIAN_NUM, XIONGJI, TIMESTAMP, UNLOCK };
	    public static String CREATE_SQL = "create table if not exists " +
	      TABLE_NAME + " ( " + ID + " integer primary key autoincrement, " + QIAN_ID + " integer not null, " + QIAN_NUM + " text not null, " + XIONGJI + " text not null, "
	      + TIMESTAMP + " long not null," + UNLOCK + " integer not null)";
	}
	
	public static class CollectTableColumns{
		/**
		 * Columns of CollectTable, read through isCollected.
		 */
		public static final String[] COLUMNS = { "id", "type", "value", "title" };
	  }
	
	/**
	 * CalendarOpenHelper
	 */
	private static class CalendarOpenHelper extends SQLiteOpenHelper{
		/**
		 * Opens calendar.db at schema version 50. SQLiteOpenHelper calls onCreate for a new file
		 * and onUpgrade when the stored version is lower.
		 */
		CalendarOpenHelper(Context context){
			super(context, "calendar.db", null, 50);
		}
		/**
		 * Every statement uses IF NOT EXISTS, so onUpgrade can run this over an existing schema
		 * without error. EcalendarWeatherCache is not created here.
		 */
		private void createTables(SQLiteDatabase database){
			// format_versioncode defaults to 38 and star to 0 for rows inserted without them.
			database.execSQL("create table if not exists ecalendarTableData (id integer primary key autoincrement, sid text, flag integer, isSyn integer, tx long,lineType integer,title text,note text,catId integer,isRing integer,ring text,isNormal integer,syear integer,smonth integer,sdate integer,shour integer,sminute integer,nyear integer,nmonth integer,ndate integer,nhour integer,nminute integer,advance long,cycle integer,cycleweek integer,data text,otherData text,time long,sub_catid integer,format_versioncode integer default 38,update_time long,star integer default 0);");
		    // sequence defaults to -1 until updateNoteBookGroupSequence sets it.
		    database.execSQL("create table if not exists ecalendarNoteBookGroup (id integer primary key autoincrement, sid text, flag integer, isSyn integer, labelName text, image text, time long, type integer default 0, peoples text, is_show integer default 1, is_notice integer default 1, sequence integer default -1 );");
		    database.execSQL("create table if not exists UploadImage (id integer primary key autoincrement, imagepath text,flag integer, neturl text,size text,media_id text);");
		    database.execSQL("create table if not exists delayedShare (id integer primary key autoincrement, content text not null, date long not null,imgpath text not null,sendCat text not null );");
		    database.execSQL("CREATE TABLE IF NOT EXISTS ecalendarBackupDataTable (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT,is_group INTEGER,data TEXT, time LONG);");
		    database.execSQL("create table if not exists moreTools (id integer primary key autoincrement, ad_id integer not null, content text not null, date long not null, isLocal integer not null, sequence integer not null, flag integer not null, change integer not null, show integer not null );");
		    database.execSQL("create table if not exists Messages (id integer primary key autoincrement, uuid text not null, isread integer not null, msg_type integer not null, push_type integer default 1, data text, time long DEFAULT 0, push_stime long DEFAULT 0, push_etime long DEFAULT 0, is_notice integer DEFAULT 0, msg_id text, tag integer DEFAULT 1 ,umeng_message_content text, task_id text );");
		    database.execSQL("create table if not exists ToolsViewHistory (id integer primary key autoincrement, adId integer,iconUrl text, title text, desc text,actionUrl text,dexid text,key text,returnType text,innerType text,actionType text,npath text,postId integer,requireUserid integer,count integer,clickTime long);");
		    // Carries the event columns plus ad fields; id is a plain integer primary key without
		    // autoincrement.
		    database.execSQL("create table if not exists ecalendarTableDataAd (id integer primary key,sid text, flag integer, isSyn integer, tx long,lineType integer,title text,note text,catId integer,isRing integer,ring text,isNormal integer,syear integer,smonth integer,sdate integer,shour integer,sminute integer,nyear integer,nmonth integer,ndate integer,nhour integer,nminute integer,advance long,cycle integer,cycleweek integer,data text,otherData text,time long,ad_id long,startTime long,stopTime long,adVersion integer,sub_catid integer);");
		    database.execSQL("create table if not exists MyMessage (id integer primary key autoincrement, msg_id text not null, msg_tag integer not null, create_time long DEFAULT 0, status integer DEFAULT 1, data text, msg_type integer, action_type text, session_id text );");
		    // After any insert, every row whose otherData starts with preLoadData_ is forced to
		    // isSyn 1 and flag 5, not only the new row. Preloaded rows therefore never stay
		    // unsynced.
		    database.execSQL("CREATE TRIGGER IF NOT EXISTS preloaddata_insert AFTER INSERT ON ecalendarTableData FOR EACH ROW BEGIN UPDATE ecalendarTableData SET isSyn=1,flag=5 WHERE otherData LIKE 'preLoadData_%'; END");
		    // When an update sets isSyn to something other than 1 on a preloaded row, this
		    // restores isSyn 1, flag 5 and the old otherData. For example, it undoes the isSyn 0
		    // that markEventCategorized writes on such rows.
		    database.execSQL("CREATE TRIGGER IF NOT EXISTS preloaddata_update AFTER UPDATE OF isSyn ON ecalendarTableData FOR EACH ROW BEGIN UPDATE ecalendarTableData SET isSyn=1,flag=5,otherData=OLD.otherData WHERE id = OLD.id AND NEW.isSyn != 1 AND OLD.otherData LIKE 'preLoadData_%'; END");
		    database.execSQL(LifeThreadListTable.CREATE_SQL);
		    database.execSQL(TraceListTable.CREATE_SQL);
		    database.execSQL(SpanListTable.CREATE_SQL);
		    database.execSQL(WongTaiSinTable.CREATE_SQL);
		    database.execSQL("create table if not exists SplashTimeList ( id integer primary key autoincrement, splash_id integer not null, timestamp long not null)");
		    database.execSQL("create table if not exists CollectTable ( id integer primary key autoincrement, type text not null, value text not null, title text not null)");
		    database.execSQL("create table if not exists ReadAwardTable ( id integer primary key autoincrement, tid text not null, count INTEGER, time LONG)");
		    database.execSQL("create table if not exists UploadMusic (id integer primary key autoincrement, path text,music_id long,flag integer, neturl text,name text);");
		    database.execSQL("create table if not exists AlbumList (id integer primary key autoincrement, album_id long,year integer,month integer, day integer,create_time long,cover text,args text);");
		}
		
		@Override
		public void onCreate(SQLiteDatabase database){
			// The weather table is created here with location and sort. onUpgrade adds those two
			// columns to older tables instead.
			database.execSQL("create table if not exists EcalendarWeatherCache(id integer primary key autoincrement, IdKey text not null , cityName text, content text not null,date long not null ,location integer default 0 ,sort integer default -1);");
		    createTables(database);
		}

		/**
		 * Overridden as a no-op because the default SQLiteOpenHelper implementation throws on a
		 * downgrade. A newer file is opened with its schema unchanged.
		 */
		@Override
		public void onDowngrade(SQLiteDatabase database,
				int oldVersion, int newVersion) {
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		    Logger.log("onUpgrade, oldVersion, " + oldVersion + ", newVersion, " + newVersion);
		    // SQLiteOpenHelper calls onUpgrade only when the stored version is below 50, so this
		    // branch runs on every upgrade.
		    if (oldVersion <= 50)
		    {
		      // Adds any tables missing from the older file.
		      createTables(database);
		      try
		      {
		        // Adds location and sort to an older weather table. If an ALTER fails, for
		        // instance because the column already exists or the table is missing, the catch
		        // creates the table when it is absent.
		        database.execSQL("ALTER TABLE EcalendarWeatherCache ADD COLUMN location INTEGER DEFAULT 0;");
		        database.execSQL("ALTER TABLE EcalendarWeatherCache ADD COLUMN sort INTEGER DEFAULT -1;");
		      }
		      catch (SQLException localSQLException)
		      {
		        database.execSQL("create table if not exists EcalendarWeatherCache(id integer primary key autoincrement, IdKey text not null , cityName text, content text not null,date long not null ,location integer default 0 ,sort integer default -1);");
		        localSQLException.printStackTrace();
		      }
		    }
		  }
		}
}
