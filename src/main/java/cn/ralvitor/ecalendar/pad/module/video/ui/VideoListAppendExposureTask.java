package cn.ralvitor.ecalendar.pad.module.video.ui;

/**
 * Runnable that only reports the list's exposure, the same work as VideoListResumeExposureTask.
 */
class VideoListAppendExposureTask implements Runnable {
  final VideoListFragment fragment;

  VideoListAppendExposureTask(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.reportExposure();
  }
}
