/*
 * Makes the keyboard's search action act like a click. On IME_ACTION_SEARCH it calls the
 * activity's onClick with the view given at construction, not the one firing the event, and
 * returns true to consume it. Other actions return false so default handling continues.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DreamSearchActivity activity;
    final TextView view;

    SearchEditorActionListener(DreamSearchActivity dreamsearchactivity, TextView textview) {
        activity = dreamsearchactivity;
        view = textview;
    }

    @Override
    public boolean onEditorAction(TextView v, int id, KeyEvent keyevent) {
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            activity.onClick(view);
            return true;
        }
        return false;
    }
}
