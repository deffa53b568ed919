/*
 * Runs when the password lock view on RecordNoteFragment accepts the password. It clears
 * showGestureLock, shows the list and detaches and drops the view. It also marks hasPwdView false,
 * posts CalendarEvent(2) on the default EventBus and disables host loading.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.pad.bus.event.CalendarEvent;
import cn.ralvitor.ecalendar.pad.common.PasswordLockView;
import de.greenrobot.event.EventBus;

/**
 * Callback when the password view is unlocked.
 * Removes the password view, posts an event and clears the host lock state.
 */
class ViewRemoveCallback implements PasswordLockView.PwdRightCallback {

    private final RecordNoteFragment owner;

    ViewRemoveCallback(RecordNoteFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPwdRight() {
        // A second call after pwdView is nulled does nothing.
        if (owner.pwdView != null) {
            owner.appManager.showGestureLock = false;
            ViewGroup parent = (ViewGroup) owner.pwdView.getParent();
            owner.setListVisibility(View.VISIBLE);
            // The parent is not checked, so the view must still be attached when this runs.
            parent.removeView(owner.pwdView);
            owner.pwdView = null;
            owner.hasPwdView = (false);
            EventBus.getDefault().post(new CalendarEvent(2));
            if (owner.host != null) {
                owner.host.setLoadingEnabled(false);
            }
        }
    }
}
