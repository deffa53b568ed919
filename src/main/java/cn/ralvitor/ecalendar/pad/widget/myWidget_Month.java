/*
 * Provider for the 4x3 month widget. Every broadcast lands in onReceive, which keeps the
 * application context, drops a deleted widget's setting, reads the saved year and month and, for
 * each known action, starts one worker thread. buildDays turns a year and month into 42
 * CalendarDay cells. showEvents renders them once through drawGrid and pushes a RemoteViews with
 * paging, title and open-app clicks to every placed widget. The year and month fields are shared
 * by onReceive, loadEvents and showEvents, so the title and the dimming of other months' days
 * follow whatever those fields hold when showEvents runs.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.padcalendar.R;

/**
 * Month widget 4x3: a six-week grid of the saved month (CalendarPreferences monthWidget4X3Year/
 * Month) with lunar days, today marked and a dot under days with entries. The arrows page the
 * month, the title goes back to the current month, the grid opens the app. Background alpha comes
 * from the "widget" + id setting that ConfigureMonthActivity saves.
 */
public class myWidget_Month extends AppWidgetProvider {
    /**
     * Public, unlike the paging actions; it takes the same path as the system's widget update.
     */
    public static final String ACTION_UPDATE = "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_MONTH_UPDATE";
    private static final String ACTION_PREV = "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_MONTH_PREV";
    private static final String ACTION_NEXT = "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_MONTH_NEXT";
    private static final String ACTION_TODAY = "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_MONTH_TODAY";
    /**
     * Bitmap pixel sizes: the grid is 7 × 96 = 672 wide and 40 + 6 × 80 = 520 high, with the
     * weekday header on top.
     */
    private static final int CELL_W = 96;
    private static final int CELL_H = 80;
    private static final int HEADER_H = 40;

