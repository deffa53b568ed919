/*
 * A Butter Knife debouncing click listener that the dialog's view binding attaches to the
 * acknowledge view; each accepted click calls the dialog's onViewClicked, which dismisses the
 * dialog.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearCacheSuccessClickListener extends DebouncingOnClickListener {
    final ClearCacheSuccessDialog_ViewBinding binding;
    final ClearCacheSuccessDialog dialog;

    ClearCacheSuccessClickListener(ClearCacheSuccessDialog_ViewBinding binding, ClearCacheSuccessDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onViewClicked();
    }
}
