/*
 * Butter Knife listener from ShareGalleryActivity_ViewBinding that hands the clicked view to
 * ShareGalleryActivity.onViewClicked; DebouncingOnClickListener lets only the first of several
 * quick clicks through to doClick.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryOtherShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryOtherShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
