/*
 * ButterKnife binding for HLiAlmanacDialog. The constructor finds container_layout in the source
 * view as a FrameLayout, failing if it is missing, and stores it in the dialog. unbind clears that
 * field once and throws on a second call.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class HLiAlmanacDialog_ViewBinding implements Unbinder {
    private HLiAlmanacDialog target;

    public HLiAlmanacDialog_ViewBinding(HLiAlmanacDialog target, View source) {
        this.target = target;

        target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        HLiAlmanacDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainerLayout = null;
    }
}
