/*
 * Reacts to playback events from RecordPlayFragment on behalf of RecordsDetailsActivity. It shows
 * a toast when playback fails, shows the old player fragment once a path is resolved, and tears
 * that fragment down when playback completes.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.ralvitor.padcalendar.R;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class RecordPlayerCallback implements RecordPlayFragment.PlayerListener {
    final RecordsDetailsActivity activity;

    RecordPlayerCallback(RecordsDetailsActivity recordsDetailsActivity) {
        this.activity = recordsDetailsActivity;
    }

    @Override
    public void onPlayFailed() {
        ViewUtils.showToast(this.activity.appContext, R.string.downloading_record);
    }

    @Override
    public void onPathResolved(String path) {
        // Shows the fragment only while activity.alive is true.
        if (activity.alive) {
            activity.showOldFragment(path);
        }
    }

    @Override
    public void onPlayCompleted() {
        // Removes the old player fragment, clears the reference and hides its holder, then
        // restores the root background.
        FragmentTransaction beginTransaction = activity.fragmentManager.beginTransaction();
        beginTransaction.remove(activity.oldRecordFragment);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state; the removal may then be missing from the restored state.
        beginTransaction.commitAllowingStateLoss();
        // Nulling the reference makes StopRecordTask a no-op afterwards.
        activity.oldRecordFragment = null;
        activity.oldRecordHolder.setVisibility(View.GONE);
        activity.setupBackground(activity.rootLayout);
    }
}
