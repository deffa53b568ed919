/*
 * Load-more listener for the comment list adapter. Both onLoadMore and onRetry call
 * addBehaviorCallback on the fragment, so a retry does exactly what a normal load-more does.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper.LoadMoreAdapter;

class VideoCommentPanelListener implements LoadMoreAdapter.LoadMoreListener {
  final VideoCommentFragment fragment;

  VideoCommentPanelListener(VideoCommentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    fragment.addBehaviorCallback();
  }

  @Override
  public void onRetry() {
    fragment.addBehaviorCallback();
  }
}
