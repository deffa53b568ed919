/*
 * Debounced click listener created by ShareGalleryActivity_ViewBinding; the view that was clicked
 * goes straight to ShareGalleryActivity.onViewClicked, which receives it together with the views
 * bound to the sibling listeners.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GallerySaveClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GallerySaveClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
