/*
 * Runs ShareGalleryActivity's gallery work on the given looper, keyed by msg.what: 0 shows a
 * template, 1 captures the shown template into mShareBitmaps and moves on, 2 and 3 toast the save
 * result, and 4 closes the page. Messages 0 and 1 carry the template index as an Integer in
 * msg.obj.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class GalleryHandler extends Handler {
    final ShareGalleryActivity activity;

    GalleryHandler(ShareGalleryActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                int bitmapIndex = (int) msg.obj;
                activity.showTemplate(bitmapIndex);
                break;
            case 1:
                int saveIndex = (int) msg.obj;
                // Capture the container with a white cache background; a failed buildDrawingCache
                // is only logged, and a null getDrawingCache then skips storing this page.
                activity.mViewContain.setDrawingCacheEnabled(true);
                activity.mViewContain.setDrawingCacheBackgroundColor(Color.WHITE);
                try {
                    activity.mViewContain.buildDrawingCache();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Bitmap bm = activity.mViewContain.getDrawingCache();
                if (bm != null) {
                    // Copy into a bitmap of the container's measured size before
                    // destroyDrawingCache frees the cache, so the stored page keeps its pixels.
                    Bitmap contentBitmap = Bitmap.createBitmap(activity.mViewContain.getMeasuredWidth(), activity.mViewContain.getMeasuredHeight(),
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(contentBitmap); // 建立画布
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    canvas.drawBitmap(bm, 0, 0, paint);
                    activity.mViewContain.destroyDrawingCache();
                    activity.mViewContain.setVisibility(View.GONE);
                    activity.mShareBitmaps[saveIndex] = contentBitmap;
                    if (activity.mGalleryAdapter != null && activity.mShareGalleryViewpager != null) {
                        // Setting the adapter again makes the pager rebuild its pages from
                        // mShareBitmaps, and mCapture follows the page now in view.
                        activity.mShareGalleryViewpager.setAdapter(activity.mGalleryAdapter);
                        activity.mCapture = activity.mShareBitmaps[activity.mShareGalleryViewpager.getCurrentItem()];
                    }
                }
                // Runs even when nothing was captured, so the chain still advances: after index 2
                // it asks for template 3.
                activity.showTemplate(saveIndex + 1);
                break;
            case 2:
                ViewUtils.showToast(activity.getApplicationContext(), R.string.save_to_photo_fail);
                break;
            case 3:
                ViewUtils.showToast(activity.getApplicationContext(), R.string.save_to_photo_success);
                break;
            case 4:// 关闭
                // Closes through the close button's own click handling rather than finishing here.
                if (activity.mBtnClose != null) {
                    activity.mBtnClose.performClick();
                }
                break;
        }
    }
}
