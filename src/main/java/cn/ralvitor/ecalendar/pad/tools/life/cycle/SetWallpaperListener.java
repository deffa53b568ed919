/*
 * Handles the save dialog's wallpaper option by logging a click, capturing the selected gallery
 * page as a bitmap and setting it as the system wallpaper.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

class SetWallpaperListener implements View.OnClickListener {

    final LifeTimeGalleryDetailActivity activity;

    SetWallpaperListener(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.logEvent("click", -102L, 10, 0, "", "");
        Bitmap bitmap = ScreenshotUtils.captureView(activity.getApplicationContext(),
                ((MainBgView) activity.flowView.getNowSelectView()).getRoot(), false);
        try {
            // A failing setBitmap is only logged; the user sees no message.
            WallpaperManager.getInstance(activity.getApplicationContext()).setBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
