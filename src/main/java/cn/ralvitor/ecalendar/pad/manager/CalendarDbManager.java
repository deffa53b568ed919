package cn.ralvitor.ecalendar.pad.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.ECalendarTableArticleBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.pad.bean.MediaRecord;
import cn.ralvitor.ecalendar.pad.bean.NoteBookGroupBean;
import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.bean.UploadImageBean;
import cn.ralvitor.ecalendar.pad.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase.EcalendarTableDataTable;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.QianRecord;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.WongTaiSinRecord;

/**
 * The user's data store (entries, note groups, cities, tool history, collections, fortune draws)
 * as its callers name it, over the tables and queries of {@link CalendarDatabase}. Cursors over
 * entries have the columns of {@link EcalendarTableDataTable#ALL_COLUMNS}.
 */
public class CalendarDbManager {

    private static final String TABLE = "ecalendarTableData";
    private static CalendarDbManager instance;
    private final CalendarDatabase db;

    private CalendarDbManager(Context context) {
        db = CalendarDatabase.getInstance(context);
    }

    public static synchronized CalendarDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarDbManager(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return db.getDatabase();
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.closeDatabase();
    }

    /** Tells the observers of the store that entry data changed. */
    public void notifyDataChanged(int id) {
        db.notifyDataChanged();
    }

    public void refreshAlarm(int id) {
        db.notifyDataChanged();
    }

    // ---- entries: insert and update ----

    public long insert(EcalendarTableDataBean bean) {
        return db.insertEvent(bean);
    }


    public long update(EcalendarTableDataBean bean) {
        return db.updateEvent(bean);
    }


    public long insertNote(EcalendarTableNoteBook note) {
        return insert(noteRow(note));
    }

    public long updateNote(EcalendarTableNoteBook note) {
        return update(noteRow(note));
    }

    /** A note as its row holds it (EcalendarTableNoteBook.toJson). */
    private static EcalendarTableDataBean noteRow(EcalendarTableNoteBook note) {
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.fromJson(note.toJson());
        return row;
    }

    /** Updates a stored entry, or inserts one not stored yet; returns its id or the rows changed. */
    public long saveData(EcalendarTableDataBean bean) {
        return bean.id > 0 ? update(bean) : insert(bean);
    }

    public long updateFlag(int id, int flag, int isSyn) {
        return db.updateEventSyncFlag(id, flag, isSyn);
    }


    public long updateFlag(int id, int flag, int isSyn, boolean notify) {
        return db.updateEventFlagAndNotify(id, flag, isSyn, notify);
    }


    /** Sets flag, sync state and the ring switch of an entry. */
    public long updateAlarmState(int id, int flag, int isSyn, int isRing) {
        return db.updateEventFlagAndRing(id, flag, isSyn, isRing);
    }


    public long updateAlarmData(int id, String data) {
        return db.updateEventData(String.valueOf(id), data);
    }

    /** Replaces a note's text and marks it for upload. */
    public int updateContent(int id, String content) {
        ContentValues values = new ContentValues();
        values.put("note", content);
        values.put("flag", 6);
        values.put("isSyn", 0);
        int n = db.getDatabase().update(TABLE, values, "id=?", new String[]{"" + id});
        db.notifyDataChanged();
        return n;
    }

    public long updateStar(String id, int star) {
        return db.updateEventStar(id, star);
    }

    /** Stores an edited article: its title, parts (data), flag, sync state and update time. */
    public long updateArticle(ECalendarTableArticleBean article) {
        ContentValues values = new ContentValues();
        values.put("flag", article.flag);
        values.put("isSyn", article.isSyn);
        values.put("title", article.title);
        values.put("data", article.data);
        values.put("update_time", article.updateTime);
        values.put("syear", article.year);
        values.put("smonth", article.month);
        values.put("sdate", article.date);
        values.put("shour", article.hour);
        values.put("sminute", article.minute);
        values.put("time", article.time);
        int n = db.getDatabase().update(TABLE, values, "id=?", new String[]{"" + article.id});
        db.notifyDataChanged();
        return n;
    }

