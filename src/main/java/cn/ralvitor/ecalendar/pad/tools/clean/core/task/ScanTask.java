/*
 * Scans storage on a background thread and hands each find to a ScanListener through post, which
 * queues every call on the main thread. walk() recurses depth-first through each top-level entry
 * of external storage. It reports empty dirs, .tmp files and APKs as soon as it meets them, but
 * only buffers big files. addCache then measures cache folders with SizeFormatter.parse, whose
 * static map is cleared at the start so each scan measures afresh. The buffered big files are sent
 * last. The context is held weakly, so losing it ends the scan after the storage walk.
 */
package cn.ralvitor.ecalendar.pad.tools.clean.core.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.ecalendar.pad.bean.ApkFileItem;
import cn.ralvitor.ecalendar.pad.bean.BigFileItem;
import cn.ralvitor.ecalendar.pad.bean.CacheFileItem;
import cn.ralvitor.ecalendar.pad.bean.FileItem;
import cn.ralvitor.ecalendar.pad.tools.clean.core.util.SizeFormatter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks external storage for empty dirs (type 11), .tmp files (type 12), APKs and files of 20 MB
 * or more, then the cache folders of this app and of the installed packages. Each of the three
 * phases reports progress once per step with its step count; all callbacks run on the main looper.
 */
public class ScanTask extends AsyncTask<Void, Void, Void> {
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes; the test is >=, so a file of exactly this size counts
     * as big.
     */
    private static final long BIG_FILE_SIZE = 20L * 1024 * 1024;

    /**
     * When the context is gone, walk drops APKs and doInBackground stops before the cache phase.
     */
    private final WeakReference<Context> contextRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by walk and read only after the walk ends, inside the same background call, so big
     * files always reach the listener after the cache items.
     */
    private final List<BigFileItem> bigFiles = new ArrayList<>();
    private ScanListener listener;

    public ScanTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Without this clear, parse would return sizes left over from an earlier scan for the same
        // paths.
        SizeFormatter.cachedItems.clear();
        File root = Environment.getExternalStorageDirectory();
        // A null root or an unreadable one skips the storage phase, but the cache phase still
        // runs; new File(null, "Android/data") then gives a relative path.
        File[] entries = root == null ? null : root.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (isCancelled()) {
                    return null;
                }
                walk(entry);
                // The second argument is the phase's step count, not an index: with 8 entries the
                // listener gets eight calls of (1, 8.0) and must count them itself.
                progress(1, entries.length);
            }
        }
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        String label = context.getApplicationInfo().loadLabel(pm).toString();
        // The app's own internal cache comes first and takes no progress step.
        addCache(label, context.getApplicationInfo().loadIcon(pm), context.getCacheDir());
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Each package's cache is looked for at <root>/Android/data/<package>/cache; addCache
        // skips any that is not a directory, yet the package still takes a progress step.
        File data = new File(root, "Android/data");
        for (PackageInfo info : packages) {
            if (isCancelled()) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            if (app != null) {
                addCache(app.loadLabel(pm).toString(), app.loadIcon(pm), new File(data, info.packageName + "/cache"));
            }
            progress(2, packages.size());
        }
        for (BigFileItem big : bigFiles) {
            if (isCancelled()) {
                return null;
            }
            post(() -> listener.addBigFile(big));
            progress(3, bigFiles.size());
        }
        return null;
    }

    /**
     * An unreadable directory (listFiles gives null) is reported as empty; the checks are
     * case-sensitive, so ".TMP" or ".APK" can only fall through to the size test.
     */
    private void walk(File file) {
        if (isCancelled()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                FileItem dir = new FileItem(file, file.length(), 11);
                post(() -> listener.addEmptyDir(dir));
                return;
            }
            for (File child : children) {
                walk(child);
            }
            return;
        }
        String path = file.getPath();
        // .tmp is tested before .apk and size, so a 30 MB .apk is listed only as an APK, never as
        // a big file.
        if (path.endsWith(".tmp")) {
            FileItem temp = new FileItem(file, file.length(), 12);
            post(() -> listener.addTempFile(temp));
        } else if (path.endsWith(".apk")) {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            ApkFileItem apk = new ApkFileItem();
            apk.path = path;
            apk.size = file.length();
            apk.checked = true;
            apk.name = file.getName();
            PackageManager pm = context.getPackageManager();
            // Pointing sourceDir and publicSourceDir at the archive lets the label and icon load
            // from an uninstalled file; if parsing fails, the name stays the file name and the
            // icon stays null.
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = path;
                info.applicationInfo.publicSourceDir = path;
                apk.name = pm.getApplicationLabel(info.applicationInfo).toString();
                apk.icon = info.applicationInfo.loadIcon(pm);
            }
            post(() -> listener.addApkItem(apk));
        } else if (file.length() >= BIG_FILE_SIZE) {
            BigFileItem big = new BigFileItem();
            big.file = file;
            big.size = file.length();
            bigFiles.add(big);
        }
    }

    private void addCache(String name, android.graphics.drawable.Drawable icon, File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        CacheFileItem item = new CacheFileItem();
        item.name = name;
        item.icon = icon;
        item.path = dir.getPath();
        item.checked = true;
        // The returned size is not used here; it is stored in SizeFormatter.cachedItems under
        // item.path, so a later parse of that path skips walking the directory.
        SizeFormatter.parse(item.path);
        post(() -> listener.addCacheItem(item));
    }

    private void progress(int action, double steps) {
        post(() -> listener.onScanProgress(action, steps));
    }

    private void post(Runnable call) {
        // The listener is checked when the call runs on the main thread, not when it is queued;
        // calls queued while it is null are dropped.
        handler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
    }

    @Override
    protected void onPostExecute(Void result) {
        // Posted rather than called directly, so it queues behind every callback already posted
        // and reaches the listener last.
        post(() -> listener.onScanCompleted());
    }

    public interface ScanListener {
        void addCacheItem(CacheFileItem item);

        void addApkItem(ApkFileItem apkItem);

        void addBigFile(BigFileItem bigFile);

        void addEmptyDir(FileItem emptyDir);

        void addTempFile(FileItem file);

        /**
         * The second value receives the current phase's step count.
         */
        void onScanProgress(int action, double totalSize);

        void onScanCompleted();
    }
}
