/*
 * Handles a tap on a followed channel by storing its id as the activity's tagId. The screen then
 * closes either through the save path or right after posting a type-1 ChannelSortEvent.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;

class ChannelItemClickListener implements ChannelAdapter.OnItemClickListener {

    final ChannelManageActivity activity;

    ChannelItemClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        activity.tagId = activity.channels.get(pos).id;
        if (activity.channelsChanged) {
            // After an add or remove, no type-1 event is posted here. If the order save succeeds,
            // its type-0 event carries the tagId set just above.
            activity.handleCloseRequest(1);
        } else {
            ChannelSortEvent evt = new ChannelSortEvent();
            evt.type = 1;
            evt.tagId = activity.tagId;
            evt.fromSource = activity.fromSource;
            de.greenrobot.event.EventBus.getDefault().post(evt);
            activity.closeWithAnimation();
        }
    }

}
