/*
 * Routes clicks on the clean button to the fragment's onViewClicked with the clicked view. The
 * back and parent listeners use the same handler, so the passed view is what distinguishes them.
 */
package cn.ralvitor.ecalendar.pad.module.clearcache.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClearCacheButtonClickListener extends DebouncingOnClickListener {
    final ClearCacheFragment fragment;
    final ClearCacheFragment_ViewBinding binding;

    ClearCacheButtonClickListener(ClearCacheFragment_ViewBinding clearCacheFragment_ViewBinding, ClearCacheFragment clearCacheFragment) {
        this.binding = clearCacheFragment_ViewBinding;
        this.fragment = clearCacheFragment;
    }

    @Override // butterknife.internal.DebouncingOnClickListener
    public void doClick(View view) {
        this.fragment.onViewClicked(view);
    }
}
