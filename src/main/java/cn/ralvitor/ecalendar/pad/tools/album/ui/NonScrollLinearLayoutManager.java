/*
 * Linear layout manager whose list refuses vertical scrolling, so a vertical list laid out with it
 * does not scroll on its own and leaves that to its container. The activity is only stored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class NonScrollLinearLayoutManager extends LinearLayoutManager {
    final NewAlbumDetailActivity activity;

    NonScrollLinearLayoutManager(NewAlbumDetailActivity activity,
                                 Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
