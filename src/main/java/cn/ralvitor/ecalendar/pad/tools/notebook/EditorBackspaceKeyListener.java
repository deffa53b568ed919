/*
 * Watches each editor text field for the delete key on key-down and asks the rich text editor to
 * merge that field with the block before it.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

// Backspace监听事件
class EditorBackspaceKeyListener implements View.OnKeyListener {
  final RichTextEditor editor;
  EditorBackspaceKeyListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  
  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
        EditText editText = (EditText) view;
        editor.mergeWithPrevious(editText);
      }
    }
    // Returning false lets the field still handle the delete key itself.
    return false;
  }
}
