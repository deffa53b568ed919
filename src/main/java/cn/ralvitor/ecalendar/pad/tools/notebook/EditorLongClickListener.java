/*
 * A long press asks the editor to confirm deleting the pressed view, with mode 1; returning true
 * consumes the press so no click follows.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

// 这里根据点击事件不同 定义相应的删除动作
class EditorLongClickListener implements View.OnLongClickListener {
  final RichTextEditor editor;
  EditorLongClickListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  @Override
  public boolean onLongClick(View v) {
    editor.confirmDelete(v, 1);
    return true;
  }
}
