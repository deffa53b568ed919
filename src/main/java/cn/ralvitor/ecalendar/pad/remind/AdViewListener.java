package cn.ralvitor.ecalendar.pad.remind;

import cn.ralvitor.eloader.image.ETNetCustomView;

/**
 * The ad picture on the cover: once shown it stays; if it fails, the ad's banner is tried
 * (message 1004).
 */
class AdViewListener implements ETNetCustomView.ImageLoadListener {
    final AlarmRemindActivity activity;

    AdViewListener(AlarmRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(ETNetCustomView view) {
        activity.coverLoaded = true;
    }

    @Override
    public void onLoadFailed(ETNetCustomView view, String url) {
        activity.handler.obtainMessage(1004, activity.currentNotice).sendToTarget();
    }
}
