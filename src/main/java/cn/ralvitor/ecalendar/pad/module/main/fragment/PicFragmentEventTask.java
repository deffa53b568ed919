package cn.ralvitor.ecalendar.pad.module.main.fragment;

import cn.ralvitor.ecalendar.pad.bus.event.RefreshVideoEvent;

import d.a.a.d_2;

class PicFragmentEventTask implements Runnable {
    final PicFragment fragment;

    PicFragmentEventTask(PicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posts RefreshVideoEvent only while the fragment is still attached to an activity.
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        d_2.b().b(new RefreshVideoEvent());
    }
}
