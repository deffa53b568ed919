package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.customviews.KeyboardListenRelativeLayout;

/**
 * Keeps the tap-to-close mask over the post while the comment keyboard is up (-3 shown, -2
 * hidden).
 */
class KeyboardStateListener implements KeyboardListenRelativeLayout.KeyboardStateListener {
    final LifeDetailsActivity activity;

    KeyboardStateListener(LifeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int event) {
        if (event == -3) {
            activity.keyboardMask.setVisibility(View.VISIBLE);
        } else if (event == -2) {
            activity.keyboardMask.setVisibility(View.GONE);
        }
    }
}
