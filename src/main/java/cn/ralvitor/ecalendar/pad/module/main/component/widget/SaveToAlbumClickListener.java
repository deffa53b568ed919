package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;

class SaveToAlbumClickListener implements View.OnClickListener {
  final GoodPicView goodPicView;

  SaveToAlbumClickListener(GoodPicView goodPicView) {
    this.goodPicView = goodPicView;
  }

  /**
   * Logs the click, then saves the card on a background thread rather than inside the click.
   */
  @Override public void onClick(View v) {
    StatisticsUtil.onEvent("click", -101L, 10, 0, "", "");
    goodPicView.appManager.executeBackground(new SaveToAlbumTask(this));
  }
}
