/*
 * Loads, converts and saves festival-type calendar records through FestivalBeanHelper,
 * CalendarDbManager and SyncManager. loadFestival and convertToFestival each return a fresh bean,
 * filled from the database by id or copied from another table bean. scheduleReminder derives the
 * event and reminder moments from the bean's date fields, stores it and asks SyncManager to sync
 * it, while buildDistanceTexts only formats a countdown label and a date.
 */
package cn.ralvitor.ecalendar.pad.ugc;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalBeanHelper;

import java.util.Calendar;

public class FestivalReminder {

    public EcalendarTableDataFestivalBean loadFestival(int dataId, Context context) {
        EcalendarTableDataFestivalBean festival = new EcalendarTableDataFestivalBean();
        // An id of zero or below returns an empty bean without touching the database or sync.
        if (dataId > 0) {
            FestivalBeanHelper.loadFromCursor(context, festival, dataId);
            // 刚修改过的数据重新进行同步
            if ((System.currentTimeMillis() - festival.updateTime) < 3000) {
                SyncManager.getInstance(context).sync(festival.id, festival.flag, festival.catId, festival.subCatId);
            }
        }

        return festival;
    }

    public EcalendarTableDataFestivalBean convertToFestival(EcalendarTableDataBean table, Context context) {
        EcalendarTableDataFestivalBean festival = new EcalendarTableDataFestivalBean();
        // build from table data
        FestivalBeanHelper.copyFromBean(context, festival, table);
        return festival;
    }

    public String[] buildDistanceTexts(
            EcalendarTableDataFestivalBean festival,
            String nextDate) {
        String[] texts = new String[2];
        // A title that already contains 生日 is used as is; any other title gets 的生日 appended, e.g.
        // A gives 距离A的生日.
        if (festival.title.contains("生日")) {
            texts[0] = "距离" + festival.title;
        } else {
            texts[0] = "距离" + festival.title + "的生日";
        }
        texts[1] = nextDate;
        return texts;
    }

    public void scheduleReminder(EcalendarTableDataFestivalBean festival, Context context) {
        CalendarDbManager manager = CalendarDbManager.getInstance(context);
        // Saving always resets isSyn to 0 and forces lineType 2, flag 6, cycle 1 and subCatId
        // 1003, whatever the caller set.
        festival.updateTime = System.currentTimeMillis();
        festival.isSyn = 0;
        festival.lineType = 2;
        festival.flag = 6;
        Calendar cal = Calendar.getInstance();
        // A year of 0 means the current year; month is stored 1-based, hence the -1 for Calendar's
        // zero-based months.
        cal.set(festival.year == 0 ? cal.get(Calendar.YEAR) : festival.year,
                festival.month - 1,
                festival.date,
                festival.hour,
                festival.minute);
        festival.time = cal.getTimeInMillis();
        // 减去提前提醒的秒数
        cal.setTimeInMillis(cal.getTimeInMillis() - festival.advance * 1000L);
        // The n* fields hold the reminder moment after the advance is taken off, e.g. 08:00 with
        // advance 3600 gives nhour 7 and nminute 0, and an early event can roll back to the
        // previous day.
        festival.nyear = cal.get(Calendar.YEAR);
        festival.nmonth = cal.get(Calendar.MONTH) + 1;
        festival.ndate = cal.get(Calendar.DAY_OF_MONTH);
        festival.nhour = cal.get(Calendar.HOUR_OF_DAY);
        festival.nminute = cal.get(Calendar.MINUTE);
        festival.cycle = 1;
        festival.cycleWeek = 0;
        festival.subCatId = 1003;
        // This is computed after all the fields are set, so whatever getFestivalDataStr reads from
        // the bean sees the final values.
        festival.data = festival.getFestivalDataStr();

        manager.update(festival);
        SyncManager.getInstance(context).sync(festival.id, festival.flag, festival.lineType, festival.subCatId);
    }

}
