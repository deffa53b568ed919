/*
 * Shows the head view's popup centred horizontally above its anchor view; DelayedPopupTask runs it
 * after a 200 ms delay, and any exception is only logged, leaving the popup hidden.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import android.view.Gravity;

import base.util.log.Logger;
import cn.ralvitor.padcalendar.R;

class PopupShowTask implements Runnable {
    final DelayedPopupTask owner;

    PopupShowTask(DelayedPopupTask task) {
        owner = task;
    }

    public void run() {
        try {
            int[] anchorLocation = new int[2];
            owner.owner.anchorView.getLocationInWindow(anchorLocation);
            int anchorLeft = owner.owner.anchorView.getWidth();
            int popupLeft = owner.owner.activity.getResources().getDimensionPixelSize(R.dimen.common_len_348px);
            // x is anchor x plus half the anchor width minus half the common_len_348px size, which
            // serves as the popup width; an anchor at x 300, 80 wide, with a 200 px size gives 300
            // + 40 − 100 = 240. y is the anchor top minus one anchor height.
            int popupTop = anchorLocation[0] + anchorLeft / 2 - popupLeft / 2;
            int popupBottom = anchorLocation[1] - owner.owner.anchorView.getHeight();

            owner.owner.popupWindow.showAtLocation(owner.owner.anchorView, Gravity.NO_GRAVITY,
                    popupTop, popupBottom);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}
