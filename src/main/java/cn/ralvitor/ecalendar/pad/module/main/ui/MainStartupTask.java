/*
 * Does the main screen's startup data work, then imports local tools. It refreshes the bundled
 * almanac data database when it is missing or its version differs from the resource version. It
 * runs first-run and festival-version upgrade steps, including festival init, optional backup
 * restore and saving the app version. It notifies mainHandler with -2 before this work and -1
 * after it. It posts a CalendarCardDivider event when anything was refreshed, then checks holiday
 * updates. The one-time tool import runs in its own try block afterward.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardDivider;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BackUpFileHelper;
import cn.ralvitor.ecalendar.pad.common.FestivalDataInitializer;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.SettingsDatabase;
import cn.ralvitor.ecalendar.pad.manager.ShareIconHelper;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class MainStartupTask implements Runnable {
    final MainActivity activity;

    MainStartupTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity mActivity = activity.hostActivity;
        try {
            boolean isNeedRefreshData = false;
            // The data-database check runs only with external storage mounted. Otherwise no
            // refresh is attempted.
            if (ShareIconHelper.isExternalStorageMounted()) {
                // 有没有汇总数据库
                boolean hasAlData = ZipUtils.hasDataDb();
                // The database version is turned into a string and compared with the string
                // resource. For example, version 12 becomes "12", which must match the resource
                // exactly.
                if (!hasAlData || !("" + AlmanacManager.getInstance(
                        activity.getApplicationContext()).getDataDbVersion()).equals(
                        activity.hostActivity.getResources().getString(R.string.datadbVersionCode))) {
                    isNeedRefreshData = true;
                }

            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences("mySP", Context.MODE_PRIVATE);
            // The default of true means a device that never stored this flag takes the upgrade
            // path. The flag is cleared only further down, after that work finishes.
            boolean fromUpgradeL1 = sharedPreferences.getBoolean("isEcalendar4.2.0FirstIn", true);
            // parseInt throws if the resource is not numeric. That exception is a RuntimeException
            // and is rethrown below.
            boolean fromUpgradeL2 = (sharedPreferences.getInt("sysFestivalsVersion", 0) < Integer.parseInt(activity.getString(R.string.sysFestivalVersion)));
            if (isNeedRefreshData || fromUpgradeL1 || fromUpgradeL2) {
                // -2 is sent before any unzip or migration starts, so the handler learns of the
                // work before it begins.
                activity.mainHandler.sendEmptyMessage(-2);
            }

            // The open data db is closed before the bundled archive is unzipped over it into
            // AppConfig.dataDir.
            if (isNeedRefreshData) {
                AlmanacManager.getInstance(activity.getApplicationContext()).closeDatabase();
                ZipUtils.unzip(mActivity.getResources().getAssets()
                        .open("etouch_ecalendar.zip"), AppConfig.dataDir);
            }

            if (fromUpgradeL1 || fromUpgradeL2) {
                // needsMigration is read before initFestivals runs. A backup restore happens below
                // only if it returned true.
                boolean migrationDices = AppSettings.getInstance(mActivity).needsMigration();
                new FestivalDataInitializer(mActivity).initFestivals();
                PackageInfo packageInfo = mActivity.getPackageManager()
                        .getPackageInfo(mActivity.getPackageName(), 0);
                // 记录版本名和版本号
                SettingsDatabase dbHelper = SettingsDatabase
                        .getInstance(mActivity);
                // If SettingsDatabase returns null, both the restore and the version save are
                // skipped, but the first-run flag is still cleared.
                if (dbHelper != null) {
                    if (migrationDices) {
                        BackUpFileHelper backupManager = new BackUpFileHelper(
                                mActivity);
                        backupManager.restore(0);
                    }
                    dbHelper.saveVersion(packageInfo.versionName, String
                            .valueOf(packageInfo.versionCode));
                }
                // The flag is written only after the steps above return normally. A checked
                // exception earlier leaves it true, so the upgrade path runs again on the next
                // start.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isEcalendar4.2.0FirstIn", false);
                editor.apply();
            }
            if (isNeedRefreshData || fromUpgradeL1 || fromUpgradeL2) {
                EventBus.getDefault().post(new CalendarCardDivider());
            }

            // -1 is sent on the normal path. The catch below also sends it for checked exceptions,
            // so the handler gets -1 after any -2.
            activity.mainHandler.sendEmptyMessage(-1);
            //检测节假日更新
            boolean forceRefresh = activity.calendarSettings.isNeedQiangzhiRefreshHolidaysInfo();
            HolidayManager.checkHolidayUpdate(ApplicationManager.appContext, forceRefresh);
        } catch (RuntimeException e) {
            // Runtime exceptions leave run() right away: no -1 is sent and the tool import below
            // does not run.
            throw e;
        } catch (Exception e) {
            activity.mainHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        // This is kept separate from the block above, so a checked failure there does not stop the
        // tool import.
        try {
            CalendarDbManager manager = CalendarDbManager.getInstance(activity.hostActivity.getApplicationContext());
            if (!activity.calendarSettings.isLocalMoreToolsToDB()) {
                manager.importLocalMoreTools();
                // The flag is set only after importLocalMoreTools returns, so a failed import is
                // tried again on a later run.
                activity.calendarSettings.setLocalMoreToolsToDB(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
