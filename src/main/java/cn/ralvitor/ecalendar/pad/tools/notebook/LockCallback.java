/*
 * Reacts to a successful gesture unlock on RecordNoteFragment. It clears showGestureLock and, if
 * the gesture view is still attached, shows the list again, detaches the view and posts
 * CalendarEvent(2) on the default EventBus.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;
import de.greenrobot.event.EventBus;

/**
 * Callback when the gesture password is unlocked.
 * Removes the gesture view, posts an event and clears the host lock state.
 */
class LockCallback implements LockScreen.LockScreenListener {

    private final RecordNoteFragment owner;

    LockCallback(RecordNoteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onUnlock() {
        owner.appManager.showGestureLock = false;
        if (owner.gesturePwdView != null) {
            ViewGroup parent = (ViewGroup) owner.gesturePwdView.getParent();
            if (parent != null) {
                owner.setListVisibility(View.VISIBLE);
                parent.removeView(owner.gesturePwdView);
                EventBus.getDefault().post(new CalendarEvent(2));
            }
            // Host loading is disabled whenever a gesture view exists, even one that had no
            // parent.
            if (owner.host != null) {
                owner.host.setLoadingEnabled(false);
            }
        }
        // Reset even when gesturePwdView is null, so the fragment treats the lock as gone in every
        // case.
        owner.hasGestureView = false;
    }
}
