package cn.ralvitor.ecalendar.pad.manager;

import android.content.Context;

import java.util.Calendar;

/** When alarms ring next: one-off alarms on a date, and alarms repeating on weekdays. */
public class AlarmScheduler {

    private static AlarmScheduler instance;

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler();
        }
        return instance;
    }

    private static int[] hourMinute(String time) {
        String[] p = time.trim().split(":");
        return new int[]{Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
    }

    /**
     * Millis of the next ringing. Type 1: spec is the date "y-m-d". Type 2: spec lists the days,
     * "1,2,5" (1 = Monday … 7 = Sunday), and the next such day at that time from now on is taken;
     * skipToday starts looking from tomorrow. Time is "H:m". -1 when no day is given.
     */
    public static long computeNextTime(int type, String spec, String time, boolean skipToday) {
        int[] hm = hourMinute(time);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (type == 1) {
            String[] d = spec.trim().split("-");
            c.set(Integer.parseInt(d[0].trim()), Integer.parseInt(d[1].trim()) - 1, Integer.parseInt(d[2].trim()),
                    hm[0], hm[1]);
            return c.getTimeInMillis();
        }
        boolean[] days = new boolean[8];
        boolean any = false;
        for (String d : spec.split(",")) {
            if (!d.trim().isEmpty()) {
                days[Integer.parseInt(d.trim())] = true;
                any = true;
            }
        }
        if (!any) {
            return -1;
        }
        long now = System.currentTimeMillis();
        c.set(Calendar.HOUR_OF_DAY, hm[0]);
        c.set(Calendar.MINUTE, hm[1]);
        if (skipToday) {
            c.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < 8; i++) {
            // Calendar: Sunday 1 … Saturday 7; here Monday 1 … Sunday 7.
            int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            if (days[day] && c.getTimeInMillis() > now) {
                return c.getTimeInMillis();
            }
            c.add(Calendar.DATE, 1);
        }
        return -1;
    }

    /** "y-m-d" of the given day when the time is still ahead on it, else of the day after. */
    public String getNextValidDate(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day, hour, minute, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DATE, 1);
        }
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
}
