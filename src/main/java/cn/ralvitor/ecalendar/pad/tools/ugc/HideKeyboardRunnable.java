/*
 * Runnable that hides the soft keyboard for the note fragment's title field, so the hide can be
 * posted to run later.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class HideKeyboardRunnable implements Runnable {
    final NoteEditFragment fragment;

    HideKeyboardRunnable(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void run() {
        ViewUtils.hideSoftInput(this.fragment.titleEdit);
    }
}
