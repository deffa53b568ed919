/*
 * Butter Knife listener for a view wired by ShareGalleryActivity_ViewBinding; its doClick passes
 * the view to ShareGalleryActivity.onViewClicked once the DebouncingOnClickListener base has
 * dropped any quick repeat click.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryQzoneShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryQzoneShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
