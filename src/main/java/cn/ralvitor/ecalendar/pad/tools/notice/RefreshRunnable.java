/*
 * Runnable that calls ViewUtils.toggleSoftInput on the birthday fragment's mNameEdit, so the
 * keyboard toggle can be posted to run later.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class RefreshRunnable implements Runnable {
    final BirthdayEditFragment writer;

    RefreshRunnable(BirthdayEditFragment fragment) {
        this.writer = fragment;
    }

    @Override
    public void run() {
        ViewUtils.toggleSoftInput(this.writer.mNameEdit);
    }
}
