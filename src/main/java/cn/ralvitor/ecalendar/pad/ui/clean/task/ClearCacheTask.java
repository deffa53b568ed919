/*
 * Deletes the checked items from five lists on an AsyncTask worker thread, in a fixed order: APK
 * files, per-package file lists, media files, cache entries and then junk directories. Each
 * deletion goes through StorageUtils.deleteRecursive and is spaced out by throttle. Each one is
 * reported by posting the matching ClearCallback method to the main looper. onClearFinished fires
 * from onPostExecute after all five lists are done. A cancel check before each item ends the run
 * with null, and a cancelled AsyncTask skips onPostExecute, so no finish callback follows a
 * cancel.
 */
package cn.ralvitor.ecalendar.pad.ui.clean.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.ApkInfo;
import cn.ralvitor.ecalendar.pad.bean.AppItem;
import cn.ralvitor.ecalendar.pad.bean.JunkFile;
import cn.ralvitor.ecalendar.pad.bean.MediaFile;
import cn.ralvitor.ecalendar.pad.ui.clean.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClearCacheTask extends AsyncTask<String, String, String> {

    /**
     * These are private copies of the caller's lists, filled once by the constructor. Changing the
     * caller's lists afterwards does not alter what a running clear iterates.
     */
    private ArrayList<ApkInfo> apps = new ArrayList<>();
    private ArrayList<AppItem> packages = new ArrayList<>();
    private ArrayList<MediaFile> mediaFiles = new ArrayList<>();
    private ArrayList<JunkFile> cacheDirs = new ArrayList<>();
    private ArrayList<JunkFile> junkDirs = new ArrayList<>();
    private ClearCallback listener;

    /**
     * This is the running total of throttle time in ms, reset at the start of each run. throttle
     * adds 20 per call.
     */
    private long timecheat = 0;

    /**
     * Every argument must be non-null, because ArrayList.addAll throws NullPointerException on
     * null. The items themselves are shared, not copied.
     */
    public ClearCacheTask(List<AppItem> packageList, List<ApkInfo> appList,
                          List<MediaFile> mediaList, List<JunkFile> junkFileList,
                          List<JunkFile> junkDirList) {
        super();
        this.apps.addAll(appList);
        this.packages.addAll(packageList);
        this.mediaFiles.addAll(mediaList);
        this.cacheDirs.addAll(junkFileList);
        this.junkDirs.addAll(junkDirList);
    }

    @Override
    protected String doInBackground(String... params) {

        // Callbacks are posted to a main-looper Handler because doInBackground runs off the UI
        // thread. Each posted lambda reads listener when it runs, not when it is posted.
        Handler handler = new Handler(Looper.getMainLooper());
        timecheat = 0;

        for (int i = 0; i < apps.size(); i++) {

            if (isCancelled()) {
                return null;
            }

            // An APK entry is deleted and reported only when it is checked and its path still
            // exists. A missing file is skipped with no callback.
            if (apps.get(i).checked) {
                File item = new File(apps.get(i).path);
                if (item.exists()) {
                    StorageUtils.deleteRecursive(item);
                    throttle();
                    final ApkInfo apk = apps.get(i);
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onAppCleared(apk);
                        }
                    });

                }

            }
        }

        if (packages != null && !packages.isEmpty()) {
            for (int i = 0; i < packages.size(); i++) {

                if (isCancelled()) {
                    return null;
                }
                if (packages.get(i).checked) {
                    // The throttle runs once per checked package, not once per file.
                    // onPackageCleared is posted even when none of the package's files existed.
                    throttle();

                    for (int j = 0; j < packages.get(i).files.size(); j++) {

                        if (isCancelled()) {
                            return null;
                        }
                        File item1 = packages.get(i).files.get(j);
                        if (item1.exists()) {
                            StorageUtils.deleteRecursive(item1);
                        }

                    }
                    final AppItem app = packages.get(i);
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onPackageCleared(app);
                        }
                    });

                }
            }
        }

        if (mediaFiles != null && !mediaFiles.isEmpty()) {
            for (int i = 0; i < mediaFiles.size(); i++) {

                if (isCancelled()) {
                    return null;
                }
                if (mediaFiles.get(i).checked) {
                    MediaFile item = mediaFiles.get(i);
                    // An entry with a null file gets no throttle, no deletion and no callback.
                    if (item.file != null) {
                        throttle();
                        StorageUtils.deleteRecursive(item.file);
                        final MediaFile item2 = item;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onMediaCleared(item2);
                            }
                        });
                    }

                }

            }
        }

        if (cacheDirs != null && !cacheDirs.isEmpty()) {

            for (int i = 0; i < cacheDirs.size(); i++) {

                if (isCancelled()) {
                    return null;
                }

                if (cacheDirs.get(i).checked) {

                    JunkFile item = cacheDirs.get(i);
                    if (item.file != null) {
                        throttle();
                        StorageUtils.deleteRecursive(item.file);
                        final JunkFile item2 = item;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onJunkFileCleared(item2);
                            }
                        });
                    }

                }

            }
        }

        if (junkDirs != null && !junkDirs.isEmpty()) {
            for (int i = 0; i < junkDirs.size(); i++) {
                if (isCancelled()) {
                    return null;
                }
                if (junkDirs.get(i).checked) {
                    JunkFile item = junkDirs.get(i);
                    if (item.file != null) {
                        throttle();
                        StorageUtils.deleteRecursive(item.file);
                        final JunkFile item2 = item;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onJunkDirCleared(item2);
                            }
                        });
                    }
                }
            }
        }

        // A non-null result lets onPostExecute fire onClearFinished. Every null return above comes
        // from a cancel check.
        return "";
    }

    /**
     * Waits 20 ms on the worker thread's own monitor while the run's total stays at or below 3000
     * ms, so about the first 150 deleted items are slowed. For example, the 150th call raises
     * timecheat to 3000 and still waits, while the 151st makes it 3020 and returns at once. An
     * interrupt or any other exception is logged and ignored.
     */
    private void throttle() {
        synchronized (Thread.currentThread()) {
            try {
                timecheat = timecheat + 20;
                if (timecheat <= 3000) {
                    Thread.currentThread().wait(20);
                }
            } catch (Exception ex) {
                Logger.log(ex.getMessage());
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onClearFinished();
        }
    }

    public void setListener(ClearCallback listener2) {
        this.listener = listener2;
    }

    /**
     * Every method runs on the main thread: the per-item ones through the posted runnables, and
     * onClearFinished from onPostExecute.
     */
    public interface ClearCallback {

        void onAppCleared(ApkInfo file);

        void onMediaCleared(MediaFile file);

        void onPackageCleared(AppItem file);

        void onJunkFileCleared(JunkFile file);

        void onJunkDirCleared(JunkFile file);

        void onClearFinished();

    }


}
