/*
 * Forwards a tap on the bottom button to the activity's clickDiscussView through performClick, so
 * both controls run the same handler.
 */
package cn.ralvitor.ecalendar.pad.night;

import android.view.View;

class BottomButtonClickListener implements View.OnClickListener {

    final NightDiscussActivity activity;

    BottomButtonClickListener(NightDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clickDiscussView.performClick();
    }
}
