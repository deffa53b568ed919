package cn.ralvitor.ecalendar.pad.tools.task.util;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The RFC 5545 repeat rule of a record, for the system calendar. */
public class RecurrenceUtils {

    /** Monday is bit 6 of the repeat mask down to Saturday bit 1 and Sunday bit 0. */
    private static final String[] DAYS = {"SU", "SA", "FR", "TH", "WE", "TU", "MO"};

    /**
     * An event read from the system calendar keeps its own rule. Otherwise the record's cycle:
     * 1 yearly, 2 monthly, 3 weekly on the days of the mask cycleWeek, 4 every cycleWeek months,
     * 5 every cycleWeek days; a stop date becomes UNTIL. Lunar repeats and no repeat give null.
     */
    public static String buildRrule(Context context, EcalendarTableDataRecordBean bean) {
        if (bean.sysCalendarHelper != null) {
            return bean.sysCalendarHelper.rrule;
        }
        if (bean.isNormal != 1) {
            return null;
        }
        String rule;
        switch (bean.cycle) {
            case 1:
                rule = "FREQ=YEARLY";
                break;
            case 2:
                rule = "FREQ=MONTHLY";
                break;
            case 3:
                StringBuilder days = new StringBuilder();
                for (int bit = 6; bit >= 0; bit--) {
                    if ((bean.cycleWeek >> bit & 1) == 1) {
                        days.append(days.length() > 0 ? "," : "").append(DAYS[bit]);
                    }
                }
                rule = days.length() > 0 ? "FREQ=WEEKLY;BYDAY=" + days : "FREQ=WEEKLY";
                break;
            case 4:
                rule = "FREQ=MONTHLY;INTERVAL=" + Math.max(bean.cycleWeek, 1);
                break;
            case 5:
                rule = "FREQ=DAILY;INTERVAL=" + Math.max(bean.cycleWeek, 1);
                break;
            default:
                return null;
        }
        long stop = bean.recordBean == null ? 0 : bean.recordBean.stop_date;
        if (stop > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            rule += ";UNTIL=" + format.format(new Date(stop));
        }
        return rule;
    }
}
