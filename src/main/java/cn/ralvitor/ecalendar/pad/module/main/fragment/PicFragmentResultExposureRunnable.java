/*
 * Delayed exposure report reached through PicFragmentDataCallback; it reports only while the
 * fragment is still added and has an activity.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

class PicFragmentResultExposureRunnable implements Runnable {
  final PicFragmentDataCallback handler;

  PicFragmentResultExposureRunnable(PicFragmentDataCallback handler) {
    this.handler = handler;
  }

  @Override
  public void run() {
    if (handler.fragment.isAdded() && handler.fragment.getActivity() != null) {
      handler.fragment.reportExposure();
    }
  }
}
