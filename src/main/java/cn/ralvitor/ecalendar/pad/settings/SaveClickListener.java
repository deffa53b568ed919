/*
 * Saves the selected birthdays in two phases. onClick runs on the UI thread: it refuses a tap
 * while busy or when nothing is selected, copies the selection, shows the loading cover and hands
 * run() to a one-thread executor. run() converts each contact's date, builds a festival bean, then
 * updates a matching row or inserts a new one, and reports the count through view.handler. The
 * view's isBusy and selectedContacts are the state shared by both phases and by MessageHandler,
 * which clears isBusy when count message 14 arrives.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataFestival4BirBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Saves the selected contacts as yearly birthdays (10:00 reminder) on a worker thread, in the date
 * type each row shows (isLunar 1 solar, 0 lunar), then reports the count (message 14). A birthday
 * already stored is updated.
 */
class SaveClickListener implements View.OnClickListener, Runnable {
    final CalendarImportBirthdayView view;

    SaveClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // isBusy stays true from here until message 14 is handled, so repeated taps cannot start a
        // second save.
        if (view.isBusy) {
            return;
        }
        if (view.hasNoneSelected()) {
            ViewUtils.showToast(view.context, R.string.please_select_item);
            return;
        }
        view.isBusy = true;
        // A new list is built, so later changes to which rows are selected do not change the list
        // that run() walks.
        view.selectedContacts = new ArrayList<>();
        for (CalendarImportBirthdayView.ContactInfo contact : view.contacts) {
            if (contact.isSelected) {
                view.selectedContacts.add(contact);
            }
        }
        view.loadingView.setVisibility(View.VISIBLE);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this);
        // shutdown() lets the queued task finish and then lets the worker thread end.
        executor.shutdown();
    }

    @Override
    public void run() {
        CalendarDbManager db = CalendarDbManager.getInstance(view.context);
        int count = 0;
        for (CalendarImportBirthdayView.ContactInfo contact : view.selectedContacts) {
            try {
                int year = contact.year, month = contact.month, day = contact.day;
                // A date is converted only when its stored type differs from the type the row
                // shows. The result arrives as year, month and day in r[0], r[1] and r[2].
                if (contact.isLunar == 1 && contact.calendarType == 0) {
                    long[] r = view.lunarManager.nongliToGongli(year, month, day, false);
                    year = (int) r[0];
                    month = (int) r[1];
                    day = (int) r[2];
                } else if (contact.isLunar == 0 && contact.calendarType == 1) {
                    long[] r = view.lunarManager.calGongliToNongli(year, month, day);
                    year = (int) r[0];
                    month = (int) r[1];
                    day = (int) r[2];
                }
                // For isLunar 0 the day is capped at monthDays of that year and month, and at 30
                // when the year is 0. For example, day 30 where monthDays returns 29 becomes 29.
                if (contact.isLunar == 0) {
                    int max = year == 0 ? 30 : view.lunarManager.monthDays(year, month);
                    day = Math.min(day, max);
                }
                String name = contact.displayName;
                // A phone-book contact whose number has an entry in phoneToContact takes that
                // entry's name in place of displayName.
                if (contact.isFromContacts && view.phoneToContact.get(contact.phoneNumber) != null) {
                    name = view.phoneToContact.get(contact.phoneNumber).name;
                }
                EcalendarTableDataFestivalBean festival = new EcalendarTableDataFestivalBean();
                // The plain and n-prefixed fields get the same converted values.
                festival.isNormal = contact.isLunar;
                festival.year = festival.nyear = year;
                festival.month = festival.nmonth = month;
                festival.date = festival.ndate = day;
                festival.hour = festival.nhour = 10;
                festival.minute = festival.nminute = 0;
                DataFestival4BirBean birthday = new DataFestival4BirBean();
                birthday.peoples.name = name;
                birthday.peoples.phone = contact.phoneNumber;
                festival.title = name;
                festival.lineType = 2;
                festival.cycle = 1;
                festival.isRing = 2;
                festival.subCatId = 1003;
                Calendar time = Calendar.getInstance();
                // Calendar months start at 0, hence month - 1. For example, month 3 sets March, at
                // 10:00 in the default time zone.
                time.set(year, month - 1, day, festival.hour, festival.minute);
                festival.time = time.getTimeInMillis();
                festival.updateTime = System.currentTimeMillis();
                festival.birthdayBean = birthday;
                // Built after birthdayBean is set, so the data string carries the name and phone.
                festival.data = festival.getFestivalDataStr();
                Cursor cursor = db.query(festival);
                // A matching row supplies its column 0 as the id and gives flag 6. No match gives
                // flag 5.
                if (cursor != null && cursor.moveToFirst()) {
                    festival.id = cursor.getInt(0);
                    festival.flag = 6;
                } else {
                    festival.flag = 5;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // Only an id taken from a matching row leads to update. While the id is still -1,
                // a new row is inserted.
                if (festival.id != -1) {
                    db.update(festival);
                } else {
                    db.insert(festival);
                }
                // Counts only contacts whose database call returned. An exception is printed and
                // that contact is skipped, so the count can be lower than the selection size.
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sent after the loop even when some contacts failed, so MessageHandler can clear isBusy.
        view.handler.obtainMessage(14, Integer.valueOf(count)).sendToTarget();
    }
}
