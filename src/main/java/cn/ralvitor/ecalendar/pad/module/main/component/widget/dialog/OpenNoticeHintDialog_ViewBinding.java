/*
 * Attaches a click listener to one required view of OpenNoticeHintDialog and keeps that view so
 * unbind can remove the listener.
 */
package cn.ralvitor.ecalendar.pad.module.main.component.widget.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ralvitor.padcalendar.R;

public class OpenNoticeHintDialog_ViewBinding implements Unbinder {
    private OpenNoticeHintDialog target;

    private View iKnowView;

    public OpenNoticeHintDialog_ViewBinding(final OpenNoticeHintDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.dailog_open_notice_hint_i_know_tv, "method 'onViewClicked'");
        iKnowView = view;
        view.setOnClickListener(new OpenNoticeHintDialogClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Unbinding twice throws, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        iKnowView.setOnClickListener(null);
        iKnowView = null;
    }
}
