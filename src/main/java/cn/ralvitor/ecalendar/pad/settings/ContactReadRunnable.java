/*
 * Reads contacts from a cursor and keeps those whose number formats to an 11-character value that
 * passes isPhoneNumber. Each kept contact goes into contactMap under its number, and the number is
 * appended to comma-separated batches. Full batches go into phoneBatches, and the remainder is
 * posted as message 20. A null or empty cursor instead sets both empty flags and posts message 13.
 * The cursor is closed on every path.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.ContactBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ContactReadRunnable implements Runnable {
    final CalendarImportBirthdayView.ContactLoader loader;
    final Cursor cursor;

    ContactReadRunnable(CalendarImportBirthdayView.ContactLoader contactLoader, Cursor cursor) {
        loader = contactLoader;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        try {
            if (cursor == null || cursor.getCount() <= 0) {
                loader.view.contactsEmpty = true;
                loader.view.emptyStateShown = true;
                loader.view.handler.sendEmptyMessage(13);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                cursor.moveToFirst();
                int i = 0;
                int kept = 0;
                while (i < cursor.getCount()) {
                    String string;
                    cursor.moveToPosition(i);
                    // Column 1 is read as the number and column 0 as the name. A null number
                    // becomes empty and so fails the length check.
                    string = cursor.getString(1);
                    if (string != null) {
                        string = string.trim();
                    } else {
                        string = "";
                    }
                    string = ViewUtils.formatPhoneNumber(string);
                    if (string.length() == 11 && ViewUtils.isPhoneNumber(string)) {
                        String string2 = cursor.getString(0);
                        Long.valueOf(cursor.getLong(3));
                        ContactBean contactBean = new ContactBean();
                        // A contact with an empty name is listed under its number.
                        if (TextUtils.isEmpty(string2)) {
                            contactBean.name = string;
                        } else {
                            contactBean.name = string2;
                        }
                        contactBean.extra = "";
                        contactBean.phone = string;
                        // The map is keyed by number, so a number shared by two contacts keeps
                        // only the later contact in the map, yet the number is appended to the
                        // batch twice.
                        loader.view.contactMap.put(string, contactBean);
                        stringBuffer.append(string).append(",");
                        // numbers are collected into comma-separated batches keyed on the count of kept numbers
                        kept++;
                        // With 120 kept numbers, phoneBatches gets two batches of 49 and message
                        // 20 carries the last 22. With exactly 98, the buffer ends empty and
                        // message 20 carries an empty string.
                        if (kept % 49 == 0) {
                            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                            loader.view.phoneBatches.add(stringBuffer.toString());
                            stringBuffer.delete(0, stringBuffer.length());
                        }
                    }
                    i++;
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                loader.view.handler.obtainMessage(20, stringBuffer.toString()).sendToTarget();
                loader.view.contactsEmpty = false;
            }
        } catch (Exception e) {
            // After an exception no message is posted, and contactsEmpty keeps its earlier value.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
