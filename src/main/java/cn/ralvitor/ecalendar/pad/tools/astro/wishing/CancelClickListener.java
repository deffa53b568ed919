/*
 * Debounced butterknife click listener that ignores which view was clicked and forwards each
 * accepted click to the dialog's onCancelClick.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
    final WishRewardVideoDialog_ViewBinding binding;
    final WishRewardVideoDialog dialog;

    CancelClickListener(WishRewardVideoDialog_ViewBinding binding1, WishRewardVideoDialog wishRewardVideoDialog) {
        this.binding = binding1;
        this.dialog = wishRewardVideoDialog;
    }

    @Override
    public void doClick(View view) {
        // Repeat taps that arrive within the debounce window never reach this call.
        this.dialog.onCancelClick();
    }
}
