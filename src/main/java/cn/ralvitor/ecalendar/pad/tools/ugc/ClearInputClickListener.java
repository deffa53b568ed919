/*
 * Discard handler for the note editor: it clears autoSaveOn, sets the stored draft in noteSettings
 * to an empty string, then calls finishActivity, in that order.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.View;

class ClearInputClickListener implements View.OnClickListener {
    final NoteEditFragment fragment;

    ClearInputClickListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.autoSaveOn = false;
        this.fragment.noteSettings.setDraft("");
        this.fragment.finishActivity();
    }
}
