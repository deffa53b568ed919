/*
 * Handles a long press on a search result. It hides the keyboard, then hands the entry to
 * CalendarEntryActions.prepare with a DeleteCallback, which removes that row from the list when it
 * is called.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SearchBarView owner;

    ItemLongClickListener(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
        if (position < 0 || position >= owner.searchResults.size()) {
            // Returning true even for an ignored position consumes the long press, so no ordinary
            // item click follows it.
            return true;
        }
        EcalendarTableDataBean selected = owner.searchResults.get(position);
        owner.dataManager.prepare(selected, new DeleteCallback(this), "");
        return true;
    }
}
