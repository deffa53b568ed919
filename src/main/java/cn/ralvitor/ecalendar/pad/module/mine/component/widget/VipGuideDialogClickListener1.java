/*
 * Passes a debounced click and the tapped view to VipGuideDialog.onViewClicked; the binding and
 * dialog are stored once, when the listener is constructed.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class VipGuideDialogClickListener1 extends DebouncingOnClickListener {
    final VipGuideDialog_ViewBinding binding;
    final VipGuideDialog target;

    VipGuideDialogClickListener1(VipGuideDialog_ViewBinding vipGuideDialog_ViewBinding, VipGuideDialog vipGuideDialog) {
        this.binding = vipGuideDialog_ViewBinding;
        this.target = vipGuideDialog;
    }

    /**
     * The dialog's other listener calls the same method, so the view is what sets the two apart.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
