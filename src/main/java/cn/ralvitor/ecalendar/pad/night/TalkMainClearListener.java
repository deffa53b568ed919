/*
 * Handles a dialog button: it closes the activity's dialog, refreshes the saved current period id,
 * resyncs the selected list index and, if the play view exists, shows its loading state.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

class TalkMainClearListener implements View.OnClickListener {
    final NightTalkMainActivity activity;

    TalkMainClearListener(NightTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        NightTalkManager.refreshCurrentPeriodId();
        activity.syncSelectedIndex();
        if (activity.playView != null)
            activity.playView.showLoading();
    }
}
