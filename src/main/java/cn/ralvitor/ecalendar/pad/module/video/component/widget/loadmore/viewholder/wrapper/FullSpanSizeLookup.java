/*
 * Span callback for grids wrapped by LoadMoreAdapter. While the footer is shown, the last adapter
 * position takes the full row. Every other position keeps the span the grid's previous lookup gave
 * it, or 1 when there was none.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.support.v7.widget.GridLayoutManager;

class FullSpanSizeLookup implements GridSpanHelper.SpanSizeCallback {
    final LoadMoreAdapter adapter;

    FullSpanSizeLookup(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int spanSizeOf(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position) {
        // With 10 inner items plus the footer, the count is 11, so position 10 is the footer; on a
        // 3-span grid it returns 3. With the footer hidden, the last position is an inner item and
        // defers to the old lookup.
        if (position == adapter.getItemCount() - 1) {
            if (adapter.showFooter) {//在显示时满覆盖
                return layoutManager.getSpanCount();
            } else if (oldLookup != null) {
                return oldLookup.getSpanSize(position);
            }
        } else if (oldLookup != null) {
            return oldLookup.getSpanSize(position);
        }
        return 1;
    }
}
