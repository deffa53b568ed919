/*
 * Worker thread that GETs the horoscope pairing URL and passes the body to the activity's
 * parsePairList with true. Any failure posts message 2 to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.tools.astro;

import cn.ralvitor.ecalendar.pad.common.Constants;
import cn.ralvitor.ecalendar.pad.manager.HttpManager;

class AstroPairLoadThread extends Thread {
    final AstroPairActivity activity;

    AstroPairLoadThread(AstroPairActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String content = HttpManager.getInstance().doGet(Constants.ApiUrls.horoscopeShiliUrl);
            activity.parsePairList(content, true);

        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when parsePairList itself throws, not only on network errors.
            activity.handler.sendEmptyMessage(2);
        }
    }
}
