/*
 * Routes clicks on the fragment's outer layout to onViewClicked with the clicked view. It shares
 * that handler with the clean and back buttons, and the debouncing base class drops rapid repeats.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearCacheParentClickListener extends DebouncingOnClickListener {
    final ClearCacheFragment fragment;
    final ClearCacheFragment_ViewBinding binding;

    ClearCacheParentClickListener(ClearCacheFragment_ViewBinding clearCacheFragment_ViewBinding, ClearCacheFragment clearCacheFragment) {
        this.binding = clearCacheFragment_ViewBinding;
        this.fragment = clearCacheFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
