/*
 * Finishes the owner's activity with result -1, which is Activity.RESULT_OK; the result is set
 * before finish so the caller's onActivityResult receives it.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.Activity;
import android.view.View;

class SetResultFinishClickListener implements View.OnClickListener {
    final ExitDialogAction holder;

    SetResultFinishClickListener(ExitDialogAction this$0) {
        this.holder = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ((Activity) this.holder.owner.context).setResult(-1);
        ((Activity) this.holder.owner.context).finish();
    }
}
