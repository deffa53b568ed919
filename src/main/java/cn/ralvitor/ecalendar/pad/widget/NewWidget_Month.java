/*
 * Widget broadcasts pick a month, build its days on a new thread and hand the redraw back to the
 * main thread through the handler. Update, date-change and refresh broadcasts show the current
 * month. The arrow broadcasts carry the month that was drawn when their intent was made and move
 * one month from it. Every placed instance of this widget is redrawn with the same month.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.padcalendar.R;

/**
 * Month widget 4x4: the current month's grid, drawn like myWidget_Month's; the arrows show the
 * month before or after the one shown. The days are built off the main thread (next) and drawn by
 * message 0 (updateWidget).
 */
public class NewWidget_Month extends AppWidgetProvider {
    static final String ACTION_UPDATE = "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NEWMONTHWIDGET.UPDATE";
    private static final String ACTION_PREV = "cn.ralvitor.ecalendar.pad_ACTION_NEWMONTHWIDGET_PREV";
    private static final String ACTION_NEXT = "cn.ralvitor.ecalendar.pad_ACTION_NEWMONTHWIDGET_NEXT";
    private static final String EXTRA_YEAR = "year";
    private static final String EXTRA_MONTH = "month";

    /**
     * Static so that the worker thread and the handler can reach the application context set in
     * onReceive.
     */
    static Context appContext;
    /**
     * These hold the month being drawn only for the receiver instance that handles one broadcast,
     * which is why the arrows carry the year and month in their extras.
     */
    private int year;
    private int month;
    private ArrayList<CalendarDay> days;
    /**
     * Made together with the receiver on the main thread, so message 0 and the redraw run there.
     */
    private final Handler handler = new MonthUpdateHandler(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        appContext = context.getApplicationContext();
        String action = intent.getAction();
        // A deleted widget only loses its stored setting; nothing is redrawn.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            SettingsManager.getInstance(appContext).removeWidgetSetting(
                    intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
            return;
        }
        // With no instance placed there is nothing to draw.
        if (getWidgetIds(appContext).length == 0 || action == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (ACTION_PREV.equals(action) || ACTION_NEXT.equals(action)) {
            calendar.clear();
            // The extras hold 1-based months: year Y, month 1 paged back gives December of Y-1.
            // Missing extras fall back to year 0, month 1.
            calendar.set(intent.getIntExtra(EXTRA_YEAR, 0), intent.getIntExtra(EXTRA_MONTH, 1) - 1, 1);
            calendar.add(Calendar.MONTH, ACTION_PREV.equals(action) ? -1 : 1);
        } else if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) && !ACTION_UPDATE.equals(action)
                && !"android.intent.action.DATE_CHANGED".equals(action)
                && !"cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK".equals(action)) {
            // Any other action leaves the widgets as they are.
            return;
        }
        new Thread(new MonthCalendarRunnable(this, calendar)).start();
    }

    private static int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, NewWidget_Month.class));
    }

    /** Builds the days of calendar's month and asks for a redraw. */
    void next(Calendar calendar) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        days = myWidget_Month.buildDays(appContext, year, month, AppSettings.getInstance(appContext).getWeekStart());
        handler.sendEmptyMessage(0);
    }

    void updateWidget(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // All instances show the same month, so an arrow on one pages them all.
        for (int appWidgetId : getWidgetIds(context)) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_newmonth);
            views.setTextViewText(R.id.tv_month_title, year + "年" + month + "月");
            views.setImageViewBitmap(R.id.iv_month_grid, myWidget_Month.drawGrid(days, month));
            String style = SettingsManager.getInstance(context).getString("widget" + appWidgetId, "1255");
            // The stored style's characters after the first are the background alpha: the default
            // "1255" gives 255 and "1128" gives 128; a one-character style gives 255.
            views.setInt(R.id.iv_month_bg, "setAlpha", style.length() > 1 ? Integer.parseInt(style.substring(1)) : 255);
            views.setOnClickPendingIntent(R.id.iv_month_prev, page(context, ACTION_PREV));
            views.setOnClickPendingIntent(R.id.iv_month_next, page(context, ACTION_NEXT));
            Intent open = new Intent(context, ECalendar.class);
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            views.setOnClickPendingIntent(R.id.iv_month_grid, PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
            manager.updateAppWidget(appWidgetId, views);
        }
    }

    private PendingIntent page(Context context, String action) {
        Intent intent = new Intent(action);
        intent.setClass(context, NewWidget_Month.class);
        intent.putExtra(EXTRA_YEAR, year);
        intent.putExtra(EXTRA_MONTH, month);
        // FLAG_UPDATE_CURRENT rewrites the extras on each redraw, so the arrows always page from
        // the month last drawn.
        return PendingIntent.getBroadcast(context, ACTION_PREV.equals(action) ? 1 : 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
