/*
 * Turns a good's price text to the highlight colour on touch down and back to gray when the touch
 * ends or is cancelled, leaving the touch for the view's own handling.
 */
package cn.ralvitor.ecalendar.pad.tools.wallet;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.padcalendar.R;

/** Colours a good's price like its pressed border while it is touched; the click still goes through. */
class TextColorTouchListener implements View.OnTouchListener {
    final WalletActivity activity;

    TextColorTouchListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only these actions change the colour; moves in between keep whatever colour is set.
        if (action == MotionEvent.ACTION_DOWN) {
            ((TextView) v).setTextColor(activity.getResources().getColor(R.color.color_e04d31));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            ((TextView) v).setTextColor(activity.getResources().getColor(R.color.gray5));
        }
        // The event is left unconsumed, so the TextView still runs its normal press and click
        // handling.
        return false;
    }
}
