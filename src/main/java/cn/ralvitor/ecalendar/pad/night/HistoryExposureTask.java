/*
 * Runnable that triggers the history dialog's exposure report; show posts it 200 ms after the
 * dialog appears.
 */
package cn.ralvitor.ecalendar.pad.night;

class HistoryExposureTask implements Runnable {
    final NightTalkHistoryDialog dialog;

    HistoryExposureTask(NightTalkHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.reportExposure();
    }
}
