/*
 * Routes clicks on the cleaning fragment's back button to the fragment's onViewClicked with the
 * clicked view. The debouncing base class filters rapid repeat taps before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearCacheBackClickListener extends DebouncingOnClickListener {
    final ClearCacheFragment fragment;
    final ClearCacheFragment_ViewBinding binding;

    ClearCacheBackClickListener(ClearCacheFragment_ViewBinding clearCacheFragment_ViewBinding, ClearCacheFragment clearCacheFragment) {
        this.binding = clearCacheFragment_ViewBinding;
        this.fragment = clearCacheFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
