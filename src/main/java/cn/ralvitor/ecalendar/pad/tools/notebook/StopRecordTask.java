/*
 * A Runnable that toggles playback on the activity's old record fragment, and does nothing when
 * that fragment is null, for example after onPlayCompleted has cleared it.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

class StopRecordTask implements Runnable {
    final RecordsDetailsActivity activity;

    StopRecordTask(RecordsDetailsActivity recordsDetailsActivity) {
        this.activity = recordsDetailsActivity;
    }

    @Override
    public void run() {
        if (activity.oldRecordFragment != null) {
            activity.oldRecordFragment.togglePlay();
        }
    }
}
