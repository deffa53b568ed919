package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.KeyEvent;
import android.view.View;

class TitleKeyListener implements View.OnKeyListener {
  final TodoEditFragment fragment;

  TitleKeyListener(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      if (fragment.adapter.getCount() > 0) {
        fragment.listView.setSelection(fragment.adapter.getCount() - 1);
      }
      fragment.titleEdit.clearFocus();
      fragment.footerEdit.requestFocus();
      return true;
    }
    return false;
  }
}
