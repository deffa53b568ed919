/*
 * Removes one row from the collect list on click. It drops the holder at the captured position
 * from activity.collectList, deletes the matching local collect record, refreshes the adapter and
 * the empty state, and then calls loadItemAsync with the captured id.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;
import cn.ralvitor.padcalendar.R;

class CollectRemoveClickListener implements View.OnClickListener {
    private final int position;
    private final long id;
    private final CollectListActivity activity;
    
    CollectRemoveClickListener(CollectListActivity activity, int position, long id) {
        this.activity = activity;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // The captured position must still index this row in collectList when the click arrives.
        ValueHolder holder = activity.collectList.remove(position);
        LifeItem item = (LifeItem) holder.value;
        // 对收藏取消进行同步
        if (item.actionType.equals("webview")) {
            // Webview items are keyed in the database by URL and post items by their id as a
            // string. Any other action type is only removed from the list.
            CalendarDbManager.getInstance(activity.getApplicationContext()).removeCollect("webview", item.webUrl);
        } else if (item.actionType.equals("post")) {
            CalendarDbManager.getInstance(activity.getApplicationContext()).removeCollect("post", "" + item.itemId);
        }
        // setItems copies the list, so it must be called after the removal for the adapter to see
        // it.
        activity.adapter.setItems(activity.collectList);
        activity.adapter.notifyDataSetChanged();
        if(activity.collectList.size() > 0) {
            activity.emptyLayout.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.emptyText.setText(R.string.no_collect_data);
        }
        activity.loadItemAsync(id);
    }

}
