/*
 * Delayed task from PicFragmentHandler that reaches the fragment through the handler and reports
 * visible ad exposure.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

class PicFragmentCacheExposureRunnable implements Runnable {
  final PicFragmentHandler handler;

  PicFragmentCacheExposureRunnable(PicFragmentHandler handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    handler.fragment.reportExposure();
  }
}
