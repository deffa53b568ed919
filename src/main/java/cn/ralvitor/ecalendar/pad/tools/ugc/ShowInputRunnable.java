/*
 * Shows the soft keyboard for the owner AddRecordFragment's contentEdit when run, and does nothing
 * else.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowInputRunnable implements Runnable {

    final AddRecordFragment owner;

    ShowInputRunnable(AddRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ViewUtils.showSoftInput(owner.contentEdit);
    }
}
