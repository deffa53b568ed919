/*
 * Grid layout manager that refuses vertical scrolling, so the grid never scrolls by itself and
 * vertical drags are left to the enclosing views.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollGridLayoutManager extends GridLayoutManager {

    final FindCardView card;

    NonScrollGridLayoutManager(FindCardView card, Context context, int spanCount) {
        super(context, spanCount);
        this.card = card;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