    public long updateCatId(int id, int catId) {
        return db.markEventCategorized(id, catId);
    }

    /** Sets the reminder time of the built-in festivals. */
    public int setFestivalTime(int hour, int minute, long advance) {
        ContentValues values = new ContentValues();
        values.put("shour", hour);
        values.put("sminute", minute);
        values.put("advance", advance);
        int n = db.getDatabase().update(TABLE, values, "sub_catid=? OR sub_catid=?", new String[]{"998", "999"});
        db.notifyDataChanged();
        return n;
    }

    // ---- entries: delete ----

    public int deleteById(int id) {
        return db.deleteEventById(id);
    }


    /**
     * Drops a reminder's stored row once it is marked deleted (flag 7); an edited, switched-off or
     * snooze-cancelled alarm keeps its row, since this store keeps no separate snooze rows.
     */
    public int deleteRemind(int id) {
        return deleteWhere("id=? AND flag=7", String.valueOf(id));
    }

    private int deleteWhere(String where, String... args) {
        int n = db.getDatabase().delete(TABLE, where, args);
        db.notifyDataChanged();
        return n;
    }

    public int clearNotes() { return deleteWhere("lineType=1 OR sub_catid=8002"); }
    public int clearTodos() { return deleteWhere("sub_catid=4001"); }
    public int clearAlarms() { return deleteWhere("sub_catid=5001"); }
    public int clearBirthdays() { return deleteWhere("sub_catid=1003 OR sub_catid=1004 OR sub_catid=1005"); }
    public int clearDeletedRecords() { return deleteWhere("flag=7"); }

    /** Every entry of the user; the built-in festivals stay. */
    public int clearUserRecords() { return deleteWhere("sub_catid!=998 AND sub_catid!=999"); }

    /** Unlinks the entries from the server so that the next sync uploads them as new. */
    public int clearSyncRecords() {
        ContentValues values = new ContentValues();
        values.put("sid", "");
        values.put("isSyn", 0);
        values.put("flag", 5);
        return db.getDatabase().update(TABLE, values, "flag!=7 AND sub_catid!=998 AND sub_catid!=999", null);
    }

    // ---- entries: queries ----

    public Cursor queryById(int id) {
        return db.getEventById(id);
    }

    public Cursor queryById(Integer id) { return queryById(id.intValue()); }

    public String querySid(int id) {
        return db.getSidById(id);
    }


    /** The live entry added from a suggested reminder, whose otherData JSON holds this uuid. */
    public Cursor queryByUuid(String uuid) {
        return db.getDatabase().query(TABLE, EcalendarTableDataTable.ALL_COLUMNS, "flag!=7 AND otherData like ?",
                new String[]{"%\"uuid\":\"" + uuid + "\"%"}, null, null, null);
    }

    public Cursor queryOtherData(String sid) {
        return db.getOtherDataBySid(sid);
    }

    /** Replaces the otherData of the entry with this server id. */
    public long saveOtherData(String sid, String otherData) {
        return db.updateOtherDataBySid(sid, otherData);
    }

