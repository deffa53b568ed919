/*
 * Runs on a background thread. It reads names and numbers from the cursor, keeps 11-character
 * numbers that pass isPhoneNumber and are not yet in phoneToContact, and queries the server in
 * batches. It keeps only answers that have a month, a day and a known number, then replaces
 * view.contacts under its lock and sends message 11.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.pad.bean.ContactBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the phone book's mobile numbers (11 digits) into phoneToContact, asks the server for the
 * birthdays of those numbers in batches of 50, and hands the contacts with a birthday to the view
 * (message 11). The cursor is closed here.
 */
class CursorRunnableLazy implements Runnable {
    final CalendarImportBirthdayView.ContactQueryHandler queryHandler;
    final Cursor cursor;

    CursorRunnableLazy(CalendarImportBirthdayView.ContactQueryHandler queryHandler, Cursor cursor) {
        this.queryHandler = queryHandler;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        CalendarImportBirthdayView view = queryHandler.view;
        ArrayList<String> phones = new ArrayList<>();
        try {
            // Column 0 is read as the name and column 1 as the number.
            while (cursor != null && cursor.moveToNext()) {
                String phone = cursor.getString(1);
                phone = ViewUtils.formatPhoneNumber(phone == null ? "" : phone.trim());
                // A number already in phoneToContact, from this cursor or an earlier run, is
                // skipped, so the first name seen is kept and the number is not queried again.
                if (phone.length() == 11 && ViewUtils.isPhoneNumber(phone) && !view.phoneToContact.containsKey(phone)) {
                    ContactBean bean = new ContactBean();
                    String name = cursor.getString(0);
                    // An empty name falls back to the number itself.
                    bean.name = TextUtils.isEmpty(name) ? phone : name;
                    bean.phone = phone;
                    view.phoneToContact.put(phone, bean);
                    phones.add(phone);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ArrayList<CalendarImportBirthdayView.ContactInfo> found = new ArrayList<>();
        // 120 numbers give i = 0, 50 and 100, so three requests of 50, 50 and 20 comma-joined
        // numbers go out.
        for (int i = 0; i < phones.size(); i += 50) {
            fetchBirthdays(view, TextUtils.join(",", phones.subList(i, Math.min(i + 50, phones.size()))), found);
        }
        synchronized (view.contacts) {
            view.contacts.clear();
            view.contacts.addAll(found);
        }
        // Sent even when every batch failed, so the view can show an empty result.
        view.handler.sendEmptyMessage(11);
    }

    /** One signed request with the numbers encrypted; entries without month or day are left out. */
    private void fetchBirthdays(CalendarImportBirthdayView view, String phones,
            ArrayList<CalendarImportBirthdayView.ContactInfo> found) {
        // Any failure in one batch is only logged and adds nothing to found, and the remaining
        // batches still run.
        try {
            Hashtable<String, String> params = new Hashtable<>();
            // The same timestamp string goes into both app_ts and the signature, so they must stay
            // in step.
            String ts = "" + System.currentTimeMillis();
            String data = EcalendarLib.getInstance().doTheEncrypt(phones, 2);
            params.put("app_key", "YOUR_APP_KEY");
            params.put("app_ts", ts);
            // The signature is the MD5 of key, timestamp, secret and encrypted data joined in that
            // order.
            params.put("app_sign", ViewUtils.md5(("YOUR_APP_KEY" + ts + "YOUR_APP_SECRET" + data).getBytes()));
            params.put("data", data);
            HttpManager.addCommonParams(ApplicationManager.appContext, params);
            String response = HttpManager.getInstance().get(AppConfig.BIRTHDAY_IMPORT_URL, params);
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject json = new JSONObject(response);
            // Only status 1000 with a non-empty data field is read.
            if (json.optInt("status") != 1000 || TextUtils.isEmpty(json.optString("data"))) {
                return;
            }
            JSONArray array = new JSONArray(json.optString("data"));
            for (int i = 0; i < array.length(); i++) {
                CalendarImportBirthdayView.ContactInfo contact = view.new ContactInfo();
                contact.parseJson(array.getJSONObject(i));
                // The server's number is matched back to the local entry to get the display name.
                ContactBean bean = view.phoneToContact.get(contact.phoneNumber);
                if (contact.month == 0 || contact.day == 0 || bean == null) {
                    continue;
                }
                contact.displayName = bean.name;
                // isLunar is copied from the server's calendarType.
                contact.isLunar = contact.calendarType;
                found.add(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
