/*
 * Forwards playback callbacks from a RecordPlayFragment to the activity: resolved paths go to
 * handleRecordPath, and a failed play shows the downloading-record toast.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordPlayFragment;
import cn.ralvitor.padcalendar.R;

class RecordCallbackAdapter implements RecordPlayFragment.PlayerListener {
    final UGCDataAddActivity activity;

    RecordCallbackAdapter(UGCDataAddActivity ugcdataaddactivity) {
        activity = ugcdataaddactivity;
    }

    @Override
    public void onPathResolved(String path) {
        // Resolved paths are ignored once the activity is destroyed.
        if (activity.alive) {
            activity.handleRecordPath(path);
        }
    }

    @Override
    public void onPlayFailed() {
        ViewUtils.showToast(activity.activity, activity.getResources().getString(R.string.downloading_record));
    }

    @Override
    public void onPlayCompleted() {
        // On completion the path is cleared with an empty string, then the record layout is hidden
        // (8 is View.GONE) and the title bar shown (0 is View.VISIBLE); unlike onPathResolved,
        // alive is not checked.
        activity.handleRecordPath("");
        activity.recordLayout.setVisibility(8);
        activity.mTitleBarLayout.setVisibility(0);
    }
}
