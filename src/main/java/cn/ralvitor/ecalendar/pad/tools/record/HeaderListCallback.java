/*
 * Turns a loaded page of notes into list items headed by the note category, then posts the list to
 * the fragment's uiHandler as message 7.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteDataLoader;

import java.util.ArrayList;

class HeaderListCallback implements NoteDataLoader.LoadListener {
	final NoticeManagerFragment fragment;
	final ArrayList resultList;

	HeaderListCallback(NoticeManagerFragment noticeManagerFragment, ArrayList arrayList) {
		fragment = noticeManagerFragment;
		resultList = arrayList;
	}

	@Override
	public void onDataLoaded(ArrayList<EcalendarTableDataBean> dataBeans, boolean hasMore) {
		RecordItem noteHeader = new RecordItem();
		noteHeader.section = 9;
		noteHeader.count = 2;
		noteHeader.selected = true;
		noteHeader.title = fragment.noteCategoryName;
		// The header has section 9 and count 2, which is the pair the scroll listener looks for
		// when it shows the note bar. It is added even when no notes arrive.
		resultList.add(noteHeader);

		if (dataBeans.size() > 0) {
			for (int i = 0; i < dataBeans.size(); i++) {
				EcalendarTableDataBean cat = dataBeans.get(i);
				// Type 3 is skipped, and any type other than 6 is also dropped, so only type-6
				// rows become section-2 items.
				if (cat.lineType == 3) continue;

				if (cat.lineType == 6)
				{
					RecordItem item = new RecordItem();
					item.section = 2;
					item.data = dataBeans.get(i);
					resultList.add(item);
				}
			}
		} else {
			// no note
			RecordItem item = new RecordItem();
			// Placeholder for an empty category, carrying the fragment's categoryId in flag.
			item.section = 6;
			item.count = 2;
			item.flag = fragment.categoryId;
			resultList.add(item);
		}

		Message msg = Message.obtain();
		msg.what = 7;
		msg.obj = resultList;
		// arg1 carries hasMore as 1 or 0.
		msg.arg1 = hasMore ? 1 : 0;
		fragment.uiHandler.sendMessage(msg);
	}
}
