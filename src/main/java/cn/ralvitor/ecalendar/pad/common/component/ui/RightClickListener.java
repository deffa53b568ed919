/*
 * Forwards clicks on the toolbar right text to the activity's onRightClick hook, which is empty
 * unless overridden.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final BaseActivity activity;

    RightClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onRightClick();
    }
}
