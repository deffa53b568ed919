package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

/** Stop/save in the back dialog of the note recorder: the record is kept and goes into the note. */
class StopRecordingClickListener implements View.OnClickListener {
    final UGCDataAddActivity activity;

    StopRecordingClickListener(UGCDataAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.noteRecordFragment != null) {
            activity.noteRecordFragment.finish(true);
        }
    }
}
