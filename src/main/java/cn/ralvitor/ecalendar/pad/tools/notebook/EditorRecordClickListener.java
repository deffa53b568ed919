/*
 * Clicking a recording block passes the path of the DataRecordView inside it to the editor's
 * listener; nothing happens when no listener is set.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.padcalendar.R;

// 这里定义点击动作
class EditorRecordClickListener implements View.OnClickListener {
  final RichTextEditor editor;
  EditorRecordClickListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  @Override
  public void onClick(View v) {
    if (editor.listener2 != null) {
      DataRecordView recordView = (DataRecordView) v.findViewById(R.id.ll_background);
      editor.listener2.onRecordClick(recordView.getPath());
    }
  }
}
