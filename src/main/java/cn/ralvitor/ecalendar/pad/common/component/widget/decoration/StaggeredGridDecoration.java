/*
 * Item decoration for a staggered grid. Items in span 0 get the space on their left, and items in
 * any other span get it on their right. Items at adapter positions 0 and 1 get the full space on
 * top, and later items get half.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流
 */
public class StaggeredGridDecoration extends RecyclerView.ItemDecoration {
    //设置边距
    private int space;

    public StaggeredGridDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int index = params.getSpanIndex();
        if (index == 0) {
            if (pos == 0 || pos == 1) {
                outRect.set(space, space, 0, 0);
            } else {
                // There is no bottom offset, so later rows are separated only by this half top
                // space: space 20 gives 20 above the first two items and 10 above each item after
                // them.
                outRect.set(space, space / 2, 0, 0);
            }
        } else {
            if (pos == 0 || pos == 1) {
                outRect.set(0, space, space, 0);
            } else {
                outRect.set(0, space / 2, space, 0);
            }
        }
    }
}
