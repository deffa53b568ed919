/*
 * Reacts to each edit of the address box. It shows or hides the row offering to use the typed text
 * and the clear button, then schedules auto-search message 8 on the handler.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.ralvitor.padcalendar.R;

class AddressTextWatcher implements TextWatcher {
   final AddressSelectActivity activity;
   AddressTextWatcher( AddressSelectActivity addressSelectActivity ) {
    activity = addressSelectActivity;
  }
  
  @Override
  public void afterTextChanged(Editable s) {
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Removing the pending 8 first restarts the delay on every keystroke; edits at 0 s and 1 s
    // search once, at 2.5 s.
    activity.mHandler.removeMessages(8);
    // The row animates out only while visible and in only while gone, so animations don't replay
    // per keystroke; outside lifeFlag 0 it is never changed.
    if (TextUtils.isEmpty(s) && activity.curInputLayout.getVisibility() == View.VISIBLE && activity.lifeFlag == 0) {
      activity.playHideAnimation(activity.curInputLayout);
    } else if (!TextUtils.isEmpty(s)) {
      // The row text is the use_place label followed by the typed text in curly quotes.
      activity.userInputText.setText(activity.getString(R.string.use_place) + "“" + s + "”");
      if (activity.curInputLayout.getVisibility() == View.GONE && activity.lifeFlag == 0) {
        activity.playShowAnimation(activity.curInputLayout);
      }
    }
    if (s.length() <= 0) {
      activity.deleteButton.setVisibility(View.GONE);
    } else {
      activity.deleteButton.setVisibility(View.VISIBLE);
    }
    // 输入停止1.5秒后自动搜索
    activity.mHandler.sendEmptyMessageDelayed(8, 1500);
  }
}
