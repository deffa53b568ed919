/*
 * Builds a blurred copy of a bitmap in the background and saves it in the blur directory, under a
 * file name made from a hash of the key plus "_blur". It does no image work when that file already
 * exists.
 */
package cn.ralvitor.ecalendar.pad.manager;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtil;

class BlurBitmapTask implements Runnable {

    final String key;

    final Bitmap bitmap;

    BlurBitmapTask(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(ViewUtils.md5(key.getBytes()));
            sb.append("_blur");
            String fileName = sb.toString();

            String filePath = AppConstants.blurDir + fileName;

            // A run that finds the file already present returns before any scaling or blurring, so
            // repeating a key costs only this check.
            if (BitmapUtil.exists(filePath)) {
                return;
            }

            Bitmap blurBitmap = BitmapUtil.scale(bitmap, 10);

            blurBitmap = BitmapUtil.blur(blurBitmap, 8, true);

            BitmapUtil.save(blurBitmap, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
