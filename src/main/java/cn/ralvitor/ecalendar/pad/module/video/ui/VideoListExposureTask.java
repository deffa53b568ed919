package cn.ralvitor.ecalendar.pad.module.video.ui;

/**
 * Runnable that only reports the list's exposure.
 */
class VideoListExposureTask implements Runnable {
  final VideoListFragment fragment;

  VideoListExposureTask(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.reportExposure();
  }
}
