/*
 * Reacts to the gallery's network picture finishing loading: it fills every gallery page with that
 * picture, starts the template chain in GalleryHandler and sets a blurred crop as the backdrop. A
 * failed load does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.graphics.Bitmap;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.life.BitmapUtils;
import cn.ralvitor.eloader.image.ETNetCustomView;

class GalleryImageLoadListener implements ETNetCustomView.ImageLoadListener {
    final ShareGalleryActivity activity;

    GalleryImageLoadListener(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(ETNetCustomView view, String exceptioninfo) {
    }

    @Override
    public void onLoadSuccess(ETNetCustomView v) {
        long startTime = System.currentTimeMillis();
        activity.mPicture = v.getImageBitmap();
        // Each slot shows the plain picture until GalleryHandler's message 1 replaces it with a
        // captured template.
        for (int i = 0; i < activity.mShareBitmaps.length; i++) {
            activity.mShareBitmaps[i] = activity.mPicture;
        }
        // what 0 with obj 0, boxed as Integer, asks GalleryHandler to show template 0 after 50 ms.
        Message msg = activity.mHandler.obtainMessage(0, 0);
        activity.mHandler.sendMessageDelayed(msg, 50);
        Bitmap bitmap = v.getImageBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Middle-third crop: a 900x600 picture gives x=300, y=200, so the region starts at
        // (300,200) and is 300x200.
        int x = w / 3;
        int y = h / 3;
        // 取图片中间部分，缩放并模糊后作为背景
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, x, y, x, y);
        // A failure while scaling or blurring is logged and leaves mViewBg as it was.
        try {
            newBitmap = BitmapUtils.scaleBitmap(newBitmap, 10);
            newBitmap = BitmapUtils.fastBlur(newBitmap, 8, true);
            activity.mViewBg.setImageBitmap(newBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long decodeSize = System.currentTimeMillis() - startTime;
        ViewUtils.log("FastBlurUtil cost time :" + decodeSize);
    }
}
