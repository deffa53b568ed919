package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

/** Cancel in the back dialog of the note recorder: the record is dropped and the recorder closes. */
class CancelRecordingClickListener implements View.OnClickListener {
    final UGCDataAddActivity activity;

    CancelRecordingClickListener(UGCDataAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.noteRecordFragment != null) {
            activity.noteRecordFragment.finish(false);
        }
    }
}
