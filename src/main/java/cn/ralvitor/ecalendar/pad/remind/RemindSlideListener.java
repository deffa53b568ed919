/*
 * Reacts to the unlock slider. It tells the remind card when the drag passes 50dp, and it handles
 * a fully opened slide either by launching the main calendar or by unlocking in place and stopping
 * the ring service.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.service.RingService;

class RemindSlideListener extends UnLockView.ScrollListenerAdapter {

    final DailyRemindActivity activity;
    int thresholdPx;

    RemindSlideListener(DailyRemindActivity activity) {
        this.activity = activity;
        // The threshold is 50dp converted to pixels once, using the density at construction time.
        thresholdPx = ViewUtils.dip2px(activity.getApplicationContext(), 50.0f);
    }

    @Override
    public void onFullyClosed() {

    }

    @Override
    public void onScrollPositionChanged(int offsetPx) {
        super.onScrollPositionChanged(offsetPx);
        // This fires on every position update past the threshold, not just the first one, so
        // onSlideOverThreshold may be called repeatedly during one drag.
        if (activity.remindCard != null && offsetPx > thresholdPx) {
            activity.remindCard.onSlideOverThreshold();
        }
    }

    @Override
    public void onFullyOpened() {
        // With launchType 1, the main ECalendar screen starts with this activity's class name as
        // the origin extra, and then the remind finishes.
        if (activity.launchType == 1) {
            Intent intent = new Intent(activity, ECalendar.class);
            intent.putExtra(ECalendar.EXTRA_FROM, DailyRemindActivity.class.getName());
            activity.startActivity(intent);
            activity.finishRemind();
        } else {
            // Any other launch type stays on this screen: it hides the unlock layout and notifies
            // the card, if there is one, in unlocked then afterUnlocked order.
            activity.unlockLayout.setVisibility(View.GONE);
            if (activity.remindCard != null) {
                activity.remindCard.onUnlocked();
                activity.remindCard.afterUnlocked();
            }
            // The ring service is stopped only when a ring type is configured, meaning getRingType
            // is non-zero.
            if (activity.settings.getRingType() != 0) {
                Intent intent = new Intent(activity, RingService.class);
                activity.stopService(intent);
            }
        }
    }
}
