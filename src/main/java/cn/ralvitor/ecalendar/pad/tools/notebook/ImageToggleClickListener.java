package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

/**
 * mode 0 calls access$5800 and any other value calls access$5700. Both receive the stored view,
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
            RichTextEditor.access$5800(editor, view);
        } else {
            RichTextEditor.access$5700(editor, view);
        }
    }
}
