/*
 * Background thread that resolves the festival cover picture into the activity's coverUrl and
 * reports to the activity's handler through messages. The rotation comes from the first rotations
 * entry, or 0 when that list is null or empty, and the path comes from the first imagePaths entry,
 * so imagePaths must hold at least one element.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.BitmapCompressor;
import cn.ralvitor.ecalendar.pad.tools.notebook.ImagePathHelper;

import java.util.ArrayList;

class FestivalImageLoadThread extends Thread {
    final ArrayList rotations;
    final ArrayList imagePaths;
    final FestivalDetailActivity activity;

    FestivalImageLoadThread(FestivalDetailActivity festivaldetailactivity, ArrayList arraylist, ArrayList arraylist1) {
        super();
        activity = festivaldetailactivity;
        rotations = arraylist;
        imagePaths = arraylist1;
    }

    public void run() {
        BitmapCompressor bitmapcompressor = new BitmapCompressor();
        int i = 0;
        if (rotations != null && rotations.size() > 0) {
            i = ((Integer) rotations.get(0)).intValue();
        }
        // When this path is empty, or local compression yields nothing, coverUrl keeps its earlier
        // value, and message 2000 below still follows if that value is non-empty.
        String s = (String) imagePaths.get(0);
        if (!TextUtils.isEmpty(s)) {
            // A remote path posts message 2001, then uses the first resized path (screen width)
            // when that is non-empty, and the original URL otherwise.
            if (s.startsWith("http")) {
                String as[] = ImagePathHelper.getInstance().getImagePaths(s, AppConfig.imageDir, AppConfig.screenWidth);
                activity.handler.sendEmptyMessage(2001);
                String s1;
                if (!TextUtils.isEmpty(as[0])) {
                    s1 = as[0];
                } else {
                    s1 = s;
                }
                activity.coverUrl = s1;
            } else if (!TextUtils.isEmpty(bitmapcompressor.compressImage(s, i, false))) {
                activity.coverUrl = bitmapcompressor.compressImage(s, i, false);
            }
        }
        // Message 2000 is posted whenever coverUrl ends up non-empty, whether it was set here from
        // a remote or local path or earlier.
        if (!TextUtils.isEmpty(activity.coverUrl)) {
            activity.handler.sendEmptyMessage(2000);
        }
    }
}
