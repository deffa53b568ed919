package cn.ralvitor.ecalendar.pad.tools.share;

import android.support.v4.view.ViewPager;

/** Keeps mCapture on the bitmap of the page in view, the one a channel shares. */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final ShareGalleryActivity activity;

    GalleryPageChangeListener(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.mCapture = activity.mShareBitmaps[position];
    }
}
