package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

/**
 * Callback the activity drives; which branch runs depends on whether the activity's recorder and
 * player are null.
 */
class UGCDataAddCallback implements UGCDataAddActivity.UGCDataAddListener {
    final UGCDataAddActivity activity;

    UGCDataAddCallback(UGCDataAddActivity uGCDataAddActivity) {
        this.activity = uGCDataAddActivity;
    }

    @Override
    public void onAddClick() {
        this.activity.setAddEnabled(false);
    }

    @Override
    public void onTextChanged(String str) {
        // Input is cleared only while the player is playing the same path that was passed in.
        if (this.activity.audioPlayer != null && this.activity.audioPlayer.playing
                && TextUtils.equals(str, this.activity.audioPlayer.getPath())) {
            UGCDataAddActivity.setInputText(this.activity, "");
        }
    }

    @Override
    public void onTextSubmit(String str) {
        // A recorder takes priority and blocks with a toast, then an existing player is stopped.
        // Only when neither exists is the title bar hidden (GONE) and the content view shown.
        if (this.activity.recorder != null) {
            ViewUtils.showToast(this.activity.context, this.activity.getResources().getString(R.string.recording_not_playing));
        } else if (this.activity.audioPlayer != null) {
            this.activity.audioPlayer.stop();
        } else {
            this.activity.mTitleBarLayout.setVisibility(8);
            this.activity.contentView.setVisibility(0);
            UGCDataAddActivity.setInputText(this.activity, str);
        }
    }
}
