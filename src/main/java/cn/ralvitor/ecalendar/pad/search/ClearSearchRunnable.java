/*
 * Closes the search UI after clearSearch posts it with a 20 ms delay. It ends any touch the result
 * list is tracking, empties the query, tells the callback, and swaps the search tab back for the
 * search and add buttons.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class ClearSearchRunnable implements Runnable {
    final SearchBarView owner;

    ClearSearchRunnable(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ApplicationManager.isSearching = false;

        if (null != owner.listView) {
            // A synthetic ACTION_CANCEL stops any press or scroll the list is still tracking
            // before the search closes.
            owner.listView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        }

        // Emptying the text fires SearchTextWatcher, which 300 ms later runs search(""); that
        // clears searchResults and hides the list through message 2.
        owner.searchEdit.setText("");
        owner.searchActive = false;
        if (owner.callback != null) {
            owner.callback.onSearchClosed();
        }
        owner.searchTab.setVisibility(View.GONE);
        owner.searchButton.setVisibility(View.VISIBLE);
        owner.addButton.setVisibility(View.VISIBLE);
    }
}
