package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.KeyEvent;
import android.view.View;

class FooterKeyListener implements View.OnKeyListener {
  final TodoEditFragment fragment;

  FooterKeyListener(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Acting only on ACTION_UP means one Enter press adds one item, not one for the key-down and
    // another for the key-up.
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
      fragment.addSubTodo(fragment.footerEdit.getText().toString().trim());
      fragment.footerEdit.setText("");
      return true;
    }
    return false;
  }
}
