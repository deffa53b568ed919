/*
 * Handler that updates SelectContactActivity's views according to the message code, and ignores
 * every message once the activity is finishing. Code 1 shows the contact list, creating its
 * adapter on first use, then posts 7. Code 7 rebuilds the selected-contacts strip and its count
 * out of 10. Code 0 shows the loading view, and code 6 hides it and shows a no-contacts toast.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ContactHandler extends Handler {

    final SelectContactActivity activity;

    ContactHandler(SelectContactActivity a){
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(activity.isFinishing()){
            return;
        }
        switch (msg.what) {

            case 0:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                activity.noPermissionLayout.setVisibility(View.GONE);
                if(activity.listAdapter ==null){
                    // The first load creates and attaches the list adapter; later loads only
                    // notify it.
                    activity.listAdapter =activity.new ContactListAdapter();
                    activity.contactListView.setAdapter(activity.listAdapter);
                }else{
                    activity.listAdapter.notifyDataSetChanged();
                }
                activity.handler.sendEmptyMessage(7);
                break;
            case 6:
                activity.loadingView.setVisibility(View.GONE);
                ViewUtils.showToast(activity.activity, R.string.no_contacts);
                break;
            case 7:
                // A new adapter is attached every time, so the strip reflects the current
                // selection; three picks show as "3/10".
                SelectContactActivity.SelectedContactAdapter adapter = activity.new SelectedContactAdapter();
                activity.contactsLayout.setAdapter(adapter);
                activity.countText.setText(activity.selectedContacts.size()+"/10");
                break;

            default:
                break;
        }

    }
}
