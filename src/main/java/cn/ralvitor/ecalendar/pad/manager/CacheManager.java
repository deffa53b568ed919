package cn.ralvitor.ecalendar.pad.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value cache of server responses in a local database. Cursors have the columns
 * 0 _id, 1 key, 2 data, 3 time (milliseconds of the save).
 */
public class CacheManager extends SQLiteOpenHelper {

    private static final String TABLE = "cache";
    private static CacheManager instance;

    private CacheManager(Context context) {
        super(context, "cache.db", null, 1);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Saves (or replaces) the data under a key. */
    public synchronized long save(String key, String data, long time) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        values.put("time", time);
        return getWritableDatabase().replace(TABLE, null, values);
    }


    /** The row of a key (empty when none). */
    public synchronized Cursor query(String key) {
        return getReadableDatabase().query(TABLE, null, "key=?", new String[]{key}, null, null, null);
    }


    /** The row of a key whose data equals the given value (empty when none). */
    public synchronized Cursor query(String key, String data) {
        return getReadableDatabase().query(TABLE, null, "key=? AND data=?", new String[]{key, data}, null, null, null);
    }


    public synchronized int deleteRecord(String key, String data) {
        return getWritableDatabase().delete(TABLE, "key=? AND data=?", new String[]{key, data});
    }

    /** Drops the rows of a data tag saved before a time. */
    public synchronized int deleteBefore(long time, String data) {
        return getWritableDatabase().delete(TABLE, "time<? AND data=?", new String[]{String.valueOf(time), data});
    }

    public synchronized int remove(String key) {
        return getWritableDatabase().delete(TABLE, "key=?", new String[]{key});
    }

    /** Closes the database; the next call opens it again. */
    public synchronized void flush() {
        close();
    }
}
