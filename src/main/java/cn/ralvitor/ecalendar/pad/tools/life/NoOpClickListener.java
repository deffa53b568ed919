/*
 * Does nothing on click; RemindView uses it for the confirm dialog's acknowledge button.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final RemindView remindView;

    NoOpClickListener(RemindView remindView) {
        this.remindView = remindView;
    }

    public void onClick(View v) {
    }
}
