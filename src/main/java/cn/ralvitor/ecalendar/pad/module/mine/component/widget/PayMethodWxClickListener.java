/*
 * Routes a debounced click and its source view to PayMethodDialog.onViewClicked, the same method
 * used by the dialog's other two listeners in this package.
 */
package cn.ralvitor.ecalendar.pad.module.mine.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PayMethodWxClickListener extends DebouncingOnClickListener {
    final PayMethodDialog_ViewBinding binding;
    final PayMethodDialog target;

    PayMethodWxClickListener(PayMethodDialog_ViewBinding payMethodDialog_ViewBinding, PayMethodDialog payMethodDialog) {
        this.binding = payMethodDialog_ViewBinding;
        this.target = payMethodDialog;
    }

    /**
     * Passing the view lets the shared onViewClicked tell this click apart from clicks on other
     * views of the dialog.
     */
    @Override
    public void doClick(View view) {
        this.target.onViewClicked(view);
        throw null;
    }
}
