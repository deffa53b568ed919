package cn.ralvitor.ecalendar.pad.tools.task;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.ContactInfo;

/** Tapping a chip takes its contact out of the selection; message 1 redraws the list and the chips. */
class ContactRemoveListener implements View.OnClickListener {

    final SelectContactActivity activity;
    final ContactInfo contact;

    ContactRemoveListener(SelectContactActivity activity, ContactInfo contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        contact.selected = false;
        activity.selectedContacts.remove(contact);
        activity.handler.sendEmptyMessage(1);
    }
}
