/*
 * Turns the cursor supplied by the activity into ContactInfo objects off the main thread, closes
 * the cursor, and stores a single list as both allContacts and displayedContacts before messaging
 * the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import cn.ralvitor.ecalendar.pad.bean.ContactInfo;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the phone rows of the contact query (name, number, photo id, contact id) into allContacts,
 * selects those whose number came in with the screen, then posts 1, or 6 when there are none.
 */
class ContactsLoadThread extends Thread {

    final SelectContactActivity activity;
    final Cursor cursor;

    ContactsLoadThread(SelectContactActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ContactInfo contact = new ContactInfo();
                // Null names and numbers become empty strings, so later comparisons need no null
                // checks.
                contact.name = cursor.getString(0) == null ? "" : cursor.getString(0);
                contact.phone = cursor.getString(1) == null ? "" : cursor.getString(1);
                // A photo is loaded only when the photo id is positive, and it is looked up by the
                // contact id in column 3, not by the photo id.
                if (cursor.getLong(2) > 0) {
                    InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(activity.getContentResolver(),
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(3)));
                    if (in != null) {
                        contact.iconBitmap = BitmapFactory.decodeStream(in);
                    }
                }
                // An empty number never preselects a contact, even if existingKeys holds an empty
                // key.
                if (!contact.phone.isEmpty() && activity.existingKeys.containsKey(contact.phone)) {
                    contact.selected = true;
                    activity.selectedContacts.add(contact);
                }
                contacts.add(contact);
            }
            cursor.close();
        }
        activity.allContacts = contacts;
        activity.displayedContacts = contacts;
        // A null cursor also ends up here, with an empty list and message 6.
        activity.handler.sendEmptyMessage(contacts.isEmpty() ? 6 : 1);
    }
}
