/*
 * Wires SelectTimeDialog to its layout. The constructor looks up the snooze wheel and two icon
 * text views and stores them in the dialog's fields. It also routes clicks on the cancel and ok
 * views to onViewClicked(View), which gets the clicked view to tell them apart. unbind reverses
 * this once, clearing the fields and listeners.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

public class SelectTimeDialog_ViewBinding implements Unbinder {
    private SelectTimeDialog target;

    private View viewCancel;

    private View viewOk;

    public SelectTimeDialog_ViewBinding(SelectTimeDialog target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException if the id is absent or the view has
        // the wrong type, so the layout must contain all of these views.
        target.mWvSnooze = Utils.findRequiredViewAsType(source, R.id.wv_snooze, "field 'mWvSnooze'", WheelView.class);
        target.mDialogIconClose = Utils.findRequiredViewAsType(source, R.id.dialog_icon_close, "field 'mDialogIconClose'", TextView.class);
        target.mDialogIconSure = Utils.findRequiredViewAsType(source, R.id.dialog_icon_sure, "field 'mDialogIconSure'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_select_city_cancel, "method 'onViewClicked'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_select_city_ok, "method 'onViewClicked'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target before clearing makes a second unbind fail with the exception instead of
        // touching views that are already cleared.
        SelectTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWvSnooze = null;
        target.mDialogIconClose = null;
        target.mDialogIconSure = null;

        // Removing the listeners drops their references to the dialog, so the views no longer call
        // into it.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
