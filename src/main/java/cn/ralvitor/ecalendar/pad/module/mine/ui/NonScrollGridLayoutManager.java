/*
 * A grid layout manager whose canScrollVertically always answers false, so a RecyclerView using it
 * never scrolls vertically by itself.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollGridLayoutManager extends GridLayoutManager {

    final VipCenterActivity activity;

    NonScrollGridLayoutManager(VipCenterActivity activity, Context context, int spanCount) {
        super(context, spanCount);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

}
