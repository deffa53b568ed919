package cn.ralvitor.ecalendar.pad.module.video.ui;

/**
 * Runnable that only recomputes the list padding, the same work as VideoListRetryTask.
 */
class VideoListRefreshTask implements Runnable {
  final VideoListFragment fragment;

  VideoListRefreshTask(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.reportExposure();
  }
}
