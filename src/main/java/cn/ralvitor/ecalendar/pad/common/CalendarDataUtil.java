package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The built-in entries with ids at or below specialIdLimit: the 24 solar terms (ids noticeIdLimit
 * down to noticeIdLimit - 23, reminded at 10:00 while the solar-term reminder is on), the nines of
 * winter (shujiuId) and the dog days (sanfuId).
 */
public class CalendarDataUtil {
    public static final int specialIdLimit = -1000;
    public static final int noticeIdLimit = -1001;
    public static final int shujiuId = -1025;
    public static final int sanfuId = -1026;

    private static Boolean remindEnabled;

    /** Re-reads the solar-term reminder switch after it changed or the date moved. */
    public static void reloadCalendarData(Context context) {
        remindEnabled = JieqiPreferences.getInstance(context).isRemindEnabled();
    }

    private static boolean isRemindEnabled() {
        if (remindEnabled == null) {
            reloadCalendarData(ApplicationManager.appContext);
        }
        return remindEnabled;
    }

    /** The nines of winter run from December to March, the dog days in summer. */
    public static int getJiuFuId(int month) {
        return month >= 6 && month <= 9 ? sanfuId : shujiuId;
    }

    /** Id of the solar term on a day, -1 when the day has none. */
    public static int getJieqiId(int year, int month, int day) {
        CnNongLiManager manager = new CnNongLiManager();
        for (int n = 2 * (month - 1); n < 2 * month; n++) {
            if (manager.getJieqi(year, n) == day) {
                return noticeIdLimit - n;
            }
        }
        return -1;
    }

    private static EcalendarNoticeLightBean termBean(CnNongLiManager manager, int year, int n) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        bean.id = noticeIdLimit - n;
        bean.title = CnNongLiManager.jieqi[n];
        bean.year = bean.nyear = year;
        bean.month = bean.nmonth = n / 2 + 1;
        bean.date = bean.ndate = manager.getJieqi(year, n);
        bean.hour = bean.nhour = 10;
        bean.isNormal = 1;
        bean.lineType = 2;
        bean.subCatId = 999;
        bean.isRing = isRemindEnabled() ? 2 : 0;
        return bean;
    }

    /** The 24 solar terms of the current year in order. */
    public static ArrayList<EcalendarTableDataBean> getSolarTermsList() {
        return termsOf(Calendar.getInstance().get(Calendar.YEAR), 1);
    }

    private static ArrayList<EcalendarTableDataBean> termsOf(int year, int years) {
        CnNongLiManager manager = new CnNongLiManager();
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        for (int y = year; y < year + years; y++) {
            for (int n = 0; n < 24; n++) {
                list.add(termBean(manager, y, n));
            }
        }
        return list;
    }

    /** The solar terms of this year and the next, for the upcoming-days card. */
    public static ArrayList<EcalendarTableDataBean> getNoticeList() {
        return termsOf(Calendar.getInstance().get(Calendar.YEAR), 2);
    }

    /** The computed festivals of HolidayManager (ids -100 to -107) in the current year. */
    public static ArrayList<EcalendarTableDataBean> getFestivalList() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        for (int id = -100; id >= -107; id--) {
            EcalendarNoticeLightBean bean = HolidayManager.createNoticeBean(ApplicationManager.appContext, id, year);
            list.add(bean);
        }
        return list;
    }

    /** The solar-term reminders of a month, none while the reminder is off. */
    public static ArrayList<EcalendarTableDataBean> getMonthData(int year, int month) {
        ArrayList<EcalendarTableDataBean> list = new ArrayList<>();
        if (isRemindEnabled()) {
            CnNongLiManager manager = new CnNongLiManager();
            list.add(termBean(manager, year, 2 * (month - 1)));
            list.add(termBean(manager, year, 2 * month - 1));
        }
        return list;
    }

    /** The first solar-term reminder of a month on or after a day, null if none. */
    public static EcalendarTableDataBean getMonthNotice(int year, int month, int day) {
        for (EcalendarTableDataBean bean : getMonthData(year, month)) {
            if (bean.date >= day) {
                return bean;
            }
        }
        return null;
    }

    /** The nines or dog days entry of a date, titled with its period day when the date is in it. */
    public static EcalendarNoticeLightBean getSeasonNotice(int id, int year, int month, int day) {
        EcalendarNoticeLightBean bean = new EcalendarNoticeLightBean();
        bean.id = id;
        String period = new CnJieQiManager(year, month).getShuJiuOrShufu(day)[1];
        bean.title = !period.isEmpty() ? period : id == sanfuId ? "三伏" : "数九";
        bean.year = bean.nyear = year;
        bean.month = bean.nmonth = month;
        bean.date = bean.ndate = day;
        bean.isNormal = 1;
        bean.lineType = 2;
        bean.subCatId = 999;
        return bean;
    }

    /** A built-in entry by id for a date: the solar term of that year or the season entry; null for other ids. */
    public static EcalendarNoticeLightBean getNoticeById(int id, int year, int month, int day) {
        if (id <= noticeIdLimit && id > noticeIdLimit - 24) {
            return termBean(new CnNongLiManager(), year, noticeIdLimit - id);
        }
        if (id == shujiuId || id == sanfuId) {
            return getSeasonNotice(id, year, month, day);
        }
        return null;
    }

    /** A solar term by name in the year, otherwise the season entry of the date. */
    public static EcalendarNoticeLightBean getNoticeByKey(String key, int year, int month, int day) {
        for (int n = 0; n < 24; n++) {
            if (CnNongLiManager.jieqi[n].equals(key)) {
                return termBean(new CnNongLiManager(), year, n);
            }
        }
        return getSeasonNotice(getJiuFuId(month), year, month, day);
    }

    /** A built-in entry by id as of today. */
    public static EcalendarTableDataBean getBean(int id) {
        Calendar c = Calendar.getInstance();
        return getNoticeById(id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
