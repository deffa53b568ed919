/*
 * Binds an EnterHolder's views from the item layout: tool_ad_layout goes to mAdLayout and tool_img
 * to mImageView, each required and cast to its custom type. EnterHolder's own constructor resizes
 * mImageView right after this lookup, so both ids must exist.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;
import cn.ralvitor.padcalendar.R;

public class ToolEnterAdapter$EnterHolder_ViewBinding implements Unbinder {
    private ToolEnterAdapter.EnterHolder target;

    public ToolEnterAdapter$EnterHolder_ViewBinding(ToolEnterAdapter.EnterHolder target,
                                                    View source) {
        this.target = target;

        target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.tool_ad_layout, "field 'mAdLayout'",
                ETADLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.tool_img, "field 'mImageView'",
                ETNetworkImageView.class);
    }

    @Override
    public void unbind() {
        ToolEnterAdapter.EnterHolder target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdLayout = null;
        target.mImageView = null;
    }
}
