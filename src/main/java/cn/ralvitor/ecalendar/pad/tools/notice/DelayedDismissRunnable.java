/*
 * Runnable that calls ViewUtils.toggleSoftInput on the fragment's titleEdit, so the keyboard
 * toggle can be posted to run later.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DelayedDismissRunnable implements Runnable {
    final CountdownFragment writer;

    DelayedDismissRunnable(CountdownFragment fragment) {
        this.writer = fragment;
    }

    @Override
    public void run() {
        ViewUtils.toggleSoftInput(this.writer.titleEdit);
    }
}
