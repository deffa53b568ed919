/*
 * Runs on the activity handler and calls loginWithThirdParty with type 4, the stored access token
 * and uid. A key missing from the map passes null.
 */
package cn.ralvitor.ecalendar.pad.sync;

import java.util.HashMap;

class BaiduLoginTask implements Runnable {

    final BaiduDataLoader owner;

    final HashMap params;

    BaiduLoginTask(BaiduDataLoader owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.activity.loginWithThirdParty(4, (String) params.get("Baidu_access_token"),
                (String) params.get("Baidu_uid"), owner.activity);
    }
}
