/*
 * Scans AppConfig.widgetSkinDir on a background thread. A subfolder counts as a skin only when its
 * name starts with skin_ and it holds both logo.png and widgetSettings.xml; each such folder is
 * parsed and appended to the activity's skinList as DOWNLOADED. Message 2 is posted once the scan
 * ends, whether or not anything was found or the folder exists. SkinHandler then shows either the
 * list or the empty layout.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;

import java.io.File;

class SkinScanThread extends Thread {

    final SDCardSkinActivity activity;
    final Context context;

    SkinScanThread(SDCardSkinActivity a, Context c) {
        activity = a;
        context = c;
    }

    @Override
    public void run() {
        // 查找本地所有皮肤
        File f = new File( AppConfig.widgetSkinDir);

        if (f.exists()) {
            File[] skinDirs = f.listFiles();
            // listFiles returns null when the folder cannot be listed. An empty array is used in
            // that case, so the loop simply does not run.
            for (File skinDir : skinDirs != null ? skinDirs : new File[0]) {
                if (skinDir.isDirectory() && skinDir.getName().startsWith("skin_")) {
                    File logoFile = new File( skinDir
                            .getAbsolutePath() + "/logo.png");
                    File settingsFile = new File( skinDir
                            .getAbsolutePath() + "/widgetSettings.xml");

                    // A folder missing either file is skipped without notice.
                    if (logoFile.exists() && settingsFile.exists()) {
                        // 找到介绍xml,开始解析图片以及文字内容
                        WidgetSettingsLoader loader = new WidgetSettingsLoader(
                                context, skinDir.getAbsolutePath() + "/",
                                activity.screenWidth, activity.screenHeight);
                        SkinWidgetInfo info = loader.parse();
                        SkinItem tskin = new SkinItem();
                        // The id is the folder name without the prefix; for example, skin_42 gives
                        // id 42.
                        tskin.id = skinDir.getName().substring("skin_".length());
                        tskin.name = info.skinName;
                        tskin.version = info.skinVersion;
                        tskin.versionCode = info.skinVersionCode;
                        // path keeps a trailing slash because WidgetSettingsLoader and the install
                        // code append file names to it directly.
                        tskin.path = skinDir.getAbsolutePath() + "/";
                        tskin.logoPath = skinDir.getAbsolutePath() + "/logo.png";
                        tskin.state = SkinItem.DownloadState.DOWNLOADED;
                        // Items are added in listFiles order, which has no guaranteed sort.
                        activity.skinList.add(tskin);
                    }
                }
            }
        }
        activity.handler.sendEmptyMessage(2);
    }
}
