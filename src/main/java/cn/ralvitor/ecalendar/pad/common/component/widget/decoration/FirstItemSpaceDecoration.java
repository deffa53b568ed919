/*
 * Item decoration that adds spacing to the right of every item, and adds firstItemStart to the
 * left of the item at adapter position 0 only.
 */
package cn.ralvitor.ecalendar.pad.common.component.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FirstItemSpaceDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int firstItemStart;

    public FirstItemSpaceDecoration(int firstItemStart, int spacing) {
        this.firstItemStart = firstItemStart;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The position is NO_POSITION (-1) for a view being removed, so such a view gets only the
        // right spacing.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
            outRect.set(firstItemStart, 0, spacing, 0);
        } else {
            outRect.set(0, 0, spacing, 0);
        }
    }
}
