package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Callback the activity drives; which branch runs depends on whether the activity's recorder and
 * player are null.
 */
class UGCDataAddCallback implements UGCDataAddActivity.FragmentCallback {
    final UGCDataAddActivity activity;

    UGCDataAddCallback(UGCDataAddActivity uGCDataAddActivity) {
        this.activity = uGCDataAddActivity;
    }

    @Override
    public void onFinish() {
        this.activity.requestRecordPermission(false);
    }

    @Override
    public void onPathRemoved(String path) {
        // The player closes only while it is playing the same path that was removed.
        if (this.activity.audioRecordFragment != null && this.activity.audioRecordFragment.playing
                && TextUtils.equals(path, this.activity.audioRecordFragment.getPath())) {
            this.activity.handleRecordPath("");
        }
    }

    @Override
    public void onPathSelected(String path) {
        // A recorder takes priority and blocks with a toast, then an existing player is closed.
        // Only when neither exists is the title bar hidden (GONE) and the player shown in its place.
        if (this.activity.noteRecordFragment != null) {
            ViewUtils.showToast(this.activity.activity, this.activity.getResources().getString(R.string.recording_not_playing));
        } else if (this.activity.audioRecordFragment != null) {
            this.activity.handleRecordPath("");
        } else {
            this.activity.mTitleBarLayout.setVisibility(8);
            this.activity.recordLayout.setVisibility(0);
            this.activity.handleRecordPath(path);
        }
    }
}
