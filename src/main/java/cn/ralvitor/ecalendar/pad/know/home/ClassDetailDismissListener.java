/*
 * Click handler that only dismisses the activity's confirmDialog, which must already exist because
 * it is used without a null check.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import android.view.View;

// 关闭弹窗
class ClassDetailDismissListener implements View.OnClickListener {

    final KnowClassDetailActivity activity;

    ClassDetailDismissListener(KnowClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDialog.dismiss();
    }
}
