/*
 * Sizes and shows one app screenshot when its bitmap finishes loading, using state held by
 * AppsGamesDetailActivity. The loaded URL is looked up in the activity's URL-to-index map to find
 * the ImageView. The bitmap is stored in the activity's view-to-bitmap map and set on that view.
 * The view is then resized so its width keeps the bitmap's aspect ratio at the activity's image
 * height.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.pad.manager.ImageLoader;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

/**
 * 下载应用图片监听器
 */
class AppIconLoadListener implements ImageLoader.BitmapCallback {
    final AppsGamesDetailActivity activity;

    AppIconLoadListener(AppsGamesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap b, String url) {
        // A failed load delivers a null bitmap, which is ignored, so the view keeps whatever it
        // showed before.
        if (b == null) {
            return;
        }
        // The URL must already be a key in indexByUrl, because the looked-up index is unboxed
        // straight into an int.
        int idx = activity.indexByUrl.get(url);
        int bitmapWidth = b.getWidth();
        int bitmapHeight = b.getHeight();
        activity.bitmapsByView.put(activity.imageViews[idx], b);
        activity.imageViews[idx].setImageBitmap(activity.bitmapsByView.get(activity.imageViews[idx]));

        // Scales the width to the fixed height imageSize with integer division. For example, a
        // 200x100 bitmap with imageSize 150 gives 200*150/100 = 300.
        int displayWidth = bitmapWidth * activity.imageSize / bitmapHeight;
        ViewUtils.log("AppsGamesDetailActivity", "bitmapWidth:" + bitmapWidth + ",bitmapHeight:" + bitmapHeight
                + ",displayWidth:" + displayWidth);
        // The height fills the parent while the width is the scaled one, with 4dp margins on each
        // side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displayWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = ViewUtils.dip2px(activity.getApplicationContext(), 4.0F);
        params.rightMargin = ViewUtils.dip2px(activity.getApplicationContext(), 4.0F);
        activity.imageViews[idx].setLayoutParams(params);
    }
}
