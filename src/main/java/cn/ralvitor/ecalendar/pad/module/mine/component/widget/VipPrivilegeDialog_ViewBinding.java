/*
 * Connects VipPrivilegeDialog to its layout. The constructor fills the title, content, content
 * layout, action text and recycler view fields, and routes debounced clicks on the action text and
 * close image to onViewClicked(View). unbind, allowed once, nulls all five fields and both
 * listeners.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipPrivilegeDialog_ViewBinding implements Unbinder {
    private VipPrivilegeDialog target;

    private View viewPrivilegeAct;

    private View viewPrivilegeClose;

    public VipPrivilegeDialog_ViewBinding(VipPrivilegeDialog target, View source) {
        this.target = target;

        target.mPrivilegeTitleTxt = Utils.findRequiredViewAsType(source, R.id.privilege_title_txt, "field 'mPrivilegeTitleTxt'", TextView.class);
        target.mPrivilegeContentTxt = Utils.findRequiredViewAsType(source, R.id.privilege_content_txt, "field 'mPrivilegeContentTxt'", TextView.class);
        target.mPrivilegeContentLayout = Utils.findRequiredViewAsType(source, R.id.privilege_content_layout, "field 'mPrivilegeContentLayout'", LinearLayout.class);
        View view;
        // The action view is both a field and a click target, so it is found once, cast to
        // TextView for the field and kept for the listener.
        view = Utils.findRequiredView(source, R.id.privilege_act_txt, "field 'mPrivilegeActTxt' and method 'onViewClicked'");
        // castView throws IllegalStateException if the view is not a TextView.
        target.mPrivilegeActTxt = Utils.castView(view, R.id.privilege_act_txt, "field 'mPrivilegeActTxt'", TextView.class);
        viewPrivilegeAct = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Throws if the layout has no recycler view with this id, and the dialog's constructor
        // uses this view right after binding.
        target.mPrivilegeRecyclerView = Utils.findRequiredViewAsType(source, R.id.privilege_recycler_view, "field 'mPrivilegeRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.privilege_close_img, "method 'onViewClicked'");
        viewPrivilegeClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VipPrivilegeDialog target = this.target;
        // target is nulled before clearing, so a second unbind throws instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrivilegeTitleTxt = null;
        target.mPrivilegeContentTxt = null;
        target.mPrivilegeContentLayout = null;
        target.mPrivilegeActTxt = null;
        target.mPrivilegeRecyclerView = null;

        // Removing the listeners means the views stop referring to the dialog.
        viewPrivilegeAct.setOnClickListener(null);
        viewPrivilegeAct = null;
        viewPrivilegeClose.setOnClickListener(null);
        viewPrivilegeClose = null;
    }
}
