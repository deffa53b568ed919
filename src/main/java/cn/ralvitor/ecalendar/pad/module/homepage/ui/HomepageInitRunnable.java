/*
 * Prepares the homepage data at startup. It uses the data files, stored preferences and resource
 * versions to decide whether to unpack bundled data, rebuild festivals or restore a backup, and
 * does that work. It tells the activity through mainHandler, posting -2 before the work and -1
 * after it. A second block resets note groups once, tracked by a settings flag.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BackUpFileHelper;
import cn.ralvitor.ecalendar.pad.common.FestivalDataInitializer;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardDivider;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.SettingsDatabase;
import cn.ralvitor.ecalendar.pad.manager.ShareIconHelper;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

class HomepageInitRunnable implements Runnable {
    final HomepageActivity activity;

    HomepageInitRunnable(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomepageActivity homepageActivity = activity;
        try {
            boolean isNeedUpdateFestivals;
            boolean isFirstIn;
            boolean isNeedRecovey;
            // the bundled data must be unpacked when it is missing or its version differs from the app's
            boolean updateForAppkill = ShareIconHelper.isEnabled() &&
                    (!ZipUtils.hasDataFiles() ||
                    !("" + AlmanacManager.getInstance(activity.getApplicationContext()).getDataDbVersion()).equals(homepageActivity.getResources().
                    getString(R.string.datadbVersionCode)));
            SharedPreferences sharedPreferences
                    = activity.getSharedPreferences("mySP",
                    Context.MODE_PRIVATE);
            // A missing key reads as true, so a fresh install counts as a first run.
            isFirstIn
                    = sharedPreferences.
                    getBoolean("isEcalendar4.2.0FirstIn", true);
            // Example: a stored version of 3 and a resource value of 4 give 3 < 4, so festivals
            // are rebuilt; a missing key reads as 0. A non-numeric resource value makes parseInt
            // throw.
            isNeedUpdateFestivals
                    = sharedPreferences.getInt("sysFestivalsVersion", 0) < Integer.parseInt(activity.getString(R.string.sysFestivalVersion));
            isNeedRecovey
                    = AppSettings.getInstance(homepageActivity).isNeedRecovery();
            Logger.debug("isNeedUpdateFestivals-->" +
                    isNeedUpdateFestivals + ", isFirstIn-->" +
                    isFirstIn + ", isNeedRecovey " + isNeedRecovey);
            if (updateForAppkill || isFirstIn || isNeedUpdateFestivals) {
                // The handler calls onDataInitStart for -2, and this message is posted only when
                // the slow steps below will run.
                activity.mainHandler.sendEmptyMessage(-2);
                if (updateForAppkill) {
                    // The almanac database is closed before the archive is unpacked into the data
                    // directory.
                    AlmanacManager.getInstance(activity.getApplicationContext()).closeDatabase();
                    ZipUtils.unzip(homepageActivity.getResources()
                            .getAssets().open("etouch_ecalendar.zip"),
                            AppConfig.DATA_PATH);
                }
                if (isFirstIn || isNeedUpdateFestivals) {
                    new FestivalDataInitializer(homepageActivity).initFestivals();//初始化节日数据库
                    PackageInfo p = homepageActivity.getPackageManager().getPackageInfo(
                            homepageActivity
                                    .getPackageName(), 0);//获取当前的版本信息
                    SettingsDatabase mSettingDb =
                            SettingsDatabase.getInstance(homepageActivity);//存储当前的版本信息
                    if (mSettingDb != null) {
                        // The backup restore runs only on this path and only when the settings
                        // database exists.
                        if (isNeedRecovey) {
                            BackUpFileHelper backUpHelper = new BackUpFileHelper(homepageActivity);
                            backUpHelper.restore(0);
                        }
                        mSettingDb.saveVersion(p.versionName,
                                p.versionCode + "");
                    }
                    // The first-run flag is cleared here even when only the festival version
                    // triggered the update.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.
                            putBoolean("isEcalendar4.2.0FirstIn",
                                    false);
                    editor.apply();
                }
                EventBus.getDefault().post(new CalendarCardDivider());
            }
            // The end message goes out after a 300 ms delay on the normal path, but at once when a
            // checked exception is caught.
            activity.mainHandler.sendEmptyMessageDelayed(-1, 300);
            boolean canReceive = activity.calendarSettings.canReceive();
            HolidayManager.update(ApplicationManager.sContext, canReceive);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            activity.mainHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        try {
            CalendarDbManager dbManager
                    = CalendarDbManager.getInstance(activity.getApplicationContext());
            boolean isResetNoteGroup = activity.calendarSettings.isNoteGroupReset();
            // The flag is set only after resetNoteGroup returns, so a failed reset is tried again
            // on the next run.
            if (!isResetNoteGroup) {
                dbManager.resetNoteGroup();
                activity.calendarSettings.setNoteGroupReset(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
