/*
 * Click handler for the note editor's buttons. Action 1 deletes the owner's note and returns
 * RESULT_OK with isDelete true, and any other action saves the note and returns RESULT_OK; both
 * then exit the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.EFragmentActivity;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class SaveOrDeleteListener implements View.OnClickListener {

    final NoteEditFragment owner;
    /**
     * 1 selects delete; every other value means save.
     */
    final int action;

    SaveOrDeleteListener(NoteEditFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Auto-save is turned off and the draft cleared just before deleting or saving; a title
        // that blocks the save leaves both as they were.
        if (action == 1) {// 删除
            owner.autoSaveOn = false;
            owner.noteSettings.setDraftText("");
            // The delete finishes before the result is set and the activity exits.
            owner.deleteNote(owner.note);
            Intent it = new Intent();
            it.putExtra("isDelete", true);
            owner.activity.setResult(Activity.RESULT_OK, it);
            ((EFragmentActivity) owner.activity).exitActivity();
        } else {// 保存
            // Titles of 100 characters or more are refused: the field shows an error and takes
            // focus, so a 99-character title passes.
            if (owner.titleEdit.getText().toString().length() >= 100) {
                owner.titleEdit.setError(ViewUtils.getString(owner.activity, R.string.notice_title_err));
                owner.titleEdit.requestFocus();
                return;
            }
            owner.autoSaveOn = false;
            owner.noteSettings.setDraftText("");
            owner.saveToDatabase(owner.note);
            owner.activity.setResult(Activity.RESULT_OK);
            ((EFragmentActivity) owner.activity).exitActivity();
        }

    }

}
