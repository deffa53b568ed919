/*
 * Converts loaded table rows into list items and posts the list to the fragment's uiHandler as
 * message 8. Unlike the header callback, it adds no header and no empty placeholder.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteDataLoader;

import java.util.ArrayList;

class TableDataListCallback implements NoteDataLoader.LoadListener {
	final NoticeManagerFragment fragment;
	final ArrayList resultList;

	TableDataListCallback(NoticeManagerFragment noticeManagerFragment, ArrayList arrayList) {
		fragment = noticeManagerFragment;
		resultList = arrayList;
	}


	@Override
	public void onDataLoaded(ArrayList<EcalendarTableDataBean> dataBeans, boolean hasMore) {
		if (dataBeans.size() > 0) {
			for (int i = 0; i < dataBeans.size(); i++) {
				// Type 3 becomes section 8, type 6 becomes section 2, and any other type is
				// dropped.
				if (dataBeans.get(i).lineType == 3) {
					RecordItem item = new RecordItem();
					item.section = 8;
					item.data = dataBeans.get(i);
					resultList.add(item);
				} else if (dataBeans.get(i).lineType == 6) {
					RecordItem item = new RecordItem();
					item.section = 2;
					item.data = dataBeans.get(i);
					resultList.add(item);
				}
			}
		}
		// The message is sent even when nothing was added, so the UI still receives resultList and
		// the hasMore flag.
		Message msg = Message.obtain();
		msg.what = 8;
		msg.obj = resultList;
		msg.arg1 = hasMore ? 1 : 0;
		fragment.uiHandler.sendMessage(msg);
	}
}
