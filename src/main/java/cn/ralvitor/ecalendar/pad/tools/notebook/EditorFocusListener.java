/*
 * Records the text field that last gained focus as the rich text editor's current field; losing
 * focus leaves it unchanged.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.EditText;

// 最新手指点击的EDIT
class EditorFocusListener implements View.OnFocusChangeListener {
  final RichTextEditor editor;
  EditorFocusListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if (hasFocus) {
      editor.currentEditText = (EditText) view;
    }
  }
}
