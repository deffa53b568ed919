package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FooterEditorActionListener implements TextView.OnEditorActionListener {
  final TodoEditFragment fragment;

  FooterEditorActionListener(TodoEditFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      fragment.addSubTodo(fragment.footerEdit.getText().toString().trim());
      fragment.footerEdit.setText("");
      // Returning true consumes the Done action, so the keyboard's default handling does not also
      // run.
      return true;
    }
    return false;
  }
}
