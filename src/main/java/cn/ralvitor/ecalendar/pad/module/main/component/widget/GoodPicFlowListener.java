/*
 * Keeps the image pager's index in step with swipes and preloads the neighbour page that the next
 * swipe will show.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget;

import cn.ralvitor.ecalendar.pad.MainBgView;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;

class GoodPicFlowListener implements MyFlowViewHorizontal.FlipListener {
  final GoodPicView goodPicView;

  GoodPicFlowListener(GoodPicView goodPicView) {
    this.goodPicView = goodPicView;
  }

  @Override public void onFlip(boolean next) {
    ((MainBgView) goodPicView.flipView.getNowSelectView()).resetState();
    // The index moves first, then the page one step further in the same direction is bound. For
    // example, with 5 images and currentIndex 3, a forward flip sets it to 4; index 5 is out of
    // range, so no next view is bound.
    if (next) {
      goodPicView.currentIndex++;
      if (goodPicView.currentIndex + 1 >= 0
          && goodPicView.currentIndex + 1 < goodPicView.goodPicList.size()) {
        AnalyticsTracker.trackAllViews();
        ((MainBgView) goodPicView.flipView.getNextView()).bindBg(goodPicView.goodPicList.get(goodPicView.currentIndex + 1), 1);
      }
    } else {
      // Backward flips mirror this. With currentIndex 1, the index drops to 0 and -1 fails the
      // range check, so the previous view is left as is.
      goodPicView.currentIndex--;
      if (goodPicView.currentIndex - 1 >= 0
          && goodPicView.currentIndex - 1 < goodPicView.goodPicList.size()) {
        AnalyticsTracker.trackAllViews();
        ((MainBgView) goodPicView.flipView.getPreView()).bindBg(goodPicView.goodPicList.get(goodPicView.currentIndex - 1), 1);
      }
    }
    // Runs after every flip, including at the list ends where nothing was preloaded.
    goodPicView.refreshCurrentPage();
  }
}