    /**
     * Static, so every provider instance shares it; onReceive sets it again to the application
     * context on each broadcast.
     */
    static Context context;
    CalendarPreferences settings;
    int year;
    int month;
    Handler handler = new MonthMessageHandler(this);

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Lets the base class dispatch the standard widget callbacks before the custom actions are
        // matched below.
        super.onReceive(ctx, intent);
        context = ctx.getApplicationContext();
        String action = intent.getAction();
        // Handled before the widget count check, so the deleted widget's "widget" + id setting is
        // removed even when it was the last one placed.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            SettingsManager.getInstance(context).removeWidgetSetting(appWidgetId);
            return;
        }
        // With no widget placed there is nothing to draw, and a null action would match no branch.
        if (getWidgetIds(context).length == 0 || action == null) {
            return;
        }
        settings = CalendarPreferences.getInstance(context);
        year = settings.getMonthWidget4X3Year();
        month = settings.getMonthWidget4X3Month();
        // Paging saves the new month before the thread starts, so later broadcasts read it back
        // from the settings.
        if (ACTION_PREV.equals(action) || ACTION_NEXT.equals(action)) {
            Calendar c = Calendar.getInstance();
            // clear() drops the current time fields and day 1 keeps the month arithmetic exact;
            // for example, month 1 of 2024 with PREV is set as 2024-0-1, moves back to December
            // 2023 and is saved as year 2023, month 12.
            c.clear();
            c.set(year, month - 1, 1);
            c.add(Calendar.MONTH, ACTION_PREV.equals(action) ? -1 : 1);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            settings.setMonthWidget4X3Year(year);
            settings.setMonthWidget4X3Month(month);
            new MonthEventLoadThread(this).start();
        } else if (ACTION_TODAY.equals(action)) {
            // A tap on the title; year and month stay as they were read from the settings.
            new MonthCalendarUpdateThread(this).start();
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) || ACTION_UPDATE.equals(action)
                || "android.intent.action.DATE_CHANGED".equals(action)
                || "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged".equals(action)) {
            // System widget updates, date changes and time changes take this path.
            new MonthDateSyncThread(this).start();
        } else if (AppConstants.widgetUpdateAction.equals(action)
                || "cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK".equals(action)
                || "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DelOneNotice".equals(action)) {
            // Broadcasts sent when entries change take this path.
            new MonthEventReloadThread(this).start();
        } else if ("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON".equals(action)
                || "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA".equals(action)) {
            // Screen-on and sync broadcasts take this path.
            new MonthEventFetchThread(this).start();
        }
    }

    /**
     * Ids of every placed instance of this provider; empty when none is placed.
     */
    private static int[] getWidgetIds(Context ctx) {
        return AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, myWidget_Month.class));
    }

    /**
     * The 42 days shown for the widget's month: from the week start on or before the 1st (viewMode
     * 0: Sunday, else Monday), with lunar day text and, for the month's own days, their entries.
     */
    static ArrayList<CalendarDay> loadEvents(myWidget_Month widget, Context ctx, int viewMode) {
        // A 0 in either field counts as unset and falls back to the current month; Calendar.MONTH
        // is zero-based, hence the + 1.
        if (widget.year == 0 || widget.month == 0) {
            Calendar now = Calendar.getInstance();
            widget.year = now.get(Calendar.YEAR);
            widget.month = now.get(Calendar.MONTH) + 1;
        }
        return buildDays(ctx, widget.year, widget.month, viewMode);
    }

    static ArrayList<CalendarDay> buildDays(Context ctx, int year, int month, int viewMode) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // Steps back to the first grid cell. 1 March 2024 is a Friday (DAY_OF_WEEK 6): viewMode 0
        // gives (6 − 1 + 7) % 7 = 5, so the grid starts on Sunday 25 February; Monday mode gives
        // 4, so it starts on Monday 26 February. The + 7 keeps the result non-negative, e.g. a
        // Sunday 1st in Monday mode gives 6.
        int firstDay = viewMode == 0 ? Calendar.SUNDAY : Calendar.MONDAY;
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        CnNongLiManager nongLiManager = new CnNongLiManager();
        CalendarDayBuilder loader = new CalendarDayBuilder();
        ArrayList<CalendarDay> days = new ArrayList<>();
        // Six weeks always cover the month: at most 6 leading days plus 31 days is 37 cells.
        for (int i = 0; i < 42; i++) {
            CalendarDay day = new CalendarDay();
            day.year = c.get(Calendar.YEAR);
            day.month = c.get(Calendar.MONTH) + 1;
            day.day = c.get(Calendar.DAY_OF_MONTH);
            day.weekday = c.get(Calendar.DAY_OF_WEEK);
            // Elements 1, 2 and 6 of the result feed lunarMonth, lunarDay and isLeap, where 1
            // means leap.
            long[] lunar = nongLiManager.calGongliToNongli(day.year, day.month, day.day);
            day.lunarMonth = (int) lunar[1];
            day.lunarDay = (int) lunar[2];
            day.isLeap = lunar[6] == 1;
            // On the first lunar day the cell shows the month name, prefixed with 闰 for a leap
            // month; on other days it shows the day name. Both arrays start at index 0, hence the
            // − 1.
            day.lunarDayText = day.lunarDay == 1
                    ? (day.isLeap ? "闰" : "") + CnNongLiManager.lunarMonth[day.lunarMonth - 1]
                    : CnNongLiManager.lunarDate[day.lunarDay - 1];
            // Days of the neighbouring months keep the default eventList and eventCount, so
            // drawGrid puts no dot under them.
            if (day.month == month) {
                day.eventList = loader.getDayEventsSimple(ctx, day.year, day.month, day.day, true, false);
                day.eventCount = day.eventList.size();
            }
            days.add(day);
            c.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** Draws the grid and puts it into every month widget. */
    void showEvents(Context ctx, ArrayList days) {
        // Drawn once and shared by every widget; days outside the month field are dimmed.
        Bitmap grid = drawGrid(days, month);
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        for (int appWidgetId : getWidgetIds(ctx)) {
            RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_month);
            views.setTextViewText(R.id.tv_month_title, year + "年" + month + "月");
            views.setImageViewBitmap(R.id.iv_month_grid, grid);
            String style = SettingsManager.getInstance(ctx).getString("widget" + appWidgetId, "1255");
            // The first character is skipped and the rest is the alpha: the default "1255" gives
            // 255, and a one-character value also gives 255.
            int alpha = style.length() > 1 ? Integer.parseInt(style.substring(1)) : 255;
            views.setInt(R.id.iv_month_bg, "setAlpha", alpha);
            // All three use request code 0 but different actions, so they stay separate
            // PendingIntents.
            views.setOnClickPendingIntent(R.id.iv_month_prev, broadcast(ctx, ACTION_PREV));
            views.setOnClickPendingIntent(R.id.iv_month_next, broadcast(ctx, ACTION_NEXT));
            views.setOnClickPendingIntent(R.id.tv_month_title, broadcast(ctx, ACTION_TODAY));
            Intent open = new Intent(ctx, ECalendar.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.iv_month_grid, PendingIntent.getActivity(ctx, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
            manager.updateAppWidget(appWidgetId, views);
        }
    }

    private static PendingIntent broadcast(Context ctx, String action) {
        Intent intent = new Intent(action);
        // The explicit class sends the broadcast straight to this provider.
        intent.setClass(ctx, myWidget_Month.class);
        return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static Bitmap drawGrid(ArrayList days, int month) {
        Bitmap bitmap = Bitmap.createBitmap(CELL_W * 7, HEADER_H + CELL_H * 6, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        // Read at draw time, so the today circle follows the clock, not the shown month.
        Calendar today = Calendar.getInstance();
        CnNongLiManager nongLiManager = new CnNongLiManager();
        for (int i = 0; i < days.size(); i++) {
            CalendarDay day = (CalendarDay) days.get(i);
            // Column centre and row top: cell 9 is column 2, row 1, so cx = 2 × 96 + 48 = 240 and
            // top = 40 + 80 = 120.
            float cx = (i % 7) * CELL_W + CELL_W / 2f;
            float top = HEADER_H + (i / 7) * CELL_H;
            // The first row has one cell for each weekday in display order, so it labels the
            // header.
            if (i < 7) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(22);
                canvas.drawText(nongLiManager.weekDays[day.weekday - 1], cx, HEADER_H - 12, paint);
            }
            boolean inMonth = day.month == month;
            boolean isToday = day.year == today.get(Calendar.YEAR) && day.month == today.get(Calendar.MONTH) + 1
                    && day.day == today.get(Calendar.DAY_OF_MONTH);
            // Drawn before the text so the day number sits on the circle; the radius is 80 / 2 − 4
            // = 36.
            if (isToday) {
                paint.setColor(0xffe84b3a);
                canvas.drawCircle(cx, top + CELL_H / 2f, CELL_H / 2f - 4, paint);
            }
            // Days of other months get half alpha, and their lunar text and dot share that colour.
            paint.setColor(inMonth ? Color.WHITE : 0x80ffffff);
            paint.setTextSize(30);
            canvas.drawText(String.valueOf(day.day), cx, top + 36, paint);
            paint.setTextSize(18);
            canvas.drawText(day.lunarDayText, cx, top + 60, paint);
            // The dot is drawn 8 px above the bottom of the cell.
            if (day.eventCount > 0) {
                canvas.drawCircle(cx, top + CELL_H - 8, 4, paint);
            }
        }
        return bitmap;
    }
}
