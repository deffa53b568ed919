/*
 * Shows the note info popup anchored at the info button. The NoteEditPopup is created only once
 * and reused, and it is given the current note before each show.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import cn.ralvitor.ecalendar.pad.tools.notebook.NoteEditPopup;

class ShowNoteDialogRunnable implements Runnable {
    final ToolbarClickListener listener;

    ShowNoteDialogRunnable(ToolbarClickListener toolbarClickListener) {
        this.listener = toolbarClickListener;
    }

    @Override
    public void run() {
        if (this.listener.fragment.noteHelper == null) {
            this.listener.fragment.noteHelper = new NoteEditPopup(this.listener.fragment.activity);
        }
        this.listener.fragment.noteHelper.setNoteBook(this.listener.fragment.note);
        this.listener.fragment.noteHelper.showPopup(this.listener.fragment.infoButton);
    }
}
