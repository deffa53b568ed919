/*
 * Prepares data at startup. It decides whether to unpack the bundled almanac database, whether
 * first-launch setup must run and whether the festival resource version is newer than the stored
 * one. When any of these holds, it posts handler message -2 before the work and an EventBus
 * DataReadyEvent after it. It then sends -1, loads festivals and inserts default notebook groups
 * once. A checked exception in the first block is caught, still sends -1, and lets the notebook
 * step run; a RuntimeException is rethrown and ends the task.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.FeatureFlags;
import cn.ralvitor.ecalendar.pad.common.FirstLaunchInitializer;
import cn.ralvitor.ecalendar.pad.common.StartupReporter;
import cn.ralvitor.ecalendar.pad.feature.calendar.data.event.DataReadyEvent;
import cn.ralvitor.ecalendar.pad.manager.AlmanacDatabase;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.ConnectionChecker;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.ecalendar.pad.manager.SettingsDatabase;
import cn.ralvitor.padcalendar.R;

import java.io.InputStream;

import de.greenrobot.event.EventBus;

/**
 * 启动初始化任务
 */
class StartupTask implements Runnable {

    final MainActivity activity;

    StartupTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Activity activity = this.activity.mActivity;
        try {
            boolean isAlmanacDbNeedUpdate = false;
            // 判断是不是需要更新data.db
            final String oldVersionCode = activity.getResources().getString(
                    R.string.datadbVersionCode);
            // Unpacking is considered only while connected. It is needed then when there is no
            // database, or when the database's version code as a string differs from the
            // datadbVersionCode resource.
            if (ConnectionChecker.isConnected()) {
                if (!FeatureFlags.hasDatabase()) {
                    isAlmanacDbNeedUpdate = true;
                } else {
                    String newVersionCode = ""
                            + AlmanacDatabase.getInstance(
                            this.activity.getApplicationContext())
                            .getVersionCode();
                    if (!newVersionCode.equals(oldVersionCode)) {
                        isAlmanacDbNeedUpdate = true;
                    }
                }
            }

            boolean reportEnabled = false;
            int sysFestivalsVersionCode = 0;
            boolean ecalendar42FirstIn = false;

            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(
                    "mySP", Context.MODE_PRIVATE);
            ecalendar42FirstIn = sharedPreferences
                    .getBoolean("isEcalendar4.2.0FirstIn", true);
            int csysFestivalsVersionCode = sharedPreferences
                    .getInt("sysFestivalsVersion", 0);
            int localFestivalVersionCode = Integer.valueOf(this.activity.getString(R.string.sysFestivalVersion));
            // sysFestivalsVersionCode stays 0 unless the resource version exceeds the stored one.
            // For example, stored 3 and resource 5 give 5 and enter the update branch. Stored 5
            // and resource 5 leave it 0.
            if (csysFestivalsVersionCode < localFestivalVersionCode) {
                sysFestivalsVersionCode = localFestivalVersionCode;
            }

            if (isAlmanacDbNeedUpdate || ecalendar42FirstIn
                    || sysFestivalsVersionCode != 0) {
                this.activity.mHandler.sendEmptyMessage(-2);
                // The open almanac database instance is closed before the bundled zip is unpacked
                // into the data directory.
                if (isAlmanacDbNeedUpdate) {
                    AlmanacDatabase.getInstance(this.activity.getApplicationContext())
                            .close();
                    InputStream isData = activity.getResources().getAssets()
                            .open("etouch_ecalendar" + ".zip");
                    FeatureFlags.unzip(isData, AppConstants.DATA_DIR);
                }
                // The report setting is read before FirstLaunchInitializer runs. The startup
                // report is sent only if that setting was on and the settings database exists; the
                // version name and code are saved there too. The first-in flag is then cleared
                // with apply(), so later runs enter this block only for a newer festival version.
                if (ecalendar42FirstIn || sysFestivalsVersionCode != 0) {
                    reportEnabled = AppSettings.getInstance(activity).isReportEnabled();
                    new FirstLaunchInitializer(activity).init();
                    @SuppressWarnings("deprecation")
                    PackageInfo pi = activity.getPackageManager().getPackageInfo(
                            activity.getPackageName(), 0);
                    final SettingsDatabase versionRecorder = SettingsDatabase
                            .getInstance(activity);
                    if (versionRecorder != null) {
                        if (reportEnabled)
                            new StartupReporter(
                                    activity).report(0);
                        versionRecorder.saveVersion(pi.versionName, String.valueOf(pi.versionCode));
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isEcalendar4.2.0FirstIn", false);
                    editor.apply();
                }
                EventBus.getDefault().post(new DataReadyEvent());
            }
            this.activity.mHandler.sendEmptyMessage(-1);
            // 在数据库升级完成后加载节日。
            boolean festival_use_chinese = this.activity.mSettings.isFestivalUseChinese();
            FestivalManager.loadFestivals(ApplicationManager.appContext,
                    festival_use_chinese);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            this.activity.mHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        try {
            CalendarDatabase cdb = CalendarDatabase
                    .getInstance(this.activity.mActivity.getApplicationContext());
            // Groups are inserted at most once. The flag is set only after insertion returns
            // without throwing, so a failed insertion is tried again on the next run.
            if (!this.activity.mSettings.hasInsertedDefaultNoteBookGroups()) {
                cdb.insertDefaultNoteBookGroups();
                this.activity.mSettings.setInsertedDefaultNoteBookGroups(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
