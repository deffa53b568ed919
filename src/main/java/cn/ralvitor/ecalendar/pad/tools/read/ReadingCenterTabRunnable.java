package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class ReadingCenterTabRunnable implements Runnable {
    private final ReadingCenterActivity activity;
    
    ReadingCenterTabRunnable(ReadingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads the user-center ad with the first argument 0 and the configured ad id.
        activity.userCenterAd.loadAd(0, AppConfig.userCenterAdId);   
    }
}
