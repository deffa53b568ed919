/*
 * Wires up the three views of one tool-list row. The constructor finds each view in the inflated
 * row by resource id and stores it on the holder. unbind clears those references and works once
 * per binding.
 */
package cn.ralvitor.ecalendar.pad.tools.find.component.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.pad.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

public class MineFucAdapter$MineToolHolder_ViewBinding implements Unbinder {
    private MineFucAdapter.MineToolHolder target;

    public MineFucAdapter$MineToolHolder_ViewBinding(MineFucAdapter.MineToolHolder target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view is of another type; the quoted field
        // name only appears in that error message.
        target.mFucAdLayout = Utils.findRequiredViewAsType(source, R.id.fuc_ad_layout, "field 'mFucAdLayout'", ETADLayout.class);
        target.mFucImg = Utils.findRequiredViewAsType(source, R.id.fuc_img, "field 'mFucImg'", ETNetworkImageView.class);
        target.mFucTitleTxt = Utils.findRequiredViewAsType(source, R.id.fuc_title_txt, "field 'mFucTitleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        MineFucAdapter.MineToolHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFucAdLayout = null;
        target.mFucImg = null;
        target.mFucTitleTxt = null;
    }
}
