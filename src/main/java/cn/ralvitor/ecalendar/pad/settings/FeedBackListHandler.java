/*
 * Applies feedback list results to the activity on the main thread. Message 1 replaces the list
 * with a first page and 2 appends a further page. Message 3 handles a failed load, and 4 refreshes
 * the adapter and toggles the no-data layout. Message 5 shows a given toast text, and 7 posts a
 * deletion event through EventBus.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.ThreadEvent;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class FeedBackListHandler extends Handler {
	final FeedBackListActivity activity;
	
	FeedBackListHandler(FeedBackListActivity act) {
		this.activity = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				ArrayList list = (ArrayList)msg.obj;
				// The list is cleared and refilled in place, so the adapter keeps the same list
				// object.
				activity.feedbackList.clear();
				activity.feedbackList.addAll(list);
				if (activity.adapter == null) {
					activity.adapter = activity.new FeedBackAdapter();
					activity.listView.setAdapter(activity.adapter);
				}
				
				// The loading footer is added at most once, and only while totalCount is below
				// pageCount; its content visibility follows the same test on each page.
				if (activity.totalCount < activity.pageCount && activity.listView.getFooterViewsCount() < 1) {
					activity.listView.addFooterView(activity.bottomLoadingView);
				}
				activity.bottomLoadingView.setContentVisibility(
						activity.totalCount < activity.pageCount ? View.VISIBLE : View.GONE);
				
				activity.loadingView.setVisibility(View.GONE);
				// Ends with message 4 to refresh the adapter and the no-data layout.
				activity.uiHandler.sendEmptyMessage(4);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				ArrayList list = (ArrayList)msg.obj;
				activity.feedbackList.addAll(list);
				// Appending needs the adapter created by message 1 or 3; the exception handler
				// catches any error here.
				activity.adapter.notifyDataSetChanged();

				activity.bottomLoadingView.setContentVisibility(
						activity.totalCount < activity.pageCount ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case 3:
			// arg1 of 1000 skips the toast, but the adapter is still bound and loading hidden.
			if (msg.arg1 != 1000) {
				ViewUtils.showToast(activity.context, "加载失败，请检查网络后重试");
			}

			if (activity.adapter == null) {
				activity.adapter = activity.new FeedBackAdapter();
				activity.listView.setAdapter(activity.adapter);
			}
			activity.loadingView.setVisibility(View.GONE);
			
			// The no-data check runs only when nothing has been loaded yet.
			if (activity.feedbackList.size() == 0) {
				activity.uiHandler.sendEmptyMessage(4);
			}
			break;
		case 4: 
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			
			if (activity.feedbackList.size() <= 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
			} else {
				activity.noDataLayout.setVisibility(View.GONE);
			}
			break;
		case 5: {
			try{
				String toastmsg = (String)msg.obj;
				ViewUtils.showToast(activity.context, toastmsg);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		}
		case 7: {
			int id = msg.arg1;
			// handle the deletion
			ThreadEvent event = new ThreadEvent();
			// A type 2 event carries the deleted id taken from arg1.
			event.type = 2;
			event.id = id;
			ViewUtils.showToast(activity.context, R.string.delete_my_thread_success);
			de.greenrobot.event.EventBus.getDefault().post(event);
			break;
		}
		}
	}
};
