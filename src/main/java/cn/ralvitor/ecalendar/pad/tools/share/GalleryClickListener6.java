package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Rapid repeat taps are swallowed by the debounce. The accepted tap's view is handed to
 * onViewClicked.
 */
class GalleryClickListener6 extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryClickListener6(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
