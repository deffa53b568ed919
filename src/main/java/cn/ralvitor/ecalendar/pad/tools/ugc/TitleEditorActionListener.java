/*
 * On the keyboard's Done action in the title field, scrolls the owner's list to its last row when
 * there is one, then moves focus from the title to the footer field; other actions go to default
 * handling.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class TitleEditorActionListener implements TextView.OnEditorActionListener {

    final TodoEditFragment owner;

    TitleEditorActionListener(TodoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (owner.adapter.getCount() > 0) owner.listView.setSelection(owner.adapter.getCount() - 1);
            owner.titleEdit.clearFocus();
            owner.footerEdit.requestFocus();
            return true;
        }
        return false;
    }
}
