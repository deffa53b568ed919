/*
 * Connects VipGuideDialog to its layout. The constructor fills the title and content text fields
 * and sends clicks on the close image and action text to onViewClicked(View) through debounced
 * listeners. unbind, allowed once, clears those fields and listeners.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class VipGuideDialog_ViewBinding implements Unbinder {
    private VipGuideDialog target;

    private View viewCloseImg;

    private View viewActTxt;

    public VipGuideDialog_ViewBinding(VipGuideDialog target, View source) {
        this.target = target;

        // Lookups throw IllegalStateException if the layout lacks an id or the view is not a
        // TextView, and the dialog's constructor fails before its flag texts are set.
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_img, "method 'onViewClicked'");
        viewCloseImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.act_txt, "method 'onViewClicked'");
        viewActTxt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VipGuideDialog target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTxt = null;
        target.mContentTxt = null;

        // Removing the listeners stops the views from holding and calling the dialog.
        viewCloseImg.setOnClickListener(null);
        viewCloseImg = null;
        viewActTxt.setOnClickListener(null);
        viewActTxt = null;
    }
}
