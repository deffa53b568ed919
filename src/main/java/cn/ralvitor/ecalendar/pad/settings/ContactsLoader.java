/*
 * Runs one query on the phone's contact data for birthday events, parses each date into year,
 * month and day, and builds ContactInfo entries. It then swaps them into view.contacts under that
 * list's lock. Message 11 is sent afterwards even when the query failed or found nothing.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * Reads the birthdays stored in the phone book ("yyyy-MM-dd", or "--MM-dd" without a year) as
 * solar dates and hands them to the view (message 11).
 */
class ContactsLoader implements Runnable {
    final CalendarImportBirthdayView view;

    ContactsLoader(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ArrayList<CalendarImportBirthdayView.ContactInfo> found = new ArrayList<>();
        Cursor c = null;
        try {
            c = view.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Event.START_DATE, ContactsContract.Data.DISPLAY_NAME,
                            ContactsContract.Data.CONTACT_ID},
                    ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Event.TYPE + "=?",
                    new String[]{ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                            String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)}, null);
            // A null cursor skips the loop and leaves the list empty.
            while (c != null && c.moveToNext()) {
                String date = c.getString(0);
                if (date == null) {
                    continue;
                }
                // "1990-03-15" gives year 1990, month 3, day 15. "--03-15" drops the dashes, so
                // year is 0, month 3 and day 15.
                boolean noYear = date.startsWith("--");
                String[] parts = (noYear ? date.substring(2) : date).split("-");
                CalendarImportBirthdayView.ContactInfo contact = view.new ContactInfo();
                try {
                    contact.year = noYear ? 0 : Integer.parseInt(parts[0]);
                    contact.month = Integer.parseInt(parts[noYear ? 0 : 1]);
                    String day = parts[noYear ? 1 : 2];
                    // Only the first two characters of a longer day part are kept, so "15T00"
                    // reads as 15.
                    contact.day = Integer.parseInt(day.length() > 2 ? day.substring(0, 2) : day);
                } catch (Exception e) {
                    // A date with too few parts or non-numeric parts skips that row only.
                    continue;
                }
                contact.displayName = c.getString(1) == null ? "" : c.getString(1);
                contact.contactId = c.getInt(2);
                contact.phoneNumber = "";
                contact.birthday = date;
                contact.calendarType = 1;
                // calendarType and isLunar are both 1, the value the type toggle treats as solar.
                contact.isLunar = 1;
                contact.isFromContacts = false;
                found.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The whole list is replaced in one locked step, so readers holding the same lock never
        // see a half-filled list.
        synchronized (view.contacts) {
            view.contacts.clear();
            view.contacts.addAll(found);
        }
        view.handler.sendEmptyMessage(11);
    }
}
