package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class SyncRunnable implements Runnable {

    final NoticeMenuListener owner;

    SyncRunnable(NoticeMenuListener noticeMenuListener) {
        this.owner = noticeMenuListener;
    }

    @Override
    public void run() {
        // Saves a screenshot of the list's activity through ActivityHelper for the share.
        ActivityHelper.saveActivityScreenshotTo(this.owner.owner.listFragment.activity, this.owner.owner.listFragment.handler, 12);
    }
}
