/*
 * Deletes the cache, image-cache and download directories, and the user cache when the account
 * manager has a non-empty user id. Handler message 14 is sent before the first deletion and
 * message 15 after the last.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.FileUtils;

import java.io.File;

class SettingsClearCacheRunnable implements Runnable {
    final BackUpClickListener owner;

    SettingsClearCacheRunnable(BackUpClickListener backUpClickListener) {
        this.owner = backUpClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.handler.sendEmptyMessage(14);
        FileUtils.deleteDir(new File(AppConfig.CACHE_DIR));
        FileUtils.deleteDir(new File(AppConfig.IMAGE_CACHE_DIR));
        FileUtils.deleteDir(new File(AppConfig.DOWNLOAD_DIR));
        // the user's own cache only exists when an account is signed in
        if (!TextUtils.isEmpty(this.owner.activity.accountManager.getUserId())) {
            FileUtils.deleteDir(new File(AppConfig.USER_CACHE_DIR));
        }
        this.owner.activity.handler.sendEmptyMessage(15);
    }
}
