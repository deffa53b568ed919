/*
 * Background thread that reads every note group from the database into NoteGroup objects and posts
 * the list to the activity's handler as message 1000. Each group also gets its note count under
 * the activity's filterKey and a background colour taken from groupColors.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.NoteGroup;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

import java.util.ArrayList;

class NoteGroupLoader extends  Thread {

	final NoteBookGroupActivity activity;

	NoteGroupLoader(NoteBookGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(activity.context);
		ArrayList<NoteGroup> datas = new ArrayList<NoteGroup>();
		Cursor groupCursor = dbManager.queryNoteGroups();
		// A null or empty cursor still sends an empty list, so the handler always receives message
		// 1000.
		if (groupCursor != null) {
			if (groupCursor.moveToFirst()) {
				int i = 0;
				do {
					NoteGroup info = new NoteGroup();
					// Columns are read by position 0 to 6, so these reads depend on the column
					// order returned by queryNoteGroups.
					info.id = groupCursor.getInt(0);
					info.sid = groupCursor.getString(1);
					info.flag = groupCursor.getInt(2);
					info.syncState = groupCursor.getInt(3);
					info.name = groupCursor.getString(4);
					info.image = groupCursor.getString(5);
					info.position = groupCursor.getInt(6);
					info.noteCount = dbManager.countNotesInGroup(info.id, true, activity.filterKey);
					// Colours cycle through the first ten entries. For example, the 11th group (i
					// = 10) reuses groupColors[0].
					info.bgColor =(activity.groupColors[i % 10]);
					datas.add(info);
					i++;
				} while (groupCursor.moveToNext());
			}
			groupCursor.close();
		}
		activity.handler.obtainMessage(1000,datas).sendToTarget();
	}

}
