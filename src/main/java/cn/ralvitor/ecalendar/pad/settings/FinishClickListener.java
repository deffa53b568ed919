/*
 * Closes the screen on click by finishing the owner's context, which must be an Activity or the
 * cast throws.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ExitDialogAction holder;

    FinishClickListener(ExitDialogAction this$0) {
        this.holder = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ((Activity) this.holder.owner.context).finish();
    }
}
