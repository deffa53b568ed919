/*
 * Handles the wallpaper choice of the save dialog. It records a statistics event, captures the
 * gallery page on screen as a bitmap and sets it as the system wallpaper. Failures are printed,
 * not reported to the user.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

class WallpaperClickListener implements View.OnClickListener {
    final GoodPicView owner;

    WallpaperClickListener(GoodPicView view) {
        owner = view;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.onEvent("click", -102L, 10, 0, "", "");
        // The capture runs before the try, so an exception from it is not caught here.
        Bitmap bitmap = ScreenshotUtils.captureView(owner.context.getApplicationContext(), ((MainBgView) owner.flowView.getNowSelectView()).getRoot(), false);
        try {
            WallpaperManager wallpaper = WallpaperManager.getInstance(owner.context.getApplicationContext());
            wallpaper.setBitmap(bitmap);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
