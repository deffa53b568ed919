/*
 * Holds the state of one ad download as public fields with no logic: the ad and its DownloadTask,
 * status, byte counts, file location, tracking URLs and notification data.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download.bean;

import android.app.Notification;
import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.ad.bean.AdImageInfo;
import cn.ralvitor.ecalendar.pad.custom.ad.download.DownloadTask;

import java.util.ArrayList;

public class DownloadInfo {
    public AdImageInfo adInfo;
    public DownloadTask downloader;
    public int status = 0;
    public int maxRetry = 3;
    public String title = "";
    /**
     * Rewritten to the Location target by DownloadTask.handleRedirect, which also sets redirected.
     */
    public String url = "";
    public String iconUrl = "";
    public boolean paused = false;
    public String packageName = "";
    public long downloadedBytes = 0;
    public long totalBytes = 1;
    public long startTime = 0;
    public int progress = 0;
    public String filePath = "";
    public String fileName = "";
    public ArrayList<String> trackingUrls = new ArrayList<>();
    public ArrayList<String> clickUrls = new ArrayList<>();
    public String mimeType = "";
    public String summary = "";
    public boolean redirected = false;
    public Notification notification = null;
    public Bitmap icon = null;
    public boolean notified = false;
    public boolean completed = false;
    public String description = "";
    public boolean silent = false;
    public boolean autoInstall = true;
    public int errorCode = 0;
    public String errorText = "";
    public int notificationId = -1;
}
