/*
 * Drives the birthday import screen from messages that its worker code posts to the UI thread.
 * Cases 10 and 12 choose which of the loading cover, empty state, contact list and bottom bar are
 * shown, and case 12 also creates the list adapter on first use. Case 14 closes a save that
 * SaveClickListener started, then starts a sync.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;

/**
 * The birthday import view's states: 10 loading, 11 contacts read (sort and show them), 12 the
 * sorted list (empty: the empty state), 13 a toast, 14 import finished with its count.
 */
class MessageHandler extends Handler {
    final CalendarImportBirthdayView view;

    MessageHandler(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                view.loadingView.setVisibility(View.VISIBLE);
                view.noDataLayout.setVisibility(View.GONE);
                break;
            case 11:
                view.loadData();
                break;
            case 12:
                // msg.obj must be an ArrayList of ContactInfo or null, and null is handled the
                // same as an empty list.
                ArrayList<CalendarImportBirthdayView.ContactInfo> list = (ArrayList<CalendarImportBirthdayView.ContactInfo>) msg.obj;
                view.isLoaded = true;
                view.loadingView.setVisibility(View.GONE);
                boolean empty = list == null || list.isEmpty();
                // An empty list shows only the empty state. Any rows hide it and show the list and
                // the bottom bar instead.
                view.noDataLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                view.contactListView.setVisibility(empty ? View.GONE : View.VISIBLE);
                view.bottomLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
                if (!empty) {
                    // The adapter is built on the first non-empty list and then reused, so later
                    // lists only pass through setData.
                    if (view.adapter == null) {
                        view.adapter = view.new ContactAdapter();
                        view.contactListView.setAdapter(view.adapter);
                    }
                    view.adapter.setData(list);
                    // Runs after setData so that the select-all state reflects the new rows.
                    view.updateSelectAllState();
                }
                break;
            case 13:
                ViewUtils.showToast(view.context, (String) msg.obj);
                break;
            case 14:
                // Clears the busy flag that SaveClickListener.onClick set, so another save can
                // start, and hides the cover it showed.
                view.isBusy = false;
                view.loadingView.setVisibility(View.GONE);
                // msg.obj must be an Integer, the count of saved contacts, which fills the format
                // slot of the tip string.
                ViewUtils.showToast(view.context, String.format(view.getResources().getString(R.string.import_birth_tip), (Integer) msg.obj));
                // 1003 is the same subCatId that SaveClickListener gives each saved birthday.
                SyncManager.getInstance(view.context.getApplicationContext()).sync(-1, 5, 2, 1003);
                break;
            default:
                break;
        }
    }
}
