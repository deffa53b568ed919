/*
 * Installs a SpanSizeCallback on a RecyclerView's GridLayoutManager. It wraps the lookup the grid
 * already had in a SpanSizeLookupDelegate, so the callback decides every span while still able to
 * consult the old lookup. It first forwards onAttachedToRecyclerView to the given adapter;
 * LoadMoreAdapter uses this to pass the attach event on to its inner adapter. Layout managers
 * other than grids get only that forwarding.
 */
package cn.ralvitor.ecalendar.pad.module.video.component.widget.loadmore.viewholder.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class GridSpanHelper {

    public interface SpanSizeCallback {
        int spanSizeOf(GridLayoutManager layoutManager, GridLayoutManager.SpanSizeLookup oldLookup, int position);
    }

    public static void attachLoadMore(RecyclerView.Adapter adapter, RecyclerView recyclerView, SpanSizeCallback callback) {

        // The forwarding happens for every layout manager type, before the grid check.
        adapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // 只保留老的引用，不对它做任何修改。要修改的话新建一个 SpanSizeLookup 即可。你原有的直接使用。
            GridLayoutManager.SpanSizeLookup oldSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // 替换为新的
            gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupDelegate(callback,gridLayoutManager, oldSizeLookup));
            // 重新设置新的 spanCount
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }
}
