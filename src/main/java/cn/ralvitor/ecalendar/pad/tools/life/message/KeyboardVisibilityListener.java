/*
 * Turns keyboard events from the listening layout into handler messages for the message list page.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.customviews.KeyboardListenRelativeLayout;

/** Hides the reply box (message 1) when the keyboard goes down (-2). */
class KeyboardVisibilityListener implements KeyboardListenRelativeLayout.KeyboardStateListener {
    final LifeMessageActivity activity;

    KeyboardVisibilityListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int event) {
        // Other event codes are ignored; posting through uiHandler runs the hiding on that
        // handler's thread.
        if (event == -2) {
            activity.uiHandler.sendEmptyMessage(1);
        }
    }
}
