/*
 * Binds the activity's tools_parent_layout FrameLayout into mToolsParentLayout and clears the
 * field on unbind. findRequiredViewAsType throws if the view is missing or is of another type.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class ToolsActivity_ViewBinding implements Unbinder {

    private ToolsActivity target;

    public ToolsActivity_ViewBinding(ToolsActivity target, View source) {
        this.target = target;
        target.mToolsParentLayout = Utils.findRequiredViewAsType(source, R.id.tools_parent_layout, "field 'mToolsParentLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ToolsActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolsParentLayout = null;
    }

}
