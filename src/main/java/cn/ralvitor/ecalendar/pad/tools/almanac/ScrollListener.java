/*
 * Scroll callback that forwards each new vertical offset to the activity's updateSelectedIndex;
 * the horizontal and old offsets are ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.view.ETScrollView;

class ScrollListener implements ETScrollView.ScrollViewListener {
    final AlmanacModernChineseActivity activity;

    ScrollListener(AlmanacModernChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        activity.updateSelectedIndex(y);
    }
}
