/*
 * A Runnable that reads birthday events from the contacts provider and turns each row not already
 * stored into a BirthdayItem. Each kept item goes into contactItems and phoneItemMap, and its
 * phone and date are also written as a JSON object into comma-joined batches in uploadJsonList.
 * When the scan ends, when there are no rows, or when the platform is below API level 5, message
 * 202 carries contactItems to the view's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;

import cn.ralvitor.ecalendar.pad.bean.ContactBean;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import org.json.JSONObject;

// 读取通讯录中联系人的生日信息，整理成待导入列表
class ContactBirthdayLoader implements Runnable {
    final CalendarImportBirthdayView birthdayView;

    ContactBirthdayLoader(CalendarImportBirthdayView view) {
        birthdayView = view;
    }

    @Override
    public void run() {
        Cursor c = null;
        try {
            // 当系统SDK在5以上时 Level 5 = Android 2.0
            if (Build.VERSION.SDK_INT >= 5) {
                // 得到联系人生日列表的cursor实例
                c = birthdayView.context
                        .getContentResolver()
                        .query(
                                ContactsContract.Data.CONTENT_URI,
                                new String[]{ContactsContract.CommonDataKinds.Event.START_DATE,
                                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                                        ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
                                        ContactsContract.Data.RAW_CONTACT_ID},
                                // 选择条件 生日
                                ContactsContract.CommonDataKinds.Event.MIMETYPE + "='"
                                        + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "' and "
                                        + ContactsContract.CommonDataKinds.Event.TYPE + "='"
                                        + ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY + "'", null, null);
                // 判断cursor是否为空
                if (c != null && c.getCount() > 0) {
                    // Collects JSON objects separated by commas until a batch is closed off below.
                    StringBuffer api_str = new StringBuffer();
                    // 将游标移至开头
                    c.moveToFirst();
                    // 遍历cursor
                    for (int counter = 0; counter < c.getCount(); counter++) {
                        // 将游标移到指定位置
                        c.moveToPosition(counter);
                        // 新建联系人bean
                        ContactBean nc = new ContactBean();
                        // 获取联系人raw id
                        long numberID = c.getInt(3);
                        // 获取联系人电话
                        nc.phone = ViewUtils.formatPhoneNumber(birthdayView.contactHelper.getPhoneNumber(numberID));
                        // 获得联系人生日
                        nc.birthday = c.getString(0);
                        // 联系人姓名
                        nc.name = c.getString(1);
                        CalendarImportBirthdayView.BirthdayItem item = birthdayView.new BirthdayItem();
                        item.phone = nc.phone;
                        item.name = nc.name;
                        item.contactId = "" + numberID;
                        // parseDate yields year, month and day in that order.
                        int[] date = birthdayView.contactHelper.parseDate(nc.birthday);
                        item.year = date[0];
                        item.month = date[1];
                        item.day = date[2];
                        item.isNormal = 1;
                        item.dateType = 1;
                        item.isImported = false;
                        // A month or day of 0 means the date did not parse as solar; the raw parts
                        // are retried as a lunar month and day, rows failing both are skipped, and
                        // a year that is not a number becomes 0.
                        if (item.month == 0 || item.day == 0) {
                            String msg[] = birthdayView.contactHelper.splitDate(nc.birthday);
                            int lunar[] = ViewUtils.parseLunarMonthDay(msg[1], msg[2]);
                            if (lunar[0] == 0 || lunar[1] == 0)
                                continue;
                            item.month = lunar[0];
                            item.day = lunar[1];
                            item.isNormal = 0;
                            item.dateType = 0;
                            try {
                                item.year = Integer.parseInt(msg[0]);
                            } catch (Exception e) {
                                item.year = 0;
                            }
                        }
                        // Birthdays already stored with the same name, kind and date are left out
                        // of the list.
                        if (birthdayView.contactHelper.containsBirthday(item.name, item.isNormal, item.year, item.month, item.day))
                            // 已存在就不再进入列表
                            continue;
                        // A year of 0 marks a birthday without a year, which the view tracks
                        // separately.
                        if (item.year == 0)
                            birthdayView.hasItemWithoutYear = true;
                        birthdayView.contactItems.add(item);
                        birthdayView.phoneItemMap.put(nc.phone, item);

                        JSONObject json = new JSONObject();
                        // The date string is four year characters, "0000" when the year is
                        // unknown, followed by the formatted month and day.
                        String date_str = (item.year == 0 ? "0000" : String.valueOf(item.year))
                                + ViewUtils.formatTwoDigits(item.month)
                                + ViewUtils.formatTwoDigits(item.day);
                        json.put("phone", nc.phone);
                        json.put("birthday", date_str);
                        json.put("is_normal", 1);
                        json.put("sex", 1);
                        api_str.append(json + "");
                        api_str.append(",");
                        // A batch closes whenever counter + 1 is a multiple of 49, i.e. after
                        // cursor rows 0 to 48, 49 to 97 and so on; the count follows cursor rows,
                        // so skipped rows still advance it and a batch can hold fewer than 49
                        // objects.
                        if ((counter + 1) % 49 == 0) {
                            api_str.deleteCharAt(api_str.length() - 1);
                            birthdayView.uploadJsonList.add(api_str + "");
                            api_str.delete(0, api_str.length());
                        }
                    }
                    // Whatever is left after the last full batch becomes one more batch, without
                    // its trailing comma.
                    if (api_str.length() > 0) {
                        api_str.deleteCharAt(api_str.length() - 1);
                        birthdayView.uploadJsonList.add(api_str + "");
                    }
                    birthdayView.handler
                            .obtainMessage(202, birthdayView.contactItems).sendToTarget();
                } else {
                    // An empty cursor still posts 202 with a cleared list, so the view gets a
                    // result on this path too.
                    birthdayView.contactItems.clear();
                    birthdayView.handler
                            .obtainMessage(202, birthdayView.contactItems).sendToTarget();
                }
            } else {
                birthdayView.contactItems.clear();
                birthdayView.handler
                        .obtainMessage(202, birthdayView.contactItems).sendToTarget();
            }
        } catch (Exception e) {
            // Any exception is printed and ends the scan without posting 202.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null)
                c.close();
        }
    }
}
