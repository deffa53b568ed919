/*
 * Smoothly scrolls the editor vertically to the given EditText's Y position. On API levels below
 * 11 it does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.os.Build;
import android.widget.EditText;

class ScrollToEditTask implements Runnable {
    final RichTextEditor editor;
    final EditText text;

    ScrollToEditTask(RichTextEditor editor, EditText text) {
        this.editor = editor;
        this.text = text;
    }

    @Override
    public void run() {
        // View.getY() needs API 11
        if (Build.VERSION.SDK_INT >= 11) {
            editor.smoothScrollTo(0, (int) text.getY());
        }
    }
}
