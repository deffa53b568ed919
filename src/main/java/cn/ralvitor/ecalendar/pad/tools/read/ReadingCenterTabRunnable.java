package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.AppConfig;

class ReadingCenterTabRunnable implements Runnable {
    private final ReadingCenterActivity activity;
    
    ReadingCenterTabRunnable(ReadingCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The ad's first exposure check, over the whole screen height.
        activity.userCenterAd.checkExposure(0, AppConfig.screenHeight);
    }
}
