package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.text.Editable;
import android.text.TextWatcher;

/** Typing in any text block of the editor decides anew which block shows the empty-note hint. */
class EditorTextWatcher implements TextWatcher {
    final RichTextEditor editor;

    EditorTextWatcher(RichTextEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editor.updateHints();
    }
}
