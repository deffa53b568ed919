/*
 * Reads system-calendar events for a whole month, a single day or a keyword search, using
 * MonthCalendarLoader and CalendarSearcher on API 14 and above and LegacyCalendarLoader below
 * that. Each public query first returns an empty list when getAppLunchTime() is at most 1 or
 * READ_CALENDAR is not granted. Month results are kept in a static table keyed by the year
 * followed by ViewUtils.formatTwoDigits(month), so getMonthEvents reaches loadMonthEvents only on
 * a miss; day and search results are never cached. Loaders and caches are static and shared by
 * every instance until release or clearCache empties them.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarSearcher;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.MonthCalendarLoader;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.under4.LegacyCalendarLoader;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public class CalendarEventManager {

    /**
     * Created lazily by whichever query first needs it below API 14; release sets it back to null
     * so the next query builds a new one.
     */
    private static LegacyCalendarLoader legacyLoader;
    private static CalendarEventManager instance;
    /**
     * Holds the very list objects handed to callers, so a caller that edits a returned month list
     * also edits the cached copy.
     */
    private static Hashtable<String, ArrayList<CalendarEvent>> monthCache = new Hashtable<>();

    private static ArrayList<JSONObject> jsonCache = new ArrayList<>();
    private Context context;
    private static MonthCalendarLoader calendarLoader = null;
    private CnNongLiManager lunarManager = null;

    public CalendarEventManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context given on the first call is kept; context arguments on later calls are
     * ignored.
     */
    public static CalendarEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarEventManager(context);
        }
        return instance;
    }

    /**
     * Drops both loaders and empties both caches but keeps lunarManager; every query afterwards
     * rebuilds the loader it needs on demand.
     */
    public void release() {

        calendarLoader = null;
        legacyLoader = null;
        monthCache.clear();
        jsonCache.clear();
        System.gc();

    }

    /**
     * Static, so it can empty the caches without an instance, and it leaves the loaders in place.
     */
    public static void clearCache() {

        try {
            monthCache.clear();
            jsonCache.clear();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Covers day 1 through the last day that getGongliOneMonthDays reports for the month, and
     * stores the result even when it is empty, so an empty month is not queried again until the
     * cache is cleared.
     */
    private ArrayList<CalendarEvent> loadMonthEvents(int year, int month) {
        ArrayList<CalendarEvent> events = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (calendarLoader == null) {
                calendarLoader = new MonthCalendarLoader(context);
            }

            if (lunarManager == null) {
                lunarManager = new CnNongLiManager();
            }

            events = calendarLoader.queryEvents(year, month, 1, year, month, lunarManager.getGongliOneMonthDays(year, month));
        } else {

            if (legacyLoader == null) {
                legacyLoader = new LegacyCalendarLoader(context);
            }

            if (lunarManager == null) {
                lunarManager = new CnNongLiManager();
            }

            Time time = new Time();
            // Time.set takes a zero-based month, hence month - 1; the fields are then forced to
            // local midnight of day 1.
            time.set(1, month - 1, year);
            time.hour = 0;
            time.minute = 0;
            time.second = 0;

            // normalize(true) ignores the DST flag and returns the start of the month in
            // milliseconds, which the legacy loader uses with the day count.
            long monthstart = time.normalize(true);
            long l1 = monthstart;
            events = legacyLoader.queryEvents(lunarManager.getGongliOneMonthDays(year, month), l1);
        }
        // Replacing null keeps null out of monthCache, so a cache hit in getMonthEvents never
        // returns null.
        if (events == null) {
            events = new ArrayList<>();

        }

        String key = year + ViewUtils.formatTwoDigits(month);
        monthCache.put(key, events);

        return events;
    }

    public ArrayList<CalendarEvent> getMonthEvents(int year, int month) {
        ArrayList<CalendarEvent> events;

        // The gate runs before the cache lookup, so a month already cached stays hidden while
        // permission is missing.
        if (CalendarPreferences.getInstance(context).getAppLunchTime() <= 1 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }

        String key = year + ViewUtils.formatTwoDigits(month);
        if (monthCache.containsKey(key)) {
            return monthCache.get(key);
        } else {
            events = loadMonthEvents(year, month);
            if (events == null) {
                events = new ArrayList<>();
            }
            return events;
        }

    }

    /**
     * A new CalendarSearcher is built for every call on API 14 and above, and results are not
     * cached.
     */
    public ArrayList<CalendarEvent> searchEvents(String keyword) {

        if (CalendarPreferences.getInstance(context).getAppLunchTime() <= 1 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        ArrayList<CalendarEvent> events;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            CalendarSearcher cs = new CalendarSearcher(context);
            events = cs.searchEvents(keyword);
        } else {

            if (legacyLoader == null) {
                legacyLoader = new LegacyCalendarLoader(context);
            }

            events = legacyLoader.searchEvents(keyword);
        }

        if (events == null) {
            events = new ArrayList<>();
        }

        return events;

    }

    /**
     * Not cached: each call queries the calendar again, with the same empty-list gate as the month
     * and search queries.
     */
    public ArrayList<CalendarEvent> getDayEvents(int year, int month, int day) {
        ArrayList<CalendarEvent> events;

        if (CalendarPreferences.getInstance(context).getAppLunchTime() <= 1 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (calendarLoader == null)
                calendarLoader = new MonthCalendarLoader(context);

            if (lunarManager == null)
                lunarManager = new CnNongLiManager();

            // The range starts and ends on the same day, so only that day's events are asked for.
            events = calendarLoader.queryEvents(year, month, day, year, month, day);
        } else {
            if (legacyLoader == null) {
                legacyLoader = new LegacyCalendarLoader(context);
            }

            if (lunarManager == null) {
                lunarManager = new CnNongLiManager();
            }

            Time time = new Time();
            time.set(day, month - 1, year);
            time.hour = 0;
            time.minute = 0;
            time.second = 0;
            long dayStart = time.normalize(true);
            // A day count of 1 starting from local midnight of the given day limits the legacy
            // query to that day.
            events = legacyLoader.queryEvents(1, dayStart);
        }

        if (events == null) {
            events = new ArrayList<>();

        }

        return events;

    }

}
