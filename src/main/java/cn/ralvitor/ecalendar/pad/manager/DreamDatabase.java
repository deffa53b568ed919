/*
 * Opens a prebuilt SQLite file of dream entries, if it exists on disk, and answers read queries on
 * its "dream" table, whose rows form a tree linked by parentId with 0 marking the top level. The
 * open handle and the single instance are both static, so every caller shares one connection.
 * getInstance reopens it whenever it is missing or closed, and close drops both so the next
 * getInstance starts fresh. Each query returns null instead of a Cursor while no database is open.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

import java.io.File;

public class DreamDatabase {
    private static class DreamColumns {
        public static final String[] columns = new String[]{"id", "name", "parentId", "desc"};
    }

    public static boolean isDatabaseAvailable() {
        return new File(AppConfig.dreamDbDir + "etouch_dream.db").exists();
    }

    private static DreamDatabase instance = null;
    private static SQLiteDatabase database = null;

    private DreamDatabase(Context context) {
        if (new File(AppConfig.dreamDbDir + "etouch_dream.db").exists()) {
            try {
                // Flags 0 is the read-write open mode; any failure to open leaves database null
                // rather than throwing.
                database = SQLiteDatabase.openDatabase(AppConfig.dreamDbDir + "etouch_dream.db", null, 0);
            } catch (Exception unused) {
                database = null;
            }
            return;
        }
        database = null;
    }

    /**
     * If the file is absent the constructor leaves database null, so each later call builds a new
     * instance until the file appears.
     */
    public static synchronized DreamDatabase getInstance(Context context) {
        boolean isOpen = database != null ? database.isOpen() : false;
        if (instance == null || database == null || !isOpen) {
            instance = new DreamDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public Cursor queryTopLevel() {
        if (database != null) {
            return database.query("dream", DreamColumns.columns, "parentId=?", new String[]{"0"}, null, null, null);
        }
        return null;
    }

    public Cursor queryChildren(int i) {
        if (database != null) {
            return database.query("dream", DreamColumns.columns, "parentId=?", new String[]{i + ""}, null, null, null);
        }
        return null;
    }

    public Cursor queryByName(String pattern) {
        if (database != null) {
            // No wildcards are added here, so pattern must carry its own % for a partial match.
            // Top-level entries are excluded.
            return database.query("dream", DreamColumns.columns, "name like ? and parentId != ?", new String[]{pattern, "0"}, null, null, null);
        }
        return null;
    }

    public void close() {
        try {
            if (database != null) {
                database.close();
            }
            database = null;
            instance = null;
        } catch (Exception unused) {
        }
    }

    public Cursor queryById(int i) {
        if (database != null) {
            return database.query("dream", DreamColumns.columns, "id=?", new String[]{i + ""}, null, null, null);
        }
        return null;
    }
}
