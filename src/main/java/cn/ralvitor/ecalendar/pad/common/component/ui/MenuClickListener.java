/*
 * Forwards clicks on the toolbar menu text to the activity's onMenuClick hook, which is empty
 * unless overridden.
 */
package cn.ralvitor.ecalendar.pad.common.component.ui;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final BaseActivity activity;

    MenuClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMenuClick();
    }
}
