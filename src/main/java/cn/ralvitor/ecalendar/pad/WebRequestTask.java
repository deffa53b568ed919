/*
 * Sends one click-tracking request for WebViewActivity. Tokens in the activity's clickUrlTrackUrl
 * template are replaced with the given type, location name, address, reason, description and IP,
 * and the resulting URL is requested through HttpManager. Any exception is printed and dropped, so
 * a failed request never reaches the caller.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.manager.HttpManager;

class WebRequestTask implements Runnable {
    final String address;
    final String desc;
    final String ip;
    final String locName;
    final String reason;
    final String type;
    final WebViewActivity activity;

    WebRequestTask(WebViewActivity activity, String type, String locName, String address, String reason, String desc, String ip) {
        this.activity = activity;
        this.type = type;
        this.locName = locName;
        this.address = address;
        this.reason = reason;
        this.desc = desc;
        this.ip = ip;
    }

    @Override
    public void run() {
        try {
            String str = WebViewActivity.replaceTrackTokens(this.activity, this.activity.clickUrlTrackUrl, this.type, this.locName, this.address, this.reason, this.desc, this.ip);
            // retry once on an error response
            if (HttpManager.getInstance().sendRequest(str) > 400) {
                HttpManager.getInstance().sendRequest(str);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
