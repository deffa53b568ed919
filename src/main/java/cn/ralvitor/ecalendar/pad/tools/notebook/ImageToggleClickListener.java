package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

/**
 * mode 0 calls removeImageView and any other value calls removeRecordView. Both receive the stored view,
 * not the clicked one.
 */
class ImageToggleClickListener implements View.OnClickListener {

    final RichTextEditor editor;
    final int mode;
    final View view;

    ImageToggleClickListener(RichTextEditor editor, int mode, View view) {
        this.editor = editor;
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            editor.removeImageView(view);
        } else {
            editor.removeRecordView(view);
        }
    }
}
