package cn.ralvitor.ecalendar.pad.custom.ad.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.helper.glide.config.GlideConfig;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.DownloadInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.ecalendar.pad.tools.apk.DeviceUtils;

import java.util.ArrayList;

import jallalor.mobi.market.download.DownloadRecordManager;

import org.json.JSONArray;

/**
 * Downloads the ad apps queued in AdDownLoadTasks, with a progress notification per task, and hands
 * each finished apk to the installer. Per task, DownloadTask keeps the status (0 waiting or paused,
 * 1 downloading, 2 done, 3 unzipping, 404 failed) in progress, the bytes read in startTime and the
 * length in totalBytes; maxRetry holds the serial from nextSerial, used as the notification id.
 * Starting the service with a "netUrl" extra is a click on that task's notification.
 */
public class AdDownLoadService extends Service {
    public interface AdDownLoadListener {
        void onStart(String netUrl);

        void onError(String netUrl);

        void onPause(String netUrl);

        void onComplete(String filePath, String netUrl);

        void onUnzipStart(String netUrl);
    }

    private final AdDownLoadListener listener = new AdDownLoadCallback(this);

    /**
     * Codes are in arg1: 81 redraws running tasks every second while any runs, 82 a finished file,
     * 84 a paused or failed task, 80 the next queued task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 81:
                    boolean running = false;
                    for (DownloadInfo task : new ArrayList<DownloadInfo>(AdDownLoadTasks.tasks)) {
                        if (task.progress == 1 || task.progress == 3) {
                            running = true;
                            updateNotification(task);
                        }
                    }
                    removeMessages(81);
                    if (running) {
                        Message tick = obtainMessage(81);
                        tick.arg1 = 81;
                        sendMessageDelayed(tick, 1000);
                    }
                    break;
                case 82:
                    Bundle data = msg.getData();
                    onDownloadFinished(AdDownLoadTasks.findTask(data.getString("netUrl")), data.getString("localPath"));
                    break;
                case 84:
                    updateNotification(AdDownLoadTasks.findTask(msg.getData().getString("netUrl")));
                    break;
                case 80:
                    processQueue();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String netUrl = intent == null ? null : intent.getStringExtra("netUrl");
        if (!TextUtils.isEmpty(netUrl)) {
            onNotificationClick(AdDownLoadTasks.findTask(netUrl));
        }
        processQueue();
        return super.onStartCommand(intent, flags, startId);
    }

    /** Called from the download thread when a task has failed or finished; its slot is free again. */
    void handleTaskEnd(AdDownLoadService service) {
        Message msg = new Message();
        msg.arg1 = 80;
        service.handler.sendMessage(msg);
    }

    /**
     * Starts waiting tasks while AdDownLoadTasks has free slots, and stops the service once no task
     * runs or waits.
     */
    private void processQueue() {
        boolean active = false;
        for (DownloadInfo task : new ArrayList<DownloadInfo>(AdDownLoadTasks.tasks)) {
            if (task.progress == 0 && !task.paused && AdDownLoadTasks.maxTasks > 0) {
                startTask(task);
            }
            if (task.progress == 1 || task.progress == 3 || (task.progress == 0 && !task.paused)) {
                active = true;
            }
        }
        if (!active) {
            stopSelf();
        }
    }

    private void startTask(DownloadInfo task) {
        if (task.maxRetry < 50) {
            task.maxRetry = AdDownLoadTasks.nextSerial();
        }
        task.downloader = new DownloadTask(this, task.maxRetry, false, "", task.url, listener);
        task.downloader.start();
        if (task.icon == null && !TextUtils.isEmpty(task.iconUrl)) {
            GlideConfig.with(getApplicationContext()).asBitmap().load(task.iconUrl).into(new AdBitmapTarget(this, task));
        }
        // 下载开始回调
        if (task.adInfo != null) {
            report(task.adInfo.urls);
        }
    }

    /** Pauses a running task, resumes a paused or failed one, installs a finished one. */
    private void onNotificationClick(DownloadInfo task) {
        if (task.progress == 1 && task.downloader != null) {
            task.paused = true;
            task.downloader.stop();
        } else if (task.progress == 0 || task.progress == 404) {
            task.paused = false;
            AdDownLoadTasks.setStatus(task.url, 0);
        } else if (task.progress == 2) {
            NotificationHelper.cancel(this, task.maxRetry);
            AdDownLoadTasks.removeTask(task.url);
            DeviceUtils.installApk(getApplicationContext(), task.filePath);
        }
    }

    /**
     * Reports the download, then records an apk's package, so that AdDownLoadReciver can report
     * its install, and opens the installer unless the task turned auto-install off.
     */
    private void onDownloadFinished(DownloadInfo task, String localPath) {
        task.filePath = localPath;
        task.completed = true;
        updateNotification(task);
        if (task.adInfo != null) {
            report(task.adInfo.downloadSuccessUrls);
        }
        if (TextUtils.isEmpty(localPath) || !localPath.toLowerCase().endsWith(".apk")) {
            return;
        }
        PackageInfo info = getPackageManager().getPackageArchiveInfo(localPath, 0);
        if (info != null) {
            task.packageName = info.packageName;
            DownloadRecordManager.getInstance(this).addRecord(task.title, info.packageName, task.totalBytes,
                    "ad", System.currentTimeMillis(), 0L);
            if (task.adInfo != null && task.adInfo.installSuccessUrls != null && task.adInfo.installSuccessUrls.size() > 0) {
                CalendarPreferences.getInstance(this).setInstallSuccessTrack(info.packageName,
                        new JSONArray(task.adInfo.installSuccessUrls).toString());
            }
        }
        if (task.autoInstall) {
            DeviceUtils.installApk(getApplicationContext(), localPath);
            if (task.adInfo != null) {
                report(task.adInfo.installStartUrls);
            }
        }
    }

    private void report(ArrayList<String> urls) {
        if (urls != null && urls.size() > 0) {
            CacheWarmTask task = new CacheWarmTask();
            task.setUrls(urls);
            task.execute();
        }
    }

    void updateNotification(DownloadInfo task) {
        String title;
        String text;
        switch (task.progress) {
            case 1:
                title = "正在下载：" + task.title;
                text = "已下载" + ViewUtils.formatSize(task.startTime, 1048576) + "M / 总大小"
                        + ViewUtils.formatSize(task.totalBytes, 1048576) + "M";
                break;
            case 2:
                title = "点击安装：" + task.title;
                text = "下载完成";
                break;
            case 3:
                title = "正在解压...";
                text = task.title;
                break;
            default:
                title = (task.progress == 0 && !task.paused ? "等待下载：" : "恢复下载：") + task.title;
                text = task.progress == 404 ? "下载失败" : "已暂停下载";
                break;
        }
        Intent click = new Intent(this, AdDownLoadService.class);
        click.putExtra("netUrl", task.url);
        NotificationCompat.Builder builder = NotificationHelper.createBuilder(this)
                .setSmallIcon(task.progress == 2 ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(task.progress == 1 || task.progress == 3)
                .setContentIntent(PendingIntent.getService(this, task.maxRetry, click, PendingIntent.FLAG_UPDATE_CURRENT));
        if (task.progress == 1) {
            builder.setProgress((int) task.totalBytes, (int) task.startTime, task.totalBytes <= 0);
        }
        if (task.icon != null) {
            builder.setLargeIcon(task.icon);
        }
        task.notification = builder.build();
        NotificationHelper.show(this, task.maxRetry, task.notification);
    }
}
