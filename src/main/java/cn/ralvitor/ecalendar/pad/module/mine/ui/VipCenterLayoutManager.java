/*
 * LinearLayoutManager for VipCenterActivity that passes the given context to its superclass and
 * keeps the activity. Because canScrollVertically returns false, a RecyclerView using it does not
 * move its items in response to vertical drags.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager that never scrolls vertically.
 */
class VipCenterLayoutManager extends LinearLayoutManager {
    final VipCenterActivity activity;

    VipCenterLayoutManager(VipCenterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
