package cn.ralvitor.ecalendar.pad.module.video.ui;

/**
 * Same body as VideoListRefreshTask: it only updates the list padding.
 */
class VideoListRetryTask implements Runnable {
  final VideoListFragment fragment;

  VideoListRetryTask(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.reportExposure();
  }
}