    /** The share link the server gave an entry ("shareUrl" in its otherData), or "". */
    public String getShareUrl(int id) {
        Cursor c = db.getDatabase().query(TABLE, new String[]{"otherData"}, "id=?", new String[]{"" + id}, null, null, null);
        String url = "";
        if (c != null) {
            if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                try {
                    url = new JSONObject(c.getString(0)).optString("shareUrl");
                } catch (Exception e) {
                    url = "";
                }
            }
            c.close();
        }
        return url;
    }

    public Cursor queryBySubCatId(int subCatId) {
        return db.getEventsBySubCatId(subCatId);
    }


    /** Entries of a kind code, see {@link CalendarDatabase#getEventsByType(int)}. */
    public Cursor queryByType(int type) {
        return db.getEventsByType(type);
    }


    public Cursor queryByTitle(String title) {
        return db.getFestivalsByTitle(title);
    }

    public Cursor query(EcalendarTableDataBean bean) {
        return db.findMatchingFestival(bean);
    }


    public Cursor querySystemFestivals() {
        return db.getFestivalEvents();
    }

    /** Marks the built-in festivals deleted before they are stored again. */
    public void markFestivalsDeleted() {
        db.markSpecialEventsDeleted();
    }

    /** Drops the built-in festivals still marked deleted after a refresh. */
    public void purgeDeletedFestivals() {
        db.purgeDeletedSpecialEvents();
    }

    /** Festivals from a solar (month, day) and a lunar (month, day) on, through the next months. */
    public Cursor queryFestivalsByMonth(int month, int date, int lunarMonth, int lunarDate) {
        return db.getFestivalsByMonth(month, date, lunarMonth, lunarDate);
    }

    /** The user's schedule entries. */
    public Cursor querySchedules() {
        return db.getEventsByType(-1);
    }

    /** Id of the entry with this title starting on a solar date, -1 when there is none. */
    public int findEventId(int year, int month, int day, String title) {
        Cursor c = db.getDatabase().query(TABLE, new String[]{"id"},
                "flag!=7 AND isNormal=1 AND syear=? AND smonth=? AND sdate=? AND title=?",
                new String[]{"" + year, "" + month, "" + day, title}, null, null, null);
        int id = -1;
        if (c != null) {
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            c.close();
        }
        return id;
    }

    public Cursor queryDayEvents(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate) {
        return db.getDayEvents(year, month, date, lunarYear, lunarMonth, lunarDate);
    }

    public Cursor queryMonthEvents(int year, int month, int lunarYear, int lunarMonth, int lunarYear2, int lunarMonth2) {
        return db.getEventsByYearMonth(year, month, lunarYear, lunarMonth, lunarYear2, lunarMonth2);
    }

    /** The plug-in entries of a month window. */
    public Cursor queryMonthRangeEvents(int year, int month, int lunarYear, int lunarMonth, int lunarYear2,
                                       int lunarMonth2) {
        return db.getEventsByDateTag(year, month, lunarYear, lunarMonth, lunarYear2, lunarMonth2);
    }

    /** Entries falling on a day by their start date. */
    public Cursor queryDateEvents(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate,
                                  boolean excludeAlarms) {
        return db.getDayEventsByStartDate(year, month, date, lunarYear, lunarMonth, lunarDate, excludeAlarms);
    }

    /** Entries reminding on a day by their notice date and repeat. */
    public Cursor queryNoticeDay(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate,
                                 boolean excludeAlarms) {
        return db.getDayEventsByNoticeDate(year, month, date, lunarYear, lunarMonth, lunarDate, excludeAlarms);
    }

    public Cursor queryCycleDayEvents(int year, int month, int date, int lunarYear, int lunarMonth, int lunarDate,
                                      boolean excludeAlarms) {
        return queryNoticeDay(year, month, date, lunarYear, lunarMonth, lunarDate, excludeAlarms);
    }

    public Cursor queryRecords(int year, int month, int lunarYear, int lunarMonth, int lunarYear2, int lunarMonth2,
                               int catId, boolean hasNote, boolean hasOther) {
        return db.getEventsInRange(year, month, lunarYear, lunarMonth, lunarYear2, lunarMonth2, catId, hasNote, hasOther);
    }

    public Cursor queryPastRecords(int year, int month, int lunarYear, int lunarMonth, int lunarYear2, int lunarMonth2,
                                   int catId) {
        return db.getCycleEventsForDay(year, month, lunarYear, lunarMonth, lunarYear2, lunarMonth2, catId);
    }

    /** One page (20) of entries of a group, -2 for all groups. */
    public Cursor queryRecords(int catId, int page) {
        return db.getEventPageByCategory(catId, page);
    }

    /** The entries changed last, newest first. */
    public Cursor queryRecords(int limit) {
        return db.getRecentEvents(limit);
    }

    /** One page (20) of the notes and articles of a group, -2 for all groups. */
    public Cursor queryNotes(int catId, int page) {
        return db.getNoteAndArticlePage(catId, page);
    }

    /** One page (20) of the notes of a group, -2 for all groups. */
    public Cursor queryTodos(int catId, int page) {
        return db.getNotePage(catId, page);
    }

    public Cursor queryAlarms() {
        return db.getCategory5001Events();
    }

    public Cursor queryPendingItems() {
        return db.getUnsyncedEventsAll();
    }

    public Cursor searchData(String keyword, int page, int searchType) {
        return db.searchEvents(keyword, page, searchType);
    }


    // ---- counts ----

    public int getNoteCount() { return db.countNoteEvents(); }
    public int getRecordCount() { return db.countTaskEvents(); }
    public int getDayCount() { return db.countCategoryFestivalEvents(); }
    public int getArticleCount() { return db.countLineType10Events(); }
    public int getAlarmCount() { return db.countCategory5001Events(); }
    public int getBirthdayCount() { return db.countCategory1003Events(); }
    public int getUnsyncedCount() { return db.countUnsyncedEvents(); }
    public int getMessageCount() { return db.countMessages(); }

    public int getTodoCount() {
        Cursor c = db.getDatabase().query(TABLE, new String[]{"id"}, "flag!=7 AND sub_catid=4001", null, null, null, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) {
            c.close();
        }
        return n;
    }

    // ---- note groups ----

    /** A group row; column 4 is its name. */
    public Cursor queryGroup(int id) {
        return db.getNoteBookGroupRow(id);
    }


    /** {id, labelName} of a group. */
    public Cursor queryGroupById(int id) {
        return db.getDatabase().query("ecalendarNoteBookGroup", new String[]{"id", "labelName"}, "id=?",
                new String[]{"" + id}, null, null, null);
    }

    /** {id, sid, flag, isSyn, labelName, image, sequence} of the groups not deleted, in list order. */
    public Cursor queryNoteGroups() {
        return db.getDatabase().query("ecalendarNoteBookGroup", new String[]{"id", "sid", "flag", "isSyn", "labelName", "image", "sequence"},
                "flag NOT LIKE ?", new String[]{"7"}, null, null, "sequence ASC");
    }

    public Cursor queryPendingGroups() {
        return db.getUnsyncedNoteBookGroups();
    }

    public void resetNoteGroup() {
        db.resetNoteBookGroupSync();
    }

    /** Stores a new group (name, flag, sync state); returns its id. */
    public long insertNoteGroup(NoteGroup group) {
        NoteBookGroupBean bean = new NoteBookGroupBean();
        bean.id = -1;
        bean.sid = group.sid;
        bean.flag = group.flag;
        bean.isSyn = group.syncState;
        bean.labelName = group.name;
        bean.image = group.image;
        bean.time = System.currentTimeMillis();
        return db.insertNoteBookGroup(bean);
    }

    /** Stores a group's name, flag, sync state and place in the list. */
    public int updateNoteGroup(NoteGroup group) {
        ContentValues values = new ContentValues();
        values.put("labelName", group.name);
        values.put("flag", group.flag);
        values.put("isSyn", group.syncState);
        values.put("sequence", group.position);
        return db.getDatabase().update("ecalendarNoteBookGroup", values, "id=?", new String[]{"" + group.id});
    }

    /** Stores a group's name and cover image (after the image was uploaded). */
    public int updateGroup(NoteGroup group) {
        ContentValues values = new ContentValues();
        values.put("labelName", group.name);
        values.put("image", group.image);
        return db.getDatabase().update("ecalendarNoteBookGroup", values, "id=?", new String[]{"" + group.id});
    }

    /** Deletes a group; its notes fall back to no group. */
    public void deleteNoteGroup(int id) {
        db.deleteNoteBookGroup(id);
    }


    /** Live entries of a group (-2 all, -1 none); with filterByType only those of type "NOTE" or "TASK". */
    public int countNotesInGroup(int catId, boolean filterByType, String type) {
        return db.countEventsInCategory(catId, filterByType, type);
    }

    // ---- cities ----

    public Cursor queryCities() {
        return db.getAllWeatherCache();
    }


    /** Stores the located city (first fix: no weather content yet). */
    public void save(String key, String cityName, String content, long date) {
        db.saveLocationWeatherCache(key, cityName, content, date);
    }

    public void deleteCity(int id) {
        db.deleteWeatherCacheById(id);
    }

    // ---- tools history ----

    public Cursor getHistoryRecords() {
        return db.getToolsViewHistory();
    }

    public int deleteHistoryRecord(long adId) {
        return db.deleteToolsViewHistory(adId);
    }

    public Cursor queryToolById(long adId) {
        return db.getToolsViewHistoryByAdId(adId);
    }


    public Cursor queryToolByType(String returnType, String innerType) {
        return db.getToolsViewHistoryByType(returnType, innerType);
    }

    private ContentValues toolValues(AdDexBean bean, int count) {
        ContentValues values = new ContentValues();
        values.put("adId", bean.id);
        values.put("iconUrl", bean.iconUrl);
        values.put("title", bean.title);
        values.put("desc", bean.desc);
        values.put("actionUrl", bean.actionUrl);
        values.put("dexid", bean.dexId);
        values.put("key", bean.key);
        values.put("returnType", bean.returnType);
        values.put("innerType", bean.innerType);
        values.put("actionType", bean.actionType);
        values.put("npath", bean.npath);
        values.put("postId", bean.postId);
        values.put("requireUserid", bean.requireUserid);
        values.put("count", count);
        values.put("clickTime", System.currentTimeMillis());
        return values;
    }

    /** Records a first use of a tool. */
    public long insertTool(AdDexBean bean) {
        return db.getDatabase().insert("ToolsViewHistory", null, toolValues(bean, 1));
    }

    /** Refreshes a tool's history row with its new use count. */
    public int updateToolCount(int id, AdDexBean bean, int count) {
        return db.getDatabase().update("ToolsViewHistory", toolValues(bean, count), "id=?", new String[]{"" + id});
    }

    /** Puts the built-in tools into the tools table. */
    public void importLocalMoreTools() {
        db.insertDefaultNoteBookGroups();
    }

    // ---- collections ----

    public void addCollect(String type, String value, String title) {
        db.saveCollection(type, value, title);
    }


    public void removeCollect(String type, String value) {
        db.deleteCollection(type, value);
    }

    public boolean isCollected(String type, String value) {
        return db.isCollected(type, value);
    }

    public void clearAll() {
        db.deleteAllCollections();
    }

    // ---- media and messages ----

    public Cursor queryMediaByPath(String path) {
        return db.getUploadImageByPath(path);
    }

    public Cursor queryCachedMusic() {
        return db.getUploadMusic();
    }

    /** Remembers an uploaded file's url and media id by its local path (type 1: uploaded). */
    public void saveRecord(MediaRecord record) {
        UploadImageBean image = new UploadImageBean();
        image.flag = record.type;
        image.imagePath = record.localPath;
        image.netUrl = record.url;
        image.size = TextUtils.isEmpty(record.size) ? 0 : Long.parseLong(record.size);
        image.mediaId = record.mediaId;
        db.insertUploadImage(image);
    }

    public void saveMusic(MusicBean bean) {
        db.insertUploadMusic(bean);
    }

    public void saveMessage(String msgId, int msgTag, long createTime, int status, String data, int msgType,
                            String actionType, String sessionId) {
        db.saveMessage(msgId, msgTag, createTime, status, data, msgType, actionType, sessionId);
    }

    /** Keeps a private chat's newest message in the message list; true when the list changed. */
    public boolean saveLastMessage(long userId, String avatar, String userName, String content, long time,
                                   String userKey) {
        return db.saveChatSession(userId, userName, avatar, content, time, userKey);
    }

    public void deleteMessage(int id) {
        db.deleteMessage(id);
    }

    public Cursor queryAllMessages() {
        return db.getAllMessages();
    }

    /** Marks one message read: status 2 (1 is unread). */
    public void markMessageRead(int id) {
        ContentValues values = new ContentValues();
        values.put("status", 2);
        db.getDatabase().update("MyMessage", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** create_time of the newest stored message whose msg_type is one of kinds, 0 when none. */
    public long getLatestMessageTime(int... kinds) {
        String[] args = new String[kinds.length];
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < kinds.length; i++) {
            args[i] = String.valueOf(kinds[i]);
            where.append(i == 0 ? "msg_type IN (?" : ",?");
        }
        where.append(")");
        long time = 0;
        Cursor c = db.getDatabase().query("MyMessage", new String[]{"max(create_time)"}, where.toString(), args,
                null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                time = c.getLong(0);
            }
            c.close();
        }
        return time;
    }

    /** One page (20) of messages, newest first; offset counts rows deleted since the first page. */
    public Cursor queryMessages(int page, int offset) {
        int start = Math.max(0, (page - 1) * 20 - offset);
        return db.getDatabase().query("MyMessage", CalendarDatabase.MyMessageTable.COLUMNS, null, null, null, null,
                "create_time DESC", start + ",20");
    }

    public void updateMessage(int id, int msgTag, long createTime, int status, String data, int msgType,
                              String actionType, String sessionId) {
        db.updateMessage(id, msgTag, createTime, status, data, msgType, actionType, sessionId);
    }

    public void updateReplyMessage(int id, int msgTag, long createTime, int status, String data, int msgType,
                                   String actionType, String sessionId) {
        updateMessage(id, msgTag, createTime, status, data, msgType, actionType, sessionId);
    }

    // ---- fortune draws (table WongTaiSinRecord) ----

    /** One page (20) of draws, newest first; offset counts rows deleted since the first page. */
    public ArrayList<QianRecord> getQianRecords(int page, int offset) {
        int start = Math.max(0, (page - 1) * 20 - offset);
        ArrayList<QianRecord> list = new ArrayList<QianRecord>();
        Cursor c = db.getDatabase().query("WongTaiSinRecord", CalendarDatabase.WongTaiSinTable.COLUMNS, null, null,
                null, null, "timestamp desc", start + ",20");
        if (c != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            while (c.moveToNext()) {
                QianRecord r = new QianRecord();
                r.recordId = c.getInt(0);
                r.qianId = c.getInt(1);
                r.number = c.getString(2);
                r.fortune = c.getString(3);
                r.timestamp = c.getLong(4);
                r.dateText = format.format(new Date(r.timestamp));
                r.state = c.getInt(5);
                list.add(r);
            }
            c.close();
        }
        return list;
    }

    public void saveQianRecord(QianRecord record) {
        ContentValues values = new ContentValues();
        values.put("qianId", record.qianId);
        values.put("qianNum", record.number);
        values.put("xiongji", record.fortune);
        values.put("timestamp", record.timestamp);
        values.put("unlock", record.state);
        db.getDatabase().insert("WongTaiSinRecord", null, values);
    }


    public void deleteQianRecord(int recordId) {
        db.getDatabase().delete("WongTaiSinRecord", "id=?", new String[]{"" + recordId});
    }

    /** The saved draw of qianId (an empty record when there is none). */
    public QianRecord querySavedRecord(int qianId) {
        WongTaiSinRecord row = db.getWongTaiSinRecord(qianId);
        QianRecord r = new QianRecord();
        r.recordId = row.id;
        r.qianId = row.qianId;
        r.number = row.qianNum;
        r.fortune = row.xiongji;
        r.timestamp = row.timestamp;
        r.dateText = row.timeText;
        r.state = row.unlock;
        return r;
    }

    public void updateQianRecord(QianRecord record) {
        WongTaiSinRecord row = new WongTaiSinRecord();
        row.qianId = record.qianId;
        row.qianNum = record.number;
        row.xiongji = record.fortune;
        row.timestamp = record.timestamp;
        row.unlock = record.state;
        db.saveWongTaiSinRecord(row);
    }
}
