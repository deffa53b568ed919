/*
 * Orders schedule entries by the moment they occur, earliest first. Each entry is reduced to epoch
 * milliseconds: types 8 and 3, and type 5 outside subCatId 5001, use their own date fields, while
 * type 2 uses the next-occurrence fields of a notice bean. MinePopManager sorts its merged
 * festival and notice list with it.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

import java.util.Calendar;
import java.util.Comparator;

/**
 * 时间排序
 */
class EventTimeComparator implements Comparator<EcalendarTableDataBean> {

    final MinePopManager presenter;

    EventTimeComparator(MinePopManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(EcalendarTableDataBean e1, EcalendarTableDataBean e2) {
        // One Calendar is reused for both entries, so both times carry the same leftover
        // millisecond field and it cancels out in the comparison.
        Calendar now = Calendar.getInstance();
        long time1 = 0;
        long time2 = 0;
        // Other line types, and line type 5 with subCatId 5001, keep time 0, so they sort before
        // every dated entry.
        if (e1.lineType == 8 || e1.lineType == 3 || (e1.lineType == 5 && e1.subCatId != 5001)) {
            // Calendar months are zero-based, so a stored month of 1 is passed as 0.
            now.set(e1.year, e1.month - 1, e1.date, e1.hour, e1.minute, 0);
            time1 = now.getTimeInMillis();
        } else if (e1.lineType == 2) {
            EcalendarNoticeLightBean e = (EcalendarNoticeLightBean) e1;
            now.set(e.nextYear, e.nextMonth - 1, e.nextDate, e.nextHour, e.nextMinute, 0);
            time1 = now.getTimeInMillis();
        }
        if (e2.lineType == 8 || e2.lineType == 3 || (e2.lineType == 5 && e2.subCatId != 5001)) {
            now.set(e2.year, e2.month - 1, e2.date, e2.hour, e2.minute, 0);
            time2 = now.getTimeInMillis();
        } else if (e2.lineType == 2) {
            EcalendarNoticeLightBean e = (EcalendarNoticeLightBean) e2;
            now.set(e.nextYear, e.nextMonth - 1, e.nextDate, e.nextHour, e.nextMinute, 0);
            time2 = now.getTimeInMillis();
        }
        // Only the sign is returned, 1, -1 or 0, rather than the difference, which could not fit
        // an int.
        if (time1 > time2) {
            return 1;
        } else if (time1 < time2) {
            return -1;
        }
        return 0;
    }
}
