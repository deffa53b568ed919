/*
 * Finds notices of one type that repeat the same title and time, removes every copy after the
 * first of each group, and reports the count to the activity handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.database.Cursor;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.sync.SynService;

import java.util.ArrayList;

class RemoveDuplicateNoticesTask implements Runnable {
    final AccountAndDataActivity activity;

    RemoveDuplicateNoticesTask(AccountAndDataActivity accountAndDataActivity) {
        this.activity = accountAndDataActivity;
    }

    @Override
    public void run() {
        // All rows are copied into light beans and the cursor is closed before any delete or
        // update runs.
        ArrayList<EcalendarNoticeLightBean> allNoticesList = new ArrayList();
        CalendarDbManager dbManager = CalendarDbManager.getInstance(this.activity);
        int duplicateNoticeCount = 0;
        Cursor c = dbManager.queryByType(-4);
        if (c != null && c.moveToFirst()) {
            do {
                EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
                bean.id = c.getInt(0);
                bean.sid = c.getString(1);
                bean.title = c.getString(2);
                bean.year = c.getInt(7);
                bean.month = c.getInt(8);
                bean.date = c.getInt(9);
                bean.hour = c.getInt(10);
                allNoticesList.add(bean);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        // This is a pairwise scan: each notice i is compared with every later j, so n notices take
        // at most n(n-1)/2 comparisons. Two notices match when title, year, month, date and hour
        // are all equal.
        if (allNoticesList.size() > 1) {
            int i = 0;
            while (i < allNoticesList.size()) {
                int j;
                EcalendarNoticeLightBean bean1 = allNoticesList.get(i);
                for (j = i + 1; j < allNoticesList.size(); j++) {
                    EcalendarNoticeLightBean bean2 = allNoticesList.get(j);
                    // Setting flag to 7 on a matched copy takes it out of later comparisons, both
                    // as bean1 and as bean2, so each copy is counted once. For example, with
                    // identical A, B and C: at i=0, B and C are removed and the count is 2; at i=1
                    // and i=2 the flagged beans are skipped; the result is 2.
                    if (!(bean1.flag == 7 || bean2.flag == 7) && bean1.title.equals(bean2.title) && bean1.year == bean2.year && bean1.month == bean2.month && bean1.date == bean2.date && bean1.hour == bean2.hour) {
                        // Entries without a server id are removed locally, the others are flagged as deleted
                        if (TextUtils.isEmpty(bean2.sid)) {
                            bean2.flag = 7;
                            dbManager.deleteById(allNoticesList.get(j).id);
                        } else {
                            bean2.flag = 7;
                            dbManager.updateFlag(allNoticesList.get(j).id, 7, 0);
                        }
                        duplicateNoticeCount++;
                    }
                }
                i++;
            }
        }
        // A positive count sends message 10 with the count in arg1 and then requests a sync. A
        // count of zero sends message 9 instead.
        if (duplicateNoticeCount > 0) {
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 10;
            msg.arg1 = duplicateNoticeCount;
            this.activity.handler.sendMessage(msg);
            SynService.requestSync(this.activity);
            return;
        }
        this.activity.handler.sendEmptyMessage(9);
    }
}
