/*
 * Writes the user's entries and note groups as text files of one JSON object per line and reads
 * such files back into CalendarDatabase. backup drains database cursors through writeRows, which
 * turns each column into a JSON field by its SQLite type. restore must read the group file before
 * the entry file: it builds a map from each backed-up group id to the id of the group with that
 * label now in the database, and notes use that map to keep their group. dataChanged is the one
 * public state, read and cleared by callers.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.NoteBookGroupBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Backs the user's records and note groups up to text files in AppConfig.BACKUP_DIR (one JSON row
 * per line, the version 600 layout that BackUpDetailsActivity reads) and restores them into the
 * calendar database.
 */
public class BackUpFileHelper {
    public static final String TABLE_DATA_FILE = "ecalendarTableData600.txt";
    public static final String NOTE_GROUP_FILE = "ecalendarNoteGroup600.txt";
    /** The two files of a version 600 backup, relative to AppConfig.rootDir. */
    public static final String BACKUP_FILE_NAME = "eCalendarBackup/" + TABLE_DATA_FILE;
    public static final String BACKUP_FILE_NAME_OLD = "eCalendarBackup/" + NOTE_GROUP_FILE;

    /** Set when a restore wrote rows; the screens clear it after refreshing. */
    public boolean dataChanged = false;
    private final CalendarDatabase db;

    public BackUpFileHelper(Context context) {
        db = CalendarDatabase.getInstance(context);
    }

    /** Writes every user record (and the note groups when withGroups) to the backup files. */
    public boolean backup(boolean withGroups) {
        // Returns false before writing anything when the backup folder neither exists nor can be
        // created.
        File dir = new File(AppConfig.BACKUP_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            writeRows(db.getNonPreloadEvents(), new File(dir, TABLE_DATA_FILE));
            // Without groups the group file is not touched, so an older one stays as it was.
            if (withGroups) {
                writeRows(db.getNoteBookGroupsSorted(), new File(dir, NOTE_GROUP_FILE));
            }
            return true;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Owns the cursor: the finally block closes it together with the writer, even when a write or
     * a JSON put fails. A null cursor still creates or empties the file.
     */
    private static void writeRows(Cursor cursor, File file) throws IOException, JSONException {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            while (cursor != null && cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i);
                    // The column cycleweek is written under the camel-case key cycleWeek.
                    if ("cycleweek".equals(name)) {
                        name = "cycleWeek";
                    }
                    int type = cursor.getType(i);
                    if (type == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(name, cursor.getLong(i));
                    } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                        row.put(name, cursor.getDouble(i));
                    } else {
                        // Text and any other type go through getString; a null column becomes an
                        // empty string, so every column appears as a key in the line.
                        String value = cursor.getString(i);
                        row.put(name, value == null ? "" : value);
                    }
                }
                // One object per line, the same split readLines uses on restore.
                writer.write(row.toString());
                writer.write('\n');
            }
        } finally {
            if (writer != null) {
                writer.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Restores the backup of the given version (600, or the 340 files of the same layout; 0 picks
     * the newest one present) and returns the number of rows added. Deleted rows (flag 7) and rows
     * already present are skipped; notes keep their group through the new group ids.
     */
    public int restore(int version) {
        // Version 0 takes 600 when its entry file exists, else the 340 file names.
        if (version == 0) {
            version = new File(AppConfig.BACKUP_DIR + TABLE_DATA_FILE).exists() ? 600 : 340;
        }
        String tableFile;
        String groupFile;
        if (version == 600) {
            tableFile = TABLE_DATA_FILE;
            groupFile = NOTE_GROUP_FILE;
        } else if (version == 340) {
            tableFile = "ecalendarTableData340.txt";
            groupFile = "ecalendarNoteGroup340.txt";
        } else {
            // Any other version restores nothing and returns 0.
            return 0;
        }
        // count sums new groups and inserted entries alike.
        int count = 0;
        SparseIntArray groupIds = new SparseIntArray();
        for (String line : readLines(groupFile)) {
            try {
                JSONObject json = new JSONObject(line);
                String label = json.getString("labelName");
                // A group whose label already exists is reused by the id in its first column
                // instead of being added again.
                Cursor c = db.getNoteBookGroupsByLabel(label);
                int newId = -1;
                if (c != null) {
                    if (c.moveToFirst()) {
                        newId = c.getInt(0);
                    }
                    c.close();
                }
                if (newId == -1) {
                    NoteBookGroupBean group = new NoteBookGroupBean();
                    group.id = -1;
                    group.flag = 5;
                    group.isSyn = 0;
                    group.labelName = label;
                    group.image = json.optString("image", "");
                    // A missing time falls back to now, a missing image to an empty string.
                    group.time = json.optLong("time", System.currentTimeMillis());
                    newId = (int) db.insertNoteBookGroup(group);
                    count++;
                }
                // Maps old id to new: a backed-up group 3 whose label now has id 12 is stored as 3
                // to 12.
                groupIds.put(json.getInt("id"), newId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (String line : readLines(tableFile)) {
            try {
                EcalendarTableDataBean bean = new EcalendarTableDataBean();
                bean.parseJson(line);
                // Flag 7 rows are deleted entries and are not brought back.
                if (bean.flag == 7) {
                    continue;
                }
                // In 340 backups, rows other than line type 1 take subCatId from catId.
                if (version == 340 && bean.lineType != 1) {
                    bean.subCatId = bean.catId;
                }
                if (bean.lineType == 1) {
                    // Notes take the new group id, so catId 3 becomes 12 with the mapping above; a
                    // catId absent from the map stays as it was.
                    bean.catId = groupIds.get(bean.catId, bean.catId);
                }
                // A row matching title, date, hour, minute and data already exists and is not
                // inserted again.
                Cursor c = db.findEvent(bean.title, bean.year, bean.month, bean.date, bean.hour,
                        bean.minute, bean.data);
                boolean exists = c != null && c.getCount() > 0;
                if (c != null) {
                    c.close();
                }
                if (exists) {
                    continue;
                }
                // Restored rows are marked flag 5 and isSyn 0, like new groups above.
                bean.flag = 5;
                bean.isSyn = 0;
                if (db.insertEvent(bean) != -1) {
                    count++;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only ever set here, never cleared, so a true from an earlier restore survives one that
        // adds nothing.
        if (count > 0) {
            dataChanged = true;
        }
        return count;
    }

    private static ArrayList<String> readLines(String name) {
        ArrayList<String> lines = new ArrayList<String>();
        File file = new File(AppConfig.BACKUP_DIR + name);
        // A missing file reads as no lines, so restore adds nothing from it.
        if (!file.exists()) {
            return lines;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }
}
