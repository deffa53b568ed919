/*
 * Grid span lookup that answers every getSpanSize by handing the position, the grid and the lookup
 * it replaced to a SpanSizeCallback. The callback can then fall back to the old lookup for
 * positions it does not special-case.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.support.v7.widget.GridLayoutManager;

final class SpanSizeLookupDelegate extends GridLayoutManager.SpanSizeLookup {
    private GridSpanHelper.SpanSizeCallback callback;
    private GridLayoutManager manager;
    private GridLayoutManager.SpanSizeLookup delegate;

    SpanSizeLookupDelegate(GridSpanHelper.SpanSizeCallback callback, GridLayoutManager manager, GridLayoutManager.SpanSizeLookup old) {
        this.callback = callback;
        this.manager = manager;
        this.delegate = old;
    }

    @Override
    public int getSpanSize(int position) {
        return callback.spanSizeOf(manager, delegate, position);
    }
}
