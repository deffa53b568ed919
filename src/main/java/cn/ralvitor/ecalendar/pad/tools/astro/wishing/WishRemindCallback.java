/*
 * After a successful wish release, posts a TYPE_RELEASE WishEvent carrying the thread's wish on
 * the default EventBus. Failures post nothing, so subscribers only hear of successes.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;
import de.greenrobot.event.EventBus;

class WishRemindCallback implements ResultCallback {

    WishRemindCallback(WishSyncThread thread) {
        this.thread = thread;
    }

    final WishSyncThread thread;

    @Override
    public void onSuccess(Object object) {
        EventBus.getDefault().post(new WishEvent(WishEvent.TYPE_RELEASE, thread.item));
    }

    @Override
    public void onFailure(String errorMessage) {
        // ignore
    }

}
