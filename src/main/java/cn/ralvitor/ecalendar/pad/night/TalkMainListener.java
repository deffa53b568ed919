/*
 * Reacts to play-screen actions for the main activity. Selecting an item broadcasts its index as
 * LISTCLICK and shows the play view. Play merges the herald into the past list and resyncs the
 * selection, then chooses between the countdown path and the notice dialog. Follow either leaves
 * the activity or brings back the herald.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Intent;
import android.view.View;

class TalkMainListener extends RadioActionListener {

    final NightTalkMainActivity activity;

    TalkMainListener(NightTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        super.onItemSelected(position);
        Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK");
        intent.putExtra("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK", position);
        activity.sendBroadcast(intent);
        activity.showPlayView();
    }

    @Override
    public void onPlayClick() {
        super.onPlayClick();
        NightTalkManager.mergeHeraldIntoPast();
        activity.syncSelectedIndex();
        // The countdown path runs only while the herald is visible. With the herald visible but
        // the radio list null or empty, nothing more happens after the merge; with the herald not
        // visible or missing, the notice dialog opens.
        if (activity.heraldView != null && activity.heraldView.getVisibility() == View.VISIBLE) {
            if (activity.radioList != null && activity.radioList.size() > 0) {
                Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN");
                activity.sendBroadcast(intent);
                activity.showPlayView();
                activity.fetchRadioList(false);
            }
        } else {
            activity.showNoticeDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFollowClick() {
        // Programs are matched by id, so the current and live programs count as the same whenever
        // their ids are equal.
        if (NightTalkManager.currentProgram != null && NightTalkManager.liveProgram != null && NightTalkManager.liveProgram.id == NightTalkManager.currentProgram.id) {
            activity.exitActivity();
        } else {
            // The herald is shown again only if heraldView exists and is GONE and past programs
            // exist. A null, INVISIBLE or VISIBLE herald view, or an empty past list, exits
            // instead.
            if (activity.heraldView != null && activity.heraldView.getVisibility() == View.GONE
                    && NightTalkManager.pastPrograms != null && NightTalkManager.pastPrograms.size() > 0) {
                activity.showHerald();
            } else {
                activity.exitActivity();
            }
        }
    }
}
