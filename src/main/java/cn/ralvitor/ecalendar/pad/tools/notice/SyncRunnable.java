package cn.ralvitor.ecalendar.pad.tools.notice;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;

class SyncRunnable implements Runnable {

    final NoticeMenuListener owner;

    SyncRunnable(NoticeMenuListener noticeMenuListener) {
        this.owner = noticeMenuListener;
    }

    @Override
    public void run() {
        // Saves a screenshot of the host activity's content view through ActivityHelper.
        ActivityHelper.saveActivityScreenshotTo(this.owner.owner.host.activity, this.owner.owner.host.contentView, 12);
    }
}
