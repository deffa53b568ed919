/*
 * Static helpers used by the scan and clear tasks. They read an uninstalled APK's label, package,
 * version and icon, sum and delete directory trees, and format byte counts as B/KB/MB/GB/TB text
 * in steps of 1024. The class also holds the two static lists that MediaScanTask clears and
 * refills on each scan.
 */
package cn.ralvitor.ecalendar.pad.ui.clean.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cn.ralvitor.ecalendar.pad.bean.ApkInfo;
import cn.ralvitor.ecalendar.pad.bean.AppItem;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class StorageUtils {

    public static ArrayList<File> cacheFiles;
    public static ArrayList<AppItem> installedApps;

    //获取安装包路径信息
    public static ApkInfo getApkInfo(String absPath, Context context) {
        ApkInfo appInfo = null;

        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(absPath,
                PackageManager.GET_ACTIVITIES);

        // pkgInfo is null when the file cannot be parsed as a package, and in that case null is
        // returned.
        if (pkgInfo != null) {
            ApplicationInfo appInfoTmp = pkgInfo.applicationInfo;
            // Pointing sourceDir and publicSourceDir at the archive lets getApplicationLabel and
            // loadIcon read their resources from the uninstalled APK file.
            appInfoTmp.sourceDir = absPath;
            appInfoTmp.publicSourceDir = absPath;
//            label  用于在用户界面上描述应用程序，没有label会直接使用程序名。
            String appName = pm.getApplicationLabel(appInfoTmp).toString();
//            程序包名，如果没有如获取安装信息，则无法获取应用标识，即不能区别不同应用，所以包名也是用于区分应用程序的唯一标识符。
            String packageName = appInfoTmp.packageName;
//            程序版本。
            String version = pkgInfo.versionName;

            appInfo = new ApkInfo();
            appInfo.packageName = packageName;
            appInfo.appName = appName;
            appInfo.versionName = version;
            appInfo.path = absPath;
//            程序icon。
            Drawable icon;
            icon = appInfoTmp.loadIcon(pm);
            appInfo.icon = icon;
        }
        return appInfo;
    }

    //    递归获取目录的文件大小
    public static long getDirSize(File dir) {

        // Sums file lengths recursively, and a null or missing dir gives 0. If listFiles returns
        // null, the for-each throws, the exception is printed, and that directory adds only what
        // was summed before the failure, which is 0.
        long size = 0;
        if (dir != null && dir.exists()) {
            try {
                for (File file : dir.listFiles()) {
                    if (file.isDirectory()) {
                        size += getDirSize(file);
                    } else {
                        size += file.length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        return size;
    }

    //    将大小转换为可读字符串，四舍五入保留两位小数
    public static String formatSizeDecimal(double size) {

        String fileSizeString = "";
        double size_KB = size / 1024;
        // Below 1024 the raw double is printed with a space, so 512 gives "512.0 B". Larger units
        // have no space and two half-up decimals, so 1536 gives "1.50KB".
        if (size_KB < 1) {
            fileSizeString = size + " B";
        } else {
            double size_MB = size_KB / 1024;
            if (size_MB < 1) {
                BigDecimal result1 = new BigDecimal(Double.toString(size_KB));
                fileSizeString = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + "KB";
            } else {
                double size_GB = size_MB / 1024;
                if (size_GB < 1) {
                    BigDecimal result2 = new BigDecimal(
                            Double.toString(size_MB));
                    fileSizeString = result2.setScale(2,
                            BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double size_TB = size_GB / 1024;
                    if (size_TB < 1) {
                        BigDecimal result3 = new BigDecimal(
                                Double.toString(size_GB));
                        fileSizeString = result3.setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        BigDecimal result4 = new BigDecimal(size_TB);
                        fileSizeString = result4.setScale(2,
                                BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    //    递归删除文件或文件夹
    public static void deleteRecursive(File fileOrDirectory) {

        // Files and empty directories are deleted directly. A non-empty directory is emptied depth
        // first, then deleted only if a fresh listing is empty, so any child that failed to delete
        // keeps its parents in place. Failed deletes are not reported.
        if (fileOrDirectory == null)
            return;

        if (!fileOrDirectory.exists())
            return;

        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null
                && fileOrDirectory.listFiles().length > 0) {
            for (File child : fileOrDirectory.listFiles())
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    child.delete();
                }

            if (fileOrDirectory.listFiles().length == 0) {
                fileOrDirectory.delete();
            }
        } else {
            fileOrDirectory.delete();
        }
    }

    //按大小换算单位，四舍五入取整
    public static String formatSizeRounded(double size) {

        String fileSizeString = "";

        double size_KB = size / 1024;
        if (size_KB < 1) {
            // Rounds half up to whole units, so 1536 bytes gives "2KB" and 1000 bytes gives
            // "1000Bt".
            fileSizeString = (int) Math.round(size) + "Bt";
        } else {
            double size_MB = size_KB / 1024;
            if (size_MB < 1) {
                fileSizeString = (int) Math.round(size_KB) + "KB";
            } else {
                double size_GB = size_MB / 1024;
                if (size_GB < 1) {
                    fileSizeString = (int) Math.round(size_MB) + "MB";
                } else {
                    double size_TB = size_GB / 1024;
                    if (size_TB < 1) {
                        fileSizeString = (int) Math.round(size_GB) + "GB";
                    } else {
                        fileSizeString = (int) Math.round(size_TB) + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

}
