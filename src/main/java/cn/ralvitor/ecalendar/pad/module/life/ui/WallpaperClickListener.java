/*
 * Sets the visible picture page as the system wallpaper on click. It logs a click event, renders a
 * share card from the flipper's current MainBgView on the calling thread, and passes that bitmap
 * to WallpaperManager.
 */
package cn.ralvitor.ecalendar.pad.module.life.ui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class WallpaperClickListener implements View.OnClickListener {
    final BeautifulPicFragment fragment;

    WallpaperClickListener(BeautifulPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        StatisticsUtil.logEvent("click", -102L, 10, 0, "", "");
        Bitmap wpBitmap = ActivityHelper.createShareCard(ApplicationManager.appContext, ((MainBgView) this.fragment.mViewFlipper.getCurrentView()).getRootView(), false);
        // A failure in setBitmap is only printed; the user sees no message.
        try {
            WallpaperManager manager = WallpaperManager.getInstance(ApplicationManager.appContext);
            manager.setBitmap(wpBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
