package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.text.TextUtils;

/**
 * The record and note fragments' link to the add screen: a note opened to record starts the
 * recorder, a voice opens the player, and removing the voice being played closes the player.
 */
class AddFragmentCallback implements UGCDataAddActivity.FragmentCallback {
    final UGCDataAddActivity activity;

    AddFragmentCallback(UGCDataAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.requestRecordPermission(false);
    }

    @Override
    public void onPathSelected(String path) {
        activity.handleRecordPath(path);
    }

    @Override
    public void onPathRemoved(String path) {
        if (activity.audioRecordFragment != null
                && TextUtils.equals(path, activity.audioRecordFragment.getPath())) {
            activity.handleRecordPath("");
        }
    }
}
