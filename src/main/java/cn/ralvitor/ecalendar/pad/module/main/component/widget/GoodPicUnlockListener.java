/*
 * Hides the picture view once the unlock view is fully opened.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import android.view.View;

import cn.ralvitor.ecalendar.pad.remind.UnLockView;

class GoodPicUnlockListener extends UnLockView.ScrollListenerAdapter {
  final GoodPicView goodPicView;

  GoodPicUnlockListener(GoodPicView goodPicView) {
    this.goodPicView = goodPicView;
  }

  @Override public void onFullyOpened() {
    goodPicView.setVisibility(View.GONE);
  }

  /**
   * Closing the unlock view needs no action here.
   */
  @Override public void onFullyClosed() {

  }
}
