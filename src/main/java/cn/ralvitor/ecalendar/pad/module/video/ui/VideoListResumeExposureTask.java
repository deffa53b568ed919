package cn.ralvitor.ecalendar.pad.module.video.ui;

/**
 * Same body as VideoListAppendExposureTask: it only reports the list's exposure.
 */
class VideoListResumeExposureTask implements Runnable {
  final VideoListFragment fragment;

  VideoListResumeExposureTask(VideoListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.reportExposure();
  }
}
