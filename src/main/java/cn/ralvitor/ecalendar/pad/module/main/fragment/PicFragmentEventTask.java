/*
 * Posts a RefreshVideoEvent on the default EventBus when run, but only while the fragment is still
 * added and attached to an activity, so a delayed post after teardown does nothing.
 */
package cn.ralvitor.ecalendar.pad.module.main.fragment;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;

import de.greenrobot.event.EventBus;

class PicFragmentEventTask implements Runnable {
    final PicFragment fragment;

    PicFragmentEventTask(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        EventBus.getDefault().post(new RefreshVideoEvent());
    }
}
