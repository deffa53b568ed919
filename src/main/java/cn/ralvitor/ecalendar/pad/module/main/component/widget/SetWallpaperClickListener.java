/*
 * On click, logs an event, renders the current page into a share-card bitmap and installs it as
 * the system wallpaper.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.view.View;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class SetWallpaperClickListener implements View.OnClickListener {
  final GoodPicView goodPicView;

  SetWallpaperClickListener(GoodPicView goodPicView) {
    this.goodPicView = goodPicView;
  }

  @Override public void onClick(View v) {
    // Logs the event before the card is rendered, so it is recorded even if the rendering or
    // wallpaper step fails.
    StatisticsUtil.onEvent("click", -102L, 10, 0, "", "");
    // Rendering takes the current page's root view, so the wallpaper matches what is on screen.
    Bitmap bitmap = ActivityHelper.createShareCard(goodPicView.context.getApplicationContext(),
        ((MainBgView) goodPicView.flowView.getNowSelectView()).getRoot(), false);
    // Failures are only printed; the user gets no toast and no feedback.
    try {
      WallpaperManager.getInstance(goodPicView.context.getApplicationContext()).setBitmap(bitmap);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
