/*
 * Calls the fragment's reportExposure when run, skipping it if the fragment has been detached by
 * the time the delayed task fires.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

class PicFragmentResumeExposureTask implements Runnable {
    final PicFragment fragment;

    PicFragmentResumeExposureTask(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        fragment.reportExposure();
    }
}
