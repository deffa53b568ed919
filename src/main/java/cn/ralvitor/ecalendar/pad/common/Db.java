package cn.ralvitor.ecalendar.pad.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.HolidayBean;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;

/**
 * 数据库操作
 */
public class Db {
    private Context context = null;

    /**
     * Created on the first getInstance call and reused after that; it holds the single writable
     * connection that every method here uses.
     */
    private static Db instance = null;
    private DbHelper dbHelper = null;
    private SQLiteDatabase database = null;

    private Db(Context context) {
        this.dbHelper = new DbHelper(context);
        // The database is opened once, in the constructor, so a failure to open surfaces from the
        // first getInstance call.
        this.database = dbHelper.getWritableDatabase();
        this.context = context;
    }

    public static Db getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton does not keep the calling Activity
            // alive.
            instance = new Db(context.getApplicationContext());
        }

        return instance;
    }

    public int clearHolidays() {
        // Ids are autoincrement values starting at 1, so "id > -1" matches every row. The return
        // value is the number of rows removed.
        return database.delete("holiday", "id>?", new String[]{"-1"});
    }

    public void endTransaction() {
        this.database.endTransaction();
    }

    public long getUpdateTime() {
        Cursor c = null;
        long l = 0;
        try {
            if (database != null) {
                c = this.database.query("updateInfo", UpdateInfoColumns.projection, "key like ? ", new String[]{"update"}, null, null, null);
                // Index 3 is value658 in UpdateInfoColumns.projection. The result is 0 when no row
                // exists, the database is null, or the query throws.
                if (c != null && c.moveToFirst())
                    l = c.getLong(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }


        return l;
    }

    public void markTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    /**
     * Writes between beginTransaction and endTransaction are committed only if
     * markTransactionSuccessful was called first; otherwise they roll back.
     */
    public void beginTransaction() {
        this.database.beginTransaction();
    }

    public long insertHoliday(HolidayBean holidayBean, String fromWhere) {
        ContentValues cv = new ContentValues();
        // The date is packed as yyyymmdd. Dividing by 10000 keeps yyyy, dividing by 100 and taking
        // modulo 100 keeps mm, and modulo 100 keeps dd.
        cv.put("year", holidayBean.date / 10000);
        cv.put("month", holidayBean.date / 100 % 100);
        cv.put("date", holidayBean.date % 100);
        cv.put("status", holidayBean.status);
        cv.put("fromWhere", fromWhere);
        // The data column is NOT NULL, so an empty string is stored.
        cv.put("data", "");
        return database.insert("holiday", null, cv);
    }

    public void saveUpdateInfo(String key, String value) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("key", key);
        localContentValues.put("value", value);
        // value658 mirrors value, and getUpdateTime reads this copy.
        localContentValues.put("value658", value);
        // Update runs first and insert only when no row matched, so this path keeps one row per
        // key. LIKE is case-insensitive for ASCII, and '%' or '_' in a key act as wildcards.
        int i = this.database.update("updateInfo", localContentValues, "key LIKE ? ", new String[]{key});
        if (i <= 0)
            this.database.insert("updateInfo", null, localContentValues);
    }

    public int queryHolidayStatus(int year, int month, int date, String fromWhere) {
        Cursor cursor = null;
        // -1 means no matching row, no database, or a failed query.
        int status = -1;
        try {
            if (database != null) {
                cursor = database.query("holiday", new String[]{"status"},
                        "year = ? AND month = ? AND date = ? AND fromWhere = ?",
                        new String[]{year + "", month + "", date + "", fromWhere}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    status = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return status;
    }

    public long insertNationalHoliday(NationalHolidayBean bean, String fromWhere) {
        ContentValues cv = new ContentValues();
        cv.put("date", bean.date);
        cv.put("name", bean.name);
        cv.put("fangjia", bean.fangjiaStr);
        cv.put("tiaoxiu", bean.tiaoxiuStr);
        cv.put("fromWhere", fromWhere);
        cv.put("days", bean.totalDays);
        return database.insert("nationalHoliday", null, cv);
    }

    public void clearNationalHolidays() {
        database.delete("nationalHoliday", null, null);
    }

    /**
     * The caller owns the returned cursor and must close it. "id > 0" matches every row.
     */
    public Cursor queryNationalHolidays(String fromWhere) {
        return database.query("nationalHoliday", NationalHolidayColumns.projection, "id > ? and fromWhere = ?", new String[]{"0", fromWhere}, null, null, null);
    }

    private class DbHelper extends SQLiteOpenHelper {
        /**
         * Version 2 added updateInfo.value658; onUpgrade adds it to older databases.
         */
        private static final int DB_VERSION = 2;
        private static final String DB_NAME = "serverData.db";

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists holiday ("
                    + "id integer primary key autoincrement, "
                    + "year text not null, "
                    + "month long not null,"
                    + "date text not null,"
                    + "status text not null,"
                    + "fromWhere text not null,"
                    + "data text not null );");

            db.execSQL("create table if not exists updateInfo ("
                    + "id integer primary key autoincrement, "
                    + "key text not null,"
                    + "value text not null,"
                    + "value658 text);");

            //国家假日表
            db.execSQL("create table if not exists nationalHoliday( "
                    + "id integer primary key autoincrement,"
                    + "date text not null, "
                    + "name text not null, "
                    + "fangjia text, "
                    + "tiaoxiu text, "
                    + "fromWhere text not null,"
                    + "days integer "
                    + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // With "if not exists", this creates only the missing tables. Tables that already
            // exist keep their old columns, which is why the ALTER below is needed.
            onCreate(db);
            if (oldVersion < 2) {
                try {
                    // Any failure here is ignored, including the error for a column that already
                    // exists.
                    db.execSQL("ALTER TABLE updateInfo ADD COLUMN value658 text ;");
                } catch (Exception e) {
                }

            }

        }

        /**
         * The empty override stops SQLiteOpenHelper's default downgrade behaviour, which throws,
         * when a higher-version database is opened.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * getUpdateTime reads by index, so the column order here must stay as it is.
     */
    static class UpdateInfoColumns {
        public static final String[] projection = {"id", "key", "value", "value658"};
    }

    public static class NationalHolidayColumns {
        public static final String[] projection = {"id", "date", "name", "fangjia", "tiaoxiu", "fromWhere", "days"};

    }
}
