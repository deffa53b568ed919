/*
 * Click handler for deleting one collected item from the news list. It removes the entry from the
 * fragment's list and from the local collect records, then refreshes the adapter and the empty
 * state. Last, it asks the fragment to delete the item remotely.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

class DeleteItemClickListener implements View.OnClickListener {
    final NewsListFragment fragment;
    final int position;
    final long itemId;

    /**
     * position is captured when the listener is created, so it must still index the same entry in
     * fragment.items when the click arrives.
     */
    DeleteItemClickListener(NewsListFragment fragment, int position, long itemId) {
        this.fragment = fragment;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {
        // Removes the entry from the shared list first, so the adapter and the size check below
        // see the shortened list.
        LifeItem itemTemp = (LifeItem) fragment.items.remove(position).value;
        // Local records are keyed by URL for webview items and by id for post items; any other
        // openType leaves the local record untouched.
        if (itemTemp.openType.equals("webview")) {
            CalendarDbManager.getInstance(ApplicationManager.appContext).removeCollect("webview", itemTemp.url);
        } else if (itemTemp.openType.equals("post")) {
            CalendarDbManager.getInstance(ApplicationManager.appContext).removeCollect("post", itemTemp.id + "");
        }

        fragment.adapter.setItems(fragment.items);
        fragment.adapter.notifyDataSetChanged();
        // Example: deleting the only item leaves size 0, so the empty layout is shown with the
        // no-collections text.
        if (fragment.items.size() > 0) {
            fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.emptyText.setText(R.string.no_collect_data);
        }
        // Runs after the local update, so the list changes on screen without waiting for the
        // remote delete.
        fragment.deleteItemAsync(itemId);
    }
}
