/*
 * Drives the almanac activity's right-hand navigation and section layout through messages: 1001
 * and 1002 show and hide the navigation, 1000 highlights a section in the nav view, and 1003
 * measures each content section's offset on screen. The offsets it stores in the activity's
 * sectionOffsets are read later by ScrollToPositionTask, which this handler posts only after a
 * full measurement succeeds and a jump target is set.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class AlmanacHandler extends Handler {
    final AlmanacModernChineseActivity activity;

    AlmanacHandler(AlmanacModernChineseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1002: {
                activity.hideRightNav();
                break;
            }
            case 1001: {
                // A pending 1002 is dropped first so that a hide already queued cannot close the
                // navigation right after it is shown.
                removeMessages(1002);
                activity.showRightNav();
                break;
            }
            case 1000: {
                // msg.obj must be a boxed Integer, or this unboxing cast throws.
                int section = (Integer) msg.obj;
                activity.navView.highlightItem(section);
                break;
            }
            case 1003: {
                int count = activity.sections.size();
                int statusBarHeight = ViewUtils.getStatusBarHeight(activity.activity);
                // Each stored offset is the section's screen y minus this height. For example, a
                // 24px status bar and 46dp at density 2 (92px) give 116, so a section at y 500
                // stores 384.
                int offset = statusBarHeight
                        + ViewUtils.dip2px(activity.activity, 46.0F);
                activity.sectionOffsets = new int[count];
                int[] location = new int[2];
                for (int i = 0; i < count; i++) {
                    View item = activity.contentLayout.getChildAt(i);
                    item.getLocationOnScreen(location);
                    // not laid out yet, try again shortly
                    if (location[1] == 0) {
                        // sectionOffsets is reallocated each time 1003 runs, so the retry measures
                        // every section again from the first.
                        sendEmptyMessageDelayed(1003, 50L);
                        return;
                    }
                    activity.sectionOffsets[i] = location[1] - offset;
                }

                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                int lastHeight = activity.contentLayout.getChildAt(count - 1).getHeight();
                // pad the content so the last section can scroll to the top
                if (lastHeight < dm.heightPixels - offset) {
                    TextView space = new TextView(activity.activity);
                    // For example, a 1200px-tall display, an offset of 116 and a 300px last
                    // section add a 784px spacer.
                    space.setHeight(dm.heightPixels - offset - lastHeight);
                    activity.contentLayout.addView(space);
                }
                // Item 0 and any index past the measured sections are skipped, so the index is
                // inside sectionOffsets when the scroll task is posted.
                if (activity.jumpToItem > 0 && activity.jumpToItem < activity.sectionOffsets.length) {
                    postDelayed(new ScrollToPositionTask(AlmanacHandler.this), 50L);
                }
                break;
            }
        }
    }
}
