/*
 * When an image block is clicked and the editor has a listener, finds the image view inside the
 * block and passes the listener a cleaned path.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.padcalendar.R;

// 点击图片: 去掉尺寸后缀后回调图片路径
class EditorImageClickListener implements View.OnClickListener {
  final RichTextEditor editor;
  EditorImageClickListener( RichTextEditor richTextEditor ) {
    editor = richTextEditor;
  }
  @Override
  public void onClick(View v) {
    if (editor.listener2 != null) {
      DataImageView view = (DataImageView) v.findViewById(R.id.edit_imageView);
      String url = view.getAbsolutePath().replaceAll("\\.w.*?\\.jpg", "").replaceAll("!w.*?\\.jpg", "")
          .replace("file://", "");
      editor.listener2.onImageClick(url);
    }
  }
}
