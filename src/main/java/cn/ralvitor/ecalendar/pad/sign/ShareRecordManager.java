/*
 * A single process-wide SQLite helper, reached through getInstance, that appends one row per share
 * and keeps one latest time per uid. Both writers are synchronized on that one instance, and the
 * database file is opened lazily by the first getWritableDatabase call rather than in the
 * constructor.
 */
package cn.ralvitor.ecalendar.pad.sign;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the shares the server accepted: one row per share (user, url, request json, time)
 * and the time of each user's last share.
 */
public class ShareRecordManager extends SQLiteOpenHelper {

    private static final String TABLE_RECORD = "share_record";
    private static final String TABLE_TIME = "share_time";
    private static ShareRecordManager instance;

    private ShareRecordManager(Context context) {
        super(context, "share_record.db", null, 1);
    }

    public static synchronized ShareRecordManager getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context means the stored singleton holds no reference to
            // whichever screen first asked for it.
            instance = new ShareRecordManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, url TEXT, data TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_TIME + " (uid TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version above 1 drops both tables, so every stored share and time is lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIME);
        onCreate(db);
    }

    public synchronized long addRecord(String uid, String url, String data, long time) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("url", url);
        values.put("data", data);
        values.put("time", time);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert(TABLE_RECORD, null, values);
    }

    /** Sets the time of the user's last share. */
    public synchronized long updateTime(String uid, long time) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("time", time);
        // Because uid is the primary key, replace deletes any existing row for it before
        // inserting. For example, updateTime("a", 100) then updateTime("a", 200) leaves one row
        // for "a" with time 200.
        return getWritableDatabase().replace(TABLE_TIME, null, values);
    }
}
