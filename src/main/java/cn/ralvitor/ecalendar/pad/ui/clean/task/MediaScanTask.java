/*
 * Scans external storage in one AsyncTask run and streams what it finds to a ScanCallback on the
 * main looper. First it walks the MediaStore files table largest-first, reporting empty
 * directories, .tmp files and parseable APKs, and collecting files of at least 20 MiB. Next it
 * rebuilds the shared StorageUtils.installedApps list, gathers cache folders under Android/data
 * into StorageUtils.cacheFiles, and reports each one whose package is installed. Finally it
 * assigns a type and thumbnail to each large file and reports it. Timed pauses space out the
 * reports, and cancel checks inside each loop end the run with null.
 */
package cn.ralvitor.ecalendar.pad.ui.clean.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.bean.ApkInfo;
import cn.ralvitor.ecalendar.pad.bean.AppItem;
import cn.ralvitor.ecalendar.pad.bean.JunkFile;
import cn.ralvitor.ecalendar.pad.bean.MediaFile;
import cn.ralvitor.ecalendar.pad.common.util.BitmapUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.ui.clean.util.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaScanTask extends AsyncTask<String, String, String> {

    /**
     * The Context is held weakly so a running scan does not keep it alive. Each use re-reads the
     * reference, and the scan stops with null once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Holds files of at least 20971520 bytes (20 × 1024 × 1024) from the media pass, for the
     * thumbnail pass at the end. The list is cleared at the start of each run.
     */
    private ArrayList<MediaFile> largeFiles;

    public MediaScanTask(Context context) {

        super();
        this.contextRef = new WeakReference<>(context);

    }

    private ScanCallback listener;

    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        if (contextRef.get() == null) {
            return null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        ContentResolver cr = contextRef.get().getContentResolver();
        if (largeFiles == null) {
            largeFiles = new ArrayList<MediaFile>();
        }
        largeFiles.clear();

        // Progress goes through the private publishProgress(int, double) overload rather than
        // AsyncTask's String path. It is posted so that listener.onProgress runs on the main
        // thread.
        handler.post(() -> publishProgress(5, 100.00));

        // The query sorts by the SIZE column in descending order, so APK reports and largeFiles
        // follow the cursor's biggest-first order.
        Cursor mediaCur = cr.query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.SIZE}, null, null,
                MediaStore.Files.FileColumns.SIZE + " DESC");

        if (mediaCur == null) {
            return null;
        }
        try {
            int pathIndex = mediaCur.getColumnIndex(MediaStore.Files.FileColumns.DATA);

            // Progress is posted about once per hundredth of the rows. With 2,500 rows, total is
            // 25 and every 25th row posts. With fewer than 100 rows, total is 0 and every row
            // posts.
            int total = mediaCur.getCount() / 100;
            int count = 0;
            long timeCheded = System.currentTimeMillis();
            while (mediaCur.moveToNext()) {
                if (isCancelled()) {
                    return null;
                }
                count++;
                if (count >= total) {
                    handler.post(() -> publishProgress(5, 100.00));
                    count = 0;
                }

                String absPath = mediaCur.getString(pathIndex);
                if (StringUtils.isBlank(absPath)) {
                    continue;
                }
                File item = new File(absPath);
//			        取得路径后跳过是否存在文件
                if (!item.exists()) {
                    continue;
                }
//			        探测空目录
                if (item.isDirectory() && (item.listFiles() == null || item.listFiles().length == 0)) {
                    JunkFile dir = new JunkFile(item, true, 11);
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onEmptyDirFound(dir);
                        }
                    });
                }
                if (absPath.endsWith(".tmp")) {
                    JunkFile junk = new JunkFile(item, true, 12);
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onTempFound(junk);
                        }
                    });
                }
                MediaFile media = new MediaFile(item, false);
                // APKs are left out of largeFiles because the next block reports them separately.
                // A large .tmp file is still reported both as a temp file and as a large file.
                if (item.length() >= 20971520L && !absPath.endsWith(".apk")) {
                    largeFiles.add(media);
                }

                if (absPath.endsWith(".apk")) {
                    if (contextRef.get() == null) {
                        return null;
                    }
                    ApkInfo apk = StorageUtils.getApkInfo(absPath, contextRef.get());
                    if (apk != null && listener != null) {
                        apk.size = item.length();
                        // Spaces APK reports at least 100 ms apart. If the last report was 30 ms
                        // ago, the thread waits 70 ms. If it was 95 ms ago, pauseFor raises the 5
                        // ms wait to 20.
                        long timePassed = System.currentTimeMillis() - timeCheded;
                        timeCheded = System.currentTimeMillis();
                        if (timePassed <= 100) {
                            pauseFor(100 - timePassed);
                            timeCheded = System.currentTimeMillis();
                        }
                        handler.post(() -> {
                            if (listener != null)
                                listener.onApkFound(apk);
                        });
                    }
                }

            }

        } catch (Exception ex) {
            // An exception in the row loop is logged and ends only the media pass, and the scan
            // goes on to packages. The finally block closes the cursor on every exit, including
            // cancellation.
            Logger.log(ex.getMessage());

        } finally {
            mediaCur.close();
        }
        // get package info
        if (StorageUtils.installedApps == null || StorageUtils.installedApps.isEmpty()) {
            // installedApps is a static list in StorageUtils. It is emptied and refilled on every
            // run.
            StorageUtils.installedApps = new ArrayList<AppItem>();
        }

        StorageUtils.installedApps.clear();

        if (contextRef.get() == null) {
            return null;
        }
        List<PackageInfo> packages = contextRef.get().getPackageManager()
                .getInstalledPackages(0);
        // Each installed package is followed by a pause of at least 50 ms since the previous one.
        // It is then reported as progress with state 1 and the package count.
        long timePackage = System.currentTimeMillis();
        for (int i = 0; i < packages.size(); i++) {
            if (isCancelled()) {
                return null;
            }
            PackageInfo packageInfo = packages.get(i);
            AppItem app = new AppItem();

            app.packageName = packageInfo.packageName;
            app.versionName = packageInfo.versionName;
            app.versionCode = packageInfo.versionCode;
            // The label and icon are loaded only while the Context is still alive. Otherwise the
            // entry keeps only its name and version fields.
            if (contextRef.get() != null) {
                app.appName = packageInfo.applicationInfo.loadLabel(
                        contextRef.get().getPackageManager()).toString();
                app.icon = packageInfo.applicationInfo.loadIcon(contextRef.get().getPackageManager());
            }
            StorageUtils.installedApps.add(app);
            // 记录扫描时间 保证扫描在可见范围
            long passed = System.currentTimeMillis() - timePackage;
            timePackage = System.currentTimeMillis();
            if (passed <= 50) {
                pauseFor(50 - passed);
            }
            handler.post(() -> publishProgress(1, packages.size()));

        }

        // get cache dir
        File cache = new File(Environment.getExternalStorageDirectory(), "Android");
        // If there is no Android folder, cache keeps pointing at it and the check below ends the
        // scan. The same happens when Android/data is missing. That early "" return still fires
        // onScanFinished but skips cache matching and the large-file pass.
        if (cache.exists()) {
            cache = new File(cache, "data");
        }

        if (!cache.exists()) {
            return "";
        }
        if (StorageUtils.cacheFiles == null) {
            StorageUtils.cacheFiles = new ArrayList<File>();
        }
        StorageUtils.cacheFiles.clear();

        int length = cache.listFiles() == null ? 0 : cache.listFiles().length;
        for (int i = 0; i < length; i++) {

            if (isCancelled()) {
                return null;
            }
            if (cache.listFiles()[i] == null || !cache.listFiles()[i].isDirectory()) {
                continue;
            }
            File cacheInner = cache.listFiles()[i];
            for (int j = 0; cacheInner.listFiles() != null && j < cacheInner.listFiles().length; j++) {

                if (contextRef.get() == null) {
                    return null;
                }

                if (isCancelled()) {
                    return null;
                }

                if (cacheInner.listFiles()[j] == null) {
                    continue;
                }
                // Keeps only entries of each Android/data subfolder whose path ends in cache.
                // Entries under a folder whose path contains this app's own package name are
                // skipped.
                if (!cacheInner.listFiles()[j].getPath().endsWith("cache")) {
                    continue;
                }
                if (cacheInner.listFiles()[j].getParent().contains(contextRef.get().getPackageName())) {
                    continue;
                }

                StorageUtils.cacheFiles.add(cacheInner.listFiles()[j]);

            }

        }

        // pick up all the package dir
        for (int i = 0; i < StorageUtils.cacheFiles.size(); i++) {

            if (isCancelled()) {
                return null;
            }

            for (int j = 0; j < StorageUtils.installedApps.size(); j++) {
                // A cache entry's parent folder name is compared with each installed package name.
                // On a match, a fresh AppItem is reported with that cache folder and the package's
                // name, label and icon.
                if (StorageUtils.cacheFiles.get(i).getParentFile().getName().equals(StorageUtils.installedApps.get(j).packageName)) {

                    if (isCancelled()) {
                        return null;
                    }

                    if (listener != null) {
                        final AppItem app = new AppItem();
                        app.cacheDir = StorageUtils.cacheFiles.get(i);
                        app.packageName = StorageUtils.installedApps.get(j).packageName;
                        app.icon = StorageUtils.installedApps.get(j).icon;
                        app.appName = StorageUtils.installedApps.get(j).appName;
                        handler.post(() -> {
                            if (listener != null) {
                                listener.onPackageFound(app);
                            }
                        });
                    }
                }
            }

        }

        try {
            long timeThumb = System.currentTimeMillis();
            for (final MediaFile mediaFile : largeFiles) {

                if (isCancelled()) {
                    return null;
                }

                String path = mediaFile.file.getPath();
                // type is 2 for images, 1 for videos and 3 for everything else. An image thumbnail
                // is decoded only while the Context is still alive.
                if (MediaFile.isImage(path)) {
                    mediaFile.type = 2;
                    if (contextRef.get() != null)
                        mediaFile.thumbnail = BitmapUtils.decodeScaledBitmap(path,
                                contextRef.get());
                } else if (MediaFile.isVideo(path)) {
                    mediaFile.type = 1;
                    mediaFile.thumbnail = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                } else {
                    mediaFile.type = 3;
                    mediaFile.thumbnail = null;
                }
                // record the time's used
                long passed = System.currentTimeMillis() - timeThumb;
                timeThumb = System.currentTimeMillis();
                // Keeps large-file reports at least 50 ms apart, in the same way as the package
                // loop. Each report is preceded by progress with state 3 and the number of large
                // files.
                if (passed <= 50) {
                    pauseFor(50 - passed);
                }
                handler.post(() -> publishProgress(3, largeFiles.size()));
                handler.post(() -> {
                    if (listener != null)
                        listener.onLargeFileFound(mediaFile);
                });
            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
        return "";
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Calls listener.onProgress on the thread that runs it. Every call in this class is posted to
     * the main looper, so that is the main thread.
     */
    private void publishProgress(int state, double result) {
        if (listener != null)
            listener.onProgress(state, result);
    }

    /**
     * Waits on the worker thread's own monitor for the given time. Any request of 10 ms or less is
     * raised to 20 ms. Interrupts and other exceptions are logged, and the scan continues.
     */
    private void pauseFor(long milliseconds) {
        synchronized (Thread.currentThread()) {
            try {
                milliseconds = (milliseconds <= 10) ? 20
                        : milliseconds;
                Thread.currentThread().wait(milliseconds);
            } catch (Exception ex) {
                Logger.log(ex.getMessage());
            }
        }
    }

    /**
     * Runs after every run that was not cancelled. Null returns caused by a cleared Context also
     * reach here, so onScanFinished fires for them too.
     */
    @Override
    protected void onPostExecute(String result) {
        if (listener != null) {
            listener.onScanFinished();
        }
        super.onPostExecute(result);
    }

    /**
     * Every method is called on the main thread: finds and progress through posted runnables, and
     * onScanFinished from onPostExecute.
     */
    public interface ScanCallback {

        void onProgress(int state, double result);

        void onPackageFound(AppItem item);

        void onLargeFileFound(MediaFile file);


        void onApkFound(ApkInfo apk);

        void onTempFound(JunkFile temp);

        void onEmptyDirFound(JunkFile dir);

        void onScanFinished();

    }

}
