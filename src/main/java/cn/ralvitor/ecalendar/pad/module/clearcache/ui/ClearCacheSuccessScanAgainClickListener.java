/*
 * Routes clicks on the success screen's scan-again text to the success fragment's onViewClicked
 * with the clicked view. The debouncing base class filters rapid repeat taps before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearCacheSuccessScanAgainClickListener extends DebouncingOnClickListener {
    final ClearCacheSuccessFragment fragment;
    final ClearCacheSuccessFragment_ViewBinding binding;

    ClearCacheSuccessScanAgainClickListener(ClearCacheSuccessFragment_ViewBinding clearCacheSuccessFragment_ViewBinding, ClearCacheSuccessFragment clearCacheSuccessFragment) {
        this.binding = clearCacheSuccessFragment_ViewBinding;
        this.fragment = clearCacheSuccessFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
        throw null;
    }
}
