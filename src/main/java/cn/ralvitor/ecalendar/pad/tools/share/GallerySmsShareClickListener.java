/*
 * Butter Knife listener from ShareGalleryActivity_ViewBinding; the DebouncingOnClickListener base
 * filters out a click that follows too quickly, and doClick forwards the remaining clicks' view to
 * onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GallerySmsShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GallerySmsShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
