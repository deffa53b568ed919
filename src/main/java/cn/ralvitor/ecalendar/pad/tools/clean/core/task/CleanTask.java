/*
 * Works through five groups in a fixed order (cache items, APKs, big files, temp files, empty
 * directories), deleting each checked entry with StorageUtils.deleteRecursive and then queuing the
 * matching listener call. Every listener call, onCleanFinished included, goes through post. A
 * cancel stops at the next entry and skips all the rest, and a cancelled task never reaches
 * onPostExecute, so it sends no onCleanFinished.
 */
package cn.ralvitor.ecalendar.pad.tools.clean.core.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.pad.bean.ApkFileItem;
import cn.ralvitor.ecalendar.pad.bean.BigFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheFileItem;
import cn.ralvitor.ecalendar.pad.bean.FileItem;
import cn.ralvitor.ecalendar.pad.ui.clean.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Deletes the checked entries from copies of the lists; each removal is reported on the main looper. */
public class CleanTask extends AsyncTask<Void, Void, Void> {
    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread built the
     * task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CacheFileItem> cacheItems;
    private final List<ApkFileItem> apkItems;
    private final List<BigFileItem> bigFiles;
    private final List<FileItem> tempFiles;
    private final List<FileItem> emptyDirs;
    private CleanListener listener;

    public CleanTask(List<CacheFileItem> cacheItems, List<ApkFileItem> apkItems, List<BigFileItem> bigFiles,
            List<FileItem> tempFiles, List<FileItem> emptyDirs) {
        // The lists are copied when the task is built, so the caller may remove items from its own
        // lists in the callbacks while the background loops still run over the copies.
        this.cacheItems = new ArrayList<>(cacheItems);
        this.apkItems = new ArrayList<>(apkItems);
        this.bigFiles = new ArrayList<>(bigFiles);
        this.tempFiles = new ArrayList<>(tempFiles);
        this.emptyDirs = new ArrayList<>(emptyDirs);
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (CacheFileItem item : cacheItems) {
            // The cancel check comes before each entry, so a deletion that has begun finishes
            // first.
            if (isCancelled()) {
                return null;
            }
            if (item.checked) {
                // A cache item can hold several paths, and all of them are deleted before its one
                // report.
                for (String path : item.paths) {
                    StorageUtils.deleteRecursive(new File(path));
                }
                // The report is only queued, so it may run after later deletions.
                post(() -> listener.removeCacheItem(item));
            }
        }
        for (ApkFileItem item : apkItems) {
            if (isCancelled()) {
                return null;
            }
            if (item.checked) {
                StorageUtils.deleteRecursive(new File(item.path));
                post(() -> listener.removeApkItem(item));
            }
        }
        for (BigFileItem item : bigFiles) {
            if (isCancelled()) {
                return null;
            }
            if (item.checked) {
                StorageUtils.deleteRecursive(item.file);
                post(() -> listener.removeBigFile(item));
            }
        }
        for (FileItem item : tempFiles) {
            if (isCancelled()) {
                return null;
            }
            if (item.checked) {
                StorageUtils.deleteRecursive(item.file);
                post(() -> listener.removeTempFile(item));
            }
        }
        for (FileItem item : emptyDirs) {
            if (isCancelled()) {
                return null;
            }
            if (item.checked) {
                StorageUtils.deleteRecursive(item.file);
                post(() -> listener.removeEmptyDir(item));
            }
        }
        return null;
    }

    /**
     * The listener is checked when the call runs on the main thread, not when it is queued:
     * setListener(null) drops the reports still waiting.
     */
    private void post(Runnable call) {
        handler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    @Override
    protected void onPostExecute(Void result) {
        // Posted on the same handler as the removals, so it runs after every queued removal.
        post(() -> listener.onCleanFinished());
    }

    /**
     * Each remove method is called once for each checked entry that was deleted, on the main
     * thread.
     */
    public interface CleanListener {
        void removeCacheItem(CacheFileItem cacheItem);

        void removeApkItem(ApkFileItem apkItem);

        void removeBigFile(BigFileItem bigFile);

        void removeTempFile(FileItem file);

        void removeEmptyDir(FileItem emptyDir);

        void onCleanFinished();
    }
}
