/*
 * Drives a CheckUpdateView to check for a newer app version, show the current or pending version,
 * and clear cached files. checkUpdate and clearCache each show a progress dialog and do their work
 * on an IO thread. Each delivers one result on the main thread, through CheckUpdateSubscriber or
 * ClearCacheSubscriber. checkVersion has to run before checkUpdate, because only checkVersion
 * assigns updatePre.
 */
package cn.ralvitor.ecalendar.pad.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import base.util.log.Logger;
import cn.ralvitor.ecalendar.pad.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.base.Cache;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.update.CheckUpdateView;
import cn.ralvitor.ecalendar.pad.update2.UpdateChecker;
import cn.ralvitor.ecalendar.pad.update2.UpdateInfo;
import cn.ralvitor.ecalendar.pad.update2.UpdatePreferences;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;
import cn.ralvitor.ecalendar.pad.sync.SyncManager;
import cn.ralvitor.padcalendar.R;

import java.io.File;

public class SystemSettingPresenter implements Cache {

    /**
     * Package-private so CheckUpdateSubscriber and ClearCacheSubscriber can reach the view
     * directly.
     */
    CheckUpdateView mSystemSettingView;
    /**
     * Created lazily by checkVersion, or on the IO thread inside checkUpdate. It supplies the
     * installed version code, the version name and the app channel.
     */
    private DeviceUtils mPackageHelper;
    private UpdatePreferences updatePre;

    public SystemSettingPresenter(CheckUpdateView settingView) {
        this.mSystemSettingView = settingView;
    }

    public void checkUpdate(final Context context) {
        // CheckUpdateSubscriber dismisses this dialog on both the result path and the error path.
        mSystemSettingView.showProgressDialog(R.string.settings_checking);

        rx.Observable.<CheckUpdateBean>create(subscriber -> {
            if (mPackageHelper == null) {
                mPackageHelper = new DeviceUtils(context);
            }
            try {
                CheckUpdateBean checkUpdateBean = new CheckUpdateBean();
                UpdateInfo info;

                // The check time is recorded before the server is queried, so it is stored even if
                // the check then fails.
                updatePre.setLastCheckTime(System.currentTimeMillis());

                UpdateChecker updateChecker = new UpdateChecker();
                updateChecker.init(context, mPackageHelper.getAppChannel());
                info = updateChecker.check();

                checkUpdateBean.us = updateChecker;

                // Version names are compared as integers with the dots removed: "5.2.1" becomes
                // 521 and "5.2.2" becomes 522. An empty or unparsable name leaves 0 and only logs
                // the error.
                int local_update_version_name = 0;
                try {
                    if (!TextUtils.isEmpty(mPackageHelper.getVersionName().trim())) {
                        local_update_version_name = Integer.parseInt(mPackageHelper.getVersionName().trim().replaceAll("\\.", ""));
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

                int remote_update_version_name = 0;
                try {
                    if (!TextUtils.isEmpty(info.versionName)) {
                        remote_update_version_name = Integer.parseInt(info.versionName.trim().replaceAll("\\.", ""));
                    }
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
                // An update is offered when the server code is higher, or when the codes match but
                // the names differ and the remote number is larger. With equal codes, local
                // "5.2.1" and remote "5.2.2" give 521 < 522, so status 10 is emitted.
                if (info.versionCode > mPackageHelper.getVersionCode() || (info.versionCode == mPackageHelper.getVersionCode()
                        && !TextUtils.equals(info.versionName, mPackageHelper.getVersionName())
                        && local_update_version_name < remote_update_version_name)) {
                    // The update is forced when the installed code is below the server's
                    // level. The saved name makes checkVersion show this version with the
                    // flag true.
                    updatePre.setForceUpdate(mPackageHelper.getVersionCode() < info.level);
                    updatePre.setSavedVersion(info.versionName);
                    checkUpdateBean.status = 10;
                    subscriber.onNext(checkUpdateBean);
                } else {
                    // A non-zero server code that is not newer clears the forced flag and the
                    // saved version, and deletes the file at the stored APK path.
                    if (info.versionCode != 0) {
                        updatePre.setForceUpdate(false);
                        updatePre.setSavedVersion("");
                        File apkFile = new File(UpdatePreferences.getInstance(context).getApkPath());
                        if (apkFile.exists()) {
                            apkFile.delete();

                        }
                        checkUpdateBean.status = 12;
                        subscriber.onNext(checkUpdateBean);
                    } else {
                        // With a zero versionCode the result depends on info.status alone, and any
                        // status except 1000 yields 13.
                        switch (info.status) {
                            case 1000:// 没有出错
                                checkUpdateBean.status = 12;
                                subscriber.onNext(checkUpdateBean);
                                break;
                            default:// 这不是一个正常的结果
                                checkUpdateBean.status = 13;
                                subscriber.onNext(checkUpdateBean);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
                // Any exception, including one from the checker or the preferences, goes to
                // onError, where the subscriber only dismisses the dialog.
                subscriber.onError(e);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CheckUpdateSubscriber(this));
    }

    /**
     * 检测是否展示最新版本
     *
     * @param mContext
     */
    public void checkVersion(Context mContext) {
        if (updatePre == null) {
            updatePre = UpdatePreferences.getInstance(mContext);
        }
        if (mPackageHelper == null) {
            mPackageHelper = new DeviceUtils(mContext);
        }
        String saved_version = updatePre.getSavedVersion();
        // A saved version name is shown as-is with flag true. Otherwise the view gets the
        // current-version label followed by the installed name, with flag false.
        if (!TextUtils.isEmpty(saved_version)) {
            mSystemSettingView.showDownloadDialog(saved_version, true);
        } else {
            mSystemSettingView.showDownloadDialog(mContext.getResources().getString(R.string.visioncode_now) + mPackageHelper.getVersionName(), false);
        }
    }

    public void clearCache(Context mContext) {
        mSystemSettingView.showProgressDialog(R.string.clearDataing);
        rx.Observable.create(subscriber -> {
            FileHelper.deletePath(AppConstants.CACHE_DIR);
            FileHelper.deletePath(AppConstants.IMAGE_CACHE_DIR);
            FileHelper.deletePath(AppConstants.TEMP_DIR);
            // 仅在存在同步账号时清除用户数据目录
            if (!TextUtils.isEmpty(SyncManager.getInstance(mContext).getSyncId())) {
                FileHelper.deletePath(AppConstants.USER_DATA_DIR);
            }
            // Only onNext is emitted, and ClearCacheSubscriber ignores the null value, using the
            // call itself as the completion signal.
            subscriber.onNext(null);
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ClearCacheSubscriber(this));
    }


    @Override
    public void clear() {

    }

}
