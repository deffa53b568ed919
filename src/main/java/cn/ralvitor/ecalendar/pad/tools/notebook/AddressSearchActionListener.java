/*
 * Starts a fresh address search when the keyboard's search action fires. It hides the keyboard,
 * resets the page to 1, and posts 6 and 7 to show the loading view and hide the bottom bar. It
 * then searches with the trimmed input.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class AddressSearchActionListener implements TextView.OnEditorActionListener {
   final AddressSelectActivity activity;
   AddressSearchActionListener( AddressSelectActivity addressSelectActivity ) {
    activity = addressSelectActivity;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      ViewUtils.hideSoftInput(activity.addressEdit);
      activity.page = 1;
      activity.mHandler.sendEmptyMessage(6);
      activity.mHandler.sendEmptyMessage(7);
      activity.searchAddress(activity.addressEdit.getText().toString().trim());
      // Returning true consumes the search action; any other action returns false and keeps its
      // default handling.
      return true;
    }
    return false;
  }
}
