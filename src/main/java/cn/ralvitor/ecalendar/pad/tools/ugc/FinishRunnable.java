/*
 * Ends the owner's screen with RESULT_OK, setting the result on the owner's activity before
 * exitActivity so the caller receives success.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;

class FinishRunnable implements Runnable {

    final AddRecordFragment owner;

    FinishRunnable(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setResult(Activity.RESULT_OK);
        ((EFragmentActivity) owner.activity).exitActivity();
    }
}
