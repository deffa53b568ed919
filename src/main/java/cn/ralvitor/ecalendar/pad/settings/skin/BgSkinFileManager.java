/*
 * Downloads, unpacks and records background skins under AppConfig.themeDir, and decides when a
 * background update check should run. checkSkinUpdate starts BgSkinUpdateTask on a worker thread,
 * and that task calls back into downloadSkinTheme when a newer skin is found. downloadSkinTheme
 * saves the archive and checks its entries with checkZipEntries before extracting it into a
 * versioned temporary folder. It then replaces the skin's folder with that temporary folder and
 * writes the skin's JSON with writeSkinInfo. readSkinInfo reads that JSON back so the stored
 * version can be compared with the server's version.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;
import android.os.Environment;

import cn.ralvitor.ecalendar.pad.bean.SkinBean;
import cn.ralvitor.ecalendar.pad.bus.event.SkinChangedEvent;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.FileHelper;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import jallalor.mobi.market.download.ZipExtractor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BgSkinFileManager {

    /**
     * 文件写入本地
     */
    public static void writeSkinInfo(String skinPath, String text) {
        // The path is built by plain concatenation, so skinPath must end with a separator; callers
        // pass themeDir + "bg_skin_<id>/". Write failures are only printed, so the info file may
        // be missing or partial afterwards.
        String path = skinPath + "bg_skin_info";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(file);
            fw.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从本地读取Bg skin info
     */
    public static String readSkinInfo(String skinPath) {
        File file = new File(skinPath + "bg_skin_info");
        // A missing file yields "", which callers treat as having no stored info.
        if (!file.exists())
            return "";
        FileReader fr = null;
        BufferedReader br = null;
        // readLine strips line terminators and each line is appended directly, so "a\nb" comes
        // back as "ab". On a read error, whatever was read so far is returned.
        StringBuffer s = new StringBuffer();
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                s.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s.toString();
    }

    public static void checkSkinUpdate(Context context) {
        String tag = AppSettings.getInstance(context).getVersionTag();
        // Only a current tag such as "bg_skin_12" counts as a downloaded background skin; any
        // other tag ends the check here.
        if (!tag.startsWith("bg_skin_")) {
            ViewUtils.log("BgFileManager not download bg");
            return;
        }
        // If the preference says no check is needed, the check still runs when the folder themeDir
        // + tag is gone, so a deleted skin folder leads to a fresh download.
        if (!CalendarPreferences.getInstance(context).isNeedCheckUpdateTheme()) {
            ViewUtils.log("BgFileManager check theme false");
            // 检查是否存在资源文件
            if (new File(AppConfig.themeDir + tag).exists()) {
                return;
            }
            ViewUtils.log("BgFileManager bgtheme folder is empty");
        }
        // Each call creates a new pool. The task does network I/O, so it must not run on the
        // caller's thread.
        ExecutorService exe = Executors.newCachedThreadPool();

        exe.execute(new BgSkinUpdateTask(context));
    }

    public static void downloadSkinTheme(SkinBean updateBean) {
        ViewUtils.log("BgFileManager download theme start");
        String savePath = null;
        // 判断内置存储和外置存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            /* 外置存储路径 */
            savePath = Environment.getExternalStorageDirectory().getPath() + "/download" + "/";
        } else {
            /* 内置存储路径 */
            savePath = Environment.getDownloadCacheDirectory().getPath() + "/";
        }
        String result = "";
        try {
            URL url = new URL(updateBean.downloadUrl);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(10 * 1000);
            httpUrlConnection.setReadTimeout(20 * 1000);
            httpUrlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            httpUrlConnection.connect();
            // The request is forced to complete before getURL is read. The file name is taken from
            // the connection's URL rather than from downloadUrl directly.
            httpUrlConnection.getResponseCode();
            result = httpUrlConnection.getURL().toString();
            InputStream inputStream = httpUrlConnection.getInputStream();

            PushbackInputStream pushbackInputStream = new PushbackInputStream(new BufferedInputStream(inputStream, 256));
            File root = new File(savePath);
            if (!root.exists())
                root.mkdirs();

            String suffix = "";
            String fileName = "";
            if (result.contains("?")) {
                suffix = result.substring(0, result.indexOf("?"));
                fileName = suffix.substring(suffix.lastIndexOf("/") + 1);
            } else {
                fileName = result.substring(result.lastIndexOf("/") + 1);
            }
            String Path = savePath + fileName;
            File file = new File(Path);
            // An existing file with the same name is truncated by FileOutputStream, so a repeat
            // download replaces it.
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file), 256);

            byte[] bt = new byte[128];
            int size = 0;

            // The nested finally blocks close the output file first, then the input streams and
            // the connection, even if an earlier close throws.
            try {
                while ((size = pushbackInputStream.read(bt)) != -1) {
                    bufferedOutputStream.write(bt, 0, size);
                }
            } finally {
                try {
                    bufferedOutputStream.close();
                } finally {
                    pushbackInputStream.close();
                    inputStream.close();
                    httpUrlConnection.disconnect();
                }
            }

            // Files without a .zip name are saved but not extracted, and the folder swap below
            // is skipped.
            if (fileName.toLowerCase().endsWith(".zip")) {
                // For id 7 and version 3, the archive is extracted into themeDir + "bg_skin_7_3/",
                // so the skin currently in use stays untouched until extraction succeeds.
                String unzipDir = AppConfig.themeDir + "bg_skin_" + updateBean.id + "_"
                        + updateBean.version + "/";
                // Every entry is validated before ZipExtractor writes anything, so a rejected
                // archive leaves no extracted files.
                checkZipEntries(file, unzipDir);
                ZipExtractor.unzip(file.getAbsolutePath(), unzipDir);
            } else {
                throw new IOException("Not a zip file: " + fileName);
            }

            // The old "bg_skin_<id>" folder is removed and the versioned folder is renamed to take
            // its place. The installed folder name therefore never carries a version.
            FileHelper.deletePath(AppConfig.themeDir + "bg_skin_" + updateBean.id);
            File temp = new File(AppConfig.themeDir + "bg_skin_" + updateBean.id + "_" + updateBean.version);
            temp.renameTo(new File(AppConfig.themeDir + "bg_skin_" + updateBean.id));
            // The info file goes into the final folder after the rename; BgSkinUpdateTask reads
            // its version on the next check.
            BgSkinFileManager.writeSkinInfo(AppConfig.themeDir + "bg_skin_" + updateBean.id + "/", updateBean.toJsonString());
            // Clearing the flag makes later checkSkinUpdate calls return early while the skin
            // folder exists.
            CalendarPreferences.getInstance(ApplicationManager.appContext).setNeedCheckUpdateTheme(false);
            // The event is sticky, so subscribers that register after this point still receive it.
            de.greenrobot.event.EventBus.getDefault().postSticky(new SkinChangedEvent());
            ViewUtils.log("BgFileManager download theme success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects the archive if any entry's canonical target falls outside destDir. For example,
     * "../x" resolves beside destDir and throws. Appending the separator lets an entry that
     * resolves to destDir itself pass, while a sibling such as "bg_skin_7_30" does not match the
     * base "bg_skin_7_3/".
     */
    private static void checkZipEntries(File zip, String destDir) throws IOException {
        String base = new File(destDir).getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String target = new File(destDir, name).getCanonicalPath();
                if (!(target + File.separator).startsWith(base)) {
                    throw new IOException("Invalid zip entry: " + name);
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
