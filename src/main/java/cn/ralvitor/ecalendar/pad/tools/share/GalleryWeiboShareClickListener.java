/*
 * Butter Knife click listener for a view bound by ShareGalleryActivity_ViewBinding; after
 * DebouncingOnClickListener drops quick repeats, doClick delivers the clicked view to
 * ShareGalleryActivity.onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryWeiboShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryWeiboShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
