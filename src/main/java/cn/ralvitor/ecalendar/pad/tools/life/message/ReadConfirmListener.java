/*
 * Forwards a click to the activity's loadMessageList; the clicked view is not used.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import android.view.View;

class ReadConfirmListener implements View.OnClickListener {
    final LifeMessageSecondActivity activity;

    ReadConfirmListener(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMessageList();
    }
}
