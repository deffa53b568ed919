package cn.ralvitor.ecalendar.pad.tools.tag;

import android.support.v7.widget.GridLayoutManager;

class ChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ChannelManageActivity activity;

    ChannelSpanSizeLookup(ChannelManageActivity activity) {
        this.activity = activity;
    }

    // channel items take one column, every other row spans the full width
    @Override
    public int getSpanSize(int position) {
        // The returned span must not exceed the 4 columns given to CustomGridLayoutManager in
        // initViews.
        int viewType = activity.adapter.getItemViewType(position);
        return viewType == 1
                || viewType == 3 ? 1 : 4;
    }

}
