/*
 * Debounced Butter Knife listener built by ShareGalleryActivity_ViewBinding for one bound view; a
 * click reaches ShareGalleryActivity.onViewClicked with the clicked view unchanged, so that method
 * can tell this view from the others.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryMomentsShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryMomentsShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
