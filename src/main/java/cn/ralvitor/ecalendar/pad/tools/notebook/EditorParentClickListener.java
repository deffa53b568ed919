/*
 * A click asks the editor to confirm deleting the RelativeLayout holding the clicked view, with
 * mode 0; that parent must be a RelativeLayout or the cast throws.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.widget.RelativeLayout;

// 这里根据点击事件不同 定义相应的删除动作
class EditorParentClickListener implements View.OnClickListener {
  final RichTextEditor editor;
  EditorParentClickListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  @Override
  public void onClick(View v) {
    RelativeLayout parentLayout = (RelativeLayout) v.getParent();
    editor.confirmDelete(parentLayout, 0);
  }
}
