/*
 * Handles the wallpaper option of the save dialog: it logs a click event, captures the root view
 * of the shown page and sets that bitmap as the system wallpaper.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ScreenshotUtils;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

class SetWallpaperClickListener implements View.OnClickListener {
    final BeautifulPicFragment mFragment;

    SetWallpaperClickListener(BeautifulPicFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatisticsUtils.logEvent("click", -102L, 10, 0, "", "");
        Bitmap b = ScreenshotUtils.captureView(ApplicationManager.appContext, ((MainBgView) mFragment.mViewFlipper.getCurrentView()).getRootView(), false);
        try {
            // setBitmap runs on the click's thread; any exception is printed and otherwise
            // ignored, so nothing is shown to the user.
            WallpaperManager.getInstance(ApplicationManager.appContext).setBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
