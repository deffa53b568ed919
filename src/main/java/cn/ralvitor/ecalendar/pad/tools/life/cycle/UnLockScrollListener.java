package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.remind.UnLockView;

/**
 * Sliding the gallery fully open leaves it the way the back key does.
 */
class UnLockScrollListener extends UnLockView.ScrollListenerAdapter {
    final LifeTimeGalleryDetailActivity activity;

    UnLockScrollListener(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullyOpened() {
        activity.onBackPressed();
    }
}
