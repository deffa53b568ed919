/*
 * Binds and clears the single view field of PerFansFragment. The constructor finds
 * R.id.recycler_view in the inflated root as a WeRefreshRecyclerView, and unbind sets that field
 * back to null.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.padcalendar.R;

public class PerFansFragment_ViewBinding implements Unbinder {
    private PerFansFragment target;

    public PerFansFragment_ViewBinding(PerFansFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of this type,
        // naming the field in its message.
        target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRefreshRecyclerView'",
                WeRefreshRecyclerView.class);
    }

    @Override
    public void unbind() {
        PerFansFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshRecyclerView = null;
    }
}
