/*
 * Loads one record by id through CalendarDbManager.queryById into the owner NoteEditFragment's
 * note. It keeps copies of several fields as the owner's original values, then sends message 3 to
 * the owner's timerHandler. Columns are read by fixed index, so the column order queryById returns
 * must match. When no row is found, note is left as it was and message 3 is still sent.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

class LoadRecordRunnable implements Runnable {

    final NoteEditFragment owner;
    final int recordId;

    LoadRecordRunnable(NoteEditFragment owner, int recordId) {
        this.owner = owner;
        this.recordId = recordId;
    }

    @Override
    public void run() {
        Cursor cursor = CalendarDbManager.getInstance(owner.activity).queryById(recordId);
        // A null cursor or an empty result skips all field copying.
        if (cursor != null && cursor.moveToFirst()) {
            owner.note.id = cursor.getInt(0);
            owner.note.sid = cursor.getString(1);
            owner.note.flag = cursor.getInt(2);
            owner.note.isSyn = cursor.getInt(3);
            owner.note.tx = cursor.getLong(4);
            owner.note.lineType = cursor.getInt(5);
            // Column 28 is read first only to pick the column order for content and source; column
            // 12 replaces it below.
            owner.note.subCatId = cursor.getInt(28);
            // For subCatId 8002, content and source swap columns and newlines in content become
            // <br>, so "a\nb" becomes "a<br>b".
            if (owner.note.subCatId == 8002) {
                owner.note.content = cursor.getString(7);
                if (owner.note.content != null)
                    owner.note.content = owner.note.content.replace("\n", "<br>");
                owner.note.source = cursor.getString(6);
            } else {
                owner.note.content = cursor.getString(6);
                owner.note.source = cursor.getString(7);
            }
            // Strips each <style ...>...</style> block with a lazy match; a block containing a
            // newline stays, since . does not match newlines here.
            if (owner.note.content != null && owner.note.content.contains("<style")) owner.note.content = owner.note.content.replaceAll("<style.*?</style>", "");
            owner.note.catId = cursor.getInt(8);
            owner.note.remindType = cursor.getInt(9);
            owner.note.sortOrder = cursor.getInt(11);
            owner.note.subCatId = cursor.getInt(12);
            owner.note.recordType = cursor.getInt(13);
            owner.note.status = cursor.getInt(14);
            // flag is read from both column 2 and column 15; column 15 wins.
            owner.note.flag = cursor.getInt(15);
            owner.note.level = cursor.getInt(16);
            owner.note.year = cursor.getInt(17);
            owner.note.month = cursor.getInt(18);
            owner.note.date = cursor.getInt(19);
            owner.note.hour = cursor.getInt(20);
            owner.note.minute = cursor.getInt(21);
            owner.note.advance = cursor.getInt(22);
            owner.note.cycle = cursor.getInt(23);
            owner.note.cycleWeek = cursor.getInt(24);
            owner.note.data = cursor.getString(25);
            owner.note.otherData = cursor.getString(26);
            owner.note.modifiedTime = cursor.getLong(27);
            owner.note.subFlag = cursor.getInt(29);
            owner.note.endTime = cursor.getLong(30);
            owner.note.priority = cursor.getInt(31);
            // Runs before the copies below, which read dataText and noteBg.
            owner.note.parseData(owner.note.data);
            owner.originalContentText = owner.note.dataText;
            owner.originalCatId = owner.note.catId;
            owner.originalSubCatId = owner.note.subCatId;
            owner.originalType = owner.note.recordType;

            owner.originalStatus = owner.note.status;
            owner.originalFlag = owner.note.flag;
            owner.originalLevel = owner.note.level;

            owner.noteBgName = owner.note.noteBg;
            owner.originalPriority = owner.note.priority;
            // A null or empty content or source becomes "", so contentText and originalTitle are
            // never null after a row loads.
            if (!TextUtils.isEmpty(owner.note.content))
                owner.contentText = owner.note.content;
            else
                owner.contentText = "";

            if (!TextUtils.isEmpty(owner.note.source))
                owner.originalTitle = owner.note.source;
            else
                owner.originalTitle = "";
            owner.note.title = owner.originalTitle;
        }
        if (cursor != null) {
            cursor.close();
        }

        owner.timerHandler.sendEmptyMessage(3);
    }
}
