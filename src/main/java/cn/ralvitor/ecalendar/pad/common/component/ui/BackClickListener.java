package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.view.View;

/**
 * Sends toolbar back clicks to onToolBarBackClick, which subclasses can override.
 */
class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onToolBarBackClick();
    }
}
