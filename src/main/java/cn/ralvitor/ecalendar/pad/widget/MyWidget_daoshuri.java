/*
 * Home-screen widget provider that turns system and app broadcasts into refreshes of single
 * widgets. Most triggers (onUpdate, screen-on, and notice or time changes) send one UPDATE
 * broadcast for each installed widget id. Handling that UPDATE looks up the widget's data id in
 * SettingsManager and calls refreshWidget, which builds new RemoteViews and starts
 * DaoShuriLoadTask on a new thread; a DaoshuriWidgetHandler on the main looper is created on first
 * use. A SEEDETAIL broadcast opens a festival detail page chosen by the notice's category ids.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.tools.notice.FestivalDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.notice.festival.FestivalDetailWebActivity;
import cn.ralvitor.padcalendar.R;

import java.util.Date;

public class MyWidget_daoshuri extends AppWidgetProvider {
    /**
     * Set at the start of every onReceive and used later to start detail activities.
     */
    Context mContext;
    /**
     * Replaced with a new layout instance on every refreshWidget call, before the load thread
     * starts.
     */
    RemoteViews remoteViews = null;
    /**
     * Created lazily by refreshWidget and bound to the main looper, whatever thread the refresh
     * came from.
     */
    Handler handler;
    /**
     * Holds the last widget id handled; after a fan-out loop it holds the final id in the array.
     */
    int widgetId = -1;
    SettingsManager widgetDataManager;
    EcalendarNoticeLightBean noticeBean;

    /**
     * Today's Gregorian and lunar date, recomputed by updateLunarDate at the start of each
     * onReceive.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    int lunarYear = 0;
    int lunarMonth = 0;
    int lunarDay = 0;
    boolean isLeapMonth = false;

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The manager may still be null here, because super.onReceive dispatches deletes to this
        // method before onReceive assigns the field.
        for (int appWidgetId : appWidgetIds) {
            // 删除widget存储的设置信息
            if (widgetDataManager == null) {
                widgetDataManager = SettingsManager.getInstance(context);
            }
            widgetDataManager.removeWidgetSetting(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget actions are dispatched to onUpdate and onDeleted here, so those run
        // before the custom branches below.
        super.onReceive(context, intent);

        mContext = context;
        if (widgetDataManager == null) {
            widgetDataManager = SettingsManager.getInstance(mContext);
        }
        // Runs for every action, deletes included, so the date fields are current before any
        // refresh.
        updateLunarDate();

        String action = intent.getAction();

        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) { // 删除
            if (intent.getExtras() != null) {
                Object obj = intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID);
                // The extra is read through toString so any boxed number parses; an id of 42
                // clears the key "widget42", and a parse failure is printed and leaves the key in
                // place.
                String objStr = ((obj != null) ? obj.toString() : "");
                if (!TextUtils.isEmpty(objStr)) {
                    try {
                        int mAppWidgetId = Integer.valueOf(objStr);
                        widgetDataManager.remove("widget" + mAppWidgetId);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } else {
            // 根据ComponentName取得widgetId
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
            // When no instance of this provider is installed, every action except delete is
            // ignored.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(mContext, MyWidget_daoshuri.class));
            if (appWidgetIds.length <= 0) {
                return;
            }


            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE")) { // 更新单个
                // A missing extra reads as -11, and the refresh happens only when the lookup
                // returns something other than -11.
                widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
                int dataId = widgetDataManager.getWidgetDataId(widgetId);
                if (dataId != -11) {
                    refreshWidget(context, dataId);
                }
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.DIALOG")) {

            } else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")) { // 亮屏（更新全部widget）
                if (AppWidgetManager.getInstance(mContext).getAppWidgetIds(new ComponentName(mContext, MyWidget_daoshuri.class)).length <= 0) {
                    return;
                }
                // Each id gets its own UPDATE broadcast, so every widget is redrawn through the
                // single-widget branch above; ids {3, 7} give two broadcasts.
                for (int appWidgetId : appWidgetIds) {
                    widgetId = appWidgetId;
                    Intent updateIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    BroadcastUtils.sendBroadcast(context, updateIntent);
                }
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.SEEDETAIL")) { // 查看详情
                // A missing id defaults to -1 here, not -11 as in the update branch.
                widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                int dataId = widgetDataManager.getWidgetDataId(widgetId);
                // When the lookup returns -11, the widget is refreshed and no page opens.
                if (dataId == -11) {
                    refreshWidget(context, dataId);
                } else {
                    // Only the first two entries are read; the first check wins, and any other
                    // pair of values starts nothing.
                    int[] datas = ViewUtils.getNoticeCatIds(mContext, dataId);
                    // Requires datas[0] == 2 and datas[1] in {1003, 1004, 1005}; sub_catid is
                    // passed along only on this path.
                    if (datas[0] == 2 && (datas[1] == 1003 || datas[1] == 1005 || datas[1] == 1004)) {
                        Intent i = null;
                        // Without storage permission the main ECalendar activity opens instead,
                        // carrying extras that name the target page for LaunchLoadingView.
                        if (PermissionUtils.hasStoragePermission(context)) {
                            i = new Intent(context, FestivalDetailActivity.class);
                        } else {
                            i = new Intent(mContext, ECalendar.class);
                            i.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                            i.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, FestivalDetailActivity.class);
                        }
                        i.putExtra("dataId", dataId);
                        i.putExtra("sub_catid", datas[1]);
                        i.putExtra("isComeRemind", true);
                        // A broadcast receiver context has no task of its own, so Android requires
                        // NEW_TASK to start an activity from it.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                    } else if (datas[1] == 999 || datas[1] == 998) {
                        Intent i = null;
                        if (PermissionUtils.hasStoragePermission(context)) {
                            i = new Intent(context, FestivalDetailWebActivity.class);
                        } else {
                            i = new Intent(mContext, ECalendar.class);
                            i.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                            i.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, FestivalDetailWebActivity.class);
                        }
                        i.putExtra("dataId", dataId);
                        i.putExtra("isComeRemind", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);

                    }
                }
            } else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_UpdateOneNotice")
                    || action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_DelOneNotice")
                    || action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged")
                    || action.equals("android.intent.action.PHONE_STATE")
                    || action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA")
                    || action.equals(AppConstants.ACTION_DATE_CHANGE)) {
                // Notice, time and date changes are handled like screen-on: one UPDATE broadcast
                // for each widget id.
                if (appWidgetIds.length <= 0) {
                    return;
                }
                for (int appWidgetId : appWidgetIds) {
                    widgetId = appWidgetId;
                    Intent updateIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    BroadcastUtils.sendBroadcast(context, updateIntent);
                }
            }
        }
    }

    // update全部widget
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Nothing is drawn directly here; each id is routed back through onReceive as an UPDATE
        // broadcast.
        for (int appWidgetId : appWidgetIds) {
            widgetId = appWidgetId;
            Intent updateIntent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.DAOSHURI.UPDATE");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            BroadcastUtils.sendBroadcast(context, updateIntent);

        }
    }

    private void createHandler() {
        handler = new DaoshuriWidgetHandler(this, Looper.getMainLooper());
    }

    /**
     * The handler must exist before loading starts, so it is created first if needed.
     */
    public void refreshWidget(Context context, int dataId) {
        if (handler == null) {
            createHandler();
        }
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_daoshuri);
        loadWidgetDataAsync(dataId, context);
    }

    /**
     * Date's getYear counts from 1900 and getMonth from 0, hence the +1900 and +1, which give a
     * month in the range 1–12.
     */
    private void updateLunarDate() {
        Date date = new Date();
        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        day = date.getDate();

        CnNongLiManager Nonganddate = new CnNongLiManager();
        // Only entries 0, 1, 2 and 6 of the result are read; entry 6 equal to 1 sets isLeapMonth,
        // and any other value clears it.
        long[] temp = Nonganddate.calGongliToNongli(year, month, day);
        lunarYear = (int) temp[0];

        lunarMonth = (int) temp[1];
        lunarDay = (int) temp[2];
        isLeapMonth = (temp[6] == 1) ? true : false;
    }

    private void loadWidgetDataAsync(final int dataId, final Context mContext) {
        // Every refresh starts a new thread, which receives this provider instance together with
        // dataId and the context.
        new Thread(new DaoShuriLoadTask(this, dataId, mContext)).start();
    }
}
