/*
 * Handles the confirm button of the activity's dialog. It always dismisses the dialog. Only while
 * defaultBean is set does it broadcast the countdown action, clear defaultBean, show the play view
 * and refetch the radio list.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.content.Intent;
import android.view.View;

class CountdownConfirmListener implements View.OnClickListener {
    final NightTalkMainActivity activity;

    CountdownConfirmListener(NightTalkMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
        if (activity.defaultBean != null) {
            Intent intent = new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN");
            activity.sendBroadcast(intent);
            // Because defaultBean is cleared here, a later confirm with no new bean only dismisses
            // the dialog.
            activity.defaultBean = null;
            activity.showPlayView();
            activity.fetchRadioList(false);
        }
    }
}
