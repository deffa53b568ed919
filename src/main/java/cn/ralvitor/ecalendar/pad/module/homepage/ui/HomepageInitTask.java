/*
 * Prepares local data for the home screen. It unpacks the bundled almanac database when its
 * version differs from the expected one, or when the SD card cannot be accessed. It also sets up
 * festivals on the first run or after a festival version bump, and it can restore a backup. When
 * any of this work is needed, it sends -2 to the activity's mainHandler first. It then posts
 * DataUpdatedEvent and sends -1 after 300 ms. A checked failure sends -1 at once instead. A
 * second, independent step drops legacy tables once.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.FeatureFlags;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.BackUpFileHelper;
import cn.ralvitor.ecalendar.pad.common.FestivalDataInitializer;
import cn.ralvitor.ecalendar.pad.feature.data.update.event.DataUpdatedEvent;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.AlmanacDatabase;
import cn.ralvitor.ecalendar.pad.manager.ConnectionChecker;
import cn.ralvitor.ecalendar.pad.manager.SettingsDatabase;
import cn.ralvitor.ecalendar.pad.manager.FestivalManager;
import cn.ralvitor.padcalendar.R;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

/**
 * HomepageActivity初始化任务
 */
class HomepageInitTask implements Runnable {


    final HomepageActivity activity;

    HomepageInitTask(HomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomepageActivity context = activity;
        try {
            boolean isNeedUpdateAlmanacDb = false;
            // The almanac check happens only when a connection is available. Without one, the flag
            // stays false and nothing is unpacked.
            if (ConnectionChecker.isAvailable()) {
                if (FeatureFlags.canAccessSdCard()) {
                    String dbVersion = "" + AlmanacDatabase.getInstance(activity.getApplicationContext()).getVersion();
                    // The version is compared as text: a database version of 5 matches a resource
                    // value of "5", so no update is needed.
                    isNeedUpdateAlmanacDb = !dbVersion.equals(context.getResources().getString(R.string.datadbVersionCode));
                } else {
                    isNeedUpdateAlmanacDb = true;
                }
            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences("mySP", 0);
            // Defaults to true, so a fresh install counts as a first run.
            boolean isEcalendar420FirstIn = sharedPreferences.getBoolean("isEcalendar4.2.0FirstIn", true);
            int oldSysFestivalVersion = sharedPreferences.getInt("sysFestivalsVersion", 0);
            // A resource value that is not numeric throws NumberFormatException, which the
            // RuntimeException catch rethrows. With a stored 0 and a resource value of 3,
            // festivals are updated.
            int newSysFestivalVersion = Integer.parseInt(activity.getString(R.string.sysFestivalVersion));
            boolean isNeedUpdateFestivals = oldSysFestivalVersion < newSysFestivalVersion;
            boolean isNeedRecovey = AppSettings.getInstance(context).isNeedRecovery();
            Logger.log("isNeedUpdateFestivals-->" + isNeedUpdateFestivals + ", isFirstIn-->" + isEcalendar420FirstIn + ", isNeedRecovey " + isNeedRecovey);
            if (isNeedUpdateAlmanacDb || isEcalendar420FirstIn || isNeedUpdateFestivals) {
                activity.mainHandler.sendEmptyMessage(-2);
                if (isNeedUpdateAlmanacDb) {
                    // The database is closed before its files are overwritten by the unpacked
                    // archive in AppConstants.dataPath.
                    AlmanacDatabase.getInstance(activity.getApplicationContext()).close();
                    // unpack the bundled almanac database from the assets
                    InputStream isAlmanac = activity.getResources().getAssets().open("etouch_ecalendar.zip");
                    FeatureFlags.unzip(isAlmanac, AppConstants.dataPath);
                }
                if (isEcalendar420FirstIn || isNeedUpdateFestivals) {
                    new FestivalDataInitializer(context).initFestivals();
                    PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    SettingsDatabase dbHelper = SettingsDatabase.getInstance(context);
                    // The backup restore and the version save happen only when a settings database
                    // instance was returned.
                    if (dbHelper != null) {
                        if (isNeedRecovey) {
                            new BackUpFileHelper(context).restore(0);
                        }
                        dbHelper.saveVersion(packageInfo.versionName, String.valueOf(packageInfo.versionCode));
                    }

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The first-run flag is cleared only after the festival setup completes. A
                    // checked exception skips this line, so the setup runs again on the next
                    // launch.
                    editor.putBoolean("isEcalendar4.2.0FirstIn", false);
                    editor.apply();
                }
                EventBus.getDefault().post(new DataUpdatedEvent());
            }
            // Runs on every successful pass, whether or not any update work was done.
            activity.mainHandler.sendEmptyMessageDelayed(-1, 300);
            boolean isDarkTheme = activity.themeManager.isDarkTheme();
            FestivalManager.refresh(ApplicationManager.appContext, isDarkTheme);
        } catch (RuntimeException e) {
            // Runtime exceptions propagate unchanged, so no -1 message is sent and the
            // legacy-table step below does not run.
            throw e;
        } catch (Exception e) {
            activity.mainHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        }
        // Kept in its own try block, so a checked failure in the data preparation above does not
        // block this upgrade.
        try {
            CalendarDatabase db = CalendarDatabase.getInstance(activity.getApplicationContext());
            // one-time data upgrade, remembered in the preferences
            if (!activity.themeManager.isDataUpgraded()) {
                db.dropLegacyTables();
                // The flag is set only after the tables are dropped successfully; if an exception
                // is thrown, the flag stays false and the drop is retried on a later run.
                activity.themeManager.setDataUpgraded(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
