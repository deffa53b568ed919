/*
 * Butter Knife click listener created by ShareGalleryActivity_ViewBinding; as a
 * DebouncingOnClickListener it drops a click that arrives before the previous one has been
 * handled, and passes the view on to onViewClicked.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GalleryClickListener9 extends DebouncingOnClickListener {
    final ShareGalleryActivity_ViewBinding binding;
    final ShareGalleryActivity activity;

    GalleryClickListener9(ShareGalleryActivity_ViewBinding binding, ShareGalleryActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
