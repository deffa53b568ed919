package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

/**
 * The exit button of the publish screen's leave-unsaved prompt: leaves the screen.
 */
class ExitConfirmListener implements View.OnClickListener {
    final LifePublishActivity activity;

    ExitConfirmListener(LifePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
