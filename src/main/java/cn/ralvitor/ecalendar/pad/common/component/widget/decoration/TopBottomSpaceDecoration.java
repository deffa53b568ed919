/*
 * Item decoration that gives every item bottomSpacing below it, and gives the item at adapter
 * position 0 firstItemTop above it as well.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopBottomSpaceDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing;

    private int firstItemTop;

    public TopBottomSpaceDecoration(int firstItemTop, int bottomSpacing) {
        this.firstItemTop = firstItemTop;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // For example, firstItemTop 16 and bottomSpacing 8 put 16 above the first item, 8 between
        // each pair of items and 8 after the last.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.set(0, firstItemTop, 0, bottomSpacing);
        } else {
            outRect.set(0, 0, 0, bottomSpacing);
        }
    }
}
