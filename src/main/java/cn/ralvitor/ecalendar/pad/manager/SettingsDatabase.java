/*
 * Keeps one writable handle to a settings SQLite file, schema version 7, in the app's database
 * directory, and records which app versions have run. getInstance hands out the shared instance
 * only while external storage is mounted, and recreates it when the file has vanished. release and
 * close drop the handle, after which saveVersion does nothing until getInstance opens a new one.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

import java.io.File;
import java.io.IOException;

public class SettingsDatabase {
    public static SettingsDatabase instance;
    private SQLiteDatabase database;
    private SettingsDbHelper dbHelper = null;
    private Context context;

    private SettingsDatabase(Context context) {
        this.context = context;
        if (this.dbHelper == null) {
            this.dbHelper = new SettingsDbHelper(this.context);
        }
        if (this.database == null) {
            try {
                // If opening fails, database stays null and saveVersion quietly does nothing.
                this.database = this.dbHelper.getWritableDatabase();
            } catch (Exception unused) {
                this.database = null;
            }
        }
    }

    private class SettingsDbHelper extends SQLiteOpenHelper {
        SettingsDbHelper(Context context) {
            super(context, AppConfig.dbDir + "ECSettingsV2.db", null, 7);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            sQLiteDatabase.execSQL(
                    "create table if not exists use_history(id integer primary key autoincrement, version_name text not null , version_code integer,date long not null );");
            sQLiteDatabase.execSQL(
                    "create table if not exists myday_cover(id integer primary key autoincrement, partid long ,start long,end long,image text,text text,url text,time long,data text,isalwaysshow INTEGER DEFAULT 1);");
        }

        /**
         * Re-running onCreate is enough because both statements use "if not exists": tables
         * already present keep their rows and only missing ones are added.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
            onCreate(sQLiteDatabase);
        }

        /**
         * Left empty so a file with a higher stored version still opens, instead of failing as
         * SQLiteOpenHelper does by default on a downgrade.
         */
        @Override
        public void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {

        }
    }

    public static SettingsDatabase getInstance(Context context) {
        if (!ShareIconHelper.isExternalStorageMounted()) {
            return null;
        }
        File file = new File(AppConfig.dbDir + "ECSettingsV2.db");
        // SQLite treats an empty file as a new database, so the helper's onCreate builds the
        // tables. Releasing the old instance first keeps a handle to the vanished file from being
        // reused.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            release();
        }
        if (instance == null) {
            instance = new SettingsDatabase(context);
        }
        return instance;
    }

    public void close() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            this.database.close();
            this.database = null;
        }
    }

    public static void release() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public void saveVersion(String versionName, String versionCode) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("version_name", versionName);
            contentValues.put("version_code", versionCode);
            contentValues.put("date", Long.valueOf(System.currentTimeMillis()));
            // Works as an upsert keyed by version code: running an already seen version only
            // refreshes its name and date, so use_history holds one row per version code.
            if (this.database.update("use_history", contentValues, "version_code=?", new String[]{"" + versionCode}) < 1) {
                this.database.insert("use_history", null, contentValues);
            }
        }
    }
}
