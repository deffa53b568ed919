/*
 * Forwards a debounced click, including the tapped view, to SelectTimeDialog.onViewClicked; the
 * dialog's second listener calls this same method, so the view is what tells the two apart.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SelectTimeDialogClickListener1 extends DebouncingOnClickListener {
    final SelectTimeDialog_ViewBinding binding;
    final SelectTimeDialog target;

    SelectTimeDialogClickListener1(SelectTimeDialog_ViewBinding selectTimeDialog_ViewBinding, SelectTimeDialog selectTimeDialog) {
        this.binding = selectTimeDialog_ViewBinding;
        this.target = selectTimeDialog;
    }

    /**
     * Repeat taps that arrive before an earlier click is handled are dropped by the base class
     * before this runs.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
    }
}
