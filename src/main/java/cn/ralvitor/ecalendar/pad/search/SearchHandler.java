/*
 * Main-thread state machine for the search bar, keyed by what. Message 1 starts a search once no
 * other is loading, 2 shows a first page, and 3 refreshes after a further page. Message 4 merges a
 * worker's results and then sends 2 or 3.
 */
package cn.ralvitor.ecalendar.pad.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;

class SearchHandler extends Handler {
    final SearchBarView owner;

    SearchHandler(SearchBarView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int pageNum;
        switch (msg.what) {
            case 1:
                // wait while a search is still running
                if (owner.loading) {
                    // Re-posts the same query every 300 ms until message 4 clears loading, so a
                    // query typed during a search is not lost.
                    Message newMsg = obtainMessage(1);
                    newMsg.obj = msg.obj;
                    owner.handler.sendMessageDelayed(newMsg, 300);
                } else {
                    owner.search(msg.obj.toString());
                }
                break;
            case 2:
                ApplicationManager.isSearching = true;
                owner.listView.setVisibility(View.VISIBLE);
                if (owner.adapter == null) {
                    // The adapter is built on the first result set and reused after that.
                    owner.adapter = new RecordListAdapter(owner.listView, owner.searchResults, owner.activity);
                    owner.listView.setAdapter(owner.adapter);
                } else {
                    owner.adapter.setItems(owner.searchResults);
                }
                // An empty first page hides the list and clears the global searching flag, as
                // after search("").
                if (owner.searchResults.size() == 0) {
                    owner.listView.setVisibility(View.GONE);
                    ApplicationManager.isSearching = false;
                }
                break;
            case 3:
                if (owner.adapter != null) {
                    owner.adapter.setItems(owner.searchResults);
                }
                break;
            case 4:
                pageNum = msg.arg1;
                if (owner.tempResults != null) {
                    // Page 1 or lower replaces the list and later pages append; tempResults is
                    // emptied here on the main thread.
                    if (pageNum <= 1) {
                        owner.searchResults.clear();
                    }
                    owner.searchResults.addAll(owner.tempResults);
                    owner.tempResults.clear();
                }
                // Cleared only after the merge, so a queued message 1 cannot start a worker that
                // refills tempResults before it has been copied.
                owner.loading = false;
                if (pageNum <= 1) {
                    owner.handler.sendEmptyMessage(2);
                } else {
                    owner.handler.sendEmptyMessage(3);
                }
                break;
        }
    }
}
