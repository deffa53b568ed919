/*
 * Main-thread handler for the birthday import view. It toggles the loading, list, hint and empty
 * views, merges item lists from background work into view.items, and rebinds the adapter. Message
 * 20 sends lookup requests for the phone list and counts them in pendingRequests. Each 22 reply
 * increments completedRequests, so the empty state is decided only after the last reply. Message
 * 517 reports the import count in a dialog unless silent, and then starts a sync.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

class CalendarImportBirthdayHandler extends Handler {
	final CalendarImportBirthdayView view;
	
	CalendarImportBirthdayHandler(CalendarImportBirthdayView v) {
		this.view = v;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		// 10 shows loading only; 11 swaps loading for the list and hint.
		case 10:
			view.loadingView.setVisibility(View.VISIBLE);
			view.listView.setVisibility(View.GONE);
			view.hintView.setVisibility(View.GONE);
			break;	
		case 11:
			view.loadingView.setVisibility(View.GONE);
			view.listView.setVisibility(View.VISIBLE);
			view.hintView.setVisibility(View.VISIBLE);
			break;
		case 13:
			// The empty view is considered only when local results are empty or the network is
			// unavailable, and it shows only if remote results are empty too.
			if (!view.localEmpty && ViewUtils.isNetworkAvailable(view.context)) {
				break;
			}
			if (view.remoteEmpty) {
				view.loadingView.setVisibility(View.GONE);
				view.listView.setVisibility(View.GONE);
				view.hintView.setVisibility(View.GONE);
				view.emptyView.setVisibility(View.VISIBLE);
			}
			break;
		case 14:
			if (view.adapter == null) {
				// The adapter is created on first use and bound to the shared items list; later
				// messages only pass the list again.
				view.adapter = view.new BirthdayAdapter();
				view.adapter.setItems(view.items);
				view.listView.setAdapter(view.adapter);
			} else {
				view.adapter.setItems(view.items);
			}
			break;
		case 202:
			ArrayList<CalendarImportBirthdayView.BirthdayItem> refreshItems = (ArrayList<CalendarImportBirthdayView.BirthdayItem>) msg.obj;
			view.items.addAll(refreshItems);
			// An empty combined list requests the empty-state check (13) and marks remoteEmpty;
			// otherwise the list is shown.
			if(view.items.size()<1){
				view.handler.sendEmptyMessage(13);
				view.remoteEmpty =true;
			}else{
				view.remoteEmpty =false;
				if (view.adapter == null) {
					view.adapter = view.new BirthdayAdapter();
					view.adapter.setItems(view.items);
					view.listView.setAdapter(view.adapter);
				} else {
					view.adapter.setItems(view.items);
				}
				view.loadingView.setVisibility(View.GONE);
				view.listView.setVisibility(View.VISIBLE);
				view.hintView.setVisibility(View.VISIBLE);
			}
			break;
		case 20:
			// Counters reset before sending. For example, phones A, B, C give requests "B,A" and
			// "C", so pendingRequests is 2, plus one for non-empty input text.
			view.pendingRequests=0;
			view.completedRequests=0;
			String inputText = (String) msg.obj;
			// one request per phone number, the first two are joined into one request
			if (view.phoneList != null && view.phoneList.size() == 1) {
				view.pendingRequests++;
				view.requestBacthJson(view.phoneList.get(0));
			} else if (view.phoneList != null && view.phoneList.size() > 1) {
				for (int i = 0; i < view.phoneList.size(); i++) {
					if (i > 1) {
						view.pendingRequests++;
						view.requestBacthJson(view.phoneList.get(i));
					} else if (i == 1) {
						view.pendingRequests++;
						String url = view.phoneList.get(1) + "," + view.phoneList.get(0);
						view.requestBacthJson(url);
					} 
				}
			}
			// extra request for the text passed with the message
			if (!TextUtils.isEmpty(inputText)) {
				view.pendingRequests++;
				view.requestBacthJson(inputText);
			}
			break;
		case 22:
			// Every reply counts as completed, even an empty or null one.
			view.completedRequests++;
			ArrayList<CalendarImportBirthdayView.BirthdayItem> refreshSearchItems = (ArrayList<CalendarImportBirthdayView.BirthdayItem>) msg.obj;
			if (refreshSearchItems != null && refreshSearchItems.size() > 0) {
				for (CalendarImportBirthdayView.BirthdayItem item : refreshSearchItems) {
					// replace matching entries so they are not listed twice
					view.items.remove(view.contactIndexes.get(item.phone));
					if (item.existing) {
						// For existing contacts, the name shown comes from contactMap rather than
						// from the reply.
						item.name = view.contactMap.get(item.phone).name;
					}
				}
				view.items.addAll(refreshSearchItems);
			}
			if (view.adapter == null) {
				view.adapter = view.new BirthdayAdapter();
				view.adapter.setItems(view.items);
				view.listView.setAdapter(view.adapter);
			} else {
				view.adapter.setItems(view.items);
			}
			view.loadingView.setVisibility(View.GONE);
			if (view.items.size() < 1) {
				// With an empty list, the empty state is requested only once completedRequests has
				// caught up with pendingRequests.
				if (view.completedRequests == view.pendingRequests) {
					view.handler.sendEmptyMessage(13);
					view.localEmpty = true;
				}
			} else {
				view.localEmpty = false;
				view.listView.setVisibility(View.VISIBLE);
				view.hintView.setVisibility(View.VISIBLE);
				view.emptyView.setVisibility(View.GONE);
			}
			break;
		case 23:
			view.loadingView.setVisibility(View.GONE);
			if (view.items.size() < 1) {
				view.handler.sendEmptyMessage(13);
				view.localEmpty = true;
			}
			break;
		case 517:
			// silent suppresses the toast and dialog, but the sync below still runs.
			if (!view.silent) {
				ViewUtils.showToast((Context) view.context, R.string.import_birthday_success);
				// The dialog is built once and reused; its buttons get fresh listeners on each
				// import.
				if (view.resultDialog == null) {
					view.resultDialog = new ConfirmDialog(view.context);
					view.resultDialog.setTitle(R.string.wenxintishi);

				}
				view.resultDialog.setPositiveButton(view.context.getString(R.string.see_data), new SeeDataClickListener(this));

				view.resultDialog.setNegativeButton(view.context.getString(R.string.go_on_add), new GoOnAddClickListener(this));
				// show result dialog at the end
				int importCount = (Integer) msg.obj;
				// import_birth_tip is formatted with the imported count.
				String message=String.format(view.getResources().getString(
		                R.string.import_birth_tip), importCount);
				view.resultDialog.setMessageText(message);
				
					view.resultDialog.show();
				
			}
			SyncManager.getInstance(view.context.getApplicationContext()).sync(-1, 5, 2, 1003);
			break;
		// 1000 and 1001 show and hide the loading view; 1002 shows a toast.
		case 1000:
			view.loadingView.setVisibility(View.VISIBLE);
			break;
		case 1001:
			view.loadingView.setVisibility(View.GONE);
			break;
		case 1002:
			ViewUtils.showToast(view.context, view.context.getString(R.string.no_year_data_cannot_transfer));
			break;	
		}
	}
}
