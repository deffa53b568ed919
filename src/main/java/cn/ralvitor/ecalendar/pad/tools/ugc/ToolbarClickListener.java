/*
 * Single click handler for the note editor's controls, which picks a branch by comparing the
 * clicked view with the fragment's view fields. The branches toggle the info popup, open the group
 * chooser, focus the title, start the image picker, hand off to the recorder, choose the paper
 * background, focus the editor from the blank area and toggle pinning. Screens started for a
 * result use the distinct request codes 7, 100 and 106.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.tools.notebook.NoteBookGroupActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.PaperBackgroundActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.padcalendar.R;

class ToolbarClickListener implements View.OnClickListener {
    final NoteEditFragment fragment;

    ToolbarClickListener(NoteEditFragment noteEditFragment) {
        this.fragment = noteEditFragment;
    }

    @Override
    public void onClick(View view) {
        if (view == this.fragment.infoButton) {
            // The info button toggles the popup: a showing popup is dismissed. Otherwise the
            // keyboard is hidden and the popup is shown 200 ms later through timerHandler.
            if (this.fragment.noteHelper == null || !this.fragment.noteHelper.isPopupShowing()) {
                this.fragment.hideKeyboard();
                this.fragment.timerHandler.postDelayed(new ShowNoteDialogRunnable(this), 200L);
                return;
            }
            this.fragment.noteHelper.dismissPopup();
        } else if (view == this.fragment.groupLayout) {
            Intent intent = new Intent(this.fragment.activity, NoteBookGroupActivity.class);
            intent.putExtra("isAdd", true);
            this.fragment.startActivityForResult(intent, 7);
        } else if (view == this.fragment.titleEdit) {
            // The title is made focusable only when tapped, and then takes focus.
            this.fragment.titleEdit.setFocusable(true);
            this.fragment.titleEdit.setFocusableInTouchMode(true);
            this.fragment.titleEdit.requestFocus();
        } else if (view == this.fragment.imageButton) {
            Intent intent2 = new Intent(this.fragment.activity, DealImageActivity.class);
            intent2.putExtra("actionType", 2);
            // imagesNum is sent only when the note and its image list exist, while
            // canselectPicNums is always -1.
            if (!(this.fragment.note == null || this.fragment.note.images == null)) {
                intent2.putExtra("imagesNum", this.fragment.note.images.size());
            }
            intent2.putExtra("canselectPicNums", -1);
            this.fragment.startActivityForResult(intent2, 100);
            this.fragment.hideKeyboard();
        } else if (view == this.fragment.recordLayout) {
            // The record area does not record by itself; it only calls addListener.onFinish, and
            // does nothing when no listener is set.
            if (this.fragment.addListener != null) {
                this.fragment.addListener.onFinish();
            }
        } else if (view == this.fragment.paperButton) {
            Intent intent3 = new Intent(this.fragment.activity, PaperBackgroundActivity.class);
            // The background chooser receives the note's current background value.
            intent3.putExtra("note_bg", this.fragment.note.noteBg);
            this.fragment.startActivityForResult(intent3, 106);
            this.fragment.hideKeyboard();
        } else if (view == this.fragment.transArea) {
            // A tap on the transparent area moves the cursor to the editor's last text field, if
            // the editor exists.
            if (this.fragment.richEditor != null) {
                this.fragment.richEditor.focusLastEditText();
            }
        } else if (view == this.fragment.pinButton) {
            // Each pin tap hides the tip and logs a click, then toggles topFlag: 0 becomes 1 with
            // a success toast, and any other value becomes 0 with a cancel toast. updateTopIcon
            // then refreshes the icon.
            StatisticsUtil.onEvent("click", -11044L, 22, 0, "", "");
            this.fragment.pinTipsView.setVisibility(8);
            if (this.fragment.note.topFlag == 0) {
                this.fragment.note.topFlag = 1;
                ViewUtils.showToast((Context) this.fragment.getActivity(), R.string.settop_success);
                StatisticsUtil.onEvent("view", -11042L, 22, 0, "", "");
            } else {
                this.fragment.note.topFlag = 0;
                ViewUtils.showToast((Context) this.fragment.getActivity(), R.string.festival_zhiding_cancle);
                StatisticsUtil.onEvent("view", -11043L, 22, 0, "", "");
            }
            this.fragment.updateTopIcon();
        }
    }
}
