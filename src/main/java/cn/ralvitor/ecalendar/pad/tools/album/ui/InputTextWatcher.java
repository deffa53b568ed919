/*
 * Keeps the text input of EditStoryActivity within maxSize characters. On every change it also
 * updates the menu button's enabled state, the count label and the activity's info field.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {
  private final EditStoryActivity activity;

  InputTextWatcher(EditStoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The trimmed length is tested, but the cut keeps the first maxSize raw characters. setText
    // runs this watcher again, and that nested call updates the count, so this pass returns early.
    if (s.toString().trim().length() > activity.maxSize) {
      activity.edInput.setText(s.toString().substring(0, activity.maxSize));
      activity.edInput.setSelection(activity.maxSize);
      return;
    }
    // Any non-empty text enables the menu, including text made only of spaces.
    if (activity.edInput.getText().toString().length() > 0) {
      activity.tvMenu.setEnabled(true);
      activity.tvMenu.setClickable(true);
    } else {
      activity.tvMenu.setEnabled(false);
      activity.tvMenu.setClickable(false);
    }

    activity.tvCount.setText(activity.edInput.getText().toString().length() + "/" + activity.maxSize);
    activity.info = activity.edInput.getText().toString();
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
