/*
 * When MediaPlayer finishes playback, resets the selected row of one ringtone list and redraws
 * that list.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.media.MediaPlayer;

class ChooseRingCompletionListener implements MediaPlayer.OnCompletionListener {
    final NewChooseRingActivity activity;

    ChooseRingCompletionListener(NewChooseRingActivity newChooseRingActivity) {
        this.activity = newChooseRingActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // isSystemTab chooses the adapter: true resets localAdapter and false resets
        // systemAdapter. A null adapter is skipped. Otherwise selectedIndex becomes -1 and
        // notifyDataSetChanged redraws the list.
        if (this.activity.isSystemTab) {
            if (this.activity.localAdapter != null) {
                this.activity.localAdapter.selectedIndex = -1;
                this.activity.localAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        if (this.activity.systemAdapter != null) {
            this.activity.systemAdapter.selectedIndex = -1;
            this.activity.systemAdapter.notifyDataSetChanged();
        }
    }
}
