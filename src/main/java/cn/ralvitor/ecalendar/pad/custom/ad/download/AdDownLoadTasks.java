/*
 * Keeps a process-wide static list of DownloadInfo entries identified by url, with synchronized
 * static methods that find an entry by url and write a single field of it. Each setter and
 * removeTask stops at the first match and returns whether one was found. addTask skips entries
 * that match by url or by ad key, findTask returns a fresh DownloadInfo instead of null when the
 * url is absent, and nextSerial derives a number from the maxRetry values. The list is public, so
 * code that touches it directly does not take the class lock these methods use.
 */
package cn.ralvitor.ecalendar.pad.custom.ad.download;

import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.custom.ad.download.bean.DownloadInfo;

import java.util.ArrayList;

public class AdDownLoadTasks {
    public static int maxTasks = 3;
    /// <summary> 下载的任务列表 </summary>
    public static java.util.ArrayList<DownloadInfo> tasks = new ArrayList<>();

    /// <summary> 生成下一个任务的流水号，顺序累增 </summary>
    public static synchronized int nextSerial() {
        // Starting at 49 makes the result at least 50: an empty list gives 50, and maxRetry values
        // 49 and 60 give 61.
        int serial = 49;
        for (DownloadInfo task : tasks) {
            if (task.maxRetry > serial) {
                serial = task.maxRetry;
            }
        }
        return (serial + 1);
    }

    /// <summary> 设置下载状态 </summary>
    public static synchronized boolean setStatus(String url, int status) {
        int count = tasks.size();
        int i = 0;
        // The loop leaves i below count only when it breaks on a match, so the return value is
        // false for an unknown url.
        while (i < count) {
            if (tasks.get(i).url.equals(url)) {
                tasks.get(i).progress = status;
                break;
            }
            i++;
        }
        return (i < count);
    }

    /// <summary> 设置下载进度 </summary>
    public static synchronized boolean setProgress(String url, int totalBytes) {
        int count = tasks.size();
        int i = 0;
        while (i < count) {
            if (tasks.get(i).url.equals(url)) {
                // The value passed to setProgress is stored in totalBytes.
                tasks.get(i).totalBytes = totalBytes;
                break;
            }
            i++;
        }
        return (i < count);
    }

    /// <summary> 设置总字节数 </summary>
    public static synchronized boolean setTotalSize(String url, int totalSize) {
        int count = tasks.size();
        int i = 0;
        while (i < count) {
            if (tasks.get(i).url.equals(url)) {
                // The value passed to setTotalSize is stored in startTime.
                tasks.get(i).startTime = totalSize;
                break;
            }
            i++;
        }
        return (i < count);
    }

    /// <summary> 移除指定的下载任务 </summary>
    public static synchronized boolean removeTask(String url) {
        int count = tasks.size();
        int i = 0;
        while (i < count) {
            if (tasks.get(i).url.equals(url)) {
                // Only the first entry with this url is removed; any later duplicate stays.
                tasks.remove(i);
                break;
            }
            i++;
        }
        return (i < count);
    }

    /// <summary> 设置文件路径 </summary>
    public static synchronized boolean setFilePath(String url, java.lang.String filePath) {
        int count = tasks.size();
        int i = 0;
        while (i < count) {
            if (tasks.get(i).url.equals(url)) {
                // The path is stored in the summary field.
                tasks.get(i).summary = filePath;
                break;
            }
            i++;
        }
        return (i < count);
    }

    /// <summary> 添加一个任务 </summary>
    public static synchronized void addTask(DownloadInfo info) {
        boolean found = false;
        for (DownloadInfo task : tasks) {
            // A url match never adds the new info; when the existing entry has progress 404, it is
            // reset to progress 0, startTime 0 and totalBytes 1 instead.
            if (task.url.equals(info.url)) {
                found = true;
                if (task.progress == 404) {
                    task.progress = 0;
                    task.startTime = 0;
                    task.totalBytes = 1;
                }
                break;
            } else if (info.adInfo != null && !StringUtils.isEmpty(info.adInfo.key)) {
                if (task.adInfo != null && !StringUtils.isEmpty(task.adInfo.key)) {
                    if (info.adInfo.key.equals(task.adInfo.key)) {
                        found = true;
                    }
                } else {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            // Info without an ad key is therefore added only when no entry has its url.
            tasks.add(info);
        }
    }

    /**
     * 查找单个任务
     */
    public static synchronized DownloadInfo findTask(String url) {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            if (tasks.get(i).url.equals(url)) {
                return tasks.get(i);
            }
        }
        // The returned object is not placed in the list, so changes to it do not reach any stored
        // task.
        return new DownloadInfo();
    }
}
