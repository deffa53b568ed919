/*
 * Sets grid cell widths from ChannelAdapter's view types: channel items (types 1 and 3) take one
 * span, and the header types take four.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.GridLayoutManager;

class VideoChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final VideoChannelManageActivity activity;

    VideoChannelSpanSizeLookup(VideoChannelManageActivity activity) {
        this.activity = activity;
    }

    public int getSpanSize(int position) {
        int itemViewType = this.activity.adapter.getItemViewType(position);
        // Any type other than 1 or 3, which means the two header types, gets 4 spans.
        return itemViewType != 1 && itemViewType != 3 ? 4 : 1;
    }
}
