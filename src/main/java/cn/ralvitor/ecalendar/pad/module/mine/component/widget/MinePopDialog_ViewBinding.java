/*
 * Binds MinePopDialog's five views by id from the given source view and checks the type of each
 * before storing it in its field. unbind clears all five fields once. There are no listeners to
 * detach, because the dialog sets its own click listener in bindPop.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class MinePopDialog_ViewBinding implements Unbinder {
    private MinePopDialog target;

    public MinePopDialog_ViewBinding(MinePopDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the type differs, so a layout without any of
        // these views fails when binding rather than on first use.
        target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", LinearLayout.class);
        target.mPopImg = Utils.findRequiredViewAsType(source, R.id.pop_img, "field 'mPopImg'", ImageView.class);
        target.mPopTitleTxt = Utils.findRequiredViewAsType(source, R.id.pop_title_txt, "field 'mPopTitleTxt'", TextView.class);
        target.mPopDescTxt = Utils.findRequiredViewAsType(source, R.id.pop_desc_txt, "field 'mPopDescTxt'", TextView.class);
        target.mPopGoTxt = Utils.findRequiredViewAsType(source, R.id.pop_go_txt, "field 'mPopGoTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        MinePopDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind throws.
        this.target = null;

        target.mPopLayout = null;
        target.mPopImg = null;
        target.mPopTitleTxt = null;
        target.mPopDescTxt = null;
        target.mPopGoTxt = null;
    }
}
