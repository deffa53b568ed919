/*
 * Forwards each touch on the view it is attached to into the gallery ViewPager, so drags there
 * page the gallery; the pager's result decides whether the event is consumed.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener {
    final ShareGalleryActivity activity;

    GalleryTouchListener(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.mShareGalleryViewpager.dispatchTouchEvent(event);
    }
}
