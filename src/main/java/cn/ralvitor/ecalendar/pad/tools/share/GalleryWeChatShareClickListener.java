/*
 * Debounced listener ShareGalleryActivity_ViewBinding sets on one bound view; doClick sends that
 * view to ShareGalleryActivity.onViewClicked, leaving the choice of action to the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryWeChatShareClickListener extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryWeChatShareClickListener(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
