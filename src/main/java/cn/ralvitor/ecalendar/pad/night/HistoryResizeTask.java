package cn.ralvitor.ecalendar.pad.night;

/**
 * Posted 200 ms after the dialog shows, so exposure is reported once the list has rows to measure.
 */
class HistoryResizeTask implements Runnable {
    final NightTalkHistoryDialog dialog;

    HistoryResizeTask(NightTalkHistoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.reportExposure();
    }
}
