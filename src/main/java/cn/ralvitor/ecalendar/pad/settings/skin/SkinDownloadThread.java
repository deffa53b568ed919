/*
 * Worker thread that first calls the activity's extractThemeColor. It then runs BitmapCompressor
 * on the custom skin background path and the activity's temp image path, sized to the activity's
 * aspect width and height, and finally posts message 32.
 */
package cn.ralvitor.ecalendar.pad.settings.skin;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;

class SkinDownloadThread extends Thread {

    final DiySkinActivity activity;

    SkinDownloadThread(DiySkinActivity a) {
        activity = a;
    }

    @Override
    public void run() {

        try {
            activity.extractThemeColor();
            new BitmapCompressor().compress(AppConfig.customSkinBgPath, activity.tempImagePath,
                    activity.aspectWidth, activity.aspectHeight);
            activity.weakHandler.sendEmptyMessage(32);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
