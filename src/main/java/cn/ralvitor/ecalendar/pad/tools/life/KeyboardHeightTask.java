/*
 * Measures how far down the window's visible area reaches, which shrinks while a soft keyboard
 * covers it, and sends the result to the activity's handler as message 6000.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.graphics.Rect;

import cn.ralvitor.ecalendar.pad.common.ScreenInfo;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class KeyboardHeightTask implements Runnable {
    final LifePublishActivity activity;

    KeyboardHeightTask(LifePublishActivity activity) {
        this.activity = activity;
    }

    public void run() {
        int bottom;
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        bottom = rect.bottom;
        // A zero or negative bottom falls back to the full screen height.
        if (bottom <= 0) {
            bottom = ScreenInfo.screenHeight;
        }

        // Example: bottom 1200, 46dp at density 2 is 92, and a nav bar of 96 with statusBarFlag
        // set give 1200 - 92 - 96 = 1012 as the message object.
        activity.mHandler.obtainMessage(6000, bottom - ViewUtils.dip2px(activity.appContext, 46.0F)
                - (activity.statusBarFlag ? ViewUtils.getNavBarHeight(activity.appContext) : 0)).sendToTarget();
    }
}
