package cn.ralvitor.ecalendar.pad.settings;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the first grid row extra bottom space by replacing its views' own bottom padding; later
 * rows keep the item's own padding, also on a reused first-row view. The offset rect keeps whatever
 * the superclass sets.
 */
class GridBottomSpacingDecoration extends RecyclerView.ItemDecoration {
    final ConfigureNotificationActivity configureActivity;
    final GridLayoutManager layoutManager;
    final int bottomPadding;
    int itemPadding = -1;

    GridBottomSpacingDecoration(ConfigureNotificationActivity activity, GridLayoutManager manager, int padding) {
        configureActivity = activity;
        layoutManager = manager;
        bottomPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Adapter positions below the span count form the first row. With 4 spans, items 0 to 3
        // get the padding and item 4 does not.
        boolean isBottomItem = configureActivity.recyclerView.getChildAdapterPosition(view)
                < layoutManager.getSpanCount();
        if (itemPadding < 0) {
            itemPadding = view.getPaddingBottom();
        }
        if (isBottomItem) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
        } else {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), itemPadding);
        }
    }
}
