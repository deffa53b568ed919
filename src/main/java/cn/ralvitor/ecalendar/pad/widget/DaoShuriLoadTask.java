/*
 * Loads one notice record on a worker thread and writes it into the widget's shared noticeBean.
 * Negative ids come from HolidayManager; other ids come from a CalendarDbManager cursor. It then
 * works out the next occurrence and days left from the widget's current solar or lunar date
 * fields. The handler gets message 0 when a usable bean is ready and message 1 otherwise.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;

/**
 * run reads the widget's year, month, day and lunar date fields, so the widget must set them
 * before this task runs.
 */
class DaoShuriLoadTask implements Runnable {
    final MyWidget_daoshuri widget;
    final int id;
    final Context context;

    DaoShuriLoadTask(MyWidget_daoshuri MyWidget, int id, Context c) {
        widget = MyWidget;
        this.id = id;
        context = c;
    }

    @Override
    public void run( ){
        Cursor contentC;
        // Negative ids are not database rows, so they are resolved through HolidayManager for the
        // widget's current year.
        if (id < 0) {
            widget.noticeBean = HolidayManager.getHolidayBean(context, id, widget.year);
        } else {
            contentC = CalendarDbManager.getInstance(context).queryById(id);
            // Columns are read by fixed position 0 to 28, so their order must match what queryById
            // returns. Each row replaces noticeBean with a new bean, so with several rows the last
            // one wins. An empty cursor leaves noticeBean unchanged.
            if (contentC != null && contentC.moveToFirst()) {
                do {
                    widget.noticeBean = new EcalendarNoticeLightBean();
                    widget.noticeBean.id = contentC.getInt(0);
                    widget.noticeBean.sid = contentC.getString(1);
                    widget.noticeBean.flag = contentC.getInt(2);
                    widget.noticeBean.isSyn = contentC.getInt(3);
                    widget.noticeBean.updateTime = contentC.getLong(4);
                    widget.noticeBean.lineType =  contentC.getInt(5);
                    widget.noticeBean.title = contentC.getString(6);

                    widget.noticeBean.note = contentC.getString(7);
                    widget.noticeBean.catId = contentC.getInt(8);

                    widget.noticeBean.isRing = contentC.getInt(9);
                    widget.noticeBean.ring = contentC.getString(10);
                    widget.noticeBean.isNormal = contentC.getInt(11);

                    widget.noticeBean.year = contentC.getInt(12);
                    widget.noticeBean.month = contentC.getInt(13);
                    widget.noticeBean.date = contentC.getInt(14);

                    widget.noticeBean.hour = contentC.getInt(15);
                    widget.noticeBean.minute = contentC.getInt(16);

                    widget.noticeBean.nyear = contentC.getInt(17);
                    widget.noticeBean.nmonth = contentC.getInt(18);
                    widget.noticeBean.ndate = contentC.getInt(19);
                    widget.noticeBean.nhour = contentC.getInt(20);

                    widget.noticeBean.nminute =contentC.getInt(21);

                    widget.noticeBean.advance = contentC.getLong(22);
                    widget.noticeBean.cycle = contentC.getInt(23);

                    widget.noticeBean.cycleWeek = contentC.getInt(24);
                    widget.noticeBean.data = contentC.getString(25);
                    widget.noticeBean.otherData = contentC.getString(26);

                    widget.noticeBean.time = contentC.getLong(27);
                    widget.noticeBean.subCatId = contentC.getInt(28);
                    
                    // Entries with isNormal 0 take the lunar branch below, so their day is capped
                    // at 30; a stored 31 becomes 30.
                    if (widget.noticeBean.isNormal == 0 && widget.noticeBean.date > 30) {
                        widget.noticeBean.date = 30;
                    }
                    if (widget.noticeBean.title.length() < 1) {
                        // An empty title gets the default title for its subCatId, except subCatId
                        // 1004, which keeps the empty title.
                        if (widget.noticeBean.subCatId != 1004) {
                            widget.noticeBean.title = ViewUtils.getDefaultTitle(context, widget.noticeBean.subCatId);
                        }
                    }
                } while (contentC.moveToNext());
            }
            // The cursor is closed whether or not it had rows.
            if (contentC != null) {
                contentC.close();
            }

        }
        // The next-date work runs only when a bean exists and its flag is not 7; every other case
        // sends message 1 to the handler.
        if (widget.noticeBean != null&& widget.noticeBean.flag != 7) {
            // The original year is kept because year is overwritten just below. A year of 0 is
            // replaced by the current year of the matching calendar.
            int tempYear = widget.noticeBean.year;
            // isNormal 1 counts from the widget's solar date; any other value counts from its
            // lunar date and leap-month flag.
            if (widget.noticeBean.isNormal == 1) {
                if (tempYear == 0) {
                    widget.noticeBean.year = widget.year;
                    ViewUtils.log("bean.syear=" + widget.noticeBean.year);
                }
                // Result layout is days left, next year, month and day. The lunar call below
                // reads the leap-date flag at index 4.
                int[] countdatas =CalendarConverter.calNextDate(true, widget.year, widget.month, widget.day, false, widget.noticeBean.year, widget.noticeBean.month, widget.noticeBean.date, widget.noticeBean.cycle, widget.noticeBean.cycleWeek);
                ViewUtils.log("bean.syear=" + widget.noticeBean.year + "todayye=" + widget.year);
                widget.noticeBean.daysLeft = countdatas[0];
                widget.noticeBean.nextYear = countdatas[1];
                widget.noticeBean.nextMonth = countdatas[2];
                widget.noticeBean.nextDate = countdatas[3];

                // The display time is the stored hour and minute, copied unchanged.
                widget.noticeBean.displayHour = widget.noticeBean.hour;
                widget.noticeBean.displayMinute = widget.noticeBean.minute;
            } else {
                // A stored year of 0 falls back to the widget's lunar year, not the solar one.
                if (tempYear == 0) {
                    widget.noticeBean.year = widget.lunarYear;
                }
                int[] countdatas = CalendarConverter.calNextDate(false, widget.lunarYear, widget.lunarMonth, widget.lunarDay, widget.isLeapMonth, widget.noticeBean.year, widget.noticeBean.month, widget.noticeBean.date, widget.noticeBean.cycle, widget.noticeBean.cycleWeek);
                widget.noticeBean.daysLeft = countdatas[0];
                widget.noticeBean.nextYear = countdatas[1];
                widget.noticeBean.nextMonth = countdatas[2];
                widget.noticeBean.nextDate = countdatas[3];
                widget.noticeBean.isLeapDate = countdatas[4] == 1;

                widget.noticeBean.displayHour = widget.noticeBean.hour;
                widget.noticeBean.displayMinute = widget.noticeBean.minute;

            }
            // Message 0 tells the handler that noticeBean holds the computed next date and days
            // left.
            widget.handler.sendEmptyMessage(0);
        }else {
            widget.handler.sendEmptyMessage(1);
        }
    }
}
