/*
 * Sends message 200 to the activity handler on each scroll change while the activity's lastScrollY
 * is still 0 and the top offset t differs from the scaleY argument.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.view.ETScrollView;

class DreamScrollListener implements ETScrollView.ScrollViewListener {

    final DreamResultActivity activity;

    DreamScrollListener(DreamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int scaleX, int scaleY) {
        if (activity.lastScrollY == 0 && t != scaleY) {
            activity.handler.sendEmptyMessage(200);
        }
    }
}
