/*
 * Turns keyboard events from the listening layout into handler messages for the second message
 * page.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.customviews.KeyboardListenRelativeLayout;

/** Hides the reply bar (message 1) when the soft keyboard closes (-2). */
class KeyboardStateListener implements KeyboardListenRelativeLayout.KeyboardStateListener {
    final LifeMessageSecondActivity activity;

    KeyboardStateListener(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int event) {
        // Other event codes are ignored; posting through the handler runs the hiding on the
        // handler's thread.
        if (event == -2) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
