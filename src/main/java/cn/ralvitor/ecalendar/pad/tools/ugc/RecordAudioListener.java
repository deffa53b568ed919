package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordPlayFragment;
import cn.ralvitor.padcalendar.R;

/** Player callbacks of the add screen's voice player. */
class RecordAudioListener implements RecordPlayFragment.PlayerListener {
    final UGCDataAddActivity activity;

    RecordAudioListener(UGCDataAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathResolved(String path) {
        if (!activity.isFinishing()) {
            activity.handleRecordPath(path);
        }
    }

    @Override
    public void onPlayCompleted() {
        activity.handleRecordPath("");
    }

    @Override
    public void onPlayFailed() {
        ViewUtils.showToast(activity.getApplicationContext(), R.string.downloading_record);
    }
}
